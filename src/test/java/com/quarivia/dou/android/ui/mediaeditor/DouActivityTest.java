/*
 * Drives DouActivity for member 1001. The test adds a video to the device media and opens the
 * screen in edit mode. It presses the first tool, answers the resulting pick with the video and
 * taps send. It then reads order type "20" and expects the balance unchanged and the screen
 * closed.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;

import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DouActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** A clip of the device made into a video, free for a member who is not VIP. */
    @Test
    public void makesAQuickVideoFree() throws Exception {
        BackendServer server = Creation.member("1001", "k1001");
        DeviceMedia.addVideo("trip.mp4", 7000, 1280, 720);
        DouActivity screen = Creation.open(DouActivity.class, new Intent().putExtra("edit_type", "edit"));
        ((LinearLayout) screen.findViewById(R.id.tool_bar)).getChildAt(0).performClick();
        Screens.answer(screen, Creation.pickVideo(screen));
        screen.findViewById(R.id.activity_send_view).performClick();
        JsonObject order = Creation.order(server, "1001", "20");
        assertEquals("0", order.get("video_type").getAsString());
        // Member 1001 starts at 100, and the free quick video leaves it there.
        assertEquals(100, Creation.points(server, "1001"));
        Backend.waitFor("the screen closed on the order", screen::isFinishing);
    }
}
