/*
 * Drives FreeImageActivity for member 1001, who is not VIP. The success test picks a reference
 * picture, waits for its upload, types a prompt and sends. It then checks the order type and that
 * the balance is untouched, and that back does not close the screen while the image is made. The
 * failure test makes the free-image endpoint fail, sends with a prompt only and waits for the
 * failure text. It then checks that back closes the screen once the work has ended.
 */
package com.quarivia.dou.android.ui.aiimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
public class FreeImageActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** A reference picture and a prompt, free for a member who is not VIP. */
    @Test
    public void makesAFreeImage() throws Exception {
        BackendServer server = Creation.member("1001", "k1001");
        DeviceMedia.addPicture("cat.png", 640, 640);
        FreeImageActivity screen = Creation.open(FreeImageActivity.class, new Intent().putExtra("from_id", "0"));
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.text_dell_one).hasOnClickListeners());
        Creation.tap(screen.findViewById(R.id.text_dell_one));
        Screens.pickPhoto(screen);
        // The send is tapped only after the server holds the picture, so the order carries the
        // reference.
        Backend.waitFor("the picture checked", () -> Creation.uploads(server).size() == 1);
        ((EditText) screen.findViewById(R.id.edit_text)).setText("卡通风格");
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        JsonObject order = Creation.order(server, "1001", "51");
        // video_type "1" marks this order apart from the text-to-video orders, which carry "0".
        assertEquals("1", order.get("video_type").getAsString());
        // Member 1001 starts at 100 coins, and the free image leaves the balance at 100.
        assertEquals(100, Creation.points(server, "1001"));
        screen.onBackPressed();
        // While the image is being made, back leaves the screen open.
        assertFalse("back closes the screen while the image is made", screen.isFinishing());
    }

    /** An image that the server fails to make: the screen tells it, and back leaves again. */
    @Test
    public void aFailedImageLetsTheUserLeave() {
        BackendServer server = Creation.member("1001", "k1001");
        Creation.failing(server, "ai2026new/free_image.php");
        FreeImageActivity screen = Creation.open(FreeImageActivity.class, new Intent().putExtra("from_id", "0"));
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.activity_send_view).hasOnClickListeners());
        ((EditText) screen.findViewById(R.id.edit_text)).setText("卡通风格");
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        TextView state = screen.findViewById(R.id.new_index);
        Backend.waitFor("the failure", () -> "视频制作失败".equals(state.getText().toString()));
        // After a failure nothing is being made, so back now finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
