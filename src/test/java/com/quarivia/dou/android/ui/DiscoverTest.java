/*
 * Robolectric tests of the discover tab's vertical video feed and its grids of pictures and
 * videos, run against a BackendServer whose order store setUp grows with 25 copies of one work.
 * The copies get order ids 7000–7024 and rising update times, so each test can predict which title
 * sits at a feed position and how the counts grow as pages load. playing() polls the feed's pages
 * for the one whose VideoView is playing, and title() reads that page's name. The tests then tap
 * report, make-same and grid items and check the intents that result, logging in partway to see
 * the login gate.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.fragment.find.NewsFragment;
import com.quarivia.dou.android.fragment.find.VideoOtherFragment;
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.news.AddBaoMainActivity;
import com.quarivia.dou.android.ui.template.GoodsPlayerActivityTest;
import com.quarivia.dou.android.ui.template.WorkPlayerActivity;
import com.quarivia.dou.android.ui.template.adapter.FragmentPlayerAdapter;
import com.quarivia.dou.android.videoplay.myplayer.widget.VerticalViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BackendServer;
import xyz.doikki.videoplayer.player.VideoView;

/** The discover tab: its feed with make-same and report, and its grids of works. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * The backend from Backend.fresh(); tests edit its store directly to shape what the screens
     * load.
     */
    private BackendServer server;
    private MyApp app;

    @Before
    public void setUp() {
        // Gives every source the shadow media player sees a 5000 ms duration and a 10 ms
        // preparation delay, so a VideoView can prepare and reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        for (int i = 0; i < 25; i++) {
            // deepCopy leaves order 5006 itself unchanged while each copy gets its own id, name
            // and time.
            JsonObject work = server.store.find("orders", "order_id", "5006").deepCopy();
            work.addProperty("order_id", String.valueOf(7000 + i));
            work.addProperty("goods_name", "单图成片 " + i);
            // Update times 1737000000+i make copy 24 the newest; position 0 shows it, and position
            // 18 shows copy 24-18 = 6, order 7006.
            work.addProperty("update_time", String.valueOf(1737000000 + i));
            server.store.array("orders").add(work);
        }
    }

    /** The feed's page that plays. */
    private static FragmentPlayerAdapter.ViewHolder playing(VerticalViewPager feed) {
        // A one-element array lets the lambda hand the found page back, since a lambda may only
        // capture effectively final locals.
        FragmentPlayerAdapter.ViewHolder[] found = new FragmentPlayerAdapter.ViewHolder[1];
        Backend.waitFor("a video playing", () -> {
            for (int i = 0; i < feed.getChildCount(); i++) {
                // Each child's tag is cast to a ViewHolder; a child tagged otherwise would throw
                // ClassCastException.
                FragmentPlayerAdapter.ViewHolder page = (FragmentPlayerAdapter.ViewHolder) feed.getChildAt(i).getTag();
                // Only the container's first child is checked; a page with no player yet gives
                // null, which fails the instanceof test.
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

    private static String title(FragmentPlayerAdapter.ViewHolder page) {
        // The name view lives in the page that is the parent of mPlayerContainer, not in the
        // container.
        return ((TextView) ((View) page.mPlayerContainer.getParent()).findViewById(R.id.goods_name)).getText().toString();
    }

    @Test
    public void theFeedPlaysTheNewestWorksPagesOnAndReports() {
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.tab_find).performClick();
        NewsFragment fragment = MainActivityTest.page(main, NewsFragment.class);
        VerticalViewPager feed = fragment.requireView().findViewById(R.id.new_viewpager);
        FragmentPlayerAdapter.ViewHolder first = playing(feed);
        assertEquals(0, first.mPosition);
        assertEquals("单图成片 24", title(first));
        assertEquals(20, feed.getAdapter().getCount());

        // Moving to 18, near the end of the first 20, is expected to load the next page; 33 means
        // 13 more works came.
        feed.setCurrentItem(18);
        Backend.waitFor("the next page of the feed", () -> feed.getAdapter().getCount() == 33);
        Backend.waitFor("the work at 18 playing", () -> playing(feed).mPosition == 18);
        assertEquals("单图成片 6", title(playing(feed)));

        // With no member id the report button opens IndexActivity; after the id and key are set,
        // the same tap opens the report screen with the playing work's id.
        main.findViewById(R.id.find_report).performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        app.setMember_id("1001");
        app.setMember_key("k1001");
        main.findViewById(R.id.find_report).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(AddBaoMainActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("7006", report.getStringExtra("order_id"));
        // its sheet: the description, then the other works of its template (the original and 24 copies)
        GoodsPlayerActivityTest.sheet((View) playing(feed).mPlayerContainer.getParent(), "一张图片生成五秒视频", 25, "单图成片");
    }

    @Test
    public void theFeedsMakeSameAsksForALoginFirst() {
        // A far later update time moves order 5009 to the head of the feed, so its page is the one
        // at position 0.
        JsonObject image = server.store.find("orders", "order_id", "5009");
        image.addProperty("update_time", "1800000000");
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.tab_find).performClick();
        NewsFragment fragment = MainActivityTest.page(main, NewsFragment.class);
        VerticalViewPager feed = fragment.requireView().findViewById(R.id.new_viewpager);
        Backend.waitFor("the feed's first page", () -> feed.getChildCount() > 0);
        // The pager's children are not in position order, so the loop picks the child whose holder
        // is at position 0, falling back to the first child.
        View page = feed.getChildAt(0);
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (((FragmentPlayerAdapter.ViewHolder) feed.getChildAt(i).getTag()).mPosition == 0) {
                page = feed.getChildAt(i);
            }
        }
        View disc = page.findViewById(R.id.image_avatar);
        disc.performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Only the member id is set here, with no key, and the next tap is expected to open
        // make-same.
        app.setMember_id("1001");
        disc.performClick();
        Intent same = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeImageActivity.class.getName(), same.getComponent().getClassName());
        assertEquals("5009", same.getStringExtra("old_order_id"));
    }

    @Test
    public void theGridsListVideosAndPicturesPageOnAndOpenTheWorkPlayer() {
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.tab_find).performClick();
        main.findViewById(R.id.find_image).performClick();
        // The "1" and "0" tags passed to list pick the pictures and the videos instance of
        // VideoOtherFragment.
        RecyclerView pictures = MainActivityTest.list(main.getSupportFragmentManager(), VideoOtherFragment.class, "1", R.id.recycler_view);
        Backend.waitFor("the pictures", () -> pictures.getAdapter().getItemCount() == 3);
        assertEquals("自由绘图", MainActivityTest.title(pictures, 1));

        main.findViewById(R.id.find_video).performClick();
        RecyclerView videos = MainActivityTest.list(main.getSupportFragmentManager(), VideoOtherFragment.class, "0", R.id.recycler_view);
        Backend.waitFor("the first page of videos", () -> videos.getAdapter().getItemCount() == 21);
        // Position 2 is reported as index 1, one less than its adapter position, and its order
        // 7023 is the second newest copy.
        MainActivityTest.tap(MainActivityTest.item(videos, 2).findViewById(R.id.message_id));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("4", player.getStringExtra("purpose_type"));
        assertEquals("7023", player.getStringExtra("order_id"));
        assertEquals(1, player.getIntExtra("index", -1));
        // A 20000 px/s downward fling reaches the end and asks for the next page; 32 items means
        // 11 more.
        videos.fling(0, 20000);
        Backend.waitFor("the second page", () -> videos.getAdapter().getItemCount() == 32);
    }
}
