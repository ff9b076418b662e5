/*
 * Lets the user move the currently selected text asset on the editor canvas. Four arrow buttons
 * nudge it by 10 units per tap, and a nine-position picker snaps it to preset heights, centered
 * horizontally. The view models are fetched in onCreate, and initView relies on them being set by
 * then. Every move goes through the same three steps: set the asset position, clear the text-edit
 * state in MaterialEditViewModel, and refresh the editor at the timeline's current time so the
 * preview redraws.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVEPosition2D;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.NinePositionView;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.mediaeditor.materialedit.MaterialEditViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.EditItemViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

public class PositionFragment extends BaseFragment {
    private static final String TAG = "PositionFragment";
    private NinePositionView positionView;
    private ImageView updirection;
    private ImageView rightdirection;
    private ImageView downdirection;
    private ImageView leftdirection;
    private Context fragmentContext;
    private MaterialEditViewModel mMaterialEditViewModel;
    private EditItemViewModel mEditViewModel;
    private VideoClipsPlayViewModel playViewModel;
    private EditPreviewViewModel mEditPreviewViewModel;
    /**
     * Hold the coordinates of the last preset chosen in the nine-position picker; the arrow
     * buttons do not update them.
     */
    private float mX = 0;
    private float mY = 0;

    @Override
    protected void initObject() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.position_edit;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModelObserve() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        // The owner is the activity, so these are the same view model instances that other
        // fragments of that activity use. This is how the selected asset in EditPreviewViewModel
        // reaches this fragment.
        mMaterialEditViewModel = new ViewModelProvider(mActivity, mFactory).get(MaterialEditViewModel.class);
        mEditViewModel = new ViewModelProvider(mActivity, mFactory).get(EditItemViewModel.class);
        playViewModel = new ViewModelProvider(mActivity, mFactory).get(VideoClipsPlayViewModel.class);
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
    }

    @Override
    protected void initView(View view) {
        // Any early return in this method leaves every button and the picker without a listener.
        // That happens when there is no editor, no selected asset or no position.
        HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
        if (editor == null) {
            return;
        }
        // The canvas size is captured once, when the view is built. The presets use these values,
        // not the size at click time.
        int AssetWidth = editor.getCanvasWidth();
        int AssetHeight = editor.getCanvasHeight();
        HVEAsset hveword = mEditPreviewViewModel.getSelectedAsset();
        if (hveword == null) {
            return;
        }
        // The selected asset must be an HVEWordAsset, or this cast throws ClassCastException.
        HVEWordAsset wordAsset = (HVEWordAsset) (HVEVisibleAsset) hveword;
        HVEPosition2D mPosition= wordAsset.getPosition();
        if (mPosition == null) {
            return;
        }

        updirection = (ImageView) view.findViewById(R.id.adjust_attribute_up_direction);
        rightdirection = (ImageView) view.findViewById(R.id.adjust_attribute_right_direction);
        downdirection = (ImageView) view.findViewById(R.id.adjust_attribute_down_direction);
        leftdirection = (ImageView) view.findViewById(R.id.adjust_attribute_left_direction);

        // Each arrow handler reads the position fresh instead of reusing mPosition, so repeated
        // taps add up. For example, from (540, 960) two up taps give (540, 940). Up and down
        // change y by 10; left and right change x by 10.
        updirection.setOnClickListener(new OnClickRepeatedListener(v -> {
            HVEPosition2D position= wordAsset.getPosition();
            if (position == null) {
                return;
            }
            wordAsset.setPosition(position.xPos,position.yPos-10);
            // Clearing the text-edit state before the refresh makes the preview redraw the moved
            // text rather than keep an editing state.
            mMaterialEditViewModel.setIsTextEditState(false);
            mEditPreviewViewModel.getEditor().refresh(mEditPreviewViewModel.getTimeLine().getCurrentTime());
        }));

        downdirection.setOnClickListener(new OnClickRepeatedListener(v -> {
            HVEPosition2D position= wordAsset.getPosition();
            if (position == null) {
                return;
            }
            wordAsset.setPosition(position.xPos,position.yPos+10);
            mMaterialEditViewModel.setIsTextEditState(false);
            mEditPreviewViewModel.getEditor().refresh(mEditPreviewViewModel.getTimeLine().getCurrentTime());
        }));

        leftdirection.setOnClickListener(new OnClickRepeatedListener(v -> {
            HVEPosition2D position= wordAsset.getPosition();
            if (position == null) {
                return;
            }
            wordAsset.setPosition(position.xPos-10,position.yPos);
            mMaterialEditViewModel.setIsTextEditState(false);
            mEditPreviewViewModel.getEditor().refresh(mEditPreviewViewModel.getTimeLine().getCurrentTime());
        }));

        rightdirection.setOnClickListener(new OnClickRepeatedListener(v -> {
            HVEPosition2D position= wordAsset.getPosition();
            if (position == null) {
                return;
            }
            wordAsset.setPosition(position.xPos+10,position.yPos);
            mMaterialEditViewModel.setIsTextEditState(false);
            mEditPreviewViewModel.getEditor().refresh(mEditPreviewViewModel.getTimeLine().getCurrentTime());
        }));

        positionView = (NinePositionView) view.findViewById(R.id.ninePositon_view);
        positionView.setOnClickPosition(new NinePositionView.onClickPosition() {
            @Override
            public void onClickPos(int pos) {
                if (wordAsset == null){
                    return;
                }
                // AssetWidth / 2 and AssetHeight / 6 are integer divisions, done before any float
                // multiply. On a 1080x1920 canvas, x is 540 and AssetHeight / 6 is 320. That gives
                // y = 320, 672, 960, 1344 and 1600 for pos 0 to 4. Any other pos leaves the asset
                // where it is but still refreshes.
                switch (pos) {
                    case 0:
                        mX = AssetWidth / 2;
                        mY = AssetHeight / 6;
                        wordAsset.setPosition(mX, mY);
                        break;
                    case 1:
                        mX = AssetWidth / 2;
                        mY = (AssetHeight / 6) * (float) 2.1;
                        wordAsset.setPosition(mX, mY);
                        break;
                    case 2:
                        mX = AssetWidth / 2;
                        mY = AssetHeight / 2;
                        wordAsset.setPosition(mX, mY);
                        break;
                    case 3:
                        mX = AssetWidth / 2;
                        mY = (AssetHeight / 6) * (float) 4.2;
                        wordAsset.setPosition(mX, mY);
                        break;
                    case 4:
                        mX = AssetWidth / 2;
                        mY = (AssetHeight / 6) * 5;
                        wordAsset.setPosition(mX, mY);
                        break;
                }
                // This runs for every pos, including values that matched no case.
                mMaterialEditViewModel.setIsTextEditState(false);
                if (mEditPreviewViewModel == null) {
                    return;
                }
                mEditPreviewViewModel.getEditor().refresh(mEditPreviewViewModel.getTimeLine().getCurrentTime());

            }
        });
        
    }

    /**
     * Removes the asset at index from the sticker lane numbered textLaneIndex, then clears the
     * selection by setting the selected UUID to an empty string. It stops without changing
     * anything if the timeline or that lane is missing.
     */
    private void deleteTextNew(int index, int textLaneIndex) {
        HVETimeLine timeLine = mEditPreviewViewModel.getTimeLine();
        if (timeLine == null) {
            return;
        }
        HVEStickerLane wordLane = timeLine.getStickerLane(textLaneIndex);
        if (null == wordLane) {
            return;
        }
        wordLane.removeAsset(index);
        mEditPreviewViewModel.setSelectedUUID("");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }
}
