/*
 * Shows the current user's avatar and nickname from AppCache and offers three actions: saving a
 * new nickname, logging out, and deleting the account on the server. Saving writes the edited user
 * back and posts EDIT_INFO on RxBus; logging out and a successful delete both go through logout(),
 * which clears the user and posts LOGIN. The posts are how screens already open, such as the
 * person tab, learn of the change.
 */
package animal.aiquan.trainingdog.ui.activity.edit;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.data.DataManager;
import animal.aiquan.trainingdog.data.bean.User;
import animal.aiquan.trainingdog.data.rxbus.RxBus;
import animal.aiquan.trainingdog.data.rxbus.RxCode;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.view.BackTitle;

import com.bumptech.glide.Glide;

/**
 * The logged-in user's page: edit the nickname, log out, or delete the account. Each action
 * closes the screen.
 */
public class EditInfoActivity extends BaseActivity {
    private BackTitle mBacktitle;
    private ImageView mIcon;
    private EditText mNick;
    private View mSave;
    private View mLogout;
    private View mDestroy;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditInfoActivity.class));
    }

    @Override
    protected View initView() {
        View view = inflateView(R.layout.activity_edit_info);
        mBacktitle = view.findViewById(R.id.aei_backtitle);
        mIcon = view.findViewById(R.id.aei_icon);
        mNick = view.findViewById(R.id.aei_nick);
        mSave = view.findViewById(R.id.aei_save);
        mLogout = view.findViewById(R.id.aei_logout);
        mDestroy = view.findViewById(R.id.aei_destroy);
        return view;
    }

    @Override
    protected void initData() {
        mBacktitle.setTitle("编辑资料");
        // A user must be logged in when this screen opens; the user is read with no null check.
        User user = AppCache.getCurrentUser();
        Glide.with(this).load(user.getIconUrl()).placeholder(R.mipmap.default_icon).into(mIcon);
        mNick.setText(user.getNike());
    }

    @Override
    protected void initListener() {
        mBacktitle.setOnBackListener(this::finish);
        mSave.setOnClickListener(v -> {
            User user = AppCache.getCurrentUser();
            user.setNike(mNick.getText().toString());
            AppCache.setCurrentUser(user);
            // true tells subscribers to redraw the name; the open person tab is not rebuilt, so
            // this post is what shows the new nickname there.
            RxBus.getDefault().post(RxCode.EDIT_INFO, true);
            finish();
        });
        mLogout.setOnClickListener(v -> logout());
        // The delete waits for the server: the user stays set until a successful answer calls
        // logout, which arrives off the main thread.
        mDestroy.setOnClickListener(v -> DataManager.destroyAccount(AppCache.getCurrentUser().getUserId())
                .subscribe(json -> logout(), throwable -> {
                    // On failure the user and the screen are kept, and only a toast tells the
                    // user.
                    Log.e(TAG, " 注销失败:" + throwable.getMessage());
                    Toast.makeText(this, "注销失败", Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * false under RxCode.LOGIN refreshes the person tab without the login toast.
     */
    private void logout() {
        // Cleared before the post, so subscribers that reread AppCache see no user.
        AppCache.setCurrentUser(null);
        RxBus.getDefault().post(RxCode.LOGIN, false);
        finish();
    }
}
