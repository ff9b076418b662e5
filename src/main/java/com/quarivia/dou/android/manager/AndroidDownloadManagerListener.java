package com.quarivia.dou.android.manager;

/** Hears how a download goes, on the main thread. */
public interface AndroidDownloadManagerListener {
    void onPrepare();

    void onSuccess(String path);

    void onFailed(Throwable throwable);
}
