/*
 * Checks the search screen's four tabs, in the order TABS lists their fragments, and the players
 * that their rows open. search builds the screen with the keyword as its video_id extra. tab shows
 * a pager page and returns that page's list once the fragment has a view, and title reads a row's
 * label. Every tab list starts with one leading row before the results, so an empty result leaves
 * one row and the first match sits at position 1. The server store is read back to check the
 * counts that the players change.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.dialog.BottomDialogFenxiangMuban;
import com.quarivia.dou.android.fragment.search.SearchFaceFragment;
import com.quarivia.dou.android.fragment.search.SearchMubanFragment;
import com.quarivia.dou.android.fragment.search.SearchSucaiFragment;
import com.quarivia.dou.android.fragment.search.SearchVideoFragment;
import com.quarivia.dou.android.ui.mediapick.activity.MediaPickActivity;
import com.quarivia.dou.android.ui.template.FacePlayerActivity;
import com.quarivia.dou.android.ui.template.SucaiPlayerActivity;
import com.quarivia.dou.android.videoplayer.player.MyVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import xyz.doikki.videoplayer.player.VideoView;

/** The search screen and the material and face players that its tabs open. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Index i is pager page i, and tab() relies on this order to find the fragment it has just
     * shown.
     */
    private static final Class<?>[] TABS = {SearchMubanFragment.class, SearchFaceFragment.class,
            SearchVideoFragment.class, SearchSucaiFragment.class};
    private BackendServer server;
    private MyApp app;

    @Before
    public void setUp() {
        // Gives every source a 5000 ms duration and a 10 ms preparation delay, which the face
        // player needs in order to reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1001");
        app.setMember_key("k1001");
    }

    @Test
    public void aKeywordListsOnlyTheMatchingItemsOfEachTabAndPagesOn() {
        // Twenty copies of library item 9203, with ids 9400 to 9419, push the template tab's
        // matches past one page. The first page makes 21 rows with the leading row, and the fling
        // adds one more for 22.
        JsonObject cat = server.store.find("library", "video_id", "9203");
        for (int i = 0; i < 20; i++) {
            JsonObject more = cat.deepCopy();
            more.addProperty("video_id", String.valueOf(9400 + i));
            server.store.array("library").add(more);
        }
        SearchActivity search = search("猫");
        String[] matches = {"猫咪生日派对", "猫咪眨眼", "猫咪玩耍", "猫咪写真"};
        // Tabs 1 to 3 each have a single match at position 1, and matches[tab] is that match's
        // title.
        for (int tab = 1; tab < 4; tab++) {
            RecyclerView list = tab(search, tab);
            Backend.waitFor("tab " + tab, () -> list.getAdapter().getItemCount() == 2);
            assertEquals(matches[tab], title(list, 1));
        }
        RecyclerView templates = tab(search, 0);
        Backend.waitFor("the first page", () -> templates.getAdapter().getItemCount() == 21);
        assertEquals(matches[0], title(templates, 1));
        templates.fling(0, 20000);
        Backend.waitFor("the second page", () -> templates.getAdapter().getItemCount() == 22);
    }

    @Test
    public void aKeywordThatMatchesNothingLeavesEveryTabEmpty() {
        SearchActivity search = search("不存在的关键字");
        for (int tab = 0; tab < 4; tab++) {
            RecyclerView list = tab(search, tab);
            // The loading view sits two levels above the list. Once it is gone the tab has its
            // answer, and only the leading row is left.
            View loading = ((View) list.getParent().getParent()).findViewById(R.id.loading);
            Backend.waitFor("tab " + tab + " answered", () -> loading.getVisibility() == View.GONE);
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void aCategoryOfTheGridListsOnlyItsItems() {
        // Without a keyword every face is listed: the grid holds two categories and the face tab
        // holds three rows.
        SearchActivity search = search(null);
        GridView grid = search.findViewById(R.id.gridview);
        RecyclerView faces = tab(search, 1);
        Backend.waitFor("the face categories", () -> grid.getCount() == 2);
        Backend.waitFor("every face", () -> faces.getAdapter().getItemCount() == 3);
        // Clicking grid position 0 puts a new list in the face tab. The wait therefore checks that
        // the list object has changed before counting the category's single face.
        grid.performItemClick(null, 0, 0);
        RecyclerView funny = tab(search, 1);
        Backend.waitFor("the faces of 搞笑", () -> funny != faces && funny.getAdapter().getItemCount() == 2);
        assertEquals("开心大笑", ((TextView) funny.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_desc)).getText());
    }

    @Test
    public void aMaterialOpensInItsPlayerAndItsButtonsShare() {
        SearchActivity search = search(null);
        RecyclerView videos = tab(search, 2);
        // Position 1 is the first video. Its player must show the stored read count of 900, and
        // the server then counts the view, raising it to 901.
        Backend.waitFor("the video materials", () -> videos.getAdapter().getItemCount() == 4);
        videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.message_id).performClick();

        SucaiPlayerActivity player = Screens.open(search, SucaiPlayerActivity.class);
        Backend.waitFor("the material's page", () -> ((TextView) player.findViewById(R.id.text_news_read)).getText().length() > 0);
        assertEquals("900", ((TextView) player.findViewById(R.id.text_news_read)).getText().toString());
        Backend.waitFor("the view counted", () -> read("9221").equals("901"));
        player.findViewById(R.id.tv_use_module).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialogFenxiangMuban);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFacePlaysInItsPlayerIsLikedOnceAndTheFirstTileMakesOne() {
        SearchActivity search = search(null);
        RecyclerView faces = tab(search, 1);
        Backend.waitFor("the faces", () -> faces.getAdapter().getItemCount() == 3);
        faces.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.message_id).performClick();

        FacePlayerActivity player = Screens.open(search, FacePlayerActivity.class);
        // The player view is looked up inside the poll because it may not exist yet when the
        // screen opens. Reaching the playing state depends on the media info set in setUp.
        Backend.waitFor("the face playing", () -> {
            MyVideoView video = player.findViewById(R.id.player_cloud_view);
            return video != null && video.getCurrentPlayState() == VideoView.STATE_PLAYING;
        });
        // Item 9211 starts with 15 likes and the first tap makes 16. The second tap must leave one
        // row in library_likes and the count at 16, so a member can like an item only once.
        assertEquals("15", ((TextView) player.findViewById(R.id.imgBtn_follow_lick)).getText().toString());
        player.findViewById(R.id.btn_like).performClick();
        Backend.waitFor("the like counted", () -> like("9211") == 16);
        player.findViewById(R.id.btn_like).performClick();
        Backend.waitFor("the second like answered", () -> server.store.array("library_likes").size() == 1);
        assertEquals(16, like("9211"));

        // Row 0, the leading tile, must start the media picker in face mode.
        faces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_two).performClick();
        Intent pick = shadowOf(search).getNextStartedActivity();
        assertEquals(MediaPickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("face", pick.getStringExtra("edit_type"));
    }

    private static SearchActivity search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // A null keyword leaves the extra out, which the grid and player tests use to list
        // everything.
        if (keyword != null) {
            intent.putExtra("video_id", keyword);
        }
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Shows the tab and hands back its list. */
    private static RecyclerView tab(SearchActivity search, int index) {
        ViewPager pager = search.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        // The list is cleared on each poll because the condition runs again every time. The last
        // match in the manager's list is taken, which the grid test relies on to reach the new
        // face list.
        List<Fragment> shown = new ArrayList<>();
        Backend.waitFor("tab " + index, () -> {
            shown.clear();
            for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
                if (TABS[index].isInstance(fragment) && fragment.getView() != null) {
                    shown.add(fragment);
                }
            }
            return !shown.isEmpty();
        });
        return shown.get(shown.size() - 1).requireView().findViewById(R.id.recycler_view);
    }

    private static String title(RecyclerView list, int position) {
        Backend.waitFor("item " + position + " laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        TextView title = item.findViewById(R.id.text_news_down);
        // A row without text_news_down falls back to its text_desc label.
        return (title != null ? title : (TextView) item.findViewById(R.id.text_desc)).getText().toString();
    }

    /**
     * Reads the server store rather than the screen, so the checks see what the server recorded.
     */
    private String read(String videoId) {
        return server.store.find("library", "video_id", videoId).get("video_read").getAsString();
    }

    private long like(String videoId) {
        return server.store.find("library", "video_id", videoId).get("video_like").getAsLong();
    }
}
