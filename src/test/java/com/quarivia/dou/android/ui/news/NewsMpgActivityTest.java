/*
 * Tests NewsMpgActivity, member 1001's list of face works, and deleting a work either from its row
 * or from the playing NewsMpgDetalisActivity. Each test starts a fresh backend holding works 502
 * and 501 for the member, listed in that order, and signs the member in itself. After each
 * deletion the test checks both the list and the server's face_works records. works unwraps the
 * list's header adapter so rows are counted and read without the header.
 */
package com.quarivia.dou.android.ui.news;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.videoplayer.player.MyVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import xyz.doikki.videoplayer.player.VideoView;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewsMpgActivityTest {

    @Test
    public void aFaceWorkIsListedAndDeleted() {
        // Each test creates its own fresh backend and signs the member in, in place of a shared
        // setup method.
        BackendServer server = Backend.fresh();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1001");
        app.setMember_key("k1001");
        NewsMpgActivity faces = Robolectric.buildActivity(NewsMpgActivity.class).setup().get();
        ListView list = faces.findViewById(R.id.listview);
        Backend.waitFor("the member's face works", () -> works(list).getCount() == 2);
        // page 1 is asked for at create and at resume: a late answer would bring the row back
        Backend.settle();

        // Row 1 is work 501. After the confirmation only 502 remains, both in the list and in the
        // server's records.
        works(list).getView(1, null, list).findViewById(R.id.text_news_dell).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor("the deletion", () -> works(list).getCount() == 1);
        assertEquals("502", ((VideoNewList) works(list).getItem(0)).getVideo_id());
        assertEquals("502", server.store.where("face_works", "member_id", "1001").get(0).get("video_id").getAsString());
    }

    @Test
    public void aFaceWorkOpensPlayingAndIsDeletedThere() {
        // The player shadow gives any source a length of 5000, so the detail's player can reach
        // STATE_PLAYING.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        BackendServer server = Backend.fresh();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1001");
        app.setMember_key("k1001");
        NewsMpgActivity faces = Robolectric.buildActivity(NewsMpgActivity.class).setup().get();
        ListView list = faces.findViewById(R.id.listview);
        Backend.waitFor("the member's face works", () -> works(list).getCount() == 2);
        // Row 0 is work 502, and clicking it opens the detail screen.
        works(list).getView(0, null, list).findViewById(R.id.message_id).performClick();

        NewsMpgDetalisActivity detail = Screens.open(faces, NewsMpgDetalisActivity.class);
        MyVideoView player = detail.findViewById(R.id.lso_video_cut_player);
        Backend.waitFor("the work playing", () -> player.getCurrentPlayState() == VideoView.STATE_PLAYING);
        // text_news_read on the detail screen deletes the playing work once the alert is
        // confirmed, and the screen then finishes.
        detail.findViewById(R.id.text_news_read).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor("the deletion", detail::isFinishing);
        // Once 502 is deleted from the detail screen, only 501 remains for the member.
        assertEquals("501", server.store.where("face_works", "member_id", "1001").get(0).get("video_id").getAsString());
        assertEquals(1, server.store.where("face_works", "member_id", "1001").size());
    }

    /**
     * Unwraps the header adapter so that positions and counts cover work rows only.
     */
    private static ListAdapter works(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
