/*
 * Stand-in for Huawei's secure intent helpers (com.huawei.secure.android.common.intent), which no
 * registry serves. Reads a Bundle, which may be null, without throwing: a missing or unreadable
 * value gives the default.
 */
package com.huawei.secure.android.common.intent;

import android.os.Bundle;

public class SafeBundle {
    private final Bundle bundle;

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        try {
            return bundle.getString(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return bundle.getInt(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
