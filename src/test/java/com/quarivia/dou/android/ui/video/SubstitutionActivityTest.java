/*
 * Tests SubstitutionActivity's person replacement against the backend replacement, reading orders,
 * coins and pay logs from the server's store. send() opens the screen with order type 80, picks a
 * 6000 ms device video and waits for its upload, then picks the second mode. It then picks and
 * checks a person photo and sends. With forgetTheFace it clears the stored face after the check,
 * so the server refuses the job. The tests cover a paid job, a short balance stopped before
 * payment, and a refused job whose coins come back.
 */
package com.quarivia.dou.android.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.GridView;


import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.dialog.BottomDialogDemo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SubstitutionActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** The person-replacement screen as the create menu starts it, its video of the device and a photo chosen; send tapped. */
    private void send(BackendServer server) throws Exception {
        // On the plain path the checked face stays in the store.
        send(server, false);
    }

    private void send(BackendServer server, boolean forgetTheFace) throws Exception {
        // Faces are cleared first, so the store holds exactly one face after the check.
        server.store.array("faces").asList().clear();
        DeviceMedia.addPicture("person.png", 600, 900);
        DeviceMedia.addVideo("walk.mp4", 6000, 720, 1280);
        SubstitutionActivity screen = Creation.open(SubstitutionActivity.class, new Intent()
                .putExtra("ai_type", "0").putExtra("video_time", 0).putExtra("order_type", "80")
                .putExtra("from_id", "0").putExtra("index_id", 0));
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.tv_video).hasOnClickListeners());
        Creation.tap(screen.findViewById(R.id.tv_video));
        Screens.answer(screen, Creation.pickVideo(screen));
        // Waits until an object under uploadvideo/ is in the store before the mode is picked.
        Backend.waitFor("the video uploaded", () -> server.store.objects.keySet().stream().anyMatch(k -> k.startsWith("uploadvideo/")));
        ((GridView) screen.findViewById(R.id.gift_grid_view)).performItemClick(null, 1, 1);
        Creation.tap(screen.findViewById(R.id.add_face));
        Screens.pickPhoto(screen);
        Backend.waitFor("the person checked", () -> server.store.array("faces").size() == 1);
        // The face is cleared after the check and before send, so the screen's own checks pass but
        // the server finds no face.
        if (forgetTheFace) {
            server.store.array("faces").asList().clear();
        }
        Creation.tap(screen.findViewById(R.id.activity_send_view));
    }

    /** The professional mode costs 20 coins a second of the video. */
    @Test
    public void replacesThePerson() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        send(server);
        JsonObject order = Creation.order(server, "1002", "80");
        // The order's ai_type is 1, not the 0 the screen was opened with.
        assertEquals("1", order.get("ai_type").getAsString());
        // 20 coins a second over the 6000 ms video is 120, so 500 − 120 = 380.
        assertEquals(380, Creation.points(server, "1002"));
    }

    /** Too few coins: the top-up offer, and nothing is paid or made. */
    @Test
    public void theCoinGateStopsAShortBalance() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        // The balance is set to 50, below the 120 the job costs.
        server.store.member("1002").addProperty("member_points", "50");
        send(server);
        Backend.waitFor("the top-up offer", () -> ShadowDialog.getLatestDialog() instanceof BottomDialogDemo);
        // No order of type 80 exists, and the balance is still 50.
        assertNull(Creation.find(server, "1002", "80"));
        assertEquals(50, Creation.points(server, "1002"));
    }

    /** A job that the server refuses (the checked face is gone) gives the coins back, and says why. */
    @Test
    public void aRefusedJobIsRefunded() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        send(server, true);
        // Waits for one pay log, marked refunded.
        Backend.waitFor("the refund", () -> server.store.array("pay_logs").size() == 1
                && server.store.array("pay_logs").get(0).getAsJsonObject().get("refunded").getAsString().equals("1"));
        // The balance is back at the starting 500.
        assertEquals(500, Creation.points(server, "1002"));
        assertNull(Creation.find(server, "1002", "80"));
        // The expected error toast text.
        assertEquals("请先上传人脸和视频", ShadowToast.getTextOfLatestToast());
    }
}
