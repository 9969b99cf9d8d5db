/*
 * Shows a static purchase-agreement screen. initView inflates the layout and keeps the back-title
 * view, initData sets its title, and initListener closes the activity when back is pressed.
 */
package animal.aiquan.trainingdog.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.view.BackTitle;

public class ProtocolActivity extends BaseActivity {

    private BackTitle mApBacktitle;

    /**
     * Starts this screen from any Context, with no extras in the Intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context,ProtocolActivity.class));
    }

    @Override
    protected void initData() {
        mApBacktitle.setTitle("购买服务协议");

    }

    @Override
    protected void initListener() {
        mApBacktitle.setOnBackListener(this::finish);

    }

    @Override
    protected View initView() {
        View view = inflateView(R.layout.activity_protocol);
        mApBacktitle = view.findViewById(R.id.ap_backtitle);
        return view;
    }
}
