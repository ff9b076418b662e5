package com.quarivia.dou.android.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivia.dou.android.videoplayer.player.MyVideoView;

import xyz.doikki.videoplayer.controller.MediaPlayerControl;

/**
 * Base of the app's tap controllers on the served player's gesture controller: a tap on the
 * video shows or hides the controller, which the subclasses turn into pause and resume.
 * controllerView is the root of the subclass's getLayoutId() layout.
 */
public abstract class GestureVideoController extends xyz.doikki.videoplayer.controller.GestureVideoController {

    /** How long, in ms, the controller stays shown before it fades out. */
    protected static final int sDefaultTimeout = 4000;

    protected View controllerView;
    protected boolean isLocked;
    /** The player this controller is set on, if it is one of the app's MyVideoView. */
    protected MyVideoView mediaPlayer;

    public GestureVideoController(@NonNull Context context) {
        super(context);
    }

    public GestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        controllerView = getChildAt(0);
        setDismissTimeout(sDefaultTimeout);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        super.setMediaPlayer(player);
        mediaPlayer = player instanceof MyVideoView ? (MyVideoView) player : null;
    }

    /** Pauses a playing video, else starts or resumes it. */
    protected void doPauseResume() {
        togglePlay();
    }

    @Override
    public void setLocked(boolean locked) {
        isLocked = locked;
        super.setLocked(locked);
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }
}
