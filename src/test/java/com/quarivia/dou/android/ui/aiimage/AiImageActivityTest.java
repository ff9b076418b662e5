/*
 * Drives AiImageActivity under Robolectric against the test backend. Each test sets up member 1002
 * with its key, opens the screen with a from_id and index_id, waits for the send button to get its
 * listener, types a prompt and taps send. The success path reads the stored order and the balance,
 * then waits for the screen to finish. The failure path makes the painting endpoint fail, then
 * waits for the failure text and the refund. tearDown closes whatever Creation opened, so each
 * test starts alone.
 */
package com.quarivia.dou.android.ui.aiimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AiImageActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** A painting from a prompt alone, two frames of one picture: 10 coins. */
    @Test
    public void paintsFromAPrompt() {
        BackendServer server = Creation.member("1002", "k1002");
        AiImageActivity screen = Creation.open(AiImageActivity.class, new Intent().putExtra("from_id", "0").putExtra("index_id", 1));
        // The send button gets its click listener some time after the screen opens, so a tap made
        // before this wait would reach a view with no listener.
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.activity_send_view).hasOnClickListeners());
        ((EditText) screen.findViewById(R.id.edit_text)).setText("海边的日落");
        screen.findViewById(R.id.radioButton2).performClick();
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        JsonObject order = Creation.order(server, "1002", "50");
        assertEquals("海边的日落", order.get("goods_attr").getAsString());
        // The member starts at 500 coins, so the 10-coin painting leaves 490; the failure test
        // below expects the balance to be back at that 500.
        assertEquals(490, Creation.points(server, "1002"));
        Backend.waitFor("the screen closed", screen::isFinishing);
    }

    /** A painting that the server fails to make: the coins come back and the screen stays for another try. */
    @Test
    public void aFailedPaintingGivesTheCoinsBack() {
        BackendServer server = Creation.member("1002", "k1002");
        Creation.failing(server, "ai2026new/ai_image.php");
        AiImageActivity screen = Creation.open(AiImageActivity.class, new Intent().putExtra("from_id", "0").putExtra("index_id", 1));
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.activity_send_view).hasOnClickListeners());
        ((EditText) screen.findViewById(R.id.edit_text)).setText("海边的日落");
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        TextView state = screen.findViewById(R.id.new_index);
        Backend.waitFor("the failure", () -> "视频制作失败".equals(state.getText().toString()));
        // The refund can land after the failure text shows, so it is waited for rather than
        // asserted once.
        Backend.waitFor("the coins back", () -> Creation.points(server, "1002") == 500);
        // The screen must stay open after a failure so the user can send again.
        assertFalse(screen.isFinishing());
    }
}
