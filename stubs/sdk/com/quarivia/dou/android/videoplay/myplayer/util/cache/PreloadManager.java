/*
 * Stand-in for the list preloader of the DKVideoPlayer sample, which fills the cache of the
 * videocache module (not served) with the start of the videos around the page that plays. With no
 * cache there is nothing to fetch ahead: the tasks that the pages add, pause, resume and remove
 * change nothing, and the play URL is that of ProxyVideoCacheManager's proxy.
 */
package com.quarivia.dou.android.videoplay.myplayer.util.cache;

import android.content.Context;

public class PreloadManager {

    private static PreloadManager sInstance;

    private final Context mContext;

    private PreloadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreloadManager(context);
        }
        return sInstance;
    }

    public void addPreloadTask(String url, int position) {
    }

    public void removePreloadTask(String url) {
    }

    public void removeAllPreloadTask() {
    }

    public void pausePreload(int position, boolean isReverseScroll) {
    }

    public void resumePreload(int position, boolean isReverseScroll) {
    }

    public String getPlayUrl(String url) {
        return ProxyVideoCacheManager.getProxy(mContext).getProxyUrl(url);
    }
}
