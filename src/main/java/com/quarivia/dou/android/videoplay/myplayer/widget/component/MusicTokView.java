package com.quarivia.dou.android.videoplay.myplayer.widget.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The overlay of a page in the music list. A song has no picture to replace the cover with, so
 * unlike TikTokView the cover stays in every state; the play mark and the tap work the same.
 */
public class MusicTokView extends TikTokView {

    public MusicTokView(@NonNull Context context) {
        super(context);
    }

    public MusicTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        mThumb.setVisibility(VISIBLE);
    }
}
