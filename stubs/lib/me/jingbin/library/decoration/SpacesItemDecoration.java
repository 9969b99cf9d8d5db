// Stand-in for me.jingbin.library.decoration.SpacesItemDecoration: a coloured divider below
// each row of a vertical list, skipping the given numbers of leading and trailing rows.
package me.jingbin.library.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Paint paint = new Paint();
    private int headerNoShow, footerNoShow, height;
    private float marginLeft, marginRight;

    /** Only the vertical orientation (1) is drawn. */
    public SpacesItemDecoration(Context context, int orientation) {
        // The orientation argument is not stored, so even a horizontal list gets bottom offsets
        // and horizontal bars from this stub, unlike the library's class, which also draws
        // horizontal-orientation dividers.
        this.context = context;
    }

    public SpacesItemDecoration setNoShowDivider(int headerNoShowSize, int footerNoShowSize) {
        headerNoShow = headerNoShowSize;
        footerNoShow = footerNoShowSize;
        return this;
    }

    public SpacesItemDecoration setParam(int colorRes, int heightPx, float marginLeftPx, float marginRightPx) {
        paint.setColor(context.getResources().getColor(colorRes));
        height = heightPx;
        marginLeft = marginLeftPx;
        marginRight = marginRightPx;
        return this;
    }

    private boolean shows(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position >= headerNoShow && position < state.getItemCount() - footerNoShow;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (shows(view, parent, state)) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        float left = parent.getPaddingLeft() + marginLeft;
        float right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (shows(child, parent, state)) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}
