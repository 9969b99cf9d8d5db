/*
 * Gives fragments a fixed lifecycle order. The host activity is cached in onCreate and the view
 * comes from initView in onCreateView. initData then initListener run in onActivityCreated, once
 * the view and host activity both exist. Rx subscriptions handed to addSubscription are collected
 * in one lazily created CompositeDisposable and cleared in onDestroy.
 */
package animal.aiquan.trainingdog.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * fragment 父类为抽象基类 view 的初始化的过程在子类中处理
 */

public abstract class BaseFragment extends Fragment {

    public String TAG = getClass().getName();
    public FragmentActivity mFragmentContext;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here, before onCreateView, so inflateView called from initView already has a
        // context.
        mFragmentContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The container is not used; the subclass view is returned as is.
        return initView();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so subclasses can use the views they created in initView.
        initData();
        initListener();
    }


    /***
     * 初始化view 系统自动调用onCreateView
     */
    public abstract View initView();

    /**
     * 初始化数据
     */

    public abstract void initData();


    /**
     * listener 监听回调
     */
    public abstract void initListener();

    /**
     * 直接获取 布局文件
     */

    protected View inflateView(int layoutId) {

        return View.inflate(mFragmentContext, layoutId, null);
    }


    @SuppressWarnings("unused")
    public void addSubscription(Disposable s) {
        // Created on the first subscription only, so fragments that never subscribe never allocate
        // one.
        if (this.mCompositeDisposable == null) {
            this.mCompositeDisposable = new CompositeDisposable();
        }
        this.mCompositeDisposable.add(s);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 这里移除订阅
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            // clear disposes every held subscription but leaves the composite usable if more are
            // added later.
            this.mCompositeDisposable.clear();
        }
    }
}
