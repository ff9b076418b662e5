/*
 * Tests the profile's songs tab, MusicFragment, for member 1001, set up by Creation.member and
 * opened through MainActivityTest.start. songsTab reaches the tab through FragmentProfileTest and
 * waits until the rows are laid out. One test opens the player from a song. The other deletes a
 * song by long press and checks both the server store and the shrunken list. tearDown calls
 * Creation.closeAll after each test.
 */
package com.quarivia.dou.android.fragment.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.FragmentProfileTest;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.MainActivityTest;
import com.quarivia.dou.android.ui.template.MusicPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** The profile's songs tab (音乐): the entry tile, then the member's two songs, newest first. */
    private static RecyclerView songsTab(MainActivity main) {
        RecyclerView list = FragmentProfileTest.tab(FragmentProfileTest.profile(main), 3, MusicFragment.class, 3);
        // Three children are the entry tile plus both songs, so all rows are bound before any is
        // used.
        Backend.waitFor("my songs shown", () -> list.getChildCount() == 3);
        return list;
    }

    /** From the profile, a song opens the player on it, with the songs that the tab loaded. */
    @Test
    public void aSongOpensThePlayer() {
        Creation.member("1001", "k1001");
        MainActivity main = MainActivityTest.start();
        RecyclerView list = songsTab(main);
        // The shared list in MainActivity holds three entries, the same count as the rows.
        assertEquals(3, MainActivity.getMusicList().size());
        // Position 2 is the second song, after the entry tile at 0. The intent carries its id 501
        // and index 1, one less than the adapter position.
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("晴天的歌", ((TextView) second.findViewById(R.id.text_news_down)).getText().toString());
        // The click is handled on the message_id child, not on the row itself.
        second.findViewById(R.id.message_id).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("501", player.getStringExtra("music_id"));
        assertEquals(1, player.getIntExtra("index", -1));
    }

    /** A long press asks, and 确 定 deletes the song (a_order.php deletemusic); the tab lists the rest. */
    @Test
    public void aLongPressDeletesASong() {
        BackendServer server = Creation.member("1001", "k1001");
        MainActivity main = MainActivityTest.start();
        RecyclerView list = songsTab(main);
        // Position 1 is the newest song, 502, the one expected to be deleted.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.message_id).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除所选创作吗？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_allow).performClick();
        // The server delete is awaited first; the list then has to drop to two items, the tile and
        // one song.
        Backend.waitFor("the song deleted", () -> {
            synchronized (server.store) {
                return server.store.find("musics", "music_id", "502") == null;
            }
        });
        Backend.waitFor("the list without it", () -> list.getAdapter().getItemCount() == 2);
        synchronized (server.store) {
            assertNull(server.store.find("musics", "music_id", "502"));
            // Member 1001 keeps exactly one song.
            assertEquals(1, server.store.where("musics", "member_id", "1001").size());
        }
    }
}
