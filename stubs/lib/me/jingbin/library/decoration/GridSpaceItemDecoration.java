// Stand-in for me.jingbin.library.decoration.GridSpaceItemDecoration: equal spacing between the
// cells of a GridLayoutManager, optionally around the outer edges too.
package me.jingbin.library.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean includeEdge;
    private int headerNoShow, footerNoShow;

    public GridSpaceItemDecoration(int spacingPx, boolean includeEdge) {
        this.spacing = spacingPx;
        this.includeEdge = includeEdge;
    }

    public GridSpaceItemDecoration setNoShowSpace(int headerNoShowSize, int footerNoShowSize) {
        headerNoShow = headerNoShowSize;
        footerNoShow = footerNoShowSize;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < headerNoShow || position >= state.getItemCount() - footerNoShow) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int index = position - headerNoShow;
        int column = index % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = index < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = index >= spanCount ? spacing : 0;
        }
    }
}
