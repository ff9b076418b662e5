/*
 * Fetches the URL over HTTP on a new thread for each download() call and streams it into a file in
 * the app's external Pictures folder. Each listener call is posted to the main looper: onPrepare
 * first, then onSuccess with the file's path, or onFailed with the exception if any step throws.
 */
package com.quarivia.dou.android.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file to the app's Pictures folder (under the URL's file name) on a worker thread;
 * the listener hears of it on the main thread.
 */
public class AndroidDownloadManager {
    private final Context context;
    private final String url;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AndroidDownloadManagerListener listener;

    public AndroidDownloadManager(Context context, String url) {
        // The application context is held, so the worker thread does not keep the calling screen
        // alive.
        this.context = context.getApplicationContext();
        this.url = url;
    }

    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    public void download() {
        // This is posted before the thread starts, so onPrepare is queued ahead of the result.
        main.post(() -> {
            if (listener != null) {
                listener.onPrepare();
            }
        });
        new Thread(() -> {
            try {
                String name = Uri.parse(url).getLastPathSegment();
                // A URL with no last path segment is saved as "download". An existing file of the
                // same name is overwritten.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name == null ? "download" : name);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // This runs after try-with-resources has closed both streams.
                    connection.disconnect();
                }
                main.post(() -> {
                    if (listener != null) {
                        listener.onSuccess(file.getAbsolutePath());
                    }
                });
            } catch (Exception e) {
                // Any exception from opening the connection, reading or writing the file ends up
                // here.
                main.post(() -> {
                    if (listener != null) {
                        listener.onFailed(e);
                    }
                });
            }
        }).start();
    }
}
