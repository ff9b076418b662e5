/*
 * Drives the drama screen for order type 93 with Robolectric against the BackendServer that
 * Creation.member returns, for a member who starts at 500 coins, as the unpaid case shows. One
 * case types a story on panel 0, picks a voice on panel 1 and sends, then checks the order's
 * inputs and the charge. The other sends with no story and checks the toast, that no order exists
 * and that no coins were taken. tearDown closes what each test opened, so each test starts from
 * its own member and screen.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.DouTextVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DramaDouActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /**
     * The extras follow the make-same entry; from_id 2 comes back in the order as inputs.from_id.
     */
    private static DramaDouActivity open() {
        return Creation.open(DramaDouActivity.class, new Intent().putExtra("edit_type", "edit").putExtra("old_order_id", "0").putExtra("from_id", "2"));
    }

    /** Type 93, as make-same starts it: a story typed in, a voice; 20 coins. */
    @Test
    public void makesAStoryDrama() {
        BackendServer server = Creation.member("1002", "k1002");
        DramaDouActivity screen = open();
        View story = DramaActivityTest.panel(screen, 0, DouTextVideoFragment.class);
        ((EditText) story.findViewById(R.id.left_content)).setText("从前有一座山");
        // The story panel's own send button confirms the typed text before the voice panel is
        // used.
        story.findViewById(R.id.activity_send_view).performClick();
        // Picks the first voice on panel 1 through DramaActivityTest's helper.
        DramaActivityTest.firstVoice(screen, 1);
        screen.findViewById(R.id.activity_send_view).performClick();
        JsonObject order = Creation.order(server, "1002", "93");
        assertEquals("从前有一座山", order.get("inputs").getAsJsonObject().get("text").getAsString());
        assertEquals("2", order.get("inputs").getAsJsonObject().get("from_id").getAsString());
        // 500 at the start less the 20 coins of type 93 leaves 480.
        assertEquals(480, Creation.points(server, "1002"));
    }

    /** Sending without a story: the screen says so, and nothing is paid. */
    @Test
    public void asksForTheStoryFirst() {
        BackendServer server = Creation.member("1002", "k1002");
        DramaDouActivity screen = open();
        screen.findViewById(R.id.activity_send_view).performClick();
        assertEquals(screen.getString(R.string.ai_need_story), ShadowToast.getTextOfLatestToast());
        // No type 93 order and a balance still at 500 show that the story check runs before any
        // order or charge.
        assertNull(Creation.find(server, "1002", "93"));
        assertEquals(500, Creation.points(server, "1002"));
    }
}
