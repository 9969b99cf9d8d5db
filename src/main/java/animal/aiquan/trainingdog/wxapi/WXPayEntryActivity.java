/*
 * WeChat starts this activity with a pay answer; handleIntent passes it to onResp, and the
 * activity finishes straight away.
 */
package animal.aiquan.trainingdog.wxapi;

import android.app.Activity;
import android.os.Bundle;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.utils.PayHelper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat hands its pay answers here; PayHelper checks them with the server.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Each answer goes over as it is, cancels and errors included; the verdict is left to
        // PayHelper.
        PayHelper.getInstance().onPayResp(baseResp);
    }
}
