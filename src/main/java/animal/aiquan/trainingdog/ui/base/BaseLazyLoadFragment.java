/*
 * Defers loading until the fragment is visible. initData marks the view as ready and loads at once
 * if the fragment is already visible; otherwise setUserVisibleHint loads on the first visible
 * hint. The isFirstLoad flag makes onLazyLoad and onListenerLoad run once per created view, in
 * that order.
 */
package animal.aiquan.trainingdog.ui.base;

/**
 * 自定义懒加载 fragment
 */

public abstract class BaseLazyLoadFragment extends BaseFragment {

    /**
     * True only between view creation and the first load; false means either loaded or no view.
     */
    private boolean isFirstLoad = false;


    @Override
    public void initData() {
        isFirstLoad = true;
        if (getUserVisibleHint()) {
            onLazyLoad();
            onListenerLoad();
            isFirstLoad = false;
        }
    }

    @Override
    public void initListener() {

    }

    public abstract void onLazyLoad();

    /**
     * 加载数据完之后 加载 listener
     */
    public abstract void onListenerLoad();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so a later visible hint cannot load into a destroyed view; the
        // next initData sets it again.
        isFirstLoad = false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is cleared before loading so a repeated visible hint during the load does not
        // load twice.
        if (isFirstLoad && isVisibleToUser) {
            isFirstLoad = false;
            onLazyLoad();
            onListenerLoad();
        }
    }

}
