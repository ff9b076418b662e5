/*
 * Stand-in for Alibaba's NUI speech SDK (com.alibaba.idst.nui), which no registry serves. The
 * stand-in engine needs no model files, so its workspace is an empty folder.
 */
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "nui").getAbsolutePath();
    }

    /** Prepares the workspace folder; true when it is there. */
    public static boolean copyAssetsData(Context context) {
        File workspace = new File(getModelPath(context));
        return workspace.isDirectory() || workspace.mkdirs();
    }
}
