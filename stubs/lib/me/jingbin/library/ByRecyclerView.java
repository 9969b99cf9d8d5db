// Stand-in for me.jingbin.library.ByRecyclerView: a RecyclerView with header/footer rows,
// item clicks by data position and a load-more callback.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ByRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int HEADER = -1000, FOOTER = -2000;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final WrapAdapter wrap = new WrapAdapter();
    private Adapter inner;
    private OnItemClickListener clickListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading, loadEnd;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrap.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            wrap.notifyItemRangeChanged(start + headers.size(), count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrap.notifyItemRangeInserted(start + headers.size(), count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrap.notifyItemRangeRemoved(start + headers.size(), count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            wrap.notifyDataSetChanged();
        }
    };

    public ByRecyclerView(Context context) {
        super(context);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        inner = adapter;
        adapter.registerAdapterDataObserver(observer);
        super.setAdapter(wrap);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        wrap.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrap.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        loading = false;
        loadEnd = false;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * Load-more state here is only the two flags checked in onScrolled, and no load-more footer
     * row is ever added, so loadMoreEnd just stops further callbacks; the library's view also
     * shows a loading or end-of-data footer.
     */
    public void loadMoreEnd() {
        loadEnd = true;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loadMoreListener == null || loading || loadEnd || inner == null || inner.getItemCount() == 0) {
            return;
        }
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        if (last >= headers.size() + inner.getItemCount() - 1) {
            loading = true;
            // Posted: the callback may change the data, which is not allowed during a layout pass.
            post(loadMoreListener::onLoadMore);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            int data = position - headers.size();
            if (data < 0) {
                return HEADER - position;
            }
            if (data >= inner.getItemCount()) {
                return FOOTER - (data - inner.getItemCount());
            }
            return inner.getItemViewType(data);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType <= FOOTER) {
                return new ViewHolder(footers.get(FOOTER - viewType)) { };
            }
            if (viewType <= HEADER) {
                return new ViewHolder(headers.get(HEADER - viewType)) { };
            }
            ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(v, holder.getBindingAdapterPosition() - headers.size());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int data = position - headers.size();
            if (data >= 0 && data < inner.getItemCount()) {
                inner.onBindViewHolder(holder, data);
            }
        }
    }
}
