/*
 * Lists the device's videos in a grid and returns the tapped one. Storage permission is checked
 * first; load runs only once it is granted, either at once or from onRequestPermissionsResult, and
 * a refusal closes the screen. load queries the media store off the main thread and passes the
 * list back through runOnUiThread to show, so the grid's adapter is set on the UI thread. show and
 * picked are protected so a subclass can swap the adapter and decide what a tap does.
 */
package com.quarivia.dou.android.ui.mediapick.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.MyPhotovideoAdapter;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.utils.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks a video of the device's media store, newest first. Answers RESULT_CODE with video_path,
 * video_duration (ms), width and height. An Image here carries the video's length in its date.
 */
public class VideoPickActivity extends BaseActivity {
    public static final int RESULT_CODE = 200;
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's own request.
     */
    private static final int REQ_PERMISSION_CODE = 0x1001;
    /**
     * Protected so subclasses can hide it or change its adapter; it is set in onCreate before any
     * click or load can use it.
     */
    protected GridView gv_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pick);
        gv_video = findViewById(R.id.gv_video);
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());
        // The click goes through picked, so a subclass override decides what a tap does.
        gv_video.setOnItemClickListener((parent, view, position, id) -> picked((Image) parent.getItemAtPosition(position)));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, is treated like a refusal: a
        // toast, then finish.
        if (requestCode == REQ_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            toastMessage("您需要打开存储访问权限");
            finish();
        }
    }

    /** Reads the media store on a worker thread and shows the videos whose files are there. */
    private void load() {
        new Thread(() -> {
            ArrayList<Image> videos = new ArrayList<>();
            // The cursor is read by index below, so this order (id, path, duration, width, height)
            // must stay in step with those reads.
            String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
            // Sorted by descending _ID, so the newest entries come first; try-with-resources
            // closes the cursor, and a null cursor simply yields an empty list.
            try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Video.Media._ID + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // Rows with no path or whose file no longer exists are skipped, so the grid
                    // shows only playable files.
                    if (path == null || !new File(path).isFile()) {
                        continue;
                    }
                    Image video = new Image();
                    video.setId(cursor.getInt(0));
                    video.setPath(path);
                    video.setDate(cursor.getLong(2));
                    video.setWidth(cursor.getString(3));
                    video.setHeight(cursor.getString(4));
                    videos.add(video);
                }
            }
            // Adapters must be set on the main thread, hence the hop back before show.
            runOnUiThread(() -> show(videos));
        }).start();
    }

    /** Answers the picked video to the screen that asked for it. */
    protected void picked(Image video) {
        // video_duration is a long extra in milliseconds; width and height are the media store
        // strings and may be null.
        setResult(RESULT_CODE, new Intent().putExtra("video_path", video.getPath())
                .putExtra("video_duration", video.getDate())
                .putExtra("width", video.getWidth()).putExtra("height", video.getHeight()));
        finish();
    }

    protected void show(ArrayList<Image> videos) {
        MyPhotovideoAdapter adapter = new MyPhotovideoAdapter(this);
        adapter.setDatas(videos);
        gv_video.setAdapter(adapter);
    }
}
