/*
 * Feeds a list of HVEAsset clips into RecyclerView rows, each holding a thumbnail strip and a
 * rounded frame layout. updateDuration replaces the adapter's own list and refreshes every row.
 * onBindViewHolder looks up the transition effect for the row's position in the view model and
 * turns it into a transition length in ms. It then passes the asset, two position flags and that
 * length to both child views. The selection index, click flag and position fields are only stored
 * and returned here.
 */
package com.quarivia.dou.android.ui.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.view.RoundRectTuSuoLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.HuaweiViewHolder> {
    private static final String TAG = VideoAdapter.class.getSimpleName();
    private EditPreviewViewModel viewModel;
    /**
     * Stays -1 until a caller sets a selection; volatile, so a value written on one thread is seen
     * on another.
     */
    private volatile int mSelectPosition = -1;
    /**
     * Reused by each bind as scratch space, so it holds the transition length of the last row
     * bound.
     */
    private long maxTransTime;
    private List<HVEAsset> dataList = new ArrayList<>();

    private boolean isClick;
    private int position;

    private Context context;
    public VideoAdapter(EditPreviewViewModel  viewModels , Context context) {
        this.viewModel = viewModels;
        this.context = context;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    /**
     * 更新UI数据源
     */
    public void updateDuration(List<HVEAsset> duration) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not show until the next call.
        this.dataList.clear();
        this.dataList.addAll(duration);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row with the current data, so transition lengths are read again from the view
     * model.
     */
    public void updateDurationnTunm(){
        notifyDataSetChanged();
    }

    @Override
    public HuaweiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_lane_2, null);
        HuaweiViewHolder huaweiViewHolder = new HuaweiViewHolder(inflate);
        huaweiViewHolder.mImages = inflate.findViewById(R.id.cove_track2);
        huaweiViewHolder.mTuSuoLayout = inflate.findViewById(R.id.video_truck);
        return huaweiViewHolder;
    }

    @Override
    public void onBindViewHolder(HuaweiViewHolder holder, final int position) {
        final HVEAsset hveAsset = dataList.get(position);
        HVEEffect hveAssetEffectedTransition = viewModel.getHVEAssetEffectedTransition(position);
        // The length is non-zero only for an effect of type TRANSITION whose options carry a
        // non-empty name; no effect, an empty name or another type all give 0. An effect running
        // from 1200 to 1700 ms gives 500.
        if (hveAssetEffectedTransition  !=null){
            //如果当前转场效果为空，则自动将时间置为 0
            if (TextUtils.isEmpty(hveAssetEffectedTransition.getOptions().getEffectName())) {
                maxTransTime = 0;
            } else {
                if (hveAssetEffectedTransition.getEffectType() == HVEEffect.HVEEffectType.TRANSITION) {
                    maxTransTime = hveAssetEffectedTransition.getEndTime() - hveAssetEffectedTransition.getStartTime();
                } else {
                    maxTransTime = 0;
                }
            }
        }else{
            maxTransTime=0;
        }

        // The first flag is true only for the first row and the second only for the last; a list
        // of one row gets both.
        if (dataList.size() == 1){
            holder.mTuSuoLayout.setAsset(hveAsset, true, true,maxTransTime);
            holder.mImages.setAsset(hveAsset, true, true,maxTransTime);
        }else{
            if (position == 0) {
                Log.e(TAG, "setOnTimeLineChangeListener position  0" + hveAsset.getPath());
                holder.mTuSuoLayout.setAsset(hveAsset, true, false,maxTransTime);
                holder.mImages.setAsset(hveAsset, true, false,maxTransTime);
            } else if (position == dataList.size()-1) {
                holder.mTuSuoLayout.setAsset(hveAsset, false, true,maxTransTime);
                holder.mImages.setAsset(hveAsset, false, true,maxTransTime);
            } else {
                holder.mTuSuoLayout.setAsset(hveAsset, false, false,maxTransTime);
                holder.mImages.setAsset(hveAsset, false, false,maxTransTime);
            }
        }
        // Only the thumbnail strip is asked to lay out again after its asset changes.
        holder.mImages.requestLayout();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Child views are looked up once in onCreateViewHolder and kept here for every later bind.
     */
    class HuaweiViewHolder extends RecyclerView.ViewHolder {
        VideoThumView mImages;
        RoundRectTuSuoLayout mTuSuoLayout;
        public HuaweiViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public void onViewRecycled(HuaweiViewHolder holder) {
        super.onViewRecycled(holder);

    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Only logs; it releases nothing.
     */
    public void onDestroy() {
        Log.e(TAG, "setOnTimeLineChangeListener is  销毁");
    }

}
