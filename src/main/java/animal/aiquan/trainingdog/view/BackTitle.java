/*
 * A title bar that inflates a back icon and a title text into itself and forwards back-icon taps
 * to an optional listener. The back icon is made visible only once a listener is registered.
 */
package animal.aiquan.trainingdog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import animal.aiquan.trainingdog.R;

public class BackTitle extends FrameLayout {
    private ImageView mVbtBack;
    private TextView mVbtText;
    private OnBackListener mOnBackListener;

    public BackTitle(Context context) {
        this(context,null);
    }

    public BackTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot set to true, inflate returns this FrameLayout itself, so the
        // background colour below applies to the whole bar.
        View view = LayoutInflater.from(context).inflate(R.layout.view_back_title, this, true);


        view.setBackgroundColor(getResources().getColor(R.color.title_color));
        mVbtBack = view.findViewById(R.id.vbt_back);
        mVbtText = view.findViewById(R.id.vbt_text);

        mVbtBack.setOnClickListener(v -> {
            // Taps made before a listener is set do nothing.
            if (mOnBackListener!=null){
                mOnBackListener.onBack();
            }
        });
    }

    public void setTitle(String title){
        mVbtText.setText(title);
    }

    public interface OnBackListener{
        void onBack();
    }

    public void setOnBackListener(OnBackListener onBackListener){
        // Registering a listener also reveals the back icon, so the icon appears only on screens
        // that can handle the tap.
        mVbtBack.setVisibility(View.VISIBLE);
        this.mOnBackListener = onBackListener;
    }
}
