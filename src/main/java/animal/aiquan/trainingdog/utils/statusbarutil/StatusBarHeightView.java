/*
 * Reserves space for the system status bar in one of two modes read from an XML attribute. Mode 0
 * measures the view exactly as tall as the status bar. Mode 1 keeps normal measuring and pushes
 * the content down with a top padding of that height. Every constructor calls init, which fixes
 * the height and the mode before onMeasure branches on them.
 */
package animal.aiquan.trainingdog.utils.statusbarutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import animal.aiquan.trainingdog.R;

/**
 * 描述: 状态栏占位 <br>
 */

public class StatusBarHeightView extends LinearLayout {
    private int statusBarHeight;
    private int type;// 0->绝对高度  1->padding-top

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The height comes from the platform's own status_bar_height dimension; if that id is not
        // found (0), the height stays at its default of 0, so the view collapses or adds no
        // padding.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        if (attrs != null) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Index 0 is the first attribute of the StatusBarHeightView styleable; when it is
            // unset, or when attrs is null, type stays 0.
            type = typedArray.getInt(0, 0);
            typedArray.recycle();
        }

        if (type == 1) {
            // Only the top padding is replaced, so any top padding given in XML is overwritten by
            // the status bar height.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0) {
            // In mode 0 the height spec is ignored, so a layout_height set in XML has no effect;
            // the width still follows the usual default sizing.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
