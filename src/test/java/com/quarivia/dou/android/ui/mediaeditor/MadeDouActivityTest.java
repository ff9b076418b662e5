/*
 * Covers two screens that make a drama from the sound of an imported device video: type 94 on
 * MadeDouActivity and type 92 on DramaMadeDouActivity. send() runs the shared flow. It puts a
 * 3-second 720 by 1280 video on the device, imports it through the first tool-bar button and the
 * picker's answer, waits for the timeline and the member's balance, then taps send. It returns the
 * stored order after checking that 20 coins were taken.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.ui.common.AudioManager;

import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MadeDouActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** The sound of a device video, on the screen's audio timeline, sent as its job. */
    private static JsonObject send(Class<? extends Activity> type, String orderType) throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        // The 3000 ms length is what the timeline wait and the audio_duration check expect.
        DeviceMedia.addVideo("voice.mp4", 3000, 720, 1280);
        Activity screen = Creation.open(type, new Intent().putExtra("edit_type", "edit").putExtra("old_order_id", "0").putExtra("from_id", "2"));
        ((LinearLayout) screen.findViewById(R.id.tool_bar)).getChildAt(0).performClick();
        Screens.answer(screen, Creation.pickVideo(screen));
        Backend.waitFor("the sound on the timeline", () -> AudioManager.getInstance().getTimeLine().getEndTime() == 3000);
        // the member's VIP state and balance, which the send button's gates read
        Backend.waitFor("the member's balance", () -> !((MyApp) screen.getApplication()).getMember_points().isEmpty());
        screen.findViewById(R.id.activity_send_view).performClick();
        JsonObject order = Creation.order(server, "1002", orderType);
        // Both order types cost 20 coins, from 500 to 480.
        assertEquals(480, Creation.points(server, "1002"));
        return order;
    }

    /** Type 94: a music drama of an imported sound. */
    @Test
    public void makesAMusicDrama() throws Exception {
        JsonObject order = send(MadeDouActivity.class, "94");
        // The duration is sent as a string of milliseconds, equal to the device video's 3000 ms.
        assertEquals("3000", order.get("inputs").getAsJsonObject().get("audio_duration").getAsString());
    }

    /** Type 92: a dubbed drama of an imported voice. */
    @Test
    public void makesADubbedDrama() throws Exception {
        JsonObject order = send(DramaMadeDouActivity.class, "92");
        assertEquals("92", order.get("order_type").getAsString());
    }
}
