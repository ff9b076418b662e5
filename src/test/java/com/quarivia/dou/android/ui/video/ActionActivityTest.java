/*
 * Robolectric tests of ActionActivity against the backend replacement. The outcome is read from
 * the server's store as an order and the member's coins. prepared() walks the full path: it clears
 * saved faces, waits for two templates and the face button's listener, picks the second template
 * and the first mode, picks and checks a photo, then sends. The tests cover a VIP member who is
 * charged, a non-VIP member stopped by the VIP offer, and a device video uploaded when no template
 * is listed.
 */
package com.quarivia.dou.android.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.dialog.BottomDialogVip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {
    @After
    public void tearDown() {
        // Closes the screens Creation opened after each test.
        Creation.closeAll();
    }

    /** The motion screen as the create menu starts it, its template and photo chosen; send tapped. */
    private ActionActivity prepared(BackendServer server) throws Exception {
        // With no saved faces, the face pick goes to the device's photos and the store ends with
        // exactly one face.
        server.store.array("faces").asList().clear();
        DeviceMedia.addPicture("me.png", 600, 900);
        ActionActivity screen = Creation.open(ActionActivity.class, new Intent()
                .putExtra("ai_type", "0").putExtra("video_time", 0).putExtra("order_type", "10")
                .putExtra("from_id", "0").putExtra("index_id", 2));
        RecyclerView videos = screen.findViewById(R.id.video_nan);
        // Both the two templates and the face button's listener must be ready before any tap.
        Backend.waitFor("the templates", () -> videos.getAdapter().getItemCount() == 2 && screen.findViewById(R.id.add_face).hasOnClickListeners());
        // Measured and laid out by hand, so the list creates view holders for
        // findViewHolderForAdapterPosition.
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 1000);
        // Position 1 is the second template, whose media URL the order carries.
        videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.player_container).performClick();
        ((GridView) screen.findViewById(R.id.gift_grid_view)).performItemClick(null, 0, 0);
        Creation.tap(screen.findViewById(R.id.add_face));
        Screens.pickPhoto(screen);
        // Send waits until the server has stored the checked photo.
        Backend.waitFor("the photo checked", () -> server.store.array("faces").size() == 1);
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        return screen;
    }

    /** A photo and a driving template of 12 s in the plain mode cost 12 × 5 coins. */
    @Test
    public void makesAMotionVideo() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        prepared(server);
        JsonObject order = Creation.order(server, "1002", "10");
        assertEquals("https://media.example/media/template2.mp4", order.get("video_url").getAsString());
        // Member 1002 starts at 500 coins, so 500 − 12 × 5 = 440.
        assertEquals(440, Creation.points(server, "1002"));
    }

    /** A member who is not VIP gets the VIP offer instead of the job. */
    @Test
    public void theVipGateStopsANonMember() throws Exception {
        BackendServer server = Creation.member("1001", "k1001");
        prepared(server);
        // Member 1001 gets the VIP offer dialog.
        Backend.waitFor("the VIP offer", () -> ShadowDialog.getLatestDialog() instanceof BottomDialogVip);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Creation.find(server, "1001", "10"));
        // Member 1001's 100 coins are untouched, and no order of type 10 exists.
        assertEquals(100, Creation.points(server, "1001"));
    }

    /** A device video is uploaded and listed on a screen whose grid had no template cell yet. */
    @Test
    public void takesADeviceVideoWhenNoTemplateIsListed() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        // Every template with type_id 5 is dropped, so the list starts empty and the count of 1
        // below is the uploaded video alone.
        server.store.array("video_templates").asList().removeIf(t -> t.getAsJsonObject().get("type_id").getAsString().equals("5"));
        DeviceMedia.addVideo("dance.mp4", 6000, 720, 1280);
        ActionActivity screen = Creation.open(ActionActivity.class, new Intent()
                .putExtra("ai_type", "0").putExtra("video_time", 0).putExtra("order_type", "10")
                .putExtra("from_id", "0").putExtra("index_id", 2));
        // Waits for the video button's listener before tapping it.
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.tv_video).hasOnClickListeners());
        Creation.tap(screen.findViewById(R.id.tv_video));
        Screens.answer(screen, Creation.pickVideo(screen));
        RecyclerView videos = screen.findViewById(R.id.video_nan);
        // Waits for both the list's one cell and an object under uploadvideo/ in the store.
        Backend.waitFor("the video uploaded and listed", () -> videos.getAdapter().getItemCount() == 1
                && server.store.objects.keySet().stream().anyMatch(k -> k.startsWith("uploadvideo/")));
        // Layout is redone on each poll so the cell is bound afresh before its progress bar is
        // read.
        Backend.waitFor("its upload ring gone", () -> {
            videos.measure(0, 0);
            videos.layout(0, 0, 1000, 1000);
            RecyclerView.ViewHolder cell = videos.findViewHolderForAdapterPosition(0);
            return cell != null && cell.itemView.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE;
        });
    }
}
