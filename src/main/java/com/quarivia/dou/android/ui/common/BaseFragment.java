package com.quarivia.dou.android.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

/**
 * Base of the editor's panels and the template pick screens. It inflates getContentViewId(), then
 * runs initView, initObject, initData, initEvent and initViewModelObserve in that order once the
 * view exists. A subclass that sets navigationBarColor (a colour resource) before super.onCreate
 * gets the window's bars in that colour.
 */
public abstract class BaseFragment extends Fragment {
    /** Public: the timeline's cut listeners, ImageListCutResult and ClearImageListCutResult, read it. */
    public FragmentActivity mActivity;
    protected Context context;
    protected ViewModelProvider.AndroidViewModelFactory mFactory;
    protected int navigationBarColor = R.color.bgm;
    /** True from onStop until the next onResume. */
    protected boolean isBackground;
    /** The editor state shared by the activity's fragments. */
    protected EditPreviewViewModel viewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        mActivity = requireActivity();
        mFactory = new ViewModelProvider.AndroidViewModelFactory(mActivity.getApplication());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(mActivity);
        viewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        onViewReady();
    }

    /** The rest of the set-up; LazyFragment puts it off until the page is first shown. */
    void onViewReady() {
        initObject();
        initData();
        initEvent();
        initViewModelObserve();
    }

    @Override
    public void onResume() {
        super.onResume();
        isBackground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isBackground = true;
    }

    /** Paints the status and navigation bars of the activity's window in navigationBarColor. */
    protected void setStatusBarColor(Activity activity) {
        if (activity == null) {
            return;
        }
        int color = ContextCompat.getColor(activity, navigationBarColor);
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }

    /** Lays the panel out again, after a configuration change or when it comes back into view. */
    protected void setDynamicViewLayoutChange() {
        View view = getView();
        if (view != null) {
            view.requestLayout();
        }
    }

    /** This panel closes itself when it is not touched for a while (see EditPreviewViewModel). */
    protected void setTimeoutEnable() {
        viewModel.initTimeoutManager();
    }

    /** A touch on the screen: the panel's time starts again. */
    protected void initTimeoutState() {
        viewModel.restartTimeout();
    }

    protected boolean isValidActivity() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    /** Called by the hosting screen when the user goes back while this panel is shown. */
    public void onBackPressed() {
    }

    protected abstract int getContentViewId();

    protected abstract void initView(View view);

    protected abstract void initObject();

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract void initViewModelObserve();

    /** The panel's place in its parent layout, as the hosting screen arranges its panels. */
    protected abstract int setViewLayoutEvent();
}
