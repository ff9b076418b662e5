/*
 * Turns menu ids from the editing screen into MenuViewModel operations or into panel fragments
 * shown through a DramaMadeDouMenuControlViewRouter. One shared instance is held by a lazy holder
 * class. init must run before handlerClickEvent, showPanelViewPrepare or translation, since it
 * stores the activity, view models and menu layout and creates the router. update swaps those
 * references and passes the new MenuViewModel to an existing router, and destroy clears them,
 * after which getViewStack returns null and popView returns false.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.utils.ToastUtils;
import com.quarivia.dou.android.ui.mediaeditor.DramaMadeDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.fragment.ObjectFragment;
import com.quarivia.dou.android.ui.mediaeditor.fragment.VolumePanelFragment;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class DramaMadeDouMenuClickManager {
    private DramaMadeDouMenuControlViewRouter mMenuControlViewRouter;
    private MenuViewModel mMenuViewModel;
    private AudioPreviewViewModel editPreviewViewModel;
    private DramaMadeDouActivity mActivity;
    private OnAssetDeleteListener mOnAssetDeleteListener;

    private EditMenuContentLayout menuContentLayout;

    private List<Integer> cloudMaterialsIdList;

    /**
     * Initialization-on-demand holder: INSTANCE is created on the first call, and the
     * class-loading rules make that creation thread-safe.
     */
    public static DramaMadeDouMenuClickManager getInstance() {
        return MenuClickManagerHolder.INSTANCE;
    }

    private static class MenuClickManagerHolder {
        private static final DramaMadeDouMenuClickManager INSTANCE = new DramaMadeDouMenuClickManager();
    }

    public DramaMadeDouMenuClickManager() {

    }

    public void destroy() {
        this.menuContentLayout = null;
        this.mMenuControlViewRouter = null;
        this.editPreviewViewModel = null;
        this.mMenuViewModel = null;
        this.mActivity = null;
        this.mOnAssetDeleteListener = null;
    }

    /**
     * Each call builds a new router bound to R.id.fragment_container, replacing any previous one
     * along with its panel stack.
     */
    public void init(DramaMadeDouActivity activity, EditMenuContentLayout menuContentLayout, MenuViewModel menuViewModel, AudioPreviewViewModel editPreviewViewModel) {
        mActivity = activity;
        mMenuViewModel = menuViewModel;
        this.editPreviewViewModel = editPreviewViewModel;
        this.menuContentLayout = menuContentLayout;
        // 实例化编辑界面的底层菜单栏布局管理类
        mMenuControlViewRouter =
                new DramaMadeDouMenuControlViewRouter(mActivity, R.id.fragment_container, menuContentLayout, mMenuViewModel);
        cloudMaterialsIdList = getCloudMaterialsIdList();
    }

    /**
     * Unlike init it creates no router; if init never ran, only the stored references change.
     */
    public void update(DramaMadeDouActivity activity, EditMenuContentLayout menuContentLayout, MenuViewModel menuViewModel, AudioPreviewViewModel editPreviewViewModel) {
        mActivity = activity;
        mMenuViewModel = menuViewModel;
        this.editPreviewViewModel = editPreviewViewModel;
        this.menuContentLayout = menuContentLayout;

        if(mMenuControlViewRouter != null){
            mMenuControlViewRouter.updateMenuViewModel(mMenuViewModel);
        }
        cloudMaterialsIdList = getCloudMaterialsIdList();
    }

    public Stack<DramaMadeDouMenuControlViewRouter.Panel> getViewStack() {
        if (mMenuControlViewRouter == null){
            return null;
        }
        return mMenuControlViewRouter.getViewStack();
    }

    public boolean popView() {
        if (mMenuControlViewRouter == null){
            return false;
        }
        return mMenuControlViewRouter.popView();
    }

    // 1. 底部菜单点击后弹出相应的编辑操作栏，2.编辑栏中点击后更新相应视频
    public void handlerClickEvent(int id) {
        switch (id) {
            // 删除
            case 8002:
                // The delete cases (8002, 202105, 208104) each remove something through the view
                // model and then pop the top panel from the router's stack.
                mMenuViewModel.deleteAI();
                popView();
                break;
            case 101201:
                if (mActivity == null) {
                    return;
                }
                break;
            // 复制和分割主要调用video层的复制和分割
            case 101208:
                mMenuViewModel.copyMainLaneAsset();
                break;
            case 101217:
            case 201103:
            case 202102:
                // These three ids share one panel type; the id is passed both to the fragment and
                // to the router.
                showPanelViewPrepare(id, VolumePanelFragment.newInstance(id));
                break;
            case 201109:
                mMenuViewModel.copyMainLaneAsset();
                break;
            case 202101: { // 分割
                HAEAsset selectAudio = editPreviewViewModel.getSelectedAsset();
                long currentTime = editPreviewViewModel.getSeekTime();
                if (selectAudio == null) {
                    return;
                }
                // Refuses a split closer than 100 units to either edge of the selected asset: with
                // start 1000 and end 5000, a seek time of 1050 gives 50 < 100 and shows a toast,
                // while 3000 leaves 2000 on each side and splits.
                if ((currentTime - selectAudio.getStartTime() < 100
                        || (selectAudio.getEndTime() - currentTime < 100))) {
                    ToastUtils.getInstance().showToast(mActivity, mActivity.getString(R.string.nodivision), Toast.LENGTH_SHORT);
                } else {
                    mMenuViewModel.splitAudio();
                }
                break;
            }
            case 202105:
                mMenuViewModel.deleteAudio();
                popView();
                break;
            case 202107: { // 复制
                mMenuViewModel.copyAudio();
                break;
            }
            case 205101: { // 分割
                mMenuViewModel.splitText();
                break;
            }
            case 205103: {
                mMenuViewModel.copyText();
                break;
            }
            case 208103:
                // Relies on init having created the router, as does every other path into
                // showPanelViewPrepare.
                showPanelViewPrepare(id, new ObjectFragment());
                break;
            case 208104:
                mMenuViewModel.deleteSpecial();
                popView();
                break;
            default:
                break;
        }
    }

    public void showPanelViewPrepare(int id, Fragment fragment) {
        mMenuControlViewRouter.showFragment(id, fragment);
    }

    private List<Integer> getCloudMaterialsIdList() {

        // Builds a fresh list of 20 ids on every call, assigns it to the field and returns it, so
        // the caller's assignment stores the same list.
        cloudMaterialsIdList = new ArrayList<>();
        // 云端素材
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

    public interface OnAssetDeleteListener {
        /**
         * 资源删除回调
         */
        void onDelete(HAEAsset asset);
    }

    /**
     * 根据二级菜单 id 设置当前一级菜单栏选中的 tab
     * @param id 菜单 id
     */
    public void translation(int id) {
        // Maps ids 102 to 107 onto first-level tabs 1 to 6 and anything else onto tab 0; for
        // example, 105 gives 4.
        int firstId = 0;
        switch (id){
            case 102:
                firstId = 1;
                break;
            case 103:
                firstId = 2;
                break;
            case 104:
                firstId = 3;
                break;
            case 105:
                firstId = 4;
                break;
            case 106:
                firstId = 5;
                break;
            case 107:
                firstId = 6;
                break;
            default:
                firstId = 0;
                break;
        }
        // Requires init or update to have set menuContentLayout.
        menuContentLayout.setCurrentFirstMenu(firstId);
    }
}
