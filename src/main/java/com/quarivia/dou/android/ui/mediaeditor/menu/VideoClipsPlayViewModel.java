/*
 * Keeps the preview's playback state as LiveData that screens observe. Each setter goes through
 * one helper that picks the update call by thread, so the player may report from any thread.
 * Duration and playhead start with no value, and observers get nothing until the first set.
 * Playing and full screen both start false.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Playback state of the editor's preview: the timeline length, the playhead (-1 when playback has
 * run to the end), whether it plays, and whether the preview is full screen.
 */
public class VideoClipsPlayViewModel extends ViewModel {
    private final MutableLiveData<Long> videoDuration = new MutableLiveData<>();
    private final MutableLiveData<Long> currentTime = new MutableLiveData<>();
    private final MutableLiveData<Boolean> playState = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> fullScreenState = new MutableLiveData<>(false);

    /**
     * On the main thread setValue updates observers at once. On any other thread setValue would
     * throw, so postValue hands the value to the main thread. Several posts made before it runs
     * reach observers only as the last one.
     */
    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public LiveData<Long> getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long duration) {
        set(videoDuration, duration);
    }

    public LiveData<Long> getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long time) {
        set(currentTime, time);
    }

    public LiveData<Boolean> getPlayState() {
        return playState;
    }

    public void setPlayState(boolean playing) {
        set(playState, playing);
    }

    public LiveData<Boolean> getFullScreenState() {
        return fullScreenState;
    }

    public void setFullScreenState(boolean fullScreen) {
        set(fullScreenState, fullScreen);
    }
}
