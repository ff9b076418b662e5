package com.quarivia.dou.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** What the tests of the creation screens share: a member on a device with media, taps, the orders made. */
public final class Creation {
    private Creation() {
    }

    /** A fresh backend, the member logged in, the device's storage mounted and the media player able to play. */
    public static BackendServer member(String id, String key) {
        BackendServer server = Backend.fresh();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id(id);
        app.setMember_key(key);
        DeviceMedia.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        return server;
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen with the intent (as its caller starts it), to be closed by closeAll. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static final List<String> failing = new ArrayList<>();

    /** Has the backend answer the script ("ai2026new/ai_image.php", "ai2026/a_order.php?list") with a server error, until closeAll. */
    public static void failing(BackendServer server, String script) {
        server.on(script, null, request -> BackendServer.Reply.code(500, new JsonObject()));
        failing.add(script);
    }

    /** Has the backend answer the script as it does again. */
    public static void restore(BackendServer server, String script) {
        server.on(script, null, null);
        failing.remove(script);
    }

    /** Closes the screens that open opened: they drop their static handles, which other screens look at. */
    public static void closeAll() {
        for (String script : failing) {
            BackendServer.start().on(script, null, null);
        }
        failing.clear();
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by its own flow
            }
        }
        opened.clear();
    }

    /** A tap; the screens refuse a second tap within a second, so each waits that long first (the app running meanwhile). */
    public static void tap(View view) {
        long end = System.currentTimeMillis() + 1100;
        Backend.waitFor("a second", () -> System.currentTimeMillis() > end);
        view.performClick();
    }

    /** Runs the video picker that the screen started: picks the newest video of the device. */
    public static Activity pickVideo(Activity caller) {
        Backend.waitFor("a video picker", () -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity pick = Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup().get();
        GridView grid = pick.findViewById(R.id.gv_video);
        Backend.waitFor("the device's videos", () -> grid.getCount() > 0);
        grid.performItemClick(null, 0, 0);
        return pick;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the member's order of the type, and returns it. */
    public static JsonObject order(BackendServer server, String memberId, String orderType) {
        Backend.waitFor("an order of type " + orderType, () -> find(server, memberId, orderType) != null);
        return find(server, memberId, orderType);
    }

    public static JsonObject find(BackendServer server, String memberId, String orderType) {
        synchronized (server.store) {
            List<JsonObject> orders = server.store.where("orders", "member_id", memberId);
            for (JsonObject order : orders) {
                if (order.get("order_type").getAsString().equals(orderType)) {
                    return order;
                }
            }
            return null;
        }
    }

    /** The keys of the pictures that the member uploaded (upload/...). */
    public static List<String> uploads(BackendServer server) {
        synchronized (server.store) {
            List<String> keys = new ArrayList<>();
            for (String key : server.store.objects.keySet()) {
                if (key.startsWith("upload/")) {
                    keys.add(key);
                }
            }
            return keys;
        }
    }

    public static int points(BackendServer server, String memberId) {
        synchronized (server.store) {
            return Integer.parseInt(server.store.member(memberId).get("member_points").getAsString());
        }
    }
}
