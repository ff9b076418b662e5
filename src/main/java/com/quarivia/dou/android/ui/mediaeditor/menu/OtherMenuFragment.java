/*
 * Hosts the editor's menu bar and only works when attached to one of a fixed set of editor
 * activities. onAttach records the host, onCreate fetches activity-scoped view models,
 * onViewCreated finds the views, loads the "edit" menu config, blocks touches and sets layout
 * transitions, and onResume binds the shared OtherMenuClickManager to the host's FragmentManager.
 * If the host is not recognised, all of this setup is skipped and the view fields stay null. The
 * public popView, getViewStack and showFragment act through that shared manager, so they reach the
 * router built by whichever fragment last ran init.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.aiimage.AiImageActivity;
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.mediaeditor.DouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.ui.video.ActionActivity;
import com.quarivia.dou.android.ui.video.AddPicActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.ui.video.SubstitutionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A simple {@link Fragment} subclass.
 */
public class OtherMenuFragment extends Fragment {
    //按钮间隔时间
    private static final long SPACE_TIMES = 150;
    //界面最外层的viewgroup
    private ViewGroup baseViewGroup;

    /**
     * Found by the same R.id.fragment_container id the manager gives its router, and the only
     * container whose appearing transitions endTransition lets through.
     */
    private FrameLayout fragmentContainer;

    /**
     * Handed to the shared manager in onResume and refilled with first-level menu data after a
     * configuration change.
     */
    private EditMenuContentLayout menuContentLayout;

    private FrameLayout panelContainer;

    private long mLastClickTime = 0;

    /**
     * Ids of menu entries to hide; cleared in initMenu, so an empty list is what initFirstMenuData
     * receives.
     */
    private List<Integer> mUnVisibleIds = new ArrayList<>();

    /**
     * Built in onCreate only when a known host was found, and used for both activity-scoped view
     * models.
     */
    protected ViewModelProvider.AndroidViewModelFactory mFactory;

    private EditPreviewViewModel mEditPreviewViewModel;
    private MenuViewModel mMenuViewModel;

    /**
     * Non-null only while attached to a recognised host; onViewCreated and the onResume checks
     * compare against it.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The checks run one after another without else, so if the host matches more than one type
        // the last match wins; with no match mActivity is left as it was, which is null after
        // onDetach.
        FragmentActivity activity = getActivity();
        if (activity instanceof AddVideoActivity) {
            mActivity = (AddVideoActivity) activity;
        }
        if (activity instanceof ActionActivity) {
            mActivity = (ActionActivity) activity;
        }
        if (activity instanceof SubstitutionActivity) {
            mActivity = (SubstitutionActivity) activity;
        }
        if (activity instanceof AiImageActivity) {
            mActivity = (AiImageActivity) activity;
        }
        if (activity instanceof AiVideoActivity) {
            mActivity = (AiVideoActivity) activity;
        }
        if (activity instanceof EditMusicActivity) {
            mActivity = (EditMusicActivity) activity;
        }
        if (activity instanceof EditMusicActivity) {
            mActivity = (EditMusicActivity) activity;
        }
        if (activity instanceof DouActivity) {
            mActivity = (DouActivity) activity;
        }
        if (activity instanceof DramaDouActivity) {
            mActivity = (DramaDouActivity) activity;
        }
        if (activity instanceof FreeImageActivity) {
            mActivity = (FreeImageActivity) activity;
        }
        if (activity instanceof AddPicActivity) {
            mActivity = (AddPicActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mActivity already tells whether the host was
        // recognised.
        if (mActivity != null) {
            // The application-backed factory can construct AndroidViewModel subclasses that need
            // an Application.
            mFactory = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication());
            initViewModel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.menu_control_view_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a recognised host the views, menu and listeners are never set up, so showMenu
        // and the transitions would find null fields.
        if (mActivity == null){
            return;
        }
        initView(view);
        initData();
        initEvent(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host means a later attach must identify it again before onViewCreated can
        // run setup.
        mActivity = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on mEditPreviewViewModel, which only exists when onCreate found a recognised
        // host.
        if (mEditPreviewViewModel.isRecordAudio()) {
            mEditPreviewViewModel.setIsBack(true);
        }
        //重新初始化菜单数据以切换横竖屏所需菜单
        MenuConfig.getInstance().initMenuConfig(mActivity,"edit");
        List<EditMenuBean> list = MenuConfig.getInstance().getEditMenus();
        // Rebuilding the first-level menu picks up the menu set that initMenuConfig now chooses
        // for the new orientation.
        menuContentLayout.initFirstMenuData(list, mUnVisibleIds,"edit");
    }

    /**
     * 初始化ViewModel
     */
    private void initViewModel() {
        // Scoping to the activity shares these view model instances with the host and its other
        // fragments.
        mEditPreviewViewModel = new ViewModelProvider(getActivity(), mFactory).get(EditPreviewViewModel.class);
        mMenuViewModel = new ViewModelProvider(getActivity(), mFactory).get(MenuViewModel.class);
    }

    private void initView(View mView) {
        baseViewGroup = mView.findViewById(R.id.base_layout);
        menuContentLayout = mView.findViewById(R.id.edit_menu_content_layout);
        panelContainer = mView.findViewById(R.id.panelContainer);

        fragmentContainer = mView.findViewById(R.id.fragment_container);

    }

    private void initData() {
        initMenu();
    }

    private void initMenu() {
        //当前默认没有隐藏的功能
        mUnVisibleIds.clear();
        // Loads with the application context, whereas onConfigurationChanged reloads with the host
        // activity.
        MenuConfig.getInstance().initMenuConfig(MyApp.getApplication(),"edit");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the menu config if the shared edit menu list is empty when the fragment becomes
        // visible again.
        if (MenuConfig.getInstance().getEditMenus().isEmpty()) {
            initMenu();
        }
        // Only a static activity reference that is this fragment's own host calls init(). Each
        // init() builds a new router that replaces the previous one. Nothing is initialised when
        // mActivity is null.
        if (AddVideoActivity.mAddVideoActivity != null && AddVideoActivity.mAddVideoActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(AddVideoActivity.mAddVideoActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (ActionActivity.mActionActivity != null && ActionActivity.mActionActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(ActionActivity.mActionActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (SubstitutionActivity.mSubstitutionActivity != null && SubstitutionActivity.mSubstitutionActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(SubstitutionActivity.mSubstitutionActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (AiImageActivity.mAiImageActivity != null && AiImageActivity.mAiImageActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(AiImageActivity.mAiImageActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (AddVideoActivity.mAddVideoActivity != null && AddVideoActivity.mAddVideoActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(AddVideoActivity.mAddVideoActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (AiVideoActivity.mAiVideoActivity != null && AiVideoActivity.mAiVideoActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(AiVideoActivity.mAiVideoActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (EditMusicActivity.mEditMusicActivity != null && EditMusicActivity.mEditMusicActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(EditMusicActivity.mEditMusicActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (EditMusicActivity.mEditMusicActivity != null && EditMusicActivity.mEditMusicActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(EditMusicActivity.mEditMusicActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (DouActivity.mDouActivity != null && DouActivity.mDouActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(DouActivity.mDouActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (DramaDouActivity.mDramaDouActivity != null && DramaDouActivity.mDramaDouActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(DramaDouActivity.mDramaDouActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (FreeImageActivity.mFreeImageActivity != null && FreeImageActivity.mFreeImageActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(FreeImageActivity.mFreeImageActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
        if (AddPicActivity.mAddPicActivity != null && AddPicActivity.mAddPicActivity == mActivity) {
            OtherMenuClickManager.getInstance().init(AddPicActivity.mAddPicActivity.getSupportFragmentManager(),menuContentLayout,mMenuViewModel);
        }
    }

    private void initEvent(View mView) {
        //屏蔽了传递到上层
        mView.findViewById(R.id.graffiti_viewparent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on this view, so the events never reach the
                // views underneath.
                return true;
            }
        });
        // Needs fragmentContainer and panelContainer, so it must run after initView has found
        // them.
        initAnimation();
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // One LayoutTransition instance is shared by both containers, so its listener receives
        // events from each and filters by container.
        LayoutTransition transition = new LayoutTransition();
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // Only views appearing in fragmentContainer pass, and only when the view model
                // exists; disappearing and change transitions return at once.
                if (transitionType != LayoutTransition.APPEARING) {
                    return;
                }
                if (container != fragmentContainer) {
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


    /**
     * 显示菜单栏
     *
     * @param isShow 是否显示
     */
    public void showMenu(boolean isShow) {
        // GONE also removes the bar from layout, so siblings take its space, unlike INVISIBLE.
        baseViewGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public boolean popView() {
        // Returns false when the manager has no router, i.e. before init or after destroy.
        return OtherMenuClickManager.getInstance().popView();
    }

    public Stack<OtherMenuControlViewRouter.Panel> getViewStack() {
        // May return null for the same reason, so callers must check before using the stack.
        return OtherMenuClickManager.getInstance().getViewStack();
    }

    public void showFragment(int fragmentId,Fragment fragment) {
        // Only valid once onResume has run the manager's init for this host, as the manager uses
        // its router without checking.
        OtherMenuClickManager.getInstance().showPanelViewPrepare(fragmentId,fragment);
    }
}
