/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * Its audio engine (decoders, encoders) is not rebuilt: extraction and conversion read the length
 * of the source and leave a silent WAV of that length at the output path, reporting progress and
 * completion like the SDK.
 */
package com.huawei.hms.audioeditor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.audioeditor.sdk.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

public class HAEAudioExpansion {
    private static final HAEAudioExpansion INSTANCE = new HAEAudioExpansion();

    /** The source has no length that can be read (missing file or unknown format). */
    private static final int ERROR_NO_AUDIO = 1001;
    /** The output could not be written. */
    private static final int ERROR_WRITE = 1002;
    /** The output file is already there; the callers answer this code with their own message. */
    private static final int ERROR_FILE_EXISTS = 1006;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HAEAudioExpansion");
        thread.setDaemon(true);
        return thread;
    });

    public static HAEAudioExpansion getInstance() {
        return INSTANCE;
    }

    /** Writes outDir/outName.wav and reports on the worker thread. */
    public void extractAudio(Context context, String inPath, String outDir, String outName, AudioExtractCallBack callBack) {
        worker.execute(() -> {
            File out = new File(outDir, outName + ".wav");
            if (out.exists()) {
                callBack.onFail(ERROR_FILE_EXISTS);
                return;
            }
            int code = writePlaceholder(inPath, out, callBack::onProgress);
            if (code == 0) {
                callBack.onSuccess(out.getPath());
            } else {
                callBack.onFail(code);
            }
        });
    }

    /** Writes outPath (whatever its extension) and reports on the main thread. */
    public void transformAudio(Context context, String inPath, String outPath, OnTransformCallBack callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        worker.execute(() -> {
            int code = writePlaceholder(inPath, new File(outPath), progress -> main.post(() -> callBack.onProgress(progress)));
            main.post(() -> {
                if (code == 0) {
                    callBack.onSuccess(outPath);
                } else {
                    callBack.onFail(code, code == ERROR_NO_AUDIO ? "no audio in " + inPath : "cannot write " + outPath);
                }
            });
        });
    }

    private static int writePlaceholder(String inPath, File out, IntConsumer progress) {
        progress.accept(0);
        long duration = inPath == null ? 0 : FileUtil.getDuration(inPath);
        if (duration <= 0) {
            return ERROR_NO_AUDIO;
        }
        progress.accept(50);
        try {
            File dir = out.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            FileUtil.writeSilentWav(out, duration);
        } catch (IOException e) {
            return ERROR_WRITE;
        }
        progress.accept(100);
        return 0;
    }
}
