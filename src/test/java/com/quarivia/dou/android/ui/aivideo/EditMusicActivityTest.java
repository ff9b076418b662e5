package com.quarivia.dou.android.ui.aivideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EditMusicActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    private static JsonObject sing(BackendServer server, Intent intent, String orderType) {
        EditMusicActivity screen = Creation.open(EditMusicActivity.class, intent);
        Backend.waitFor("the song and the member", () -> screen.findViewById(R.id.activity_send_view).isEnabled()
                && screen.findViewById(R.id.activity_send_view).hasOnClickListeners());
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        return Creation.order(server, "1002", orderType);
    }

    /** Job 40, as the song player starts it: one of my songs sung again, with its lyrics, for 50 coins. */
    @Test
    public void singsASongAgain() {
        BackendServer server = Creation.member("1002", "k1002");
        server.store.find("musics", "music_id", "501").addProperty("member_id", "1002");
        JsonObject order = sing(server, new Intent().putExtra("from_id", "1").putExtra("music_id", "501"), "101");
        assertEquals("501", order.get("inputs").getAsJsonObject().get("music_id").getAsString());
        assertEquals(450, Creation.points(server, "1002"));
    }

    /** Job 39, as the create menu starts it: a new AI song, a new song of the member's list. */
    @Test
    public void makesANewSong() {
        BackendServer server = Creation.member("1002", "k1002");
        JsonObject order = sing(server, new Intent().putExtra("from_id", "0").putExtra("index_id", 1), "100");
        JsonObject song = server.store.find("musics", "music_id", order.get("music_id").getAsString());
        assertEquals("1002", song.get("member_id").getAsString());
        assertEquals(450, Creation.points(server, "1002"));
    }
}
