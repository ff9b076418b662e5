/*
 * Keeps one shared menu-navigation state for the media editor and passes panel requests on to an
 * OtherMenuControlViewRouter. init builds that router from a FragmentManager, the fixed
 * R.id.fragment_container id, the first-level menu layout and a MenuViewModel; update swaps the
 * layout and view model without making a new router. popView, getViewStack and
 * showPanelViewPrepare pass through to the current router, and translation moves the menu layout
 * to a first-level tab. destroy drops every reference, so init must run again before panels can be
 * shown.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quarivia.dou.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class OtherMenuClickManager {
    /**
     * Null before the first init and after destroy; popView and getViewStack check for this,
     * showPanelViewPrepare does not.
     */
    private OtherMenuControlViewRouter mMenuControlViewRouter;
    private MenuViewModel mMenuViewModel;
    private EditMenuContentLayout menuContentLayout;
    /**
     * Rebuilt with the same fixed entries on every init and update.
     */
    private List<Integer> cloudMaterialsIdList;

    /**
     * Holder idiom: the JVM initialises this nested class on the first getInstance call, so
     * INSTANCE is created lazily and exactly once by class initialisation.
     */
    private static class MenuClickManagerHolder {
        private static final OtherMenuClickManager INSTANCE = new OtherMenuClickManager();
    }

    public static OtherMenuClickManager getInstance() {
        return MenuClickManagerHolder.INSTANCE;
    }

    public OtherMenuClickManager() {

    }

    public void destroy() {
        menuContentLayout = null;
        mMenuControlViewRouter = null;
        mMenuViewModel = null;
    }

    /**
     * @param manager          fragment管理器
     * @param menuContentLayout 一级菜单适配器
     * @param viewModel        viewModel
     */
    public void init(FragmentManager manager, EditMenuContentLayout menuContentLayout, MenuViewModel viewModel) {
        this.mMenuViewModel = viewModel;
        this.menuContentLayout = menuContentLayout;
        // Each init replaces any earlier router, so the last caller's FragmentManager and layout
        // are the ones popView and showPanelViewPrepare act on.
        mMenuControlViewRouter = new OtherMenuControlViewRouter(manager, R.id.fragment_container,
                menuContentLayout, mMenuViewModel);

        cloudMaterialsIdList = getCloudMaterialsIdList();
    }

    /**
     * 更新ViewModel，用于入口更换Fragment时更新EditViewMode
     *
     * @param menuContentLayout
     * @param viewModel
     */
    public void update(EditMenuContentLayout menuContentLayout, MenuViewModel viewModel) {
        this.mMenuViewModel = viewModel;
        this.menuContentLayout = menuContentLayout;
        if (mMenuControlViewRouter != null) {
            // Only the view model reaches the existing router; the new menuContentLayout is kept
            // here for translation and is not passed on.
            mMenuControlViewRouter.updateMenuViewModel(this.mMenuViewModel);
        }
        cloudMaterialsIdList = getCloudMaterialsIdList();
    }

    public Stack<OtherMenuControlViewRouter.Panel> getViewStack() {
        if (mMenuControlViewRouter == null) {
            return null;
        }
        return mMenuControlViewRouter.getViewStack();
    }

    public boolean popView() {
        if (mMenuControlViewRouter == null) {
            return false;
        }
        return mMenuControlViewRouter.popView();
    }

    /**
     * Dereferences the router without a null check, so it must only be called between init and
     * destroy.
     */
    public void showPanelViewPrepare(int panel, Fragment fragment) {
        mMenuControlViewRouter.showFragment(panel, fragment);
    }


    /**
     * Creates a new list of 20 ids on each call and also writes it straight into the field before
     * returning it.
     */
    private List<Integer> getCloudMaterialsIdList() {
        cloudMaterialsIdList = new ArrayList<>();
        cloudMaterialsIdList.add(107201);
        cloudMaterialsIdList.add(107203);
        cloudMaterialsIdList.add(101218);
        cloudMaterialsIdList.add(104204);
        cloudMaterialsIdList.add(106201);
        cloudMaterialsIdList.add(102203);
        cloudMaterialsIdList.add(102204);
        cloudMaterialsIdList.add(102205);
        cloudMaterialsIdList.add(102202);
        cloudMaterialsIdList.add(1100);
        cloudMaterialsIdList.add(108);
        cloudMaterialsIdList.add(109);
        cloudMaterialsIdList.add(201104);
        cloudMaterialsIdList.add(205104);
        cloudMaterialsIdList.add(208101);
        cloudMaterialsIdList.add(104203);
        cloudMaterialsIdList.add(101204);
        cloudMaterialsIdList.add(101210);
        cloudMaterialsIdList.add(103802);
        cloudMaterialsIdList.add(201120);

        return cloudMaterialsIdList;
    }

    /**
     * 跳转特定页面
     *
     * @param id
     */
    public void translation(int id) {

        // Ids 102 to 107 map to first-menu index id minus 101, e.g. 105 gives index 4; any other
        // id, such as 101 or 200, leaves index 0.
        int index = 0;
        switch (id) {
            case 102:
                index = 1;
                break;
            case 103:
                index = 2;
                break;
            case 104:
                index = 3;
                break;
            case 105:
                index = 4;
                break;
            case 106:
                index = 5;
                break;
            case 107:
                index = 6;
                break;
        }
        menuContentLayout.setCurrentFirstMenu(index);

    }


}
