/*
 * WeChat starts this activity with its answer; handleIntent hands it to onResp, and the activity
 * closes at once since it has no screen. An accepted login's code is exchanged for a token, the
 * token for user info, and its unionid, nickname and avatar URL become the User stored in
 * AppCache. The user and the device ids are then reported to the server with one shared timestamp,
 * and LOGIN is posted with true.
 */
package animal.aiquan.trainingdog.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.data.DataManager;
import animal.aiquan.trainingdog.data.bean.User;
import animal.aiquan.trainingdog.data.rxbus.RxBus;
import animal.aiquan.trainingdog.data.rxbus.RxCode;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat hands its answers to the login request here. An accepted one becomes the current user
 * and is told on RxBus under RxCode.LOGIN.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes the answer in the intent on to onResp below.
        MyApplication.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A cancel, a denial or any other kind of answer is only logged and leaves the current
        // user as it was.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            login(((SendAuth.Resp) baseResp).code);
        } else {
            Log.e(TAG, " 未登录:" + baseResp.errCode);
        }
    }

    /**
     * flatMap feeds the token into the user-info request, so a failure in either step reaches the
     * one error handler and no user is set.
     */
    private void login(String code) {
        DataManager.getWxToken(code)
                .flatMap(token -> DataManager.getWxUserInfo(token.getAccess_token(), token.getOpenid()))
                .subscribe(info -> {
                    // No unionid means no user id, so nothing is stored or posted.
                    if (info.getUnionid() == null) {
                        Log.e(TAG, " 获取用户信息失败");
                        return;
                    }
                    User user = new User(info.getUnionid(), info.getNickname(), info.getHeadimgurl());
                    AppCache.setCurrentUser(user);
                    // One timestamp is shared by both reports.
                    String time = String.valueOf(System.currentTimeMillis());
                    // The two reports run independently; a failure is only logged and does not
                    // undo the login.
                    DataManager.postUserInfo(user.getUserId(), user.getNike(), user.getIconUrl(), time)
                            .subscribe(json -> Log.e(TAG, " 上报用户:" + json), e -> Log.e(TAG, " 上报用户失败:" + e.getMessage()));
                    DataManager.postDeviceInfo(user.getUserId(), MyApplication.IMEI, MyApplication.OAID, time)
                            .subscribe(json -> Log.e(TAG, " 上报设备:" + json), e -> Log.e(TAG, " 上报设备失败:" + e.getMessage()));
                    // Posted right after the user is set, without waiting for either report.
                    RxBus.getDefault().post(RxCode.LOGIN, true);
                }, throwable -> Log.e(TAG, " 登录失败:" + throwable.getMessage()));
    }
}
