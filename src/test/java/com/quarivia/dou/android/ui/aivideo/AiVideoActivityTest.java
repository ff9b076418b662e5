/*
 * Drives AiVideoActivity for member 1001, who starts at 100 coins. Each test selects radioButton1,
 * types a prompt and taps send. It then reads order type "60" from the store and expects 20 coins
 * taken. The success test keeps MainActivity open, because the screen closes only when the
 * finished order is heard of there. The failure test makes the video endpoint fail and waits for
 * the refund. The third test pauses the screen through an ActivityController while the payment is
 * under way, then resumes it and expects the same order and the same close.
 */
package com.quarivia.dou.android.ui.aivideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AiVideoActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /**
     * A video from a prompt (text to video) for 20 coins. The screen waits for the finished
     * order, which the main screen hears of through IM; the screen then closes on it.
     */
    @Test
    public void makesAVideoFromAPrompt() {
        BackendServer server = Creation.member("1001", "k1001");
        // Opened first so that a main screen is there to hear of the finished order; the failure
        // test skips this because no order finishes.
        Creation.open(MainActivity.class, new Intent());
        AiVideoActivity screen = Creation.open(AiVideoActivity.class, new Intent().putExtra("from_id", "0").putExtra("index_id", 1));
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.activity_send_view).hasOnClickListeners());
        screen.findViewById(R.id.radioButton1).performClick();
        ((EditText) screen.findViewById(R.id.edit_text)).setText("一只猫在草地上奔跑");
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        JsonObject order = Creation.order(server, "1001", "60");
        // "0" is the video_type of a text-to-video order; the free image makes "1".
        assertEquals("0", order.get("video_type").getAsString());
        // 100 coins less the 20-coin video leaves 80; on failure the wait below expects 100 again.
        assertEquals(80, Creation.points(server, "1001"));
        Backend.waitFor("the screen closed on the finished order", screen::isFinishing);
        // The main screen must have recorded this very order's id, which links the close to this
        // order.
        assertEquals(order.get("order_id").getAsString(), MainActivity.getCutEventId());
    }

    /** A video that the server fails to make: the coins come back. */
    @Test
    public void aFailedVideoGivesTheCoinsBack() {
        BackendServer server = Creation.member("1001", "k1001");
        Creation.failing(server, "ai2026new/ai_video.php");
        AiVideoActivity screen = Creation.open(AiVideoActivity.class, new Intent().putExtra("from_id", "0").putExtra("index_id", 1));
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.activity_send_view).hasOnClickListeners());
        screen.findViewById(R.id.radioButton1).performClick();
        ((EditText) screen.findViewById(R.id.edit_text)).setText("一只猫在草地上奔跑");
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        TextView state = screen.findViewById(R.id.new_index);
        Backend.waitFor("the failure", () -> "视频制作失败".equals(state.getText().toString()));
        Backend.waitFor("the coins back", () -> Creation.points(server, "1001") == 100);
    }

    /** The screen left while the payment is on its way: the paid video is sent on its return. */
    @Test
    public void aVideoPaidWhileTheScreenIsAwayIsSentOnItsReturn() {
        BackendServer server = Creation.member("1001", "k1001");
        Creation.open(MainActivity.class, new Intent());
        // Built with an ActivityController rather than Creation.open, so the test can pause and
        // resume the screen itself.
        ActivityController<AiVideoActivity> controller = Robolectric.buildActivity(AiVideoActivity.class,
                new Intent().putExtra("from_id", "0").putExtra("index_id", 1)).setup();
        AiVideoActivity screen = controller.get();
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.activity_send_view).hasOnClickListeners());
        screen.findViewById(R.id.radioButton1).performClick();
        ((EditText) screen.findViewById(R.id.edit_text)).setText("一只猫在草地上奔跑");
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        // Paused right after the tap, so the payment finishes while the screen is away.
        controller.pause();
        TextView state = screen.findViewById(R.id.new_index);
        // The state text reaches the upload-start step while paused; the order is read only after
        // resume.
        Backend.waitFor("the payment", () -> "开始上传数据".equals(state.getText().toString()));

        controller.resume();
        JsonObject order = Creation.order(server, "1001", "60");
        assertEquals(80, Creation.points(server, "1001"));
        Backend.waitFor("the screen closed on the finished order", screen::isFinishing);
        assertEquals(order.get("order_id").getAsString(), MainActivity.getCutEventId());
        // This activity was built outside Creation, so the test takes it through its own lifecycle
        // to destroy.
        controller.pause().stop().destroy();
    }
}
