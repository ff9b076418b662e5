/*
 * play builds one streaming AudioTrack on first use, and starts a daemon writer thread once per
 * playing session. setAudioData may be called from any thread because the queue is thread-safe.
 * The writer polls every 100 ms, writes each chunk and reports its peak level. It ends the session
 * itself, calling playOver, when a poll finds the queue empty after isFinishSend(true). stop ends
 * the loop, interrupts the writer, drops queued data and releases the track, so the next play
 * builds a new one.
 */
package com.quarivia.dou.android.aliyun;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the speech engine's 16 kHz 16-bit mono PCM as it arrives: data is queued and a worker
 * thread writes it to an AudioTrack. Once isFinishSend(true) has been called and the queue is
 * empty, playback is over.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 16000;

    private final AudioPlayerCallback callback;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private AudioTrack track;
    private Thread writer;
    private volatile boolean playing;
    /**
     * These flags are volatile because the caller's thread sets them and the writer thread reads
     * them.
     */
    private volatile boolean finishSend;

    public AudioPlayer(AudioPlayerCallback callback) {
        this.callback = callback;
    }

    public void setAudioData(byte[] data) {
        queue.offer(data);
    }

    /** No more data is coming after what is queued. */
    public void isFinishSend(boolean finish) {
        finishSend = finish;
    }

    public synchronized void play() {
        if (track == null) {
            // The buffer is at least 3200 bytes, which is 100 ms of audio: 16000 samples/s × 2
            // bytes ÷ 10.
            int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 3200), AudioTrack.MODE_STREAM);
        }
        // play runs on every call, so it also resumes after pause without starting a second
        // writer.
        track.play();
        if (!playing) {
            playing = true;
            // Clearing the flag at the start of a session stops a finish left from the last
            // session from ending this one at once. Because of this, isFinishSend(true) has to be
            // called after play.
            finishSend = false;
            writer = new Thread(this::write, "AudioPlayer");
            writer.setDaemon(true);
            writer.start();
            callback.playStart();
        }
    }

    private void write() {
        // The writer keeps its session's track in a local, because stop sets the field to null.
        AudioTrack out = track;
        while (playing) {
            byte[] data;
            try {
                // The timeout lets the loop see playing turn false, or the finish flag, even when
                // no data arrives.
                data = queue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                break;
            }
            // Playback ends only when a poll comes back empty and finishSend is set. Data queued
            // after the flag but before that empty poll is still played.
            if (data == null) {
                if (finishSend) {
                    playing = false;
                    callback.playOver();
                }
                continue;
            }
            // In stream mode this write blocks, which paces the loop to real time.
            out.write(data, 0, data.length);
            callback.playSoundLevel(level(data));
        }
    }

    /** The peak of 16-bit samples, 0 to 100. */
    private static int level(byte[] data) {
        int peak = 0;
        for (int i = 0; i + 1 < data.length; i += 2) {
            // Samples are little-endian: the low byte is masked and the high byte keeps its sign.
            // For example, bytes 0x00, 0x80 give -32768, whose absolute value 32768 yields level
            // 100. A trailing odd byte is skipped.
            peak = Math.max(peak, Math.abs((short) ((data[i] & 0xFF) | data[i + 1] << 8)));
        }
        return peak * 100 / 32768;
    }

    public synchronized void pause() {
        if (track != null) {
            track.pause();
        }
    }

    public synchronized void stop() {
        playing = false;
        queue.clear();
        if (writer != null) {
            // The interrupt wakes the writer from its poll so it exits promptly.
            writer.interrupt();
            writer = null;
        }
        if (track != null) {
            // stop and flush drop any buffered audio before release.
            track.stop();
            track.flush();
            track.release();
            track = null;
        }
    }
}
