package com.quarivia.dou.android.videoplay.myplayer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Base of the player screens: sets the layout and title that the screen names, then calls
 * initView(). The player that the screen keeps in mVideoView pauses and resumes with the screen
 * and is released when it is destroyed.
 */
public abstract class BaseActivity<T extends VideoView> extends AppCompatActivity {

    protected T mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        setTitle(getTitleResId());
        initView();
    }

    protected abstract int getLayoutResId();

    protected abstract int getTitleResId();

    protected void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }
}
