/*
 * Shows the overlay of one page in a vertical video list and keeps it in step with the player. The
 * controller hands over its ControlWrapper through attach. It then calls onPlayStateChanged on
 * each play-state change, which swaps the cover and the play mark. A tap anywhere on the view goes
 * back through the wrapper to pause or resume.
 */
package com.quarivia.dou.android.videoplay.myplayer.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivia.dou.android.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The overlay of a page in the vertical video lists: the cover (iv_thumb) shows until the video
 * plays, a play mark shows while it is paused, and a tap pauses or resumes it.
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    protected final ImageView mThumb;
    private final ImageView mPlayMark;
    /**
     * Null until attach runs; the tap handler relies on the null check below.
     */
    private ControlWrapper mControlWrapper;

    public TikTokView(@NonNull Context context) {
        this(context, null);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.dkplayer_tiktok_view, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        mPlayMark = findViewById(R.id.dkplayer_play_mark);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before attach do nothing.
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }
        });
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // Idle or failed: the cover shows again, so a page that has not played or broke shows
            // its still picture.
            case VideoView.STATE_IDLE:
            case VideoView.STATE_ERROR:
                mThumb.setVisibility(VISIBLE);
                mPlayMark.setVisibility(GONE);
                break;
            // Playing hides both views and leaves the video surface in sight.
            case VideoView.STATE_PLAYING:
                mThumb.setVisibility(GONE);
                mPlayMark.setVisibility(GONE);
                break;
            // Paused keeps the cover hidden, so the frozen frame stays visible under the mark.
            case VideoView.STATE_PAUSED:
                mThumb.setVisibility(GONE);
                mPlayMark.setVisibility(VISIBLE);
                break;
            // Any other state leaves both views as they were.
            default:
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
