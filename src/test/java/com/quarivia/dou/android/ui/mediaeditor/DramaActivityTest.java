/*
 * Drives DramaActivity for member 1002, with MainActivity opened first. The panel helper presses a
 * tool and returns the view of the fragment it puts in the panel container. The firstVoice helper
 * waits for the voice list the app keeps, opens the voice panel and picks its first voice. The
 * test asks the story panel for an AI story on a topic, takes that story, picks the first voice
 * and sends. It checks the order's text and voice, the 50-coin charge and that the screen closes.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.MadeVideoFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.TextVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DramaActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** The panel, of the given class, that a tool of the editor opened. */
    public static View panel(AiEditorActivity screen, int tool, Class<? extends Fragment> type) {
        ((LinearLayout) screen.findViewById(R.id.tool_bar)).getChildAt(tool).performClick();
        // Both the fragment type and its view are awaited, since the fragment can be in place
        // before its view exists.
        Backend.waitFor("the panel", () -> type.isInstance(screen.getSupportFragmentManager().findFragmentById(R.id.panel_container))
                && screen.getSupportFragmentManager().findFragmentById(R.id.panel_container).getView() != null);
        return screen.getSupportFragmentManager().findFragmentById(R.id.panel_container).getView();
    }

    /** Chooses the first voice of the voice panel. */
    static void firstVoice(AiEditorActivity screen, int tool) {
        MyApp app = (MyApp) screen.getApplication();
        // The app keeps the voice list as a JSON array string, and the panel is opened only once
        // it is there.
        Backend.waitFor("the voices kept", () -> app.getMan_list().startsWith("["));
        RecyclerView voices = panel(screen, tool, MadeVideoFragment.class).findViewById(R.id.yun_nan);
        // The backend offers exactly two voices.
        Backend.waitFor("the voices", () -> voices.getAdapter() != null && voices.getAdapter().getItemCount() == 2);
        // The list is measured and laid out so the first row's view holder exists.
        voices.measure(0, 0);
        voices.layout(0, 0, 1000, 1000);
        voices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_id).performClick();
        // Back closes the voice panel and returns to the editor.
        screen.onBackPressed();
    }

    /** The AI writer drafts the story of a topic, a voice tells it; 50 coins. */
    @Test
    public void makesADramaOfAnAiStory() {
        BackendServer server = Creation.member("1002", "k1002");
        Creation.open(MainActivity.class, new Intent());
        DramaActivity screen = Creation.open(DramaActivity.class, new Intent()
                .putExtra("edit_type", "edit").putExtra("from_id", "0").putExtra("index_id", 1));
        // Tool 1 opens the story panel; tool 2, used in firstVoice, opens the voice panel.
        View story = panel(screen, 1, TextVideoFragment.class);
        ((EditText) story.findViewById(R.id.edit)).setText("勇敢的小狐狸");
        story.findViewById(R.id.iv_confirm).performClick();
        TextView text = story.findViewById(R.id.left_content);
        // Waits for both the use button and the story's closing words, so the full story has
        // arrived before it is taken.
        Backend.waitFor("the AI's story", () -> story.findViewById(R.id.text_made).getVisibility() == View.VISIBLE
                && text.getText().toString().contains("主角终于明白"));
        story.findViewById(R.id.text_made).performClick();
        firstVoice(screen, 2);
        screen.findViewById(R.id.activity_send_view).performClick();
        JsonObject order = Creation.order(server, "1002", "90");
        JsonObject inputs = order.get("inputs").getAsJsonObject();
        // The story text sent begins with the topic set in 《》 title marks.
        assertTrue(inputs.get("text").getAsString().startsWith("《勇敢的小狐狸》"));
        assertEquals("xiaoyun", inputs.get("voice").getAsString());
        // 500 coins less the 50-coin drama leaves 450.
        assertEquals(450, Creation.points(server, "1002"));
        Backend.waitFor("the screen closed on the order", screen::isFinishing);
    }
}
