package com.quarivia.dou.android.videoplay.myplayer.widget.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller of the vertical video lists. It has no view of its own: the page overlays
 * (TikTokView, MusicTokView) and MusicControlView are added to it as components.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * No component of these lists can show the mobile-data warning and let the user go on, so
     * the pages play on any network instead of waiting for an answer that can't be given.
     */
    @Override
    public boolean showNetWarning() {
        return false;
    }
}
