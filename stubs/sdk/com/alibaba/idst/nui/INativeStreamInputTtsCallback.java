/*
 * Stand-in for Alibaba's NUI speech SDK (com.alibaba.idst.nui), which no registry serves.
 * Receives what NativeNui.asyncPlayStreamInputTts produces, on the engine's worker thread.
 */
package com.alibaba.idst.nui;

public interface INativeStreamInputTtsCallback {
    void onStreamInputTtsEventCallback(StreamInputTtsEvent event, String taskId, String sessionId, int retCode,
                                       String errorMsg, String timestamp, String allResponse);

    void onStreamInputTtsDataCallback(byte[] data);

    void onStreamInputTtsLogTrackCallback(Constants.LogLevel level, String log);

    enum StreamInputTtsEvent {
        STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED,
        STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN,
        STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS,
        STREAM_INPUT_TTS_EVENT_SENTENCE_END,
        STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE,
        STREAM_INPUT_TTS_EVENT_TASK_FAILED
    }
}
