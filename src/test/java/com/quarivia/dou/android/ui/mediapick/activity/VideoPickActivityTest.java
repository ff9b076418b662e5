/*
 * Checks that VideoPickActivity lists only the device's videos, newest first, and answers a click
 * with the video's path and length. The test seeds two videos and one picture, waits for the grid
 * to hold exactly the two videos, and clicks position 0.
 */
package com.quarivia.dou.android.ui.mediapick.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPickActivityTest {

    @Test
    public void pickedVideoIsAnsweredWithItsPathAndLength() throws Exception {
        // The media store is emptied and seeded before the activity is built, so the grid can only
        // see these three items.
        DeviceMedia.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMedia.addVideo("older.mp4", 3000, 720, 1280);
        File video = DeviceMedia.addVideo("newest.mp4", 12500, 1280, 720);
        DeviceMedia.addPicture("not-a-video.png", 100, 100);

        VideoPickActivity pick = Robolectric.buildActivity(VideoPickActivity.class).setup().get();
        GridView grid = pick.findViewById(R.id.gv_video);
        // A count of 2 shows the picture is left out. The click at position 0 must then pick
        // newest.mp4, which was added last.
        Backend.waitFor("the device's videos", () -> grid.getCount() == 2);
        grid.performItemClick(null, 0, 0);

        assertEquals(200, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(video.getPath(), result.getStringExtra("video_path"));
        // The length extra is read as a long and must equal the 12500 passed to addVideo for
        // newest.mp4.
        assertEquals(12500, result.getLongExtra("video_duration", 0));
    }
}
