/*
 * Turns menu item ids from the media editor into actions. One process-wide instance holds the
 * activity, the two view models and the menu layout; the menu fragment supplies them through init,
 * then again through update on each resume. handlerClickEvent sends each id either to a
 * MenuViewModel edit call or to a panel fragment that a MadeMenuControlViewRouter shows. popView
 * and getViewStack expose that router's panel stack. init must run before handlerClickEvent or
 * showPanelViewPrepare, because these use the fields without null checks.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.utils.ToastUtils;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.fragment.ObjectFragment;
import com.quarivia.dou.android.ui.mediaeditor.fragment.VolumePanelFragment;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MadeMenuClickManager {
    private MadeActivity mActivity;
    private AudioPreviewViewModel editPreviewViewModel;
    private MenuViewModel mMenuViewModel;
    private MadeMenuControlViewRouter mMenuControlViewRouter;
    private OnAssetDeleteListener mOnAssetDeleteListener;
    private EditMenuContentLayout menuContentLayout;
    /**
     * Fixed list of menu ids, built fresh by getCloudMaterialsIdList on every init and update.
     */
    private List<Integer> cloudMaterialsIdList;

    /**
     * Lazy holder idiom: the JVM initializes MenuClickManagerHolder on the first call only, and
     * class initialization is thread-safe, so there is exactly one instance per process.
     */
    public static MadeMenuClickManager getInstance() {
        return MenuClickManagerHolder.INSTANCE;
    }

    private static class MenuClickManagerHolder {
        private static final MadeMenuClickManager INSTANCE = new MadeMenuClickManager();
    }

    /**
     * Clears the activity, view models, layout, router and listener so the singleton does not keep
     * them alive. After this, getViewStack returns null and popView returns false until init runs
     * again.
     */
    public void destroy() {
        menuContentLayout = null;
        mMenuControlViewRouter = null;
        editPreviewViewModel = null;
        mMenuViewModel = null;
        mActivity = null;
        mOnAssetDeleteListener = null;
    }

    /**
     * Builds a new router bound to R.id.fragment_container on every call, so any earlier router
     * and its panel stack are dropped.
     */
    public void init(MadeActivity activity, EditMenuContentLayout menuContentLayout, MenuViewModel menuViewModel,
                     AudioPreviewViewModel audioPreviewViewModel) {
        this.mActivity = activity;
        this.mMenuViewModel = menuViewModel;
        this.editPreviewViewModel = audioPreviewViewModel;
        this.menuContentLayout = menuContentLayout;
        this.mMenuControlViewRouter =
                new MadeMenuControlViewRouter(mActivity, R.id.fragment_container, menuContentLayout, mMenuViewModel);
        cloudMaterialsIdList = getCloudMaterialsIdList();
    }

    /**
     * Unlike init, keeps the existing router and its panel stack and only hands it the new
     * MenuViewModel. The router keeps the activity and layout it was built with. If init never
     * ran, the router stays null.
     */
    public void update(MadeActivity activity, EditMenuContentLayout menuContentLayout, MenuViewModel menuViewModel,
                       AudioPreviewViewModel audioPreviewViewModel) {
        this.mActivity = activity;
        this.mMenuViewModel = menuViewModel;
        this.editPreviewViewModel = audioPreviewViewModel;
        this.menuContentLayout = menuContentLayout;
        if (mMenuControlViewRouter != null) {
            mMenuControlViewRouter.updateMenuViewModel(mMenuViewModel);
        }
        cloudMaterialsIdList = getCloudMaterialsIdList();
    }

    /**
     * Returns null rather than an empty stack before init or after destroy, so callers must check
     * for null.
     */
    public Stack<MadeMenuControlViewRouter.Panel> getViewStack() {
        if (mMenuControlViewRouter == null) {
            return null;
        }
        return mMenuControlViewRouter.getViewStack();
    }

    /**
     * Returns false without a router, otherwise the router's own result for the pop.
     */
    public boolean popView() {
        if (mMenuControlViewRouter == null) {
            return false;
        }
        boolean done = mMenuControlViewRouter.popView();
        Log.e("我的测试", "8888888888888888888888888888" + done);
        return done;
    }

    /**
     * Ids with no case reach default and are ignored. The MenuViewModel and AudioPreviewViewModel
     * calls below assume init has run.
     */
    public void handlerClickEvent(int viewId) {
        switch (viewId) {
            case 101201: {
                if (mActivity == null) {
                    return;
                }
                break;
            }
            // 视频复制
            case 101208: {
                mMenuViewModel.copyMainLaneAsset();
                break;
            }
            case 201109: {
                mMenuViewModel.copyMainLaneAsset();
                break;
            }
            // These three ids open the same volume panel. The id goes both to newInstance and to
            // the router, so the panel and its stack entry record which menu opened it.
            case 101217:
            case 201103:
            case 202102: {
                showPanelViewPrepare(viewId, VolumePanelFragment.newInstance(viewId));
                break;
            }
            // 音频分割
            case 202101: {
                HAEAsset mAsset = editPreviewViewModel.getSelectedAsset();
                long currentTime = editPreviewViewModel.getSeekTime();
                if (mAsset == null) {
                    return;
                }
                // A split needs at least 100 time units on each side of the seek point. Example:
                // asset 1000 to 5000 with seek 1050 gives 50 < 100, so a toast shows and nothing
                // is split; seek 3000 leaves 2000 on each side and splitAudio runs.
                if (((currentTime - mAsset.getStartTime()) < 100) || ((mAsset.getEndTime() - currentTime) < 100)) {
                    ToastUtils.getInstance().showToast(mActivity, mActivity.getString(R.string.nodivision), Toast.LENGTH_SHORT);
                    return;
                }
                mMenuViewModel.splitAudio();
                break;
            }
            // 音频删除
            case 202105: {
                // Each delete case first makes the view model call, then pops the top panel from
                // the router stack.
                mMenuViewModel.deleteAudio();
                popView();
                break;
            }
            // 音频复制
            case 202107: {
                mMenuViewModel.copyAudio();
                break;
            }
            // 文字分割
            case 205101: {
                mMenuViewModel.splitText();
                break;
            }
            // 文本复制
            case 205103: {
                mMenuViewModel.copyText();
                break;
            }
            // 对象
            case 208103: {
                showPanelViewPrepare(viewId, new ObjectFragment());
                break;
            }
            case 208104: {
                mMenuViewModel.deleteSpecial();
                popView();
                break;
            }
            case 8002: {
                mMenuViewModel.deleteAI();
                popView();
                break;
            }
            default:
                break;
        }
    }

    /**
     * No null check on the router, so calling this before init or after destroy throws
     * NullPointerException.
     */
    public void showPanelViewPrepare(int id, Fragment fragment) {
        mMenuControlViewRouter.showFragment(id, fragment);
    }

    // 云端素材id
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
     * Maps ids 102 to 107 onto first-menu positions 1 to 6; any other value selects position 0.
     * Example: 104 gives firstIndex 3. The menu layout must have been set through init or update.
     */
    public void translation(int index) {
        int firstIndex = 0;
        switch (index) {
            case 102:
                firstIndex = 1;
                break;
            case 103:
                firstIndex = 2;
                break;
            case 104:
                firstIndex = 3;
                break;
            case 105:
                firstIndex = 4;
                break;
            case 106:
                firstIndex = 5;
                break;
            case 107:
                firstIndex = 6;
                break;
            default:
                break;
        }
        menuContentLayout.setCurrentFirstMenu(firstIndex);
    }

    /**
     * Callback that receives the asset being deleted. destroy clears the stored listener.
     */
    public interface OnAssetDeleteListener {
        void onDelete(HAEAsset deleteAsset);
    }
}
