package com.quarivia.dou.android.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivia.dou.android.videoplay.myplayer.util.cache.ProxyVideoCacheManager;

import java.util.HashMap;
import java.util.Map;

import xyz.doikki.videoplayer.player.ProgressManager;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The served player with the settings of a PlayerConfig, the screen scale under its older name,
 * and the lock that the app's controllers clear.
 */
public class MyVideoView extends VideoView {

    /** Positions saved by the players whose config saves progress, by URL, for this process. */
    private static final ProgressManager SAVED_PROGRESS = new ProgressManager() {
        private final Map<String, Long> mPositions = new HashMap<>();

        @Override
        public void saveProgress(String url, long progress) {
            mPositions.put(url, progress);
        }

        @Override
        public long getSavedProgress(String url) {
            Long position = mPositions.get(url);
            return position == null ? 0 : position;
        }
    };

    private PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();

    public MyVideoView(@NonNull Context context) {
        super(context);
    }

    public MyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerConfig(PlayerConfig config) {
        mPlayerConfig = config;
        setLooping(config.looping);
        setProgressManager(config.savingProgress ? SAVED_PROGRESS : null);
    }

    /** One of VideoView's SCREEN_SCALE_* values. */
    public void setScreenScale(int screenScale) {
        setScreenScaleType(screenScale);
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(mPlayerConfig.enableCache ? ProxyVideoCacheManager.getProxy(getContext()).getProxyUrl(url) : url);
    }

    @Override
    public void start() {
        if (mPlayerConfig.addToPlayerManager) {
            VideoViewManager.instance().setCurrentPlayer(this);
        }
        super.start();
    }

    /** Locks or unlocks the controller set on this player. */
    public void setLock(boolean locked) {
        if (mVideoController != null) {
            mVideoController.setLocked(locked);
        }
    }
}
