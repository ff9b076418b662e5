package com.quarivia.dou.android.versionchecklib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/** Starts an update check: opens the params' dialog activity, which offers the update. */
public final class AllenChecker {

    private static final String PREFS = "versionchecklib";
    private static final String LAST_CHECK = "last_check";

    private AllenChecker() {
    }

    /**
     * Does nothing while the params' pause time has not passed since the last check that was
     * started.
     */
    public static void startVersionCheck(Context context, VersionParams params) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - prefs.getLong(LAST_CHECK, 0) < params.getPauseRequestTime() * 1000) {
            return;
        }
        prefs.edit().putLong(LAST_CHECK, now).apply();
        Intent intent = new Intent(context, params.getCustomDownloadActivityClass());
        intent.putExtra(VersionParams.KEY, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
