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
import com.quarivia.dou.android.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        assertEquals(450, Creation.points(server, "1002"));
    }

    /** A portrait that the server fails to make: the screen takes its loading cover away and tells it. */
    @Test
    public void aFailedCharacterIsTold() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        Creation.failing(server, "ai2026new/made_role.php");
        CharacterActivity screen = withPhoto(server);
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        Backend.waitFor("the loading cover gone", () -> screen.findViewById(R.id.loading).getVisibility() == View.GONE
                && "视频制作失败".equals(((TextView) screen.findViewById(R.id.new_index)).getText().toString()));
    }

    /** A portrait finished while the screen is away: the screen closes on it when it comes back. */
    @Test
    public void aCharacterFinishedWhileTheScreenIsAwayClosesOnItsReturn() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        Creation.open(MainActivity.class, new Intent());
        ActivityController<CharacterActivity> controller = Robolectric.buildActivity(CharacterActivity.class, new Intent().putExtra("face_url", "")).setup();
        CharacterActivity screen = withPhoto(server, controller.get());
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        String orderId = Creation.order(server, "1002", "150").get("order_id").getAsString();
        controller.pause();
        Backend.waitFor("the finished order told", () -> server.store.where("im_messages", "delivered", "1").stream()
                .anyMatch(message -> message.get("data").getAsString().contains(orderId)));
        long heard = System.currentTimeMillis() + 1000;
        Backend.waitFor("the notice heard while away", () -> System.currentTimeMillis() > heard);
        controller.resume();
        Backend.waitFor("the screen closed on the finished order", screen::isFinishing);
        assertEquals(orderId, MainActivity.getCutEventId());
        controller.pause().stop().destroy();
    }

    /** The screen with the member's photo picked from the device and checked by the server. */
    private static CharacterActivity withPhoto(BackendServer server) throws Exception {
        return withPhoto(server, Creation.open(CharacterActivity.class, new Intent().putExtra("face_url", "")));
    }

    private static CharacterActivity withPhoto(BackendServer server, CharacterActivity screen) throws Exception {
        DeviceMedia.addPicture("me.png", 600, 800);
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.text_dell_one).hasOnClickListeners());
        Creation.tap(screen.findViewById(R.id.text_dell_one));
        Screens.pickPhoto(screen);
        Backend.waitFor("the person checked", () -> Creation.uploads(server).size() == 1);
        return screen;
    }
}
