/*
 * Defines a fixed start-up order for activities. The view from initView becomes the content view
 * and the status bar is tinted title_color. Then initData runs, then initListener. Subclasses can
 * therefore touch their views in initData and attach listeners after the data is set.
 */
package animal.aiquan.trainingdog.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.utils.statusbarutil.StatusBarUtil2;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Full class name of the concrete subclass, used as the log tag.
     */
    public String TAG = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        StatusBarUtil2.setColor(this, getResources().getColor(R.color.title_color), 0);
        initData();
        initListener();
    }

    /**
     * 初始化view 系统自动调用 onCreate
     */
    protected abstract View initView();

    /**
     * 初始化数据 activity 加载完调用
     */
    protected abstract void initData();

    /**
     * listener 监听回调地方
     */
    protected abstract void initListener();

    /**
     * 直接获取 布局文件
     */

    protected View inflateView(int layoutId) {

        // Inflated with no parent, so root layout params from the XML are not applied against a
        // container.
        return View.inflate(this, layoutId, null);
    }


}
