/*
 * Once inflation ends, puts a listener on every RadioButton in the layout's subtree; after that
 * the group remembers one checked id. A button turning on reaches onChecked, which unchecks the
 * previously remembered button by id, stores the new id and tells the listener. check(id) only
 * sets the button checked, so it goes through the same path.
 */
package animal.aiquan.trainingdog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.google.android.flexbox.FlexboxLayout;

/**
 * A radio group that wraps its buttons like a FlexboxLayout. RadioButtons at any depth inside it
 * are exclusive: checking one unchecks the last one and tells the listener.
 */
public class FlexRadioGroup extends FlexboxLayout {
    private int mCheckedId = View.NO_ID;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public FlexRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present after inflation are watched; ones added later are not in the group.
        watch(this);
    }

    private void watch(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener((button, isChecked) -> {
                    // Unchecks are ignored, so the setChecked(false) in onChecked does not come
                    // back in here.
                    if (isChecked) {
                        onChecked(button.getId());
                    }
                });
            } else if (child instanceof ViewGroup) {
                // Nested layouts are searched too, so buttons may sit inside rows or wrappers.
                watch((ViewGroup) child);
            }
        }
    }

    private void onChecked(int id) {
        // The id check keeps a repeated id from unchecking its own button.
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            // findViewById searches the whole subtree; null if that button is no longer there.
            RadioButton last = findViewById(mCheckedId);
            if (last != null) {
                last.setChecked(false);
            }
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    /**
     * An unknown id does nothing, and a button already checked fires no listener since its state
     * does not change.
     */
    public void check(int id) {
        RadioButton button = findViewById(id);
        if (button != null) {
            button.setChecked(true);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlexRadioGroup group, int checkedId);
    }
}
