/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * Nothing is encoded: an export reports its progress over the timeline in ten steps on the main
 * looper and then leaves a placeholder MP4 at the path, a header that holds only the length.
 */
package com.huawei.hms.videoeditor.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.videoeditor.sdk.bean.HVEVideoProperty;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HVEExportManager {
    public interface HVEExportVideoCallback {
        void onCompileProgress(long time, long duration);

        void onCompileFinished(String path, Uri uri);

        void onCompileFailed(int errorCode, String errorMessage);
    }

    private static final int STEPS = 10;
    private static final long STEP_DELAY = 100;
    private static final int ERROR_WRITE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable step;

    public void exportVideo(HuaweiVideoEditor editor, HVEExportVideoCallback callback, HVEVideoProperty property, String path) {
        interruptVideoExport();
        long duration = editor.getTimeLine().getDuration();
        step = new Runnable() {
            private int done;

            @Override
            public void run() {
                done++;
                callback.onCompileProgress(duration * done / STEPS, duration);
                if (done < STEPS) {
                    handler.postDelayed(this, STEP_DELAY);
                    return;
                }
                step = null;
                File file = new File(path);
                try {
                    writePlaceholder(file, duration);
                } catch (IOException e) {
                    callback.onCompileFailed(ERROR_WRITE, e.getMessage());
                    return;
                }
                callback.onCompileFinished(path, Uri.fromFile(file));
            }
        };
        handler.postDelayed(step, STEP_DELAY);
    }

    public void interruptVideoExport() {
        if (step != null) {
            handler.removeCallbacks(step);
            step = null;
        }
    }

    /** An MP4 of an 'ftyp' box and a 'moov' box that holds only the 'mvhd' header with the length in ms. */
    private static void writePlaceholder(File file, long duration) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeInt(116);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0); // version 0, no flags
            out.writeInt(0); // created
            out.writeInt(0); // modified
            out.writeInt(1000); // time scale: ms
            out.writeInt((int) duration);
            out.writeInt(0x10000); // rate 1.0
            out.writeShort(0x100); // volume 1.0
            out.write(new byte[10]);
            int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
            for (int value : matrix) {
                out.writeInt(value);
            }
            out.write(new byte[24]);
            out.writeInt(1); // next track id
        }
    }
}
