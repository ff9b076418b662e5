/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * The editor of one project. It renders nothing: playing runs a clock on the main looper that moves
 * the timeline's current time and reports it to the PlayCallback. There is no licence server, so
 * initEnvironment() has nothing to check.
 */
package com.huawei.hms.videoeditor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.LinearLayout;

import com.huawei.hms.videoeditor.sdk.bean.HVEColor;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

import java.util.UUID;

public class HuaweiVideoEditor {
    public interface PlayCallback {
        void onPlayProgress(long time);

        void onPlayStopped();

        void onPlayFinished();

        void onPlayFailed();
    }

    public interface SeekCallback {
        void onSeekFinished();
    }

    /** About one frame at 30 frames a second. */
    private static final long FRAME = 33;

    private final String uuid = UUID.randomUUID().toString();
    private final String projectId;
    private final HVETimeLine timeLine;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private PlayCallback playCallback;
    private LinearLayout display;
    private HVEColor backgroundColor;
    private boolean playing;
    private long playFrom;
    private long playEnd;
    private long playStartedAt;

    private HuaweiVideoEditor(String projectId) {
        this.projectId = projectId;
        HVEProject draft = HVEProjectManager.find(projectId);
        timeLine = draft == null ? new HVETimeLine() : draft.timeLine;
    }

    /** The editor of a project: the saved draft of that id, or a new empty one. */
    public static HuaweiVideoEditor create(Context context, String projectId) {
        return new HuaweiVideoEditor(projectId == null || projectId.isEmpty() ? UUID.randomUUID().toString() : projectId);
    }

    public void initEnvironment() {
    }

    public String getUuid() {
        return uuid;
    }

    public String getProjectId() {
        return projectId;
    }

    public HVETimeLine getTimeLine() {
        return timeLine;
    }

    /** Keeps this project among the drafts. */
    public void saveProject() {
        HVEProjectManager.save(projectId, timeLine);
    }

    /** The view that would show the picture; the canvas has its size. */
    public void setDisplay(LinearLayout display) {
        this.display = display;
    }

    public int getCanvasWidth() {
        return display == null ? 0 : display.getWidth();
    }

    public int getCanvasHeight() {
        return display == null ? 0 : display.getHeight();
    }

    public void setBackgroundColor(HVEColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setGlobalMuteState(boolean muted) {
        for (HVEVideoLane lane : timeLine.getAllVideoLane()) {
            lane.setMuteState(muted);
        }
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /** Plays from startTime to endTime: the current time follows the clock until endTime. */
    public void playTimeLine(long startTime, long endTime) {
        handler.removeCallbacks(tick);
        playing = true;
        playFrom = startTime;
        playEnd = endTime;
        playStartedAt = SystemClock.uptimeMillis();
        timeLine.currentTime = startTime;
        handler.post(tick);
    }

    private void tick() {
        long time = Math.min(playFrom + SystemClock.uptimeMillis() - playStartedAt, playEnd);
        timeLine.currentTime = time;
        if (playCallback != null) {
            playCallback.onPlayProgress(time);
        }
        if (time < playEnd) {
            handler.postDelayed(tick, FRAME);
            return;
        }
        playing = false;
        if (playCallback != null) {
            playCallback.onPlayFinished();
        }
    }

    public void pauseTimeLine() {
        if (!playing) {
            return;
        }
        handler.removeCallbacks(tick);
        playing = false;
        if (playCallback != null) {
            playCallback.onPlayStopped();
        }
    }

    public void seekTimeLine(long time) {
        seekTimeLine(time, null);
    }

    /** Moves the current time (a playing clock goes on from there); the callback follows on the main looper. */
    public void seekTimeLine(long time, SeekCallback callback) {
        timeLine.currentTime = time;
        playFrom = time;
        playStartedAt = SystemClock.uptimeMillis();
        if (callback != null) {
            handler.post(callback::onSeekFinished);
        }
    }

    /** Would draw the frame at time; nothing is drawn here. */
    public void refresh(long time) {
    }

    public void stopRenderer() {
        handler.removeCallbacks(tick);
        playing = false;
    }

    public void stopEditor() {
        stopRenderer();
        playCallback = null;
    }
}
