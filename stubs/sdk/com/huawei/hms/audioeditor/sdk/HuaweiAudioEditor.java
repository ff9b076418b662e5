/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * The editor engine is not rebuilt: it keeps the timeline in memory, outputs no sound, and plays by
 * moving the timeline's time with the clock, reporting it on the main thread.
 */
package com.huawei.hms.audioeditor.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class HuaweiAudioEditor {
    /** Interval of the play progress reports. */
    private static final long FRAME_MS = 40;

    private final HAETimeLine timeLine = new HAETimeLine();
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayCallback playCallback;
    private boolean muted;
    private boolean playing;
    private long playEnd;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            long time = Math.min(playEnd, timeLine.getCurrentTime() + now - lastTick);
            lastTick = now;
            timeLine.setCurrentTime(time);
            PlayCallback callback = playCallback;
            if (callback != null) {
                callback.onPlayProgress(time);
            }
            if (time < playEnd) {
                main.postDelayed(this, FRAME_MS);
                return;
            }
            playing = false;
            if (callback != null) {
                callback.onPlayFinished();
                callback.onPlayStopped();
            }
        }
    };

    public HAETimeLine getTimeLine() {
        return timeLine;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /** Nothing is heard from this engine either way; the state is kept. */
    public void setGlobalMuteState(boolean muted) {
        this.muted = muted;
    }

    public void playTimeLine(long startTime, long endTime) {
        main.removeCallbacks(tick);
        if (startTime < 0 || endTime <= startTime) {
            playing = false;
            if (playCallback != null) {
                playCallback.onPlayFailed();
            }
            return;
        }
        timeLine.setCurrentTime(startTime);
        playEnd = endTime;
        playing = true;
        lastTick = SystemClock.uptimeMillis();
        main.postDelayed(tick, FRAME_MS);
    }

    public void pauseTimeLine() {
        if (!playing) {
            return;
        }
        playing = false;
        main.removeCallbacks(tick);
        if (playCallback != null) {
            playCallback.onPlayStopped();
        }
    }

    public void seekTimeLine(long time) {
        seekTimeLine(time, null);
    }

    /** Moves the time (playback goes on from there); the callback follows on the main thread. */
    public void seekTimeLine(long time, SeekCallback callback) {
        timeLine.setCurrentTime(Math.max(0, time));
        lastTick = SystemClock.uptimeMillis();
        if (callback != null) {
            main.post(callback::onSeekFinished);
        }
    }

    public interface PlayCallback {
        void onPlayProgress(long timestamp);

        void onPlayStopped();

        void onPlayFinished();

        void onPlayFailed();
    }

    public interface SeekCallback {
        void onSeekFinished();
    }
}
