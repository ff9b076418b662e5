package com.quarivia.dou.android.ui.aivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.MainActivityTest;
import com.quarivia.dou.android.ui.mediaeditor.texts.fragment.MadeMoodFragment;
import com.quarivia.dou.android.ui.mediaeditor.texts.fragment.MusicGenreFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EditMusicActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** Sends the song with the title typed (if any), once the screen has the song and the member; answers the song made. */
    private static JsonObject sing(BackendServer server, Intent intent, String orderType, String title, Consumer<EditMusicActivity> edit) {
        int points = Creation.points(server, "1002");
        EditMusicActivity screen = ready(intent);
        if (title != null) {
            ((TextView) screen.findViewById(R.id.edit)).setText(title);
        }
        edit.accept(screen);
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        JsonObject order = Creation.order(server, "1002", orderType);
        assertEquals(points - 50, Creation.points(server, "1002"));
        return server.store.find("musics", "music_id", order.get("music_id").getAsString());
    }

    /** The screen opened with the intent, once it has the song and the member. */
    private static EditMusicActivity ready(Intent intent) {
        EditMusicActivity screen = Creation.open(EditMusicActivity.class, intent);
        Backend.waitFor("the song and the member", () -> screen.findViewById(R.id.activity_send_view).isEnabled()
                && screen.findViewById(R.id.activity_send_view).hasOnClickListeners());
        return screen;
    }

    /** The lines of the song's lyric timeline, which the song player shows. */
    private static List<String> lines(JsonObject song) {
        List<String> lines = new ArrayList<>();
        for (JsonElement line : JsonParser.parseString(song.get("music_timeline").getAsString()).getAsJsonArray()) {
            lines.add(line.getAsJsonObject().get("video_name").getAsString());
        }
        return lines;
    }

    /** As the song player starts it: one of my songs sung again under a new title, with its lyrics, for 50 coins. */
    @Test
    public void singsASongAgain() {
        BackendServer server = Creation.member("1002", "k1002");
        JsonObject old = server.store.find("musics", "music_id", "501");
        old.addProperty("member_id", "1002");
        JsonObject song = sing(server, new Intent().putExtra("from_id", "1").putExtra("music_id", "501"), "101", "新的名字", screen -> { });
        assertEquals("新的名字", song.get("music_name").getAsString());
        assertEquals(lines(old), lines(song));
        assertEquals(old.get("music_url").getAsString(), song.get("music_url").getAsString());
    }

    /** A payment that the server fails: the loading cover goes and back leaves the screen. */
    @Test
    public void aFailedPaymentLetsTheUserLeave() {
        BackendServer server = Creation.member("1002", "k1002");
        server.store.find("musics", "music_id", "501").addProperty("member_id", "1002");
        Creation.failing(server, "ai2026/a_video.php?tempzhifu");
        EditMusicActivity screen = ready(new Intent().putExtra("from_id", "1").putExtra("music_id", "501"));
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        Backend.settle();
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * As the create menu starts it: a new AI song of the title, lyrics, mood and genre entered, a new song of
     * the member's list, which sung again as it is keeps its lines.
     */
    @Test
    public void makesANewSong() {
        BackendServer server = Creation.member("1002", "k1002");
        JsonObject song = sing(server, new Intent().putExtra("from_id", "0").putExtra("index_id", 1), "100", "海风", screen -> {
            ((TextView) screen.findViewById(R.id.left_content)).setText("海风吹过\n浪花轻唱");
            FragmentManager tabs = screen.getSupportFragmentManager().findFragmentById(R.id.style_fragment_container).getChildFragmentManager();
            MainActivityTest.item(MainActivityTest.list(tabs, MadeMoodFragment.class, null, R.id.rl_pic), 3).performClick();
            ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab_top_layout)).getChildAt(0)).getChildAt(1).performClick();
            MainActivityTest.item(MainActivityTest.list(tabs, MusicGenreFragment.class, null, R.id.rl_pic), 3).performClick();
        });
        assertEquals("1002", song.get("member_id").getAsString());
        assertEquals("海风", song.get("music_name").getAsString());
        assertEquals(Arrays.asList("海风吹过", "浪花轻唱"), lines(song));
        JsonObject order = server.store.find("orders", "music_id", song.get("music_id").getAsString());
        assertEquals("摇滚", order.get("inputs").getAsJsonObject().get("my_style").getAsString());
        assertEquals("浪漫", order.get("inputs").getAsJsonObject().get("my_mood").getAsString());

        JsonObject again = sing(server, new Intent().putExtra("from_id", "1").putExtra("music_id", song.get("music_id").getAsString()), "101", null, screen -> { });
        assertEquals(lines(song), lines(again));
    }
}
