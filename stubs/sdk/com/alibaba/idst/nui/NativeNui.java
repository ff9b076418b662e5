/*
 * Stand-in for Alibaba's NUI speech SDK (com.alibaba.idst.nui), which no registry serves (it wraps
 * a native library and Alibaba's speech cloud). Synthesis hands back silent 16-bit mono PCM, 200 ms
 * a character at the asked sample rate and speed, through the same events and data callbacks as the
 * SDK, on one worker thread per engine, so that the app's own PCM and WAV handling runs.
 */
package com.alibaba.idst.nui;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class NativeNui {
    private static final int MS_PER_CHARACTER = 200;
    private static final int CHUNK_MS = 100;
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    /** Returned for a call that does not fit the engine's mode or state. */
    private static final int ERROR_STATE = -1;

    private final Constants.ModeType mode;
    private final Map<String, String> ttsParams = new ConcurrentHashMap<>();
    /** Counts the tasks started and cancelled; a running task stops once it is not the latest. */
    private final AtomicInteger task = new AtomicInteger();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "NativeNui");
        thread.setDaemon(true);
        return thread;
    });
    private volatile INativeTtsCallback ttsCallback;

    public NativeNui(Constants.ModeType mode) {
        this.mode = mode;
    }

    public int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        if (mode != Constants.ModeType.MODE_TTS || callback == null) {
            return ERROR_STATE;
        }
        ttsCallback = callback;
        return 0;
    }

    public int setparamTts(String name, String value) {
        ttsParams.put(name, value);
        return 0;
    }

    /** The sample rate and speed are read when the worker takes the task up. */
    public int startTts(String priority, String taskId, String text) {
        INativeTtsCallback callback = ttsCallback;
        if (callback == null || text == null) {
            return ERROR_STATE;
        }
        int id = task.incrementAndGet();
        worker.execute(() -> {
            if (task.get() != id) {
                return;
            }
            callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
            int rate = parse(ttsParams.get("sample_rate"), DEFAULT_SAMPLE_RATE);
            float speed = parse(ttsParams.get("speed_level"), 1f);
            if (speak(id, text, rate, speed, data -> callback.onTtsDataCallback("", 0, data))) {
                callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
            }
        });
        return 0;
    }

    /** Stops the running synthesis; it reports nothing more. */
    public int cancelTts(String taskId) {
        task.incrementAndGet();
        return 0;
    }

    public int tts_release() {
        cancelTts("");
        ttsCallback = null;
        return 0;
    }

    /** The whole text is given at once; parameters is the JSON of the synthesis options. */
    public int asyncPlayStreamInputTts(INativeStreamInputTtsCallback callback, String ticket, String parameters,
                                       String text, String sessionId, int logLevel, boolean saveLog) {
        if (mode != Constants.ModeType.MODE_STREAM_INPUT_TTS || callback == null || text == null) {
            return ERROR_STATE;
        }
        int rate = DEFAULT_SAMPLE_RATE;
        try {
            rate = new JSONObject(parameters).optInt("sample_rate", DEFAULT_SAMPLE_RATE);
        } catch (Exception e) {
            // no options: the defaults apply
        }
        int sampleRate = rate;
        int id = task.incrementAndGet();
        String taskId = UUID.randomUUID().toString().replace("-", "");
        worker.execute(() -> {
            if (task.get() != id) {
                return;
            }
            String sentence = "{\"text\":" + JSONObject.quote(text) + "}";
            event(callback, INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED, taskId, sessionId, "");
            event(callback, INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN, taskId, sessionId, sentence);
            event(callback, INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS, taskId, sessionId, sentence);
            if (speak(id, text, sampleRate, 1f, callback::onStreamInputTtsDataCallback)) {
                event(callback, INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_END, taskId, sessionId, sentence);
                event(callback, INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE, taskId, sessionId, "");
            }
        });
        return 0;
    }

    /** Ends the running stream; it reports nothing more. */
    public int stopStreamInputTts() {
        task.incrementAndGet();
        return 0;
    }

    public int cancelStreamInputTts() {
        task.incrementAndGet();
        return 0;
    }

    private static void event(INativeStreamInputTtsCallback callback, INativeStreamInputTtsCallback.StreamInputTtsEvent event,
                              String taskId, String sessionId, String response) {
        callback.onStreamInputTtsEventCallback(event, taskId, sessionId, 0, "", "", response);
    }

    /** Hands out the silence in chunks; false when the task was cancelled on the way. */
    private boolean speak(int id, String text, int sampleRate, float speed, Consumer<byte[]> out) {
        long bytes = (long) (text.codePointCount(0, text.length()) * MS_PER_CHARACTER / speed) * sampleRate / 1000 * 2;
        int chunk = sampleRate * CHUNK_MS / 1000 * 2;
        for (long left = bytes; left > 0; left -= chunk) {
            if (task.get() != id) {
                return false;
            }
            out.accept(new byte[(int) Math.min(left, chunk)]);
        }
        return task.get() == id;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static float parse(String value, float fallback) {
        try {
            float parsed = Float.parseFloat(value);
            return parsed > 0 ? parsed : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
