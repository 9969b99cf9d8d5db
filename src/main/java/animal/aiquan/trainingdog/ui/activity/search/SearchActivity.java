/*
 * Hosts a SearchPage: a non-empty keyword resets SearchViewModel's page counter and requests
 * results. Each first-page result replaces the RecyclerView's adapter. The result list lives in a
 * separately inflated layout handed to SearchPage as its result view. Load-more requests go
 * through the same view model, whose counter advances on every search call, so the first request
 * and later pages share one paging state.
 */
package animal.aiquan.trainingdog.ui.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.bean.TestBean;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.view.search.views.SearchPage;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;
import me.jingbin.library.decoration.SpacesItemDecoration;

public class SearchActivity extends BaseActivity {


    private ByRecyclerView recyclerview;
    private SearchPage search;
    private SearchViewModel searchViewModel;
    /**
     * Replaced on every first-page result; load-more appends to whichever adapter is current at
     * that moment.
     */
    private BaseRecyclerAdapter<TestBean> resultAdapter;


    @Override
    public View initView() {
        View view = inflateView(R.layout.activity_search);
        search = view.findViewById(R.id.searchview);
        return view;
    }

    @SuppressLint("InflateParams")
    @Override
    public void initData() {

        // Inflated without a parent; it reaches the screen only through search.setResultView.
        View view = View.inflate(this, R.layout.layout_search_reasult, null);
        recyclerview = view.findViewById(R.id.lsr_rv);
        search.setResultView(view);
        searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(this, 1);
        spacesItemDecoration.setNoShowDivider(0, 1);
        spacesItemDecoration.setParam(R.color.line_color, 1, 12, 12);
        recyclerview.addItemDecoration(spacesItemDecoration);

    }

    @Override
    protected void initListener() {
        search.setOnClickSearch((keywords -> {
            // Empty keywords are ignored, so no request is made and the previous results stay on
            // screen.
            if (!keywords.equals(""))
                doSearch(keywords);
        }));
        search.setOnClickBack(() -> finish());


    }

    private void doSearch(final String kwords) {

        // Must come before search, because search pre-increments the counter. After the reset the
        // first request asks for page 1, and load-more calls then ask for 2, 3 and so on.
        searchViewModel.resetPage();

        // Each search call returns a fresh LiveData observed with this activity as lifecycle
        // owner, so the callback stops once the activity is destroyed.
        searchViewModel.search(kwords).observe(this, searchListBeans -> {
            Log.e(TAG, " 搜索结果长度:" + (searchListBeans == null ? 0 : searchListBeans.size()));
            if (searchListBeans != null) {

                resultAdapter = new BaseRecyclerAdapter<TestBean>(R.layout.item_search, searchListBeans) {
                    @Override
                    protected void bindView(BaseByViewHolder<TestBean> holder, TestBean item, int position) {

                    }

                };

                recyclerview.setAdapter(resultAdapter);

                // Load-more is enabled only when the first page returned more than 7 items; a
                // shorter page is treated as the whole result, and an earlier search's listener
                // is removed.
                if (searchListBeans.size()>7)
                recyclerview.setOnLoadMoreListener(() -> searchViewModel.search(kwords).observe(SearchActivity.this, nextPage -> {
                    // A null page, which the view model sends when a request fails, or an empty
                    // page ends loading. Any other page is appended and the footer is reset for
                    // the next load.
                    if (nextPage != null&&nextPage.size()>0) {
                        resultAdapter.addData(nextPage);
                        recyclerview.loadMoreComplete();
                    } else {
                        recyclerview.loadMoreEnd();
                    }
                }));
                else recyclerview.setOnLoadMoreListener(null);
            }
        });
    }


    public static void start(Context context) {

        context.startActivity(new Intent(context, SearchActivity.class));
    }
}
