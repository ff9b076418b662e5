/*
 * Stand-in for the holder of the local caching proxy of DKVideoPlayer's videocache module, which
 * is not served. This proxy caches nothing: it streams from the source, so its URL for a video is
 * the video's own URL.
 */
package com.quarivia.dou.android.videoplay.myplayer.util.cache;

import android.content.Context;

public class ProxyVideoCacheManager {

    private static final Proxy PROXY = new Proxy();

    private ProxyVideoCacheManager() {
    }

    public static Proxy getProxy(Context context) {
        return PROXY;
    }

    public static class Proxy {

        public String getProxyUrl(String url) {
            return url;
        }
    }
}
