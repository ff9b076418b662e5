package com.quarivia.dou.android.ui.common;

import com.huawei.hms.audioeditor.sdk.HAETimeLine;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;

/**
 * Holds the audio editor of the song or drama that is open, so that its screen, panels and view
 * models all work on the same audio timeline (the audio twin of EditorManager).
 */
public class AudioManager {
    private static final AudioManager INSTANCE = new AudioManager();

    private HuaweiAudioEditor mEditor;

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    /** Starts a new, empty audio editor and holds it. */
    public HuaweiAudioEditor createEditor() {
        mEditor = new HuaweiAudioEditor();
        return mEditor;
    }

    public HuaweiAudioEditor getEditor() {
        return mEditor;
    }

    public void setEditor(HuaweiAudioEditor editor) {
        mEditor = editor;
    }

    public HAETimeLine getTimeLine() {
        return mEditor == null ? null : mEditor.getTimeLine();
    }

    /** The main lane: audio lane 0, or null while the timeline has none. */
    public HAEAudioLane getMainLane() {
        HAETimeLine timeLine = getTimeLine();
        return timeLine == null ? null : timeLine.getAudioLane(0);
    }
}
