package com.quarivia.dou.android.videoplayer.player;

/**
 * How a MyVideoView plays; made with the Builder and handed to MyVideoView.setPlayerConfig.
 */
public class PlayerConfig {

    final boolean enableCache;
    final boolean looping;
    final boolean savingProgress;
    final boolean addToPlayerManager;

    private PlayerConfig(Builder builder) {
        enableCache = builder.enableCache;
        looping = builder.looping;
        savingProgress = builder.savingProgress;
        addToPlayerManager = builder.addToPlayerManager;
    }

    public static class Builder {

        private boolean enableCache;
        private boolean looping;
        private boolean savingProgress;
        private boolean addToPlayerManager;

        /** Plays the URL through the app's video cache proxy. */
        public Builder enableCache() {
            enableCache = true;
            return this;
        }

        /** Starts the video again when it ends. */
        public Builder setLooping() {
            looping = true;
            return this;
        }

        /** Keeps the position of a URL that stops, and goes on from there when it plays again. */
        public Builder savingProgress() {
            savingProgress = true;
            return this;
        }

        /** The served player draws on a TextureView only, so this asks for nothing it can change. */
        public Builder usingSurfaceView() {
            return this;
        }

        /** Hands the player to VideoViewManager while it plays, which then pauses and stops it. */
        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
