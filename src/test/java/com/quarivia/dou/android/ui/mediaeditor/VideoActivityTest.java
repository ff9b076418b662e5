/*
 * Follows the digital-human flow, order type 70. A 4-second device video is imported as the
 * person, the text panel lists two voices, and the voice in row 1 is tapped with a text and
 * confirmed. The panel is then reopened and confirmed without a voice tap before the order is
 * sent. The checks tie the order to the voice kept across the reopening, to a video object stored
 * on the server, and to 30 coins taken.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.AiVideoFragment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** As the create menu starts it: a video of the person, the text and a voice; 30 coins. */
    @Test
    public void makesADigitalHuman() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        DeviceMedia.addVideo("me.mp4", 4000, 720, 1280);
        VideoActivity screen = Creation.open(VideoActivity.class, new Intent().putExtra("edit_type", "edit").putExtra("from_id", "0"));
        // setImport is called before the picker is answered, so the screen has it set when the
        // picked video comes in.
        screen.setImport();
        Screens.answer(screen, Creation.pickVideo(screen));
        // 4000 ms is the device video's length, so the wait ends once the import is on the
        // timeline.
        Backend.waitFor("the person on the timeline", () -> EditorManager.getInstance().getTimeLine().getDuration() == 4000);
        MyApp app = (MyApp) screen.getApplication();
        // MyApp keeps the voice list as a string; the wait for its opening bracket means the list
        // is there before the panel reads it.
        Backend.waitFor("the voices kept", () -> app.getMan_list().startsWith("["));
        View text = DramaActivityTest.panel(screen, 1, AiVideoFragment.class);
        RecyclerView voices = text.findViewById(R.id.yun_nan);
        // Exactly two voices are expected, and the one in row 1 is chosen.
        Backend.waitFor("the voices", () -> voices.getAdapter() != null && voices.getAdapter().getItemCount() == 2);
        voices.measure(0, 0);
        voices.layout(0, 0, 1000, 1000);
        // The tap goes to the row's message_id child, not to the row itself.
        voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.message_id).performClick();
        ((EditText) text.findViewById(R.id.edit_text)).setText("大家好，欢迎来到我的频道");
        text.findViewById(R.id.iv_certain).performClick();
        // The panel's removal from panel_container shows that the confirm went through.
        Backend.waitFor("the panel closed", () -> screen.getSupportFragmentManager().findFragmentById(R.id.panel_container) == null);
        // opened again and confirmed with no voice tapped, the panel keeps the voice picked
        View again = DramaActivityTest.panel(screen, 1, AiVideoFragment.class);
        ((EditText) again.findViewById(R.id.edit_text)).setText("大家好，欢迎来到我的频道");
        again.findViewById(R.id.iv_certain).performClick();
        Backend.waitFor("the panel closed again", () -> screen.getSupportFragmentManager().findFragmentById(R.id.panel_container) == null);
        screen.findViewById(R.id.activity_send_view).performClick();
        JsonObject order = Creation.order(server, "1002", "70");
        JsonObject inputs = order.get("inputs").getAsJsonObject();
        // xiaogang is the voice tapped before the reopening, still kept after the second confirm.
        assertEquals("xiaogang", inputs.get("voice").getAsString());
        // Removing the https scheme and host from video_url leaves the object key, which must be
        // in the server's store, so the video was uploaded there.
        assertTrue(server.store.objects.containsKey(order.get("video_url").getAsString().replaceAll("https://[^/]+/", "")));
        // 500 less 30 coins leaves 470.
        assertEquals(470, Creation.points(server, "1002"));
    }
}
