/*
 * Binds a list of EditMenuBean items into menu rows through RCommandAdapter's convert hook. Each
 * row's icon and label are looked up by name through LocalResourceUtil. R.drawable.logo and
 * R.string.app_name are the fallbacks when the lookup returns 0. Disabled items are dimmed and
 * ignore clicks, and clicks on enabled items go to the single listener set by
 * setOnItemClickListener.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.content.Context;
import android.util.Log;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.adapter.comment.RCommandAdapter;
import com.quarivia.dou.android.ui.common.adapter.comment.RViewHolder;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.LocalResourceUtil;

import java.util.List;

public class MenuAdapter extends RCommandAdapter<EditMenuBean> {
    private static final String TAG = "MenuAdapter";
    private final boolean isOperateMenu;
    private MenuAdapter.OnItemClickListener mOnItemClickListener;
    private boolean isNeedMaxHeight = false;

    public MenuAdapter(Context context, List<EditMenuBean> dataList, int itemRes, boolean isOperateMenu) {
        super(context, dataList, itemRes);
        this.isOperateMenu = isOperateMenu;
    }

    public void setNeedMaxHeight(boolean needMaxHeight) {
        isNeedMaxHeight = needMaxHeight;
    }

    public void setOnItemClickListener(MenuAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(RViewHolder holder, EditMenuBean bean, int position, final int index) {
        if (!isOperateMenu && isNeedMaxHeight) {
        }
        holder.itemView.setEnabled(bean.isEnable());
        // Enabled items draw the icon and label at full opacity, and disabled ones draw both at
        // 0.45.
        holder.setViewAlpha(R.id.iv_icon, bean.isEnable() ? 1.0f : 0.45f);
        holder.setViewAlpha(R.id.tv_name, !bean.isEnable() ? 0.45f : 1f);

        int drawableId = LocalResourceUtil.getDrawableId(mContext, bean.getDrawableName());
        if (drawableId != 0) {
            holder.setImageResource(R.id.iv_icon, drawableId);
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.logo);
        }
        // A name with no matching string resource shows the app name instead.
        if (LocalResourceUtil.getStringId(mContext, bean.getName()) != 0) {
            String name=mContext.getString(LocalResourceUtil.getStringId(mContext, bean.getName()));
            Log.d(TAG, "name:"+name+" name-length:"+name.length());
            holder.setText(R.id.tv_name, LocalResourceUtil.getStringId(mContext, bean.getName()));
            if(name.equals("换脸")||name.equals("AI配音")){
                holder.setViewAlpha(R.id.record_preview,0.0f);
            }else{
                holder.setViewAlpha(R.id.record_preview,0.0f);
            }


        } else {
            holder.setText(R.id.tv_name, R.string.app_name);
        }
        // Stores the bean on the row view under editMenuTag, so code that holds only the view can
        // recover its menu item.
        holder.itemView.setTag(R.id.editMenuTag, bean);
        holder.itemView.setOnClickListener(new OnClickRepeatedListener(v -> {
            // isEnable is checked again at click time, and nothing happens when no listener is
            // set; index and position are passed on as typeIndex and menuIndex.
            if (bean.isEnable() && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(index, position);
            }
        }));
    }

    public interface OnItemClickListener {
        void onItemClick(int typeIndex, int menuIndex);
    }
}
