/*
 * Hosts the editor's bottom menu. Once attached to a MadeActivity, it fetches activity-scoped view
 * models and builds the first-level menu from MenuConfig for the activity's edit type. It then
 * hands its layout and view models to the MadeMenuClickManager singleton. Clicks on first, second
 * and operate menu entries, and LiveData events from AudioPreviewViewModel, are turned into ids
 * and dispatched to that singleton. The singleton owns the panel stack that popView, getViewStack
 * and showFragment here delegate to. If the host is not a MadeActivity, the view models and views
 * are never set up.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MadeMenuFragment extends Fragment {
    private static final String TAG = "MadeMenuFragment";

    private static final String EDIT_PANEL_FRAGMENT_TAG = "addTextSticker";
    /**
     * Id of the last first-level menu clicked, starting at 101 and overwritten on each first-menu
     * click.
     */
    private int mCurrentViewId = 101;

    private MadeActivity mActivity;
    private ViewGroup baseViewGroup;
    protected ViewModelProvider.AndroidViewModelFactory mFactory;
    private EditItemViewModel mEditViewModel;
    private AudioPreviewViewModel mEditPreviewViewModel;
    private String mEditType;
    private MenuViewModel mMenuViewModel;
    /**
     * Minimum gap in milliseconds between accepted operate-menu clicks.
     */
    private static final long SPACE_TIMES = 150;
    private long mLastClickTime = 0;
    /**
     * Passed to the menu layout with each menu build; initMenu clears it first.
     */
    private List<Integer> mUnVisibleIds = new ArrayList<Integer>();
    private EditMenuContentLayout menuContentLayout;

    private FrameLayout panelContainer;
    private FrameLayout fragmentContainer;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof MadeActivity) {
            this.mActivity = (MadeActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != this.mActivity) {
            // AndroidViewModelFactory needs the Application so it can build view models whose
            // constructor takes one.
            this.mFactory = new ViewModelProvider.AndroidViewModelFactory(this.mActivity.getApplication());
            initViewModel();
        }
    }

    public void initEditor(String id, String editType) {
        mEditType = editType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.menu_control_view_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null == this.mActivity) {
            return;
        }
        // initView must come first: it finds the menu layout and containers that initData and
        // initEvent use, and it initializes the click manager.
        initView(view);
        initData();
        initEvent(view);
    }

    @CallSuper
    @Override
    public void onDetach() {
        // Clearing the activity makes the click-listener guards below return early once the
        // fragment is detached.
        super.onDetach();
        this.mActivity = null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the first-level menu for the activity's current edit type after a configuration
        // change, and sets the back flag if audio is being recorded. Unlike initMenu, it does not
        // clear mUnVisibleIds first.
        if (mEditPreviewViewModel.isRecordAudio()) {
            mEditPreviewViewModel.setIsBack(true);
        }
        mEditType = mActivity.getEditType();
        MenuConfig.getInstance().initMenuConfig(mActivity, mEditType);
        List<EditMenuBean> menus = MenuConfig.getInstance().getEditMenus();
        menuContentLayout.initFirstMenuData(menus, mUnVisibleIds, mEditType);
    }

    private void initViewModel() {
        // All three come from the activity's ViewModelStore, so other fragments of the same
        // activity get the same instances. The factory is used only when an instance is first
        // created.
        mEditViewModel = new ViewModelProvider(this.mActivity, this.mFactory).get(EditItemViewModel.class);
        mEditPreviewViewModel =
                new ViewModelProvider(this.mActivity, this.mFactory).get(AudioPreviewViewModel.class);
        mMenuViewModel = new ViewModelProvider(this.mActivity, this.mFactory).get(MenuViewModel.class);
    }

    private void initView(View view) {
        this.baseViewGroup = view.findViewById(R.id.base_layout);

        menuContentLayout = view.findViewById(R.id.edit_menu_content_layout);
        panelContainer = view.findViewById(R.id.panelContainer);
        fragmentContainer = view.findViewById(R.id.fragment_container);

        // Runs on every view creation, so each new view gets a fresh router in the click manager.
        MadeMenuClickManager.getInstance().init(mActivity, menuContentLayout, mMenuViewModel, mEditPreviewViewModel);
    }

    private void initData() {
        initMenu();
    }

    private void initMenu() {
        mUnVisibleIds.clear();
        mEditType = mActivity.getEditType();
        MenuConfig.getInstance().initMenuConfig(mActivity, mEditType);
        List<EditMenuBean> menus = MenuConfig.getInstance().getEditMenus();
        menuContentLayout.initFirstMenuData(menus, mUnVisibleIds, mEditType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the menu only if MenuConfig holds no menus. update always runs, so the
        // singleton points at this fragment's current objects even if another caller used init or
        // update in between.
        if (MenuConfig.getInstance().getEditMenus().isEmpty()) {
            initMenu();
        }
        MadeMenuClickManager.getInstance().update(mActivity, menuContentLayout, mMenuViewModel, mEditPreviewViewModel);
    }

    // 初始化所有事件
    private void initEvent(View view) {
        // Returning true consumes every touch, so touches on this view never reach views behind
        // it.
        view.findViewById(R.id.graffiti_viewparent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 底部素材点击事件
        menuContentLayout.setOnMenuClickListener(new EditMenuContentLayout.OnMenuClickListener() {
            // 一级菜单点击事件
            @Override
            public void onFirstMenuClick(EditMenuBean bean) {
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                mActivity.pauseTimeLine();
                // Any open panel is popped on every first-level click, before the id is checked,
                // so even an id of -1 closes a panel.
                popView();
                int viewId = bean.getId();
                mCurrentViewId = viewId;
                // The -1 case still overwrites mCurrentViewId before returning.
                if (viewId == -1 || mEditPreviewViewModel == null) {
                    return;
                }
                if (mCurrentViewId == 101) {
                    mEditPreviewViewModel.setIsDrawWave();
                }
                // postValue hands the value to the main thread later, so observers see this bean
                // after this callback has returned.
                mEditViewModel.getItemsFirstSelected().postValue(bean);

                // Only these six first-level ids are dispatched to the click manager; every other
                // first-level click just posts the selection. For example, 201103 opens the volume
                // panel.
                if (mCurrentViewId == 201103 || mCurrentViewId == 101204
                        || mCurrentViewId == 101201 || mCurrentViewId == 101209
                        || mCurrentViewId == 101206 || mCurrentViewId == 102205) {
                    MadeMenuClickManager.getInstance().handlerClickEvent(mCurrentViewId);
                }
            }

            // 二级菜单点击事件
            @Override
            public void onSecondMenuClick(EditMenuBean bean) {
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                mActivity.pauseTimeLine();
                mEditViewModel.getItemsSecondSelected().postValue(bean);
                // Second-level clicks are not debounced; every click is dispatched.
                MadeMenuClickManager.getInstance().handlerClickEvent(bean.getId());
            }

            // 操作菜单点击事件
            @Override
            public void onOperateMenuClick(EditMenuBean bean) {
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                // The timeline pauses even when the click is then dropped by the debounce below.
                mActivity.pauseTimeLine();
                // A dropped click does not update mLastClickTime. Example: clicks at 1000 and 1100
                // ms give a gap of 100 < 150, so the second is dropped; a third at 1160 is 160
                // after 1000 and passes.
                if ((System.currentTimeMillis() - mLastClickTime) < SPACE_TIMES) {
                    return;
                }
                mLastClickTime = System.currentTimeMillis();
                if (mEditPreviewViewModel == null) {
                    return;
                }
                MadeMenuClickManager.getInstance().handlerClickEvent(bean.getId());
            }

            @Override
            public void onOperateBackClick() {
                mEditPreviewViewModel.setSelectedUUID("");
            }
        });

        // 占位面板，防止点击事件穿透
        panelContainer.setOnTouchListener((v, event) -> true);
        fragmentContainer.setOnTouchListener((v, event) -> true);

        // The flag is reset after dispatching, so the stored value becomes false. When LiveData
        // re-delivers the latest value to a new view's observer, it does not dispatch again.
        mEditPreviewViewModel.isMoveAsset().observe(getViewLifecycleOwner(), isMoveAsset -> {
            if (isMoveAsset) {
                MadeMenuClickManager.getInstance().handlerClickEvent(1300);
                mEditPreviewViewModel.setMoveAsset(false);
            }
        });

        // The transition value is used directly as a menu id.
        mEditPreviewViewModel.getTransition().observe(getViewLifecycleOwner(),
                transition -> MadeMenuClickManager.getInstance().handlerClickEvent(transition));

        // Each index goes through translation, which maps 102 to 107 onto first-menu positions.
        mEditPreviewViewModel.getRefreshCurrentMenuControl().observe(getViewLifecycleOwner(),
                index -> MadeMenuClickManager.getInstance().translation(index));

        initAnimation();
    }

    /**
     * One LayoutTransition is shared by both containers. Its listener acts only on APPEARING
     * transitions inside fragmentContainer.
     */
    private void initAnimation() {
        LayoutTransition transition = new LayoutTransition();
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup viewGroup, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup viewGroup, View view, int transitionType) {
                if (transitionType != LayoutTransition.APPEARING) {
                    return;
                }
                if (viewGroup != fragmentContainer) {
                    return;
                }
                if (mEditPreviewViewModel == null) {
                    return;
                }
                if (mEditPreviewViewModel.isTrailerStatus()) {

                }
            }
        });
        fragmentContainer.setLayoutTransition(transition);
        panelContainer.setLayoutTransition(transition);
    }

    public void showMenu(boolean show) {
        // GONE removes the menu from layout instead of only hiding it.
        baseViewGroup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Same result as the click manager's popView: false when its router is missing.
     */
    public boolean popView() {
        return MadeMenuClickManager.getInstance().popView();
    }

    public Stack<MadeMenuControlViewRouter.Panel> getViewStack() {
        return MadeMenuClickManager.getInstance().getViewStack();
    }

    public void showFragment(int viewId, Fragment fragment) {
        MadeMenuClickManager.getInstance().showPanelViewPrepare(viewId, fragment);
    }
}
