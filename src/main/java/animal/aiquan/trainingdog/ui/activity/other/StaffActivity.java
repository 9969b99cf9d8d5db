/*
 * Shows a customer-service screen titled 联系客服 with the installed app's version name. It also
 * writes the version code to the log at error level.
 */
package animal.aiquan.trainingdog.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.view.BackTitle;

import com.blankj.utilcode.util.AppUtils;

public class StaffActivity extends BaseActivity {
    private BackTitle mAcBacktitle;
    private TextView mVersion;


    public static void start(Context context) {
        context.startActivity(new Intent(context,StaffActivity.class));
    }

    @Override
    protected void initData() {
        mAcBacktitle.setTitle("联系客服");
        // The version name is read from the installed package at runtime, so a name of 1.2 is
        // shown as "版本号: v1.2".
        mVersion.setText("版本号: v"+ AppUtils.getAppVersionName());
        Log.e(TAG," 版本号:"+AppUtils.getAppVersionCode());
    }

    @Override
    protected void initListener() {
        mAcBacktitle.setOnBackListener(this::finish);
    }

    @Override
    protected View initView() {
        View view = inflateView(R.layout.activity_staff);
        mAcBacktitle = view.findViewById(R.id.as_backtitle);
        // Both views are looked up here, and initData reads them, so initData depends on this
        // having run first.
        mVersion = view.findViewById(R.id.as_version);
        return view;
    }
}
