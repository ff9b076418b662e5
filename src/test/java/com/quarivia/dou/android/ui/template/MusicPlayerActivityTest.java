/*
 * Tests the player for a member's songs, which pages through MainActivity's static music list.
 * Each test fills that list from the server's musics array, then opens the player for song 501
 * through Creation.open. It then checks which music_id the "sing again" button, lay_out_222,
 * passes to the next screen. Creation.closeAll runs after every test.
 */
package com.quarivia.dou.android.ui.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.MusicList;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.videoplay.myplayer.widget.VerticalViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {
    @After
    public void tearDown() {
        // Closes whatever Creation opened, so screens from one test do not carry over into the
        // next.
        Creation.closeAll();
    }

    /**
     * My songs, as the music list loaded them, in the player from one of them; the next page
     * plays the next song with its lyric line, and "sing again" goes on with that song.
     */
    @Test
    public void playsMySongsPageByPage() {
        BackendServer server = Creation.member("1001", "k1001");
        // Parses the server's musics array the same way as a list response, so the player sees the
        // songs the music list would load.
        ArrayList<MusicList> songs = MusicList.newInstanceList(server.store.array("musics").toString());
        // The player reads songs from this static list rather than the intent. The second test
        // passes true for the last argument instead of false.
        MainActivity.setMusicList(songs, 1, false);
        MusicPlayerActivity screen = Creation.open(MusicPlayerActivity.class, new Intent()
                .putExtra("music_id", "501").putExtra("member_id", "1001").putExtra("from_type", 1));
        VerticalViewPager pages = screen.findViewById(R.id.vvp);
        // Page 0 is current, and two children are attached: the song opened and the next one.
        Backend.waitFor("the first song", () -> pages.getCurrentItem() == 0 && pages.getChildCount() == 2);
        pages.setCurrentItem(1);
        Backend.waitFor("the next song's lyric", () -> {
            // Child 1 is the next song's page; its subtitle shows the lyric line once that song is
            // set up.
            TextView line = pages.getChildAt(1).findViewById(R.id.text_subtitle);
            return "星星在闪烁".equals(line.getText().toString());
        });
        screen.findViewById(R.id.lay_out_222).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditMusicActivity.class.getName(), next.getComponent().getClassName());
        // After the page change, "sing again" names song 502, the song now shown, not the 501 it
        // was opened with.
        assertEquals("502", next.getStringExtra("music_id"));
    }

    @Test
    public void singAgainKeepsTheSongWhileTheNextPageLoads() {
        BackendServer server = Creation.member("1001", "k1001");
        // The same list, but with true as the last argument; this test checks that "sing again"
        // still names song 501.
        MainActivity.setMusicList(MusicList.newInstanceList(server.store.array("musics").toString()), 1, true);
        MusicPlayerActivity screen = Creation.open(MusicPlayerActivity.class, new Intent()
                .putExtra("music_id", "501").putExtra("member_id", "1001").putExtra("from_type", 1));
        // The button has no listener until the first song's page is bound, so the click waits for
        // it.
        Backend.waitFor("the first song's buttons", () -> screen.findViewById(R.id.lay_out_222).hasOnClickListeners());
        screen.findViewById(R.id.lay_out_222).performClick();
        assertEquals("501", shadowOf(screen).getNextStartedActivity().getStringExtra("music_id"));
    }
}
