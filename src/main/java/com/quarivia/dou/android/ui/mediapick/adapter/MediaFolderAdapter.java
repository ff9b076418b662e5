/*
 * Binds each MediaFolder to a row of the shared adapter: its name, its file count and a cover
 * picture loaded with Glide.
 */
package com.quarivia.dou.android.ui.mediapick.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.adapter.comment.RMCommandAdapter;
import com.quarivia.dou.android.ui.common.adapter.comment.RViewHolder;
import com.quarivia.dou.android.ui.mediapick.bean.MediaFolder;

import java.util.List;

/**
 * The list of media folders: each with its newest file as cover, its name and how many files it holds.
 */
public class MediaFolderAdapter extends RMCommandAdapter<MediaFolder> {
    public MediaFolderAdapter(Context context, List<MediaFolder> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(RViewHolder holder, MediaFolder item, int position, int index) {
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getDirName());
        ((TextView) holder.getView(R.id.tv_count)).setText(String.valueOf(item.getMediaList().size()));
        // The cover is the first file, which is the newest because the folder lists are filled in
        // descending _ID order; an empty folder loads no cover.
        if (!item.getMediaList().isEmpty()) {
            Glide.with(mContext).load(item.getMediaList().get(0).getPath()).centerCrop()
                    .into((ImageView) holder.getView(R.id.iv_icon));
        }
    }
}
