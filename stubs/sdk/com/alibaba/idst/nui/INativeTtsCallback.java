/*
 * Stand-in for Alibaba's NUI speech SDK (com.alibaba.idst.nui), which no registry serves.
 * Receives what NativeNui.startTts produces, on the engine's worker thread.
 */
package com.alibaba.idst.nui;

public interface INativeTtsCallback {
    void onTtsEventCallback(TtsEvent event, String taskId, int retCode);

    void onTtsDataCallback(String info, int infoLen, byte[] data);

    void onTtsVolCallback(int vol);

    enum TtsEvent {
        TTS_EVENT_START,
        TTS_EVENT_END,
        TTS_EVENT_PAUSE,
        TTS_EVENT_RESUME,
        TTS_EVENT_ERROR
    }
}
