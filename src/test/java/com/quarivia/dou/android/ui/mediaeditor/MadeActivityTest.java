/*
 * Checks the song-video flow, order type 91. The member types a title into the music panel and
 * confirms it, then waits until the lyrics have arrived as delivered IM messages. A mood is then
 * picked on tab 1 and a genre on tab 2 through choose(), and the video is sent. The test reads
 * back the stored order, the coins left and the musics row that the order's music_id points to.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.view.tab.TabTopLayout;
import com.quarivia.dou.android.ui.mediaeditor.texts.fragment.MusicEditPanelFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MadeActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** Chooses, on a tab of the song panel, the first choice of its grid. */
    private static void choose(Fragment panel, int tab) {
        // The tab buttons sit inside the strip's first child, so tab counts those buttons from 0.
        TabTopLayout tabs = panel.getView().findViewById(R.id.tab_top_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        // The tab swaps the choice list in as a nested fragment, so the host's primary navigation
        // fragment is looked up again on every poll rather than held.
        Fragment host = panel.getChildFragmentManager().findFragmentById(R.id.style_fragment_container);
        Backend.waitFor("the tab's choices", () -> {
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            View grid = shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.rl_pic);
            // The grid counts as ready only when it is shown and has more than one item, because
            // position 1 is tapped.
            return grid != null && grid.isShown() && ((RecyclerView) grid).getAdapter().getItemCount() > 1;
        });
        RecyclerView grid = host.getChildFragmentManager().getPrimaryNavigationFragment().getView().findViewById(R.id.rl_pic);
        // Robolectric runs no real layout pass for the list, so measuring it and laying it out at
        // 1000 by 1000 is what creates the view holders that findViewHolderForAdapterPosition
        // returns.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    /** The AI writes the lyrics of a title; a mood and a genre; the song video for 50 coins. */
    @Test
    public void makesASongVideoOfAiLyrics() {
        BackendServer server = Creation.member("1002", "k1002");
        // MainActivity is opened before the song screen and is left open under it.
        Creation.open(MainActivity.class, new Intent());
        MadeActivity screen = Creation.open(MadeActivity.class, new Intent().putExtra("edit_type", "edit").putExtra("from_id", "0"));
        DramaActivityTest.panel(screen, 0, MusicEditPanelFragment.class);
        Fragment panel = screen.getSupportFragmentManager().findFragmentById(R.id.panel_container);
        ((EditText) panel.getView().findViewById(R.id.edit)).setText("夏天");
        panel.getView().findViewById(R.id.iv_confirm).performClick();
        // Lyrics arrive as delivered im_messages rows; the wait ends when a row's data carries a
        // status of done, so the choices are made on finished lyrics.
        Backend.waitFor("the AI's lyrics, to their end", () -> server.store.where("im_messages", "delivered", "1").stream()
                .anyMatch(m -> m.get("data").getAsString().contains("\"status\":\"done\"")));
        choose(panel, 1);
        choose(panel, 2);
        panel.getView().findViewById(R.id.activity_send_view).performClick();
        JsonObject order = Creation.order(server, "1002", "91");
        JsonObject inputs = order.get("inputs").getAsJsonObject();
        // The lyrics begin with a verse tag followed by the typed title.
        assertTrue(inputs.get("music_text").getAsString().startsWith("[主歌] 夏天"));
        assertEquals("Excited", inputs.get("my_mood").getAsString());
        // 500 less the 50 coins of a song video leaves 450.
        assertEquals(450, Creation.points(server, "1002"));
        // The order's music_id links to a musics row whose name is the typed title.
        JsonObject song = server.store.find("musics", "music_id", order.get("music_id").getAsString());
        assertEquals("夏天", song.get("music_name").getAsString());
    }
}
