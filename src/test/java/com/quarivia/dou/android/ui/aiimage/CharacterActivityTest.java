/*
 * Drives CharacterActivity for member 1002. The withPhoto helper adds a picture to the device
 * media, opens the screen with an empty face_url, picks the photo and waits until the server holds
 * exactly one upload. The tests then tap send. The success test matches the order's video_url to
 * that upload and checks that 50 coins were taken. The failure test makes the portrait endpoint
 * fail and waits for the loading cover to go.
 */
package com.quarivia.dou.android.ui.aiimage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CharacterActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** A character portrait of one's photo, one picture for 50 coins. */
    @Test
    public void drawsACharacter() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        CharacterActivity screen = withPhoto(server);
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        JsonObject order = Creation.order(server, "1002", "150");
        assertEquals(Creation.uploads(server).get(0), order.get("video_url").getAsString().replaceAll("https://[^/]+/", ""));
        // 500 starting coins less the 50-coin portrait gives 450.
        assertEquals(450, Creation.points(server, "1002"));
    }

    /** A portrait that the server fails to make: the screen takes its loading cover away and tells it. */
    @Test
    public void aFailedCharacterIsTold() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        Creation.failing(server, "ai2026new/made_role.php");
        CharacterActivity screen = withPhoto(server);
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        // Both the hidden cover and the failure text are checked in one wait, since either may
        // change first.
        Backend.waitFor("the loading cover gone", () -> screen.findViewById(R.id.loading).getVisibility() == View.GONE
                && "视频制作失败".equals(((TextView) screen.findViewById(R.id.new_index)).getText().toString()));
    }

    /** The screen with the member's photo picked from the device and checked by the server. */
    private static CharacterActivity withPhoto(BackendServer server) throws Exception {
        DeviceMedia.addPicture("me.png", 600, 800);
        // An empty face_url gives the screen no preset face, so the photo has to be picked through
        // text_dell_one.
        CharacterActivity screen = Creation.open(CharacterActivity.class, new Intent().putExtra("face_url", ""));
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.text_dell_one).hasOnClickListeners());
        Creation.tap(screen.findViewById(R.id.text_dell_one));
        Screens.pickPhoto(screen);
        // One upload shows the picked photo reached the server for its check; the tests tap send
        // only after this.
        Backend.waitFor("the person checked", () -> Creation.uploads(server).size() == 1);
        return screen;
    }
}
