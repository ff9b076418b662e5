package com.quarivia.dou.android.ui.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarivia.dou.android.MyApp;

/**
 * One named SharedPreferences file of the app. gets(name) may be called before any context is at
 * hand (in a static field): the file is opened with the application's context on first use.
 */
public final class SPManager {
    private final String name;
    private Context context;

    private SPManager(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public static SPManager get(String name, Context context) {
        return new SPManager(name, context.getApplicationContext());
    }

    public static SPManager gets(String name) {
        return new SPManager(name, null);
    }

    private SharedPreferences prefs() {
        if (context == null) {
            context = MyApp.getContext();
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
