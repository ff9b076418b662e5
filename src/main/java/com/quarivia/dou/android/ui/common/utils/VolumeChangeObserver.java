package com.quarivia.dou.android.ui.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Tells the editors' play bars of a change of the media volume (the phone's volume keys), so that
 * they can show the sound as off at 0. One observer for the application; the last listener set is
 * told.
 */
public class VolumeChangeObserver {
    public interface OnVolumeChangeListener {
        void onVolumeChange(int volume);
    }

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static VolumeChangeObserver instance;

    private final Context context;
    private OnVolumeChangeListener listener;
    private boolean registered;

    private VolumeChangeObserver(Context context) {
        this.context = context;
    }

    public static synchronized VolumeChangeObserver getInstace(Context context) {
        if (instance == null) {
            instance = new VolumeChangeObserver(context.getApplicationContext());
        }
        return instance;
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
        if (!registered) {
            registered = true;
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    AudioManager audio = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
                    if (VolumeChangeObserver.this.listener != null && audio != null) {
                        VolumeChangeObserver.this.listener.onVolumeChange(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
                    }
                }
            }, new IntentFilter(VOLUME_CHANGED_ACTION));
        }
    }
}
