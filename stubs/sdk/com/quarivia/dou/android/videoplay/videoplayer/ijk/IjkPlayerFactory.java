/*
 * Stand-in for the player factory of DKVideoPlayer's ijk module, which wraps ijkplayer: neither is
 * served, and ijkplayer's native libraries cannot load here. It hands out the served DKVideoPlayer's
 * player on Android's own MediaPlayer instead.
 */
package com.quarivia.dou.android.videoplay.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context);
    }
}
