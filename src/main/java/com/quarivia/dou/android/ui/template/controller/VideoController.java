/*
 * Player controller that inflates layout_controller and sets the thumbnail, play button and
 * loading spinner from the player's state in setPlayState. A thumbnail tap, show and hide all call
 * doPauseResume, and mShowing keeps show and hide to one call each per change.
 */
package com.quarivia.dou.android.ui.template.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.videoplayer.controller.GestureVideoController;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoController extends GestureVideoController implements View.OnClickListener {



    private ImageView playButton;
    private ImageView thumb;
    private ProgressBar loadingProgress;


    public VideoController(@NonNull Context context) {
        super(context);
    }

    public VideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        super.initView();

        thumb = controllerView.findViewById(R.id.thumb);
        thumb.setOnClickListener(this);
        playButton = controllerView.findViewById(R.id.iv_play);
        loadingProgress = controllerView.findViewById(R.id.loading);

    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either id hands the tap to doPauseResume, the same call that show and hide make.
        if (id == R.id.iv_play || id == R.id.thumb) {
            doPauseResume();
        }
    }


    @Override
    public void setPlayState(int playState) {
        // The base class gets the state first; the switch then only adjusts these overlays, and
        // states not listed leave them unchanged.
        super.setPlayState(playState);
        switch (playState) {
            case VideoView.STATE_ERROR:
                playButton.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                thumb.setVisibility(GONE);
                break;
            case VideoView.STATE_IDLE:
                // Idle clears the screen lock both here and on the player, so the next playback
                // starts unlocked, and it puts the thumbnail and play button up as a cover.
                hide();
                isLocked = false;
                mediaPlayer.setLock(false);
                loadingProgress.setVisibility(GONE);
                thumb.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARING:
                playButton.setVisibility(GONE);
                loadingProgress.setVisibility(VISIBLE);
                thumb.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                // Starts the progress updates; STATE_PLAYBACK_COMPLETED removes the same callback.
                post(mShowProgress);
                loadingProgress.setVisibility(GONE);
                thumb.setVisibility(GONE);
                playButton.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                // Paused shows only the play button; the thumbnail stays as STATE_PLAYING left it,
                // hidden.
                playButton.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                hide();
                // Stops the progress updates started in STATE_PLAYING before the play button comes
                // back.
                removeCallbacks(mShowProgress);
                playButton.setVisibility(VISIBLE);
                isLocked = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
       show(sDefaultTimeout);
    }

    private void show(int timeout){
        // A second show while already showing skips doPauseResume, so playback is not flipped
        // back.
        if (!mShowing) {
            playButton.setVisibility(View.VISIBLE);
            mShowing = true;
            doPauseResume();
        }
        // A queued mFadeOut is dropped either way, so a pending fade cannot hide the controller.
        removeCallbacks(mFadeOut);
    }


    @Override
    public void hide() {
        // Mirrors show: only a shown controller hides its play button and calls doPauseResume.
        if (mShowing) {
            playButton.setVisibility(GONE);
            mShowing = false;
            doPauseResume();
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.layout_controller;
    }

    public ImageView getThumb() {
        return thumb;
    }
}
