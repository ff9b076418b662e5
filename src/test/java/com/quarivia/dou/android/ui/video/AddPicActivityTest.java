/*
 * A non-VIP member swaps a face into a picture: pick a face and wait until the server holds it,
 * then pick a picture and wait for two uploads, then send. The order of type 6 is read from the
 * store, and the member's coins stay at 100, so the swap is not charged.
 */
package com.quarivia.dou.android.ui.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddPicActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** A member who is not VIP swaps a face into a picture free, as one of the day's five. */
    @Test
    public void swapsTheFaceIntoAPicture() throws Exception {
        BackendServer server = Creation.member("1001", "k1001");
        DeviceMedia.addPicture("face.png", 800, 800);
        AddPicActivity screen = Creation.open(AddPicActivity.class, new Intent().putExtra("from_id", "0"));
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.add_face).hasOnClickListeners());
        Creation.tap(screen.findViewById(R.id.add_face));
        Screens.pickPhoto(screen);
        Backend.waitFor("the face checked", () -> server.store.where("faces", "member_id", "1001").size() == 1);
        Creation.tap(screen.findViewById(R.id.add_image));
        Screens.pickPhoto(screen);
        // Two uploads, the face and the picture, must be in before send.
        Backend.waitFor("the picture checked", () -> Creation.uploads(server).size() == 2);
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        JsonObject order = Creation.order(server, "1001", "6");
        assertEquals("1", order.get("video_type").getAsString());
        // The balance stays at 100.
        assertEquals(100, Creation.points(server, "1001"));
    }
}
