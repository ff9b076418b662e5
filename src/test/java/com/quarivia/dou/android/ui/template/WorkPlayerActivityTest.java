/*
 * Tests the work player opened from the discover grid, and the member pages and member players
 * reached from it. open() goes to the find tab's video list, waits for all 7 works, and taps one.
 * makersPage() then taps the playing work's avatar and waits for that member's grid. The
 * playing(), title() and sheet() helpers from GoodsPlayerActivityTest are reused, and server.store
 * shows what the buttons changed.
 */
package com.quarivia.dou.android.ui.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.fragment.find.VideoOtherFragment;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.MainActivityTest;
import com.quarivia.dou.android.ui.SetMyInfoActivity;
import com.quarivia.dou.android.ui.news.AddBaoMainActivity;
import com.quarivia.dou.android.videoplay.myplayer.widget.VerticalViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BackendServer;

/** A list of works full-screen and a member's page with its works. */
@RunWith(RobolectricTestRunner.class)
public class WorkPlayerActivityTest {
    private BackendServer server;
    private MyApp app;

    @Before
    public void setUp() {
        // Every media source reports 5000 ms and prepares after 10 ms, so the VideoViews reach the
        // playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Member 1001 is logged in by default; the owner test switches to 901.
        app.setMember_id("1001");
        app.setMember_key("k1001");
    }

    /** The discover grid's work at the position, open in the work player. */
    private static WorkPlayerActivity open(int position) {
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.tab_find).performClick();
        main.findViewById(R.id.find_video).performClick();
        // The VideoOtherFragment with tag "0" is found through the activity's own fragment
        // manager, not a child fragment manager.
        RecyclerView videos = MainActivityTest.list(main.getSupportFragmentManager(), VideoOtherFragment.class, "0", R.id.recycler_view);
        // Waiting for exactly 7 items makes sure the list is complete before a position is tapped.
        Backend.waitFor("the videos", () -> videos.getAdapter().getItemCount() == 7);
        MainActivityTest.tap(MainActivityTest.item(videos, position).findViewById(R.id.message_id));
        return Screens.open(main, WorkPlayerActivity.class);
    }

    /** The member's page that the avatar of the playing work opens, with its grid of works. */
    private static RecyclerView makersPage(WorkPlayerActivity player, String title, int works) {
        VerticalViewPager pager = player.findViewById(R.id.vvp);
        ((android.view.View) GoodsPlayerActivityTest.playing(pager).mPlayerContainer.getParent()).findViewById(R.id.iv_avatar).performClick();
        SetMyInfoActivity page = Screens.open(player, SetMyInfoActivity.class);
        assertEquals(title, ((TextView) page.findViewById(R.id.iv_biaoti)).getText().toString());
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        // The grid has one more item than works, and the tests read works starting at item 1.
        Backend.waitFor("the member's works", () -> grid.getAdapter().getItemCount() == works + 1);
        return grid;
    }

    @Test
    public void aWorkOfTheDiscoverGridPlaysItsListAndIsReported() {
        WorkPlayerActivity player = open(2);
        VerticalViewPager pager = player.findViewById(R.id.vvp);
        // Grid position 2 opens "单图成片"; moving to page 2 plays "数字人口播".
        assertEquals("单图成片", GoodsPlayerActivityTest.title(GoodsPlayerActivityTest.playing(pager)));
        pager.setCurrentItem(2);
        Backend.waitFor("the next work", () -> GoodsPlayerActivityTest.playing(pager).mPosition == 2);
        assertEquals("数字人口播", GoodsPlayerActivityTest.title(GoodsPlayerActivityTest.playing(pager)));

        // iv_add opens AddBaoMainActivity for the work shown; the peek checks the screen, and the
        // get then takes the same intent off the queue to read its order_id.
        player.findViewById(R.id.iv_add).performClick();
        assertEquals(AddBaoMainActivity.class.getName(), shadowOf(player).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("5005", shadowOf(player).getNextStartedActivity().getStringExtra("order_id"));
    }

    @Test
    public void theMakersPageShowsTheirPublicWorksAndPlaysThem() {
        // A page for another member, titled "个人主页", with 4 public works.
        RecyclerView grid = makersPage(open(2), "个人主页", 4);
        // The grid's context is the member page that holds it.
        SetMyInfoActivity page = (SetMyInfoActivity) grid.getContext();
        Backend.waitFor("the signature", () -> ((TextView) page.findViewById(R.id.tv_username)).getText().toString().equals("AI 创作者，每周更新"));
        assertEquals("自由绘图", MainActivityTest.title(grid, 1));
        // Item 2 opens the MemberPlayerActivity, whose playing work is "单图成片".
        MainActivityTest.tap(MainActivityTest.item(grid, 2).findViewById(R.id.message_id));
        MemberPlayerActivity player = Screens.open(page, MemberPlayerActivity.class);
        assertEquals("单图成片", GoodsPlayerActivityTest.title(GoodsPlayerActivityTest.playing(player.findViewById(R.id.vvp))));
    }

    @Test
    public void theSheetsOfTheWorkAndMemberPlayersListTheTemplatesOtherWorkOnce() {
        WorkPlayerActivity work = open(1);
        // The work player's sheet lists "海边换脸" once, under its description.
        GoodsPlayerActivityTest.sheet((android.view.View) GoodsPlayerActivityTest.playing(work.findViewById(R.id.vvp)).mPlayerContainer.getParent(),
                "用同一个模板做的海边换脸", 1, "海边换脸");
        ShadowDialog.getLatestDialog().dismiss();
        // Item 1 of the same member's grid opens a member player, whose sheet must list that work
        // exactly once as well.
        RecyclerView grid = makersPage(work, "个人主页", 4);
        MainActivityTest.tap(MainActivityTest.item(grid, 1).findViewById(R.id.message_id));
        MemberPlayerActivity player = Screens.open((SetMyInfoActivity) grid.getContext(), MemberPlayerActivity.class);
        GoodsPlayerActivityTest.sheet((android.view.View) GoodsPlayerActivityTest.playing(player.findViewById(R.id.vvp)).mPlayerContainer.getParent(),
                "用同一个模板做的海边换脸", 1, "海边换脸");
    }

    @Test
    public void theOwnerMakesAPrivateWorkPublicAndPrivateAgain() {
        app.setMember_id("901");
        app.setMember_key("k901");
        WorkPlayerActivity work = open(2);
        VerticalViewPager pager = work.findViewById(R.id.vvp);
        pager.setCurrentItem(2);
        Backend.waitFor("the owner's work", () -> GoodsPlayerActivityTest.playing(pager).mPosition == 2);
        // The owner sees "我的主页" with 5 works, one more than the 4 shown to others; the first item
        // is "街舞模仿", order 5008.
        RecyclerView grid = makersPage(work, "我的主页", 5);
        assertEquals("街舞模仿", MainActivityTest.title(grid, 1));
        MainActivityTest.tap(MainActivityTest.item(grid, 1).findViewById(R.id.message_id));
        MemberPlayerActivity player = Screens.open((SetMyInfoActivity) grid.getContext(), MemberPlayerActivity.class);
        TextView toggle = player.findViewById(R.id.lay_out_333_text);
        // The label "公开作品" marks the work as private.
        Backend.waitFor("the private work's page", () -> toggle.getText().toString().equals("公开作品"));

        player.findViewById(R.id.lay_out_333).performClick();
        Backend.waitFor("made public", () -> toggle.getText().toString().equals("设为私密"));
        // Making the work public sets is_fabu to "1" on the server, and the label becomes "设为私密".
        assertEquals("1", server.store.find("orders", "order_id", "5008").get("is_fabu").getAsString());
        // the button's action follows the work when its page is shown again
        VerticalViewPager works = player.findViewById(R.id.vvp);
        // Moving to page 1 and back to 0 rebinds the button, so the label and action must follow
        // the work's new state.
        works.setCurrentItem(1);
        Backend.waitFor("the next work", () -> GoodsPlayerActivityTest.playing(works).mPosition == 1);
        works.setCurrentItem(0);
        Backend.waitFor("the public work's page", () -> GoodsPlayerActivityTest.playing(works).mPosition == 0
                && toggle.getText().toString().equals("设为私密"));
        player.findViewById(R.id.lay_out_333).performClick();
        Backend.waitFor("made private", () -> toggle.getText().toString().equals("公开作品"));
        // Pressing again makes it private: is_fabu returns to "0" and the label to "公开作品".
        assertEquals("0", server.store.find("orders", "order_id", "5008").get("is_fabu").getAsString());
    }
}
