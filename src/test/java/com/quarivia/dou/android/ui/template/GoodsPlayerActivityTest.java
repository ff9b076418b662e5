/*
 * Tests the full-screen player that opens from a work in the home page's hot list. start()
 * launches MainActivity and waits for this test's hot page from the server. It then taps a work
 * and returns the player's controller, so one test can drive its lifecycle by hand. playing(),
 * title() and sheet() are static helpers that find the page whose VideoView is in the playing
 * state, read its title, and open its bottom sheet. Other player tests reuse them. Likes and other
 * server effects are checked in server.store.
 */
package com.quarivia.dou.android.ui.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.dialog.BottomDialogFenxiangMuban;
import com.quarivia.dou.android.fragment.main.MainTopFragment;
import com.quarivia.dou.android.ui.FragmentMain;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.MainActivityTest;
import com.quarivia.dou.android.ui.SetMyInfoActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.template.adapter.WorkPlayerAdapter;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.videoplay.myplayer.widget.VerticalViewPager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BackendServer;
import xyz.doikki.videoplayer.player.VideoView;

/** A home work full-screen: make the same, like, share, its maker. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPlayerActivityTest {
    private BackendServer server;
    private MyApp app;

    @Before
    public void setUp() {
        // Every media source reports a 5000 ms duration and prepares after 10 ms, so the shadow
        // player can reach the playing state that playing() waits for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        // the hot list that an earlier test's home handed on: statics outlive a test
        MainActivity.setGoods_0_list(new ArrayList<>(), 1, false);
    }

    /** Opens the home's hot work at the position (1 = the most liked) in its player. */
    private GoodsPlayerActivity open(int position) {
        return start(position).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can pause, stop and restart the
     * player itself.
     */
    private ActivityController<GoodsPlayerActivity> start(int position) {
        MainActivity main = MainActivityTest.start();
        FragmentMain home = MainActivityTest.page(main, FragmentMain.class);
        RecyclerView hot = MainActivityTest.list(home.getChildFragmentManager(), MainTopFragment.class, null, R.id.recycler_view);
        // this test's page from the server, not the one cached from the last start, whose works name no list to page through
        Backend.waitFor("the hot works", () -> hot.getAdapter().getItemCount() > position && MainActivity.getGoods_0_list().size() > position);
        // The tap goes on the item's message_id view, which is where the item's click opens the
        // player.
        MainActivityTest.tap(MainActivityTest.item(hot, position).findViewById(R.id.message_id));
        return Screens.start(main, GoodsPlayerActivity.class);
    }

    /** The page whose container holds the playing video. */
    static WorkPlayerAdapter.ViewHolder playing(VerticalViewPager pager) {
        // A one-element array, because the lambda cannot assign a local variable; it holds the
        // page found on the poll that returns true.
        WorkPlayerAdapter.ViewHolder[] found = new WorkPlayerAdapter.ViewHolder[1];
        Backend.waitFor("a video playing", () -> {
            // The pager keeps more than the current page attached, so each child is checked for
            // the one actually playing.
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Each page's root view carries its ViewHolder as its tag.
                WorkPlayerAdapter.ViewHolder page = (WorkPlayerAdapter.ViewHolder) pager.getChildAt(i).getTag();
                // The VideoView is the container's first child; pages without one, or with one not
                // yet playing, fail the instanceof and state test.
                View video = page.mPlayerContainer.getChildAt(0);
                if (video instanceof VideoView && ((VideoView) video).getCurrentPlayState() == VideoView.STATE_PLAYING) {
                    found[0] = page;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static String title(WorkPlayerAdapter.ViewHolder page) {
        // The title sits in the page's root view, the container's parent, next to the player
        // container rather than inside it.
        return ((TextView) ((View) page.mPlayerContainer.getParent()).findViewById(R.id.goods_name)).getText().toString();
    }

    /**
     * Opens the sheet of the page's work from its title: the work's description first, then each
     * other public work of its template once; answers the row of the first other work.
     */
    public static View sheet(View page, String description, int works, String firstWork) {
        // Clicking the expandable description opens the sheet as the latest dialog; its list is
        // read from that dialog.
        page.findViewById(R.id.expandable_text).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottomsheet_rv_lists);
        // every answer asked for so far has come: a late one would replace the rows
        Backend.settle();
        // the rows of the work shown (the sheet keeps the last work's until they come)
        Backend.waitFor("the sheet's rows", () -> rows.getAdapter().getItemCount() == works + 1 && rows.findViewHolderForAdapterPosition(0) != null
                && description.equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.uid_source_textview)).getText().toString()));
        // Row 0 is the description, so row 1 is the first other work of the template.
        View first = MainActivityTest.item(rows, 1);
        assertEquals(firstWork, ((TextView) first.findViewById(R.id.text_comment)).getText().toString());
        return first;
    }

    @Test
    public void aWorkPlaysAndASwipeMovesToTheNextOne() {
        // Hot-list position 2 opens on pager page 1, as the mPosition check below shows.
        GoodsPlayerActivity player = open(2);
        VerticalViewPager pager = player.findViewById(R.id.vvp);
        WorkPlayerAdapter.ViewHolder first = playing(pager);
        assertEquals(1, first.mPosition);
        assertEquals("海边换脸", title(first));

        // Setting the pager's current item stands in for the swipe; the next line waits until page
        // 2 is the one playing.
        pager.setCurrentItem(2);
        Backend.waitFor("the next work playing", () -> playing(pager).mPosition == 2);
        assertEquals("雨夜重逢", title(playing(pager)));
    }

    @Test
    public void makeTheSameOpensTheCreationScreenOfTheWorksType() {
        // setUp sets no member, so each test that needs a logged-in user sets one itself.
        app.setMember_id("1001");
        app.setMember_key("k1001");
        GoodsPlayerActivity player = open(2);
        VerticalViewPager pager = player.findViewById(R.id.vvp);
        playing(pager);
        player.findViewById(R.id.lay_out_333).performClick();
        // Peeking leaves the intent queued, so Screens.open below can still start the creation
        // screen from it.
        Intent same = shadowOf(player).peekNextStartedActivity();
        assertEquals("5001", same.getStringExtra("old_order_id"));
        assertEquals("2", same.getStringExtra("from_id"));
        // the creation screen takes the work's face and video
        AddVideoActivity swap = Screens.open(player, AddVideoActivity.class);
        Backend.waitFor("the work's face", () -> swap.findViewById(R.id.text_dell).getVisibility() == View.GONE);

        pager.setCurrentItem(2);
        Backend.waitFor("the drama's page", () -> playing(pager).mPosition == 2);
        player.findViewById(R.id.lay_out_333).performClick();
        // Unlike peek, this takes the intent off the queue, so it must be the one started by the
        // click just before.
        Intent drama = shadowOf(player).getNextStartedActivity();
        // Work 5002 on page 2 opens DramaActivity, not AddVideoActivity, so the button's target
        // depends on the kind of work shown.
        assertEquals(DramaActivity.class.getName(), drama.getComponent().getClassName());
        assertEquals("5002", drama.getStringExtra("old_order_id"));
    }

    @Test
    public void aSecondPlayerClosedOverTheFirstLeavesItsButtonsWorking() {
        app.setMember_id("1001");
        app.setMember_key("k1001");
        ActivityController<GoodsPlayerActivity> first = start(2);
        GoodsPlayerActivity player = first.get();
        playing(player.findViewById(R.id.vvp));
        // A second player over the first, built from the same intent.
        ActivityController<GoodsPlayerActivity> second = Robolectric.buildActivity(GoodsPlayerActivity.class, player.getIntent()).setup();
        // The steps follow Android's order when a screen opens on top and then closes: the first
        // stops, the second pauses, the first restarts and resumes, then the second is destroyed.
        // Afterwards the first player's button must still start work 5001.
        first.pause().stop();
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        player.findViewById(R.id.lay_out_333).performClick();
        assertEquals("5001", shadowOf(player).getNextStartedActivity().getStringExtra("old_order_id"));
    }

    @Test
    public void aLikeCountsOnceAndASecondPressTakesItBack() {
        app.setMember_id("1001");
        app.setMember_key("k1001");
        GoodsPlayerActivity player = open(2);
        // The page's root is the container's parent; the like button and its count are found
        // there.
        View page = (View) playing(player.findViewById(R.id.vvp)).mPlayerContainer.getParent();
        // The like button gets its listener only after the page is set up, so clicking earlier
        // would do nothing.
        Backend.waitFor("the like button", () -> page.findViewById(R.id.like).hasOnClickListeners());

        page.findViewById(R.id.like).performClick();
        TextView count = page.findViewById(R.id.view_lick);
        // The seeded like_num is 12; one like shows 13 on screen and on the server.
        Backend.waitFor("the like counted", () -> count.getText().toString().equals("13"));
        assertEquals(13, likes("5001"));
        page.findViewById(R.id.like).performClick();
        // The second press returns the count to 12 and deletes the member's like row, as the next
        // line checks.
        Backend.waitFor("the like taken back", () -> likes("5001") == 12);
        assertTrue(server.store.where("likes", "member_id", "1001").isEmpty());
    }

    @Test
    public void theSheetShowsTheDescriptionThenTheTemplatesOtherWorkWhichCanBeLiked() {
        app.setMember_id("1001");
        app.setMember_key("k1001");
        // a work of another kind with the same goods_id is not of the template
        server.store.find("orders", "order_id", "5005").addProperty("goods_id", "301");
        // one of the next work's template, which the member liked
        server.store.find("orders", "order_id", "5003").addProperty("goods_id", "302");
        server.store.find("orders", "order_id", "5003").addProperty("order_type", "90");
        // Member 1001 already likes 5003 on the server before the player opens.
        server.store.array("likes").add(JsonParser.parseString("{\"member_id\": \"1001\", \"order_id\": \"5003\"}"));
        GoodsPlayerActivity player = open(2);
        View work = (View) playing(player.findViewById(R.id.vvp)).mPlayerContainer.getParent();
        // The first other work in this sheet is order 5007, whose like count is checked below.
        View other = sheet(work, "把自己的脸换进海边冲浪的视频里", 1, "海边换脸·同款");
        other.findViewById(R.id.ll_like).performClick();
        // The count shows 3 straight after the click; the server reaches 3 only after the wait on
        // the next line.
        assertEquals("3", ((TextView) other.findViewById(R.id.tv_like_count)).getText().toString());
        Backend.waitFor("the like counted", () -> likes("5007") == 3);
        // opened again, the sheet keeps the like: the row cannot be liked twice
        ShadowDialog.getLatestDialog().dismiss();
        View again = sheet(work, "把自己的脸换进海边冲浪的视频里", 1, "海边换脸·同款");
        assertEquals("3", ((TextView) again.findViewById(R.id.tv_like_count)).getText().toString());
        // Reopened, the row is shown as liked and has no click listener, so a second like cannot
        // be sent.
        assertFalse(again.findViewById(R.id.ll_like).hasOnClickListeners());

        // the next work's sheet shows a work that the member liked before as liked; a press on its like
        // likes no work (the row's holder showed the work liked above)
        ShadowDialog.getLatestDialog().dismiss();
        VerticalViewPager pager = player.findViewById(R.id.vvp);
        pager.setCurrentItem(2);
        Backend.waitFor("the next work playing", () -> playing(pager).mPosition == 2);
        View liked = sheet((View) playing(pager).mPlayerContainer.getParent(), "一场雨夜里的重逢，AI 写的三幕短剧", 1, "国风写真");
        liked.findViewById(R.id.ll_like).performClick();
        // Nothing visible changes after this press, so the test waits 2 seconds and then checks
        // that neither order's count moved: 5007 stays at 3 and 5003 at 5.
        long end = System.currentTimeMillis() + 2000;
        Backend.waitFor("the time a like takes", () -> System.currentTimeMillis() > end);
        assertEquals(3, likes("5007"));
        assertEquals(5, likes("5003"));
    }

    @Test
    public void shareAsksForALoginThenOpensTheShareSheetAndTheAvatarOpensTheMaker() {
        GoodsPlayerActivity player = open(2);
        View page = (View) playing(player.findViewById(R.id.vvp)).mPlayerContainer.getParent();
        page.findViewById(R.id.share).performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        app.setMember_id("1001");
        app.setMember_key("k1001");
        page.findViewById(R.id.share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialogFenxiangMuban);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        page.findViewById(R.id.iv_avatar).performClick();
        Intent maker = shadowOf(player).getNextStartedActivity();
        assertEquals(SetMyInfoActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals("902", maker.getStringExtra("username"));
    }

    /**
     * Reads the order's like_num from the server store, the count the like button changes.
     */
    private long likes(String orderId) {
        return server.store.find("orders", "order_id", orderId).get("like_num").getAsLong();
    }
}
