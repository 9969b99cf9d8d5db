/*
 * Base DialogFragment that sizes and places its window as a bottom sheet. Settings come from
 * chained setters, are written to the saved state and read back in onCreate, so they survive
 * re-creation. Every onStart applies them to the window and then calls the subclass initData and
 * initListener. show() replaces any dialog already under the tag "login_dialog", so only one such
 * sheet exists at a time.
 */
package animal.aiquan.trainingdog.ui.fragment.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.utils.DisplayUtil;

/**
 * 底部弹窗
 */
abstract class SheetFragment extends DialogFragment {

    /**
     * Bundle keys for saving and restoring each setting below.
     */
    private static final String LAYOUT = "layout_id";
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";

    abstract View initView(LayoutInflater inflater, ViewGroup container);

    abstract void initData();

    abstract void initListener();

    protected int layoutId;
    private int margin;
    private int width;
    private int height;
    /**
     * Defaults: half dimming, shown at the bottom, cancelable; 0 for width, height and animStyle
     * mean "use the default".
     */
    private float dimAmount = 0.5f;
    private boolean showBottom = true;
    private boolean outCancel = true;
    private int animStyle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        // Only on re-creation; otherwise the values from the setters or the defaults stay.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
        outState.putInt(LAYOUT, layoutId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied before the subclass hooks on every start, so they also apply
        // after the dialog returns from the background.
        initParams();
        initData();
        initListener();
    }

    private void initParams() {
        // A window is only adjusted when one exists; setCancelable below runs either way.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                // The default slide animation is only picked for bottom sheets; otherwise
                // animStyle 0 gives no custom animation.
                if (animStyle == 0) {
                    animStyle = R.style.BottomDialogDefaultAnimation;
                }
            }
            // With width 0, the screen width minus the margin on both sides is used. For example,
            // on a 1080 px screen with margin 10 dp at density 3, 1080 − 2 × 30 gives 1020 px.
            if (width == 0) {
                params.width = DisplayUtil.getScreenWidth(getActivity()) - (DisplayUtil.dp2px(getActivity(), margin) * 2);
            } else {
                params.width = DisplayUtil.dp2px(getActivity(), width);
            }
            if (height == 0) {
                // Height 0 lets the dialog wrap its content.
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = DisplayUtil.dp2px(getActivity(), height);
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }
        // With outCancel false, neither back nor a touch outside closes the dialog.
        setCancelable(outCancel);
    }

    /**
     * Margin in dp on each side; only used when width is 0.
     */
    public SheetFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * 设置宽度 如果不设置默认为 match_parent 单位 dp
     *
     * @param width      单位 dp
     */
    public SheetFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * Height in dp; 0 means wrap content.
     */
    public SheetFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 设置黑暗度
     *
     * @param dimAmount 范围  0 到 1
     */
    public SheetFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * 设置是否显示在底部
     */

    public SheetFragment setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public SheetFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }


    /**
     * A style resource; 0 falls back to the default bottom animation only when showBottom is true.
     */
    public SheetFragment setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * Any existing fragment tagged "login_dialog" is removed in the same transaction, whatever
     * subclass it is.
     */
    public void show(FragmentActivity fragmentActivity) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag("login_dialog");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // Added to the back stack so back removes the dialog like a normal fragment transaction.
        transaction.addToBackStack(null);
        // show(transaction, tag) adds the dialog and commits the transaction.
        show(transaction, "login_dialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
