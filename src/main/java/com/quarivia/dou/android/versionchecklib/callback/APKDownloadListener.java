package com.quarivia.dou.android.versionchecklib.callback;

import java.io.File;

/** Hears how the download of the new APK goes. */
public interface APKDownloadListener {

    /** progress: 0 to 100. */
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
