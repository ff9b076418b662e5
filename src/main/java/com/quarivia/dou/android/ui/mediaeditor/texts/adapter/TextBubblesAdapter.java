/*
 * Adds download state to the material grid. Whether an item counts as downloaded depends on its
 * file being on disk, and whether it is downloading depends on a set of ids. Together these decide
 * which overlay a cell shows and where a tap goes. The caller marks a download with
 * addDownloadMaterial when it starts and removeDownloadMaterial when it ends. Only the start
 * refreshes the grid, so the caller redraws after the end.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.adapter.comment.RViewHolder;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A grid of downloadable materials (text effects, fonts) behind an optional header cell. A material
 * whose file is not on the device shows item_download_view, and a tap asks for its download
 * (onDownloadClick) instead of choosing it; while it downloads, item_progress shows.
 */
public class TextBubblesAdapter extends MusicBubblesAdapter {
    /**
     * Extends the base listener, so one object can receive both the choose and the download
     * callbacks.
     */
    public interface ItemClickListener extends MusicBubblesAdapter.ItemClickListener {
        void onDownloadClick(int position, int dataPosition);
    }

    /**
     * The ids of materials being downloaded. Because it is a set, adding the same id twice leaves
     * a single entry.
     */
    private final Set<String> downloading = new HashSet<>();
    private ItemClickListener listener;

    public TextBubblesAdapter(Context context, List<CloudMaterialBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        // Kept here for onDownloadClick and also passed to the base class, which calls
        // onItemClickListener for materials already downloaded.
        this.listener = listener;
        super.setOnItemClickListener(listener);
    }

    public void addDownloadMaterial(CloudMaterialBean bean) {
        downloading.add(bean.getId());
        notifyDataSetChanged();
    }

    public void removeDownloadMaterial(String contentId) {
        // Does not refresh, so the cell keeps its progress overlay until it is bound again.
        downloading.remove(contentId);
    }

    /** A material seen on the first screen: its preview is fetched ahead. */
    public void addFirstScreenMaterial(CloudMaterialBean bean) {
        if (!TextUtils.isEmpty(bean.getPreviewUrl())) {
            // Fetches the preview into Glide's cache with no target, so the cell later loads it
            // without waiting. An empty URL is skipped.
            Glide.with(mContext).load(bean.getPreviewUrl()).preload();
        }
    }

    private static boolean isDownloaded(CloudMaterialBean bean) {
        // Needs both a non-empty path and a file that exists. A recorded path whose file was
        // deleted counts as not downloaded, and the item asks for a download again.
        return !TextUtils.isEmpty(bean.getLocalPath()) && new File(bean.getLocalPath()).exists();
    }

    @Override
    protected void bind(RViewHolder holder, CloudMaterialBean bean, int position, int dataPosition) {
        boolean loading = downloading.contains(bean.getId());
        View download = holder.getView(R.id.item_download_view);
        if (download != null) {
            // On disk: neither overlay shows. Downloading: only progress shows. Otherwise: only
            // the download icon shows.
            download.setVisibility(isDownloaded(bean) || loading ? View.GONE : View.VISIBLE);
        }
        View progress = holder.getView(R.id.item_progress);
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onItemClick(CloudMaterialBean bean, int position, int dataPosition) {
        // A downloaded item is chosen normally. An item not on the device asks for a download
        // instead. A tap while its download runs does nothing, which keeps the same id from being
        // requested twice.
        if (isDownloaded(bean)) {
            super.onItemClick(bean, position, dataPosition);
        } else if (listener != null && !downloading.contains(bean.getId())) {
            listener.onDownloadClick(position, dataPosition);
        }
    }
}
