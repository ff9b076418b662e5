package com.quarivia.dou.android.ui.common;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A page that binds its views at once but loads its content (initObject, initData, initEvent,
 * initViewModelObserve) only when it is first shown: on its first onResume while not hidden, or when
 * it is first un-hidden.
 * A page whose view is made again loads again.
 */
public abstract class LazyFragment extends BaseFragment {
    protected Context mContext;
    private boolean loaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    void onViewReady() {
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            loadOnce();
        }
    }

    private void loadOnce() {
        if (loaded || isHidden() || getView() == null) {
            return;
        }
        loaded = true;
        initObject();
        initData();
        initEvent();
        initViewModelObserve();
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initObject() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initViewModelObserve() {
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }
}
