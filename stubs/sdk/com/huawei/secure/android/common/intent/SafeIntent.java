/*
 * Stand-in for Huawei's secure intent helpers (com.huawei.secure.android.common.intent), which no
 * registry serves. An Intent whose extras come back without throwing: an extra that cannot be read
 * (a foreign or broken parcel) gives the default instead.
 */
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class SafeIntent extends Intent {

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
