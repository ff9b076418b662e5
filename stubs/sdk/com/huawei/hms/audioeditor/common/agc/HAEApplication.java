/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * The SDK's view of the app it runs in.
 */
package com.huawei.hms.audioeditor.common.agc;

import android.app.ActivityThread;
import android.content.Context;

public class HAEApplication {
    private static final HAEApplication INSTANCE = new HAEApplication();

    public static HAEApplication getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return ActivityThread.currentApplication();
    }

    /**
     * Prefix of the SDK's folders inside the app's files directory. None is set here, so the
     * project folders are files/project/<projectId>, where the app also looks for them.
     */
    public String getTag() {
        return "";
    }
}
