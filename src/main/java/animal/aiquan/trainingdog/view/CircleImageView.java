package animal.aiquan.trainingdog.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view of the user title; the drawing is the served de.hdodenhof CircleImageView's.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
