package com.quarivia.dou.android.ui.common.utils;

import android.content.Context;

/**
 * The editor's stored settings: whether the preview plays muted (set when the system volume goes
 * to 0 and cleared when it comes back).
 */
public final class SharedPreferencesUtils {
    private static final SharedPreferencesUtils INSTANCE = new SharedPreferencesUtils();
    private static final String FILE = "editor_settings";
    private static final String KEY_VOICE = "voice_muted";

    private SharedPreferencesUtils() {
    }

    public static SharedPreferencesUtils getInstance() {
        return INSTANCE;
    }

    public void voiceSetting(Context context, boolean muted) {
        SPManager.get(FILE, context).put(KEY_VOICE, String.valueOf(muted));
    }

    /** False until set. */
    public boolean getVoiceSetting(Context context) {
        return Boolean.parseBoolean(SPManager.get(FILE, context).getString(KEY_VOICE, "false"));
    }
}
