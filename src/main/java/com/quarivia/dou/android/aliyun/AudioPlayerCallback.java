/*
 * Callbacks an audio player invokes for its sound level, playback start and playback end.
 */
package com.quarivia.dou.android.aliyun;

public interface AudioPlayerCallback {
    void playSoundLevel(int level);

    void playStart();

    void playOver();
}
