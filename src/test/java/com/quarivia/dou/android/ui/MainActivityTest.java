/*
 * Checks the main screen as the launcher reaches it through the splash: the home tabs' lists and
 * paging, the links on the welcome tile, the create menu and surviving a recreate. The static
 * helpers find a page, its list, a row or a row's title, and each of them polls Backend.waitFor
 * until that fragment or row exists before handing it back. Each test starts from Backend.fresh(),
 * with media info in place for any player a screen prepares.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.activity.SplashActivity;
import com.quarivia.dou.android.dialog.BottomDialogFabu;
import com.quarivia.dou.android.fragment.main.MainTopFragment;
import com.quarivia.dou.android.fragment.muban.FaxianTypeFragment;
import com.quarivia.dou.android.ui.aiimage.AiImageActivity;
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.mediaeditor.DouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.template.GoodsPlayerActivity;
import com.quarivia.dou.android.ui.template.module.activity.FreeTemplateEditActivity;
import com.quarivia.dou.android.ui.template.module.activity.PicTemplateEditActivity;
import com.quarivia.dou.android.ui.video.ActionActivity;
import com.quarivia.dou.android.ui.video.AddPicActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.ui.video.SubstitutionActivity;

import java.util.ArrayList;
import java.util.List;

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

/** The main screen from the launcher: the home tabs, its promo links, the create menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Gives every source the shadow media player sees a 5000 ms duration and a 10 ms
        // preparation delay, so screens that play a work have media info to prepare it with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        server = Backend.fresh();
    }

    /** The main screen as the launcher opens it, after the welcome data came in. */
    public static MainActivity start() {
        return launch().get();
    }

    /** The same, with its controller. */
    public static ActivityController<MainActivity> launch() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before the splash below is built.
        app.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("is_splash_run", false).commit();
        // Screens.start goes from the splash activity on to MainActivity and returns that screen's
        // controller, which start() unwraps with get().
        return Screens.start(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    /** The list of a page of the given class (and TYPE argument, unless null), once its view is there. */
    public static RecyclerView list(androidx.fragment.app.FragmentManager manager, Class<? extends Fragment> page, String type, int id) {
        // A one-slot array lets the lambda record its match, and each pass overwrites it, so when
        // several fragments qualify the last one in the manager's list wins. Hidden and view-less
        // fragments are skipped. requireArguments throws for a candidate of that class that has no
        // arguments.
        Fragment[] found = new Fragment[1];
        Backend.waitFor(page.getSimpleName(), () -> {
            for (Fragment fragment : manager.getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null && !fragment.isHidden()
                        && (type == null || type.equals(fragment.requireArguments().getString("TYPE")))) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return found[0].requireView().findViewById(id);
    }

    public static View item(RecyclerView list, int position) {
        // Waits until the adapter position has a view holder, that is until the row is bound and
        // laid out. A position that never comes on screen keeps this waiting.
        Backend.waitFor("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a grid's item: the grids drop a tap that comes within a second of the last one. */
    public static void tap(View view) {
        try {
            // An interrupt is rethrown unchecked, so callers need not declare
            // InterruptedException.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    public static String title(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.text_news_down)).getText().toString();
    }

    /** The main screen's page of that class. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // The list is not cleared between polls, but a poll that finds nothing adds nothing and
        // the first poll that finds one ends the wait. get(0) is therefore a fragment found on
        // that poll.
        List<T> found = new ArrayList<>();
        Backend.waitFor(type.getSimpleName(), () -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found.add(type.cast(fragment));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    @Test
    public void theHomeTabsListTheWorksAndPageOnAndAWorkOpensInThePlayer() {
        // Adds 25 copies of order 5002 with ids 6000 to 6024, names numbered 0 to 24 and
        // update_time rising with i. Copy 24 is the newest, and the assertion that the drama tab
        // shows it at position 0 rests on that.
        for (int i = 0; i < 25; i++) {
            JsonObject drama = server.store.find("orders", "order_id", "5002").deepCopy();
            drama.addProperty("order_id", String.valueOf(6000 + i));
            drama.addProperty("goods_name", "短剧 " + i);
            drama.addProperty("update_time", String.valueOf(1737000000 + i));
            server.store.array("orders").add(drama);
        }
        MainActivity main = start();
        FragmentMain home = page(main, FragmentMain.class);
        RecyclerView hot = list(home.getChildFragmentManager(), MainTopFragment.class, null, R.id.recycler_view);
        // the tile of the welcome data, then the first page of the public works, the most liked first
        Backend.waitFor("the hot works", () -> hot.getAdapter().getItemCount() == 21);
        // Position 0 is the welcome tile, so the two most liked works sit at positions 1 and 2.
        assertEquals("夏日之歌", title(hot, 1));
        assertEquals("海边换脸", title(hot, 2));

        ((ViewPager) home.requireView().findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView drama = list(home.getChildFragmentManager(), FaxianTypeFragment.class, "5", R.id.recycler_view);
        // This tab has no leading tile: its first page is 20 of the copies, newest first.
        Backend.waitFor("the first page of 短剧", () -> drama.getAdapter().getItemCount() == 20);
        assertEquals("短剧 24", title(drama, 0));
        // The tapped position 1 reaches the player as its index extra. getNextStartedActivity pops
        // the intent that the tap queued.
        tap(item(drama, 1).findViewById(R.id.message_id));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("5", player.getStringExtra("purpose_type"));
        assertEquals(1, player.getIntExtra("index", -1));
        // The fling scrolls past the first page so the next one is fetched, and 26 rows are
        // expected once it has arrived.
        drama.fling(0, 20000);
        Backend.waitFor("the second page", () -> drama.getAdapter().getItemCount() == 26);
    }

    @Test
    public void aRotationKeepsTheMainScreen() {
        ActivityController<MainActivity> main = launch();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Drains the activities started on the way from the splash, so the check after recreate
        // sees only starts that the recreate itself caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started on the way here
        }
        // recreate() destroys the activity and builds it again with its saved state. No new screen
        // may start, and the home tab must still show.
        main.recreate();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(main.get().findViewById(R.id.tab_home).isShown());
    }

    @Test
    public void thePromoLinksOpenTheScreensThatTheWelcomeDataNames() {
        MainActivity main = start();
        FragmentMain home = page(main, FragmentMain.class);
        // card_upload must open the free template editor in edit mode. The second link on the
        // welcome tile at row 0 must open the picture template editor.
        home.requireView().findViewById(R.id.card_upload).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeTemplateEditActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("edit", card.getStringExtra("edit_type"));

        RecyclerView hot = list(home.getChildFragmentManager(), MainTopFragment.class, null, R.id.recycler_view);
        item(hot, 0).findViewById(R.id.message_two).performClick();
        assertEquals(PicTemplateEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCreateMenuOpensEachCreationScreen() {
        MainActivity main = start();
        // Each pair is a menu entry's view id and the activity its tap must start, thirteen
        // entries in all.
        Object[][] entries = {{R.id.lay_out_douyin, AddVideoActivity.class}, {R.id.layout_ai_man, AddPicActivity.class},
                {R.id.layout_action, ActionActivity.class}, {R.id.lay_out_man, SubstitutionActivity.class},
                {R.id.lay_out_image, AiImageActivity.class}, {R.id.layout_ai_image, FreeImageActivity.class},
                {R.id.lay_out_edit, AiVideoActivity.class}, {R.id.lay_out_video, VideoActivity.class},
                {R.id.layout_ai_drama, DramaActivity.class}, {R.id.layout_ai_music, MadeActivity.class},
                {R.id.lay_out_music, EditMusicActivity.class}, {R.id.layout_dou, DouActivity.class},
                {R.id.lay_out_heard, RecyclerActivity.class}};
        for (Object[] entry : entries) {
            // The menu is opened anew for each entry because the previous tap closed it, so
            // getLatestDialog is the menu just shown.
            main.findViewById(R.id.tab_add).performClick();
            BottomDialogFabu menu = (BottomDialogFabu) ShadowDialog.getLatestDialog();
            assertTrue(menu.isShowing());
            menu.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity pops the intent, so each entry checks only the start its own
            // tap caused.
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue("a screen started from the menu closes it", !menu.isShowing());
        }
    }
}
