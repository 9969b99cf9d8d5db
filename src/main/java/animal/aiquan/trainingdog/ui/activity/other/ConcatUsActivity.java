/*
 * Shows a screen titled 企业微信 with a back button, and sends one MobclickAgent event three seconds
 * after opening. The event is skipped if the screen is destroyed first. The Handler created in
 * initData is shared with onDestroy, which clears its pending post.
 */
package animal.aiquan.trainingdog.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.view.BackTitle;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ConcatUsActivity extends BaseActivity {
    private BackTitle mAcBacktitle;
    /**
     * Stays null until initData runs, which is why onDestroy checks it before removing callbacks.
     */
    private Handler handler;

    public static void start(Context context) {
        context.startActivity(new Intent(context,ConcatUsActivity.class));
    }

    @Override
    protected void initData() {
        // Uses the view found in initView, so initView must already have run.
        mAcBacktitle.setTitle("企业微信");

        handler  = new Handler();


        //在打开3秒后打一次点
        handler.postDelayed(this::postUmeng,3000);
    }

    @Override
    protected void initListener() {
        mAcBacktitle.setOnBackListener(this::finish);
    }

    @Override
    protected View initView() {
        View view = inflateView(R.layout.activity_concat_us);
        mAcBacktitle = view.findViewById(R.id.ac_backtitle);
        return view;
    }


    @Override
    protected void onDestroy() {
        //页面注销时，禁止回调
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * 友盟统计
     * */
    private void postUmeng(){
        Map<String,Object> map =new HashMap<>();
        // With no current user, the value is the literal string "null" rather than a null object,
        // so the map still holds a userId entry.
        map.put("userId",AppCache.getCurrentUser()==null?"null": AppCache.getCurrentUser().getUserId());
        MobclickAgent.onEventObject(this,"concat",map);
    }
}
