/*
 * Lets font cells report taps through a listener with plainer method names. A wrapper forwards
 * each call unchanged into TextBubblesAdapter's listener, so fonts keep the same rules for
 * downloading and choosing as the other materials.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.adapter;

import android.content.Context;

import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;

import java.util.List;

/** The grid of downloadable fonts behind the "default font" header cell. */
public class EditTextFontAdapter extends TextBubblesAdapter {
    public interface OnItemClickListener {
        void onItemClick(int position, int dataPosition);

        void onDownloadClick(int position, int dataPosition);
    }

    public EditTextFontAdapter(Context context, List<CloudMaterialBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * This is an overload, not an override, because the parameter type differs. The listener must
     * not be null, since the wrapper calls it without a check. Both positions pass through as they
     * are, for example grid 3 and data 2.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(new TextBubblesAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, int dataPosition) {
                listener.onItemClick(position, dataPosition);
            }

            @Override
            public void onDownloadClick(int position, int dataPosition) {
                listener.onDownloadClick(position, dataPosition);
            }
        });
    }
}
