package com.quarivia.dou.android.ui.template.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.modle.DownloadList;
import com.quarivia.dou.android.ui.common.EditorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a template's own clips on the open editor's timeline, where the pick screens then replace
 * them slot by slot: each slot's file (video_xiazai) is downloaded into the project's folder, the
 * main slots go on lane 0 in the order of video_sort, the picture-in-picture slots on their lane
 * (video_laneindex). Pictures are video_type "1". A timeline that already holds video lanes (the
 * project was opened before) is left as it is.
 */
public final class TemplateTimelineLoader {
    private static final String TAG = "TemplateTimelineLoader";

    private TemplateTimelineLoader() {
    }

    public static void load(Context context, List<DownloadList> main, List<DownloadList> pip) {
        HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
        if (editor == null || !editor.getTimeLine().getAllVideoLane().isEmpty()) {
            return;
        }
        List<DownloadList> slots = new ArrayList<>(main);
        slots.sort((a, b) -> Integer.compare(number(a.getVideo_sort()), number(b.getVideo_sort())));
        List<DownloadList> pipSlots = new ArrayList<>(pip);
        pipSlots.sort((a, b) -> Integer.compare(number(a.getVideo_sort()), number(b.getVideo_sort())));
        slots.addAll(pipSlots);
        File folder = new File(context.getFilesDir(), "project/" + editor.getProjectId());
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<String> files = new ArrayList<>();
            for (DownloadList slot : slots) {
                files.add(download(slot.getVideo_xiazai(), folder));
            }
            if (files.contains(null)) {
                return;
            }
            handler.post(() -> {
                HVETimeLine timeLine = editor.getTimeLine();
                for (int i = 0; i < slots.size(); i++) {
                    int lane = i < main.size() ? 0 : number(slots.get(i).getVideo_laneindex());
                    while (timeLine.getAllVideoLane().size() <= lane) {
                        timeLine.appendVideoLane();
                    }
                    HVEVideoLane videoLane = timeLine.getVideoLane(lane);
                    if ("1".equals(slots.get(i).getVideo_type())) {
                        videoLane.appendImageAsset(files.get(i));
                    } else {
                        videoLane.appendVideoAsset(files.get(i));
                    }
                }
            });
        }, TAG).start();
    }

    /** The file in the folder, or null when it cannot be had. */
    private static String download(String url, File folder) {
        File file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
        if (file.isFile()) {
            return file.getPath();
        }
        folder.mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "template clip not downloaded: " + url, e);
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
