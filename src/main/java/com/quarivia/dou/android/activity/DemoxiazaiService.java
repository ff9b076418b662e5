/*
 * Each start command runs one download on its own worker thread and then calls stopSelf(startId),
 * so several starts can overlap and the service stops only after the most recent start has
 * finished. download streams the response into a sibling ".part" file and renames it onto the
 * target only after the whole body has been read, so the target path never holds a partial file.
 * Every result goes through report, which posts it to the main looper. Progress also goes through
 * notifyProgress, which uses the same notification id that download cancels at the end.
 */
package com.quarivia.dou.android.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.versionchecklib.core.VersionDialogActivity;
import com.quarivia.dou.android.versionchecklib.core.VersionParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK of an update check (see VersionDialogActivity.dealAPK): fetches the params'
 * download URL to the path it was given on a worker thread, and reports the progress, then the
 * success or the failure, to the receiver it was given, on the main thread. Shows the progress in a notification when
 * the params ask for one.
 */
public class DemoxiazaiService extends Service {
    private static final String CHANNEL = "update_download";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VersionParams params = (VersionParams) intent.getSerializableExtra(VersionParams.KEY);
        String path = intent.getStringExtra(VersionDialogActivity.EXTRA_APK_PATH);
        ResultReceiver receiver = intent.getParcelableExtra(VersionDialogActivity.EXTRA_RECEIVER);
        // Network and file work stay off the main thread. stopSelf follows download whatever the
        // outcome, because download catches every Exception itself.
        new Thread(() -> {
            download(params, new File(path), receiver);
            stopSelf(startId);
        }).start();
        // The system does not recreate the service after killing it, so onStartCommand is never
        // called again without the caller's extras.
        return START_NOT_STICKY;
    }

    private void download(VersionParams params, File apk, ResultReceiver receiver) {
        // A partial download is never visible at the final path, and a failed attempt deletes only
        // this file.
        File part = new File(apk.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params.getDownloadUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any answer other than 200, such as 404 or 206, is thrown here, so the catch below
            // deletes the .part file and reports failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length. Progress then stays at 0 until the
            // success result arrives.
            long total = connection.getContentLengthLong();
            long done = 0;
            // Starting at -1 makes the first chunk always report, even at 0%.
            int reported = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // For example, 5,000,000 of 20,000,000 bytes gives 25. The long arithmetic
                    // keeps done * 100 from overflowing int on large files.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Reports and notification updates go out only when the whole percent changes,
                    // not once per 8 KB buffer.
                    if (progress != reported) {
                        reported = progress;
                        Bundle data = new Bundle();
                        data.putInt(VersionDialogActivity.EXTRA_PROGRESS, progress);
                        report(receiver, VersionDialogActivity.RESULT_DOWNLOADING, data);
                        notifyProgress(params, progress);
                    }
                }
            }
            // The rename runs after both streams have closed. A failed rename is reported like any
            // other download failure.
            if (!part.renameTo(apk)) {
                throw new java.io.IOException("cannot write " + apk);
            }
            Bundle data = new Bundle();
            data.putString(VersionDialogActivity.EXTRA_APK_PATH, apk.getAbsolutePath());
            report(receiver, VersionDialogActivity.RESULT_DOWNLOAD_SUCCESS, data);
        } catch (Exception e) {
            // Any failure lands here, including the rename failure above.
            part.delete();
            report(receiver, VersionDialogActivity.RESULT_DOWNLOAD_FAIL, new Bundle());
        }
        // This runs after both success and failure, and removes the progress notification that
        // notifyProgress posted.
        if (params.isShowNotification()) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    private static void report(ResultReceiver receiver, int result, Bundle data) {
        // Each send is queued on the main looper in call order, so the final success or failure
        // arrives after every progress report.
        new Handler(Looper.getMainLooper()).post(() -> receiver.send(result, data));
    }

    private void notifyProgress(VersionParams params, int progress) {
        if (!params.isShowNotification()) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not duplicate it, so this can run on
            // every percent step.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, params.getTitle(), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        // An ongoing notification cannot be swiped away; only the cancel in download removes it.
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(params.getTitle())
                .setContentText(getString(R.string.versionchecklib_progress, progress))
                .setProgress(100, progress, false)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started; it cannot be bound.
        return null;
    }
}
