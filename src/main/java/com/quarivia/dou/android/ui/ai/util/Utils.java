package com.quarivia.dou.android.ui.ai.util;

import java.io.File;

/**
 * Helpers of the speech screens: the folder their sound files go to, and the message shown for a
 * speech engine's return code.
 */
public final class Utils {
    private Utils() {
    }

    /** Makes the folder and its parents when they are not there yet. */
    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** "<what> 失败, 错误码 <code>", the text that the screens log and show when a step of the engine fails. */
    public static String getMsgWithErrorCode(int code, String what) {
        return what + " 失败, 错误码 " + code;
    }
}
