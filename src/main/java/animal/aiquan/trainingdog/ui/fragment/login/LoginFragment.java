/*
 * Bottom sheet that starts a login. The button sends an auth request with the snsapi_userinfo
 * scope through the app-wide wxApi. The result arrives as a Boolean on RxBus under RxCode.LOGIN. A
 * true result shows a toast and closes the sheet after 500 ms, while false is ignored. The
 * subscription is replaced on each start and disposed in onDestroy.
 */
package animal.aiquan.trainingdog.ui.fragment.login;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.rxbus.RxBus;
import animal.aiquan.trainingdog.data.rxbus.RxCode;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LoginFragment extends SheetFragment {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private View loginBtn;


    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated against the dialog container without attaching, as onCreateView requires.
        View view = inflater.inflate(R.layout.login_layout, container, false);
        loginBtn = view.findViewById(R.id.login_btn);
        return view;
    }

    @Override
    void initData() {

    }

    @Override
    void initListener() {
        loginBtn.setOnClickListener(v -> {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            MyApplication.wxApi.sendReq(req);
        });

        // SheetFragment calls initListener on every onStart, so the last start's subscription is
        // cleared before this one is added.
        compositeDisposable.clear();
        Disposable subscription = RxBus.getDefault()
                .toObservable(RxCode.LOGIN, Boolean.class)
                .subscribe(o -> {
                    // Only a successful login reacts; a false value leaves the sheet open.
                    if (o) {
                        Toast.makeText(MyApplication.appContext, "登录成功", Toast.LENGTH_SHORT).show();
                        // The 500 ms delay lets the toast appear before the sheet closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If dismiss throws, for example when the fragment can no longer
                                // be dismissed, the error is logged instead of crashing.
                                try {
                                    dismiss();
                                } catch (Exception e) {
                                    Log.e("TAG", " :" + e.getMessage());
                                }
                            }
                        }, 500);
                    }
                });
        compositeDisposable.add(subscription);
    }


    @Override
    public void onDestroy() {
        // Disposed rather than cleared because the fragment is finished; a disposed composite
        // disposes anything added to it afterwards.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
