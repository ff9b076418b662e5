/*
 * A fragment with minimal setup: it sets the navigation bar colour, caches the application object,
 * turns on the base timeout in initObject and supplies fragment_edit_0_bubbles as its layout. Its
 * other lifecycle hooks are empty or only call the base class.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.fragment;

import android.os.Bundle;
import android.view.View;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.BaseFragment;

public class MusicMoodFragment extends BaseFragment {
    private MyApp myApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
    }

    @Override
    protected void initObject() {
        setTimeoutEnable();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initEvent() {


    }


    @Override
    protected void initView(View view) {


    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_edit_0_bubbles;
    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }



}
