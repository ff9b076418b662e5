/*
 * RecyclerView adapter that shows a list of HVEAsset clips as VideoZhuanView timeline items.
 * updateDuration replaces the list and redraws everything. onBindViewHolder asks the
 * EditPreviewViewModel, by the same adapter position, for that item's transition effect, and
 * passes the clip, first/last flags, index, the isShow flag and the transition length to the view.
 * Item clicks go to the registered OnItemClickListener. The view's cut callback asks the view
 * model to open the transition panel and shows a toast when it refuses.
 */
package com.quarivia.dou.android.ui.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

import java.util.ArrayList;
import java.util.List;

public class ZhuanAdapter extends RecyclerView.Adapter<ZhuanAdapter.HuaweiViewHolder> {

    private static final String TAG = ZhuanAdapter.class.getSimpleName();

    /**
     * Read again when each click fires, so clicks before a listener is set, or after it is cleared
     * to null, are simply ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Shared by every bind and reset at the start of each one, so after binding it holds only the
     * last bound item's value.
     */
    private long maxTransTime;
    /**
     * -1 means no selection; this value is only stored and returned, and binding does not read it.
     */
    private volatile int mSelectPosition = -1;
    private EditPreviewViewModel viewModel;
    /**
     * Only the first and middle items receive this flag; a single item or the last item always
     * gets false.
     */
    private boolean isShow = true;
    private Context context;
    private int position;

    public ZhuanAdapter(EditPreviewViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }


    private List<HVEAsset> dataList = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    // 监听，当item选中其素材位置
    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    // 更新时间
    public void updateDuration(List<HVEAsset> dataList) {
        // Copies the given entries into the adapter's own list, so later add or remove calls on
        // the caller's list do not change what is shown.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    // 更新显示与否
    public void updateDurationnShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HuaweiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_lane_zhuan, null);
        HuaweiViewHolder holder = new HuaweiViewHolder(view);
        holder.mImages = view.findViewById(R.id.cove_track2);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HuaweiViewHolder holder, int position) {
        HVEAsset hveAsset = dataList.get(position);
        // Transitions are looked up by adapter position, so dataList order must match the view
        // model's clip order.
        HVEEffect hveAssetEffectedTransition = viewModel.getHVEAssetEffectedTransition(position);
        // Transition length is only counted for a named transition effect
        maxTransTime = 0;
        if (hveAssetEffectedTransition != null) {
            if (!TextUtils.isEmpty(hveAssetEffectedTransition.getOptions().getEffectName())) {
                if (hveAssetEffectedTransition.getEffectType() == HVEEffect.HVEEffectType.TRANSITION) {
                    // For example, a transition running from 1000 to 1500 gives 500; a named
                    // effect of any other type leaves 0.
                    maxTransTime = hveAssetEffectedTransition.getEndTime() - hveAssetEffectedTransition.getStartTime();
                } else {
                    maxTransTime = 0;
                }
            }
        }
        // With three clips, position 0 gets (first, not last, 0, isShow), position 1 gets (not
        // first, not last, 1, isShow) and position 2 gets (not first, last, 2, false).
        if (dataList.size() == 1) {
            holder.mImages.setAsset(hveAsset, true, true, 0, false, maxTransTime);
        } else {
            if (position == 0) {
                holder.mImages.setAsset(hveAsset, true, false, 0, isShow, maxTransTime);
            } else if (position == dataList.size() - 1) {
                holder.mImages.setAsset(hveAsset, false, true, position, false, maxTransTime);
            } else {
                holder.mImages.setAsset(hveAsset, false, false, position, isShow, maxTransTime);
            }
        }
        // Passes true only when a transition exists and its effect name is non-empty, whatever its
        // effect type.
        if (hveAssetEffectedTransition != null) {
            if (TextUtils.isEmpty(hveAssetEffectedTransition.getOptions().getEffectName())) {
                holder.mImages.setAssetut(hveAsset, false);
            } else {
                holder.mImages.setAssetut(hveAsset, true);
            }
        } else {
            holder.mImages.setAssetut(hveAsset, false);
        }

        // Re-measures and redraws the view so the newly set asset is shown.
        holder.mImages.requestLayout();
        holder.mImages.postInvalidate();

        // Each bind replaces both listeners, and they capture the position passed to this bind.
        holder.itemView.setOnClickListener(new OnClickRepeatedListener(view -> {
            OnItemClickListener listener = mOnItemClickListener;
            if (listener == null) {
                return;
            }
            listener.onItemClick(position);
        }));
        holder.mImages.setCutVideoListener(new VideoZhuanView.VideoResult() {
            @Override
            public void isInCut() {
                // A false result from the view model shows the lowvideo string as a short toast.
                boolean pan = viewModel.setTransitionPanel(position);
                if (!pan) {
                    ToastWrapper.makeText(context, context.getString(R.string.lowvideo), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onViewRecycled(@NonNull HuaweiViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Stored separately from binding; nothing in this class reads it.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class HuaweiViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set in onCreateViewHolder right after the holder is built, so it is never null during
         * binding.
         */
        VideoZhuanView mImages;

        public HuaweiViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
