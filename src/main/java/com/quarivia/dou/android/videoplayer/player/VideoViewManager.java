package com.quarivia.dou.android.videoplayer.player;

/**
 * Holds the player that plays now, among those whose config adds them to the manager: one
 * starting releases the one before it, and the screens pause and stop it through here.
 */
public class VideoViewManager {

    private static VideoViewManager sInstance;

    private MyVideoView mCurrentPlayer;

    private VideoViewManager() {
    }

    public static synchronized VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    void setCurrentPlayer(MyVideoView player) {
        if (mCurrentPlayer != null && mCurrentPlayer != player) {
            mCurrentPlayer.release();
        }
        mCurrentPlayer = player;
    }

    public void onPause() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.pause();
        }
    }

    /** Stops the player and frees its media player; it can be started again. */
    public void stopPlayback() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.release();
        }
    }

    /** Stops the player and lets it go. */
    public void releaseVideoPlayer() {
        stopPlayback();
        mCurrentPlayer = null;
    }
}
