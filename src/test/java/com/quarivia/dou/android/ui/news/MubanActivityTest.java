/*
 * Tests MubanActivity, member 1001's list of templates, and the screens it leads to. A row can be
 * deleted after a confirmation, opened to play in MubanDetalisActivity with its share sheet, or a
 * new template can be published from a device video through MediaPickActivity. The ListView
 * carries a header, so works unwraps the HeaderViewListAdapter to count and read template rows.
 * Each test starts from a fresh backend holding two templates for the member, with 602 listed
 * before 601, and checks both the list and the server's my_templates records.
 */
package com.quarivia.dou.android.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.dialog.BottomDialogMyMuban;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.mediapick.activity.MediaPickActivity;
import com.quarivia.dou.android.videoplayer.player.MyVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import server.BackendServer;
import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class MubanActivityTest {
    private BackendServer server;

    @Before
    public void logIn() {
        server = Backend.fresh();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1001");
        app.setMember_key("k1001");
    }

    @Test
    public void aTemplateIsListedAndDeleted() {
        MubanActivity templates = Robolectric.buildActivity(MubanActivity.class).setup().get();
        ListView list = templates.findViewById(R.id.listview);
        Backend.waitFor("the member's templates", () -> works(list).getCount() == 2);
        // Row 0 is 602, so deleting it must leave only 601 in the store.
        assertEquals("602", ((VideoNewList) works(list).getItem(0)).getVideo_id());
        // page 1 is asked for at create and at resume: a late answer would bring the row back
        Backend.settle();

        // The delete control sits in row 0's view, taken from the adapter; the alert's positive
        // button confirms the deletion.
        works(list).getView(0, null, list).findViewById(R.id.text_news_dell).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor("the deletion", () -> works(list).getCount() == 1);
        // Besides the list count, the server must hold exactly one template for the member, and
        // that template must be 601.
        assertEquals("601", server.store.where("my_templates", "member_id", "1001").get(0).get("video_id").getAsString());
        assertEquals(1, server.store.where("my_templates", "member_id", "1001").size());
    }

    @Test
    public void aTemplateOpensPlayingWithItsShareSheet() {
        // The media player shadow reports a length of 5000 for any source, so the detail's player
        // can reach STATE_PLAYING.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        MubanActivity templates = Robolectric.buildActivity(MubanActivity.class).setup().get();
        ListView list = templates.findViewById(R.id.listview);
        Backend.waitFor("the member's templates", () -> works(list).getCount() == 2);
        // Row 1 is template 601, which the detail screen must receive as its video_id extra.
        works(list).getView(1, null, list).findViewById(R.id.message_id).performClick();

        MubanDetalisActivity detail = Screens.open(templates, MubanDetalisActivity.class);
        assertEquals("601", detail.getIntent().getStringExtra("video_id"));
        MyVideoView player = detail.findViewById(R.id.lso_video_cut_player);
        Backend.waitFor("the template playing", () -> player.getCurrentPlayState() == VideoView.STATE_PLAYING);
        // btn_chatadmin opens the share sheet, which must be a BottomDialogMyMuban that is
        // showing.
        detail.findViewById(R.id.btn_chatadmin).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialogMyMuban);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTemplatePublishedThroughThePickScreenIsListedForReview() throws Exception {
        DeviceMedia.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMedia.addVideo("dance.mp4", 8000, 720, 1280);
        ActivityController<MubanActivity> controller = Robolectric.buildActivity(MubanActivity.class).setup();
        MubanActivity templates = controller.get();
        templates.findViewById(R.id.activity_selectimg_send).performClick();
        // The send button opens a dialog, and its video_pic entry starts MediaPickActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.video_pic).performClick();

        MediaPickActivity pick = Screens.open(templates, MediaPickActivity.class);
        GridView grid = pick.findViewById(R.id.gv_video);
        Backend.waitFor("the device's videos", () -> grid.getCount() == 1);
        // The templates screen is paused while the pick publishes and resumed afterwards, as
        // happens when the picker covers it. The resume asks for page 1 again, so the list should
        // then count 3.
        controller.pause();
        grid.performItemClick(null, 0, 0);
        Backend.waitFor("the publishing", pick::isFinishing);
        controller.resume();

        ListView list = templates.findViewById(R.id.listview);
        // Three rows are expected: the two seeded templates plus the published one, which is
        // listed first.
        Backend.waitFor("the new template", () -> works(list).getCount() == 3);
        List<JsonObject> mine = server.store.where("my_templates", "member_id", "1001");
        // The member's last stored record is the one just published.
        JsonObject published = mine.get(mine.size() - 1);
        // The published record is checked field by field as the publishing path stores it,
        // including video_show "0".
        assertEquals("tupian", published.get("template_type").getAsString());
        assertEquals("1066", published.get("action_type").getAsString());
        assertEquals("0", published.get("video_show").getAsString());
        String video = published.get("video_avatar").getAsString();
        // video_avatar is the bucket address followed by the object key, and that key must exist
        // in the server's object store.
        assertTrue(server.store.objects.containsKey(video.substring("https://example-bucket.example/".length())));
        assertEquals(published.get("video_id").getAsString(), ((VideoNewList) works(list).getItem(0)).getVideo_id());
    }

    /**
     * Unwraps the header adapter so that positions and counts cover template rows only.
     */
    private static ListAdapter works(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
