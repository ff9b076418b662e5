/*
 * Start and Stop bracket one recording. Start prepares the files, paints and a main-looper
 * Handler, starts the AudioRecord and then a worker thread that runs record(). The worker loops
 * while the volatile isRecording is true; each pass appends the buffer's bytes to the PCM file and
 * its peak to levels, then draws on the surface from that thread. Stop clears the flag and joins
 * the worker so the PCM file is closed and complete before it is copied into the WAV file. clear()
 * can run on another thread, so each use of levels holds its lock.
 */
package com.quarivia.dou.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Records 16-bit PCM from an AudioRecord into path/name.pcm on a thread of its own, and draws the
 * level of each buffer read on a WaveSurfaceView around baseLine: the newest at the marker line
 * (line_off), the older ones to its left. Stop() ends the recording, writes path/name.wav (the
 * same samples with a WAV header) and then sends message WAV_WRITTEN to the callback.
 */
public class WaveCanvas {
    /**
     * Reaches callback.handleMessage on the main thread once the WAV file is written. It is not
     * sent if writing fails.
     */
    public static final int WAV_WRITTEN = 1;
    private static final String TAG = "WaveCanvas";

    /** The y of the wave's middle line on the surface. */
    public int baseLine;
    /**
     * Volatile so the worker's loop sees the false written by Stop on another thread.
     */
    public volatile boolean isRecording;

    /**
     * One peak per buffer read, from 0 to 32768, with the newest last.
     */
    private final List<Integer> levels = new ArrayList<>();
    private final Paint wavePaint = new Paint();
    private final Paint markPaint = new Paint();
    private AudioRecord audioRecord;
    private WaveSurfaceView surface;
    private File pcmFile;
    private File wavFile;
    private Handler handler;
    private Thread thread;
    /**
     * Pixels between bars, 2dp. Each bar's stroke is half of this.
     */
    private float step;

    public void Start(final AudioRecord audioRecord, final int recBufSize, WaveSurfaceView surface, String audioName, String path,
                      Handler.Callback callback, int lineOff, Context context) {
        this.audioRecord = audioRecord;
        this.surface = surface;
        new File(path).mkdirs();
        pcmFile = new File(path, audioName + ".pcm");
        wavFile = new File(path, audioName + ".wav");
        // The main looper makes the callback run on the UI thread, whichever thread calls Stop.
        handler = new Handler(Looper.getMainLooper(), callback);
        surface.setLine_off(lineOff);
        step = 2 * context.getResources().getDisplayMetrics().density;
        wavePaint.setColor(0xFFFE3799);
        wavePaint.setStrokeWidth(step / 2);
        markPaint.setColor(Color.WHITE);
        isRecording = true;
        // The flag is set and recording started before the worker begins, so its first read
        // already has a live source.
        audioRecord.startRecording();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(recBufSize);
            }
        });
        thread.start();
    }

    private void record(int recBufSize) {
        // recBufSize is in bytes and each 16-bit sample takes two, with at least one sample.
        // Example: 3528 bytes gives 1764 shorts.
        short[] buffer = new short[Math.max(1, recBufSize / 2)];
        byte[] bytes = new byte[buffer.length * 2];
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(pcmFile))) {
            while (isRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code. The loop ends, try-with-resources
                // closes the file, and Stop still writes the WAV from what was saved.
                if (read < 0) {
                    Log.e(TAG, "read failed: " + read);
                    break;
                }
                int peak = 0;
                for (int i = 0; i < read; i++) {
                    // Low byte first, then high byte, the little-endian order the WAV header
                    // declares. Example: 0x1234 is stored as 0x34, 0x12.
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    // The short is widened to int before Math.abs, so −32768 gives 32768, the
                    // divisor draw() uses.
                    peak = Math.max(peak, Math.abs(buffer[i]));
                }
                out.write(bytes, 0, read * 2);
                synchronized (levels) {
                    levels.add(peak);
                    // Only what fits left of the marker is kept.
                    while (levels.size() > surface.getLine_off() / step + 1) {
                        // Example: line_off 300 px and step 4 px keep 300/4 + 1 = 76 levels, one
                        // bar for each x from 300 down to 0.
                        levels.remove(0);
                    }
                }
                draw(true);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + pcmFile, e);
        }
    }

    public void Stop() {
        isRecording = false;
        try {
            // Waiting for the worker guarantees the PCM stream is flushed and closed before
            // writeWav reads its length.
            thread.join();
        } catch (InterruptedException e) {
            // Puts back the interrupt status that the caught exception cleared.
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        try {
            writeWav();
            handler.sendEmptyMessage(WAV_WRITTEN);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + wavFile, e);
        }
        // Released only after writeWav, which still asks audioRecord for its channel count and
        // sample rate.
        audioRecord.release();
    }

    /** Empties the surface. */
    public void clear() {
        synchronized (levels) {
            levels.clear();
        }
        draw(false);
    }

    /** Draws the wave again without the marker line. */
    public void clearMarkPosition() {
        draw(false);
    }

    private void draw(boolean mark) {
        SurfaceHolder holder = surface.getHolder();
        Canvas canvas = holder.lockCanvas();
        // lockCanvas gives null while the surface does not exist, and that frame is then skipped.
        if (canvas == null) {
            return; // no surface (yet)
        }
        try {
            // CLEAR mode wipes the last frame to transparent before all bars are drawn again.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float x = surface.getLine_off();
            synchronized (levels) {
                // Goes from the newest level to the oldest, moving one step left from line_off
                // each time, and stops once x falls below 0.
                for (int i = levels.size() - 1; i >= 0 && x >= 0; i--, x -= step) {
                    // A full-scale peak of 32768 reaches baseLine pixels above and below the
                    // middle line. Example: baseLine 100 and peak 16384 give 50 px each way, with
                    // at least 1 px so silence still shows.
                    float half = Math.max(1f, baseLine * levels.get(i) / 32768f);
                    canvas.drawLine(x, baseLine - half, x, baseLine + half, wavePaint);
                }
            }
            if (mark) {
                canvas.drawLine(surface.getLine_off(), 0, surface.getLine_off(), surface.getHeight(), markPaint);
            }
        } finally {
            // Posting in finally hands the canvas back even if a draw call throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private void writeWav() throws IOException {
        int channels = audioRecord.getChannelCount();
        int sampleRate = audioRecord.getSampleRate();
        // The worker has closed the PCM file by now, so its length is the final data size.
        int dataLength = (int) pcmFile.length();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file size minus 8: the 36 header bytes that follow this field plus
        // the data.
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        // The fmt chunk: 16 bytes, format 1 (PCM), channels, rate, byte rate = rate × channels × 2
        // and block align = channels × 2 for 16-bit samples. Example: 44100 Hz mono gives 88200
        // bytes/s and a block of 2.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataLength);
        try (InputStream in = new FileInputStream(pcmFile); OutputStream out = new BufferedOutputStream(new FileOutputStream(wavFile))) {
            out.write(header.array());
            byte[] buffer = new byte[8192];
            // read returns −1 at end of file, which ends the copy.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
