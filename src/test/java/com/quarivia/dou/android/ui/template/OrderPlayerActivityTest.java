/*
 * Tests how a finished creation is watched. From the progress tab, tapping a record's video opens
 * OrderPlayerActivity, and a picture opens ImagePagerActivity. In the second test, a notice
 * message added to the store makes the app show an overlay note on another tab, and tapping the
 * note starts the player for that order. Both tests log in through Creation.member and start from
 * MainActivityTest.start.
 */
package com.quarivia.dou.android.ui.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.ui.FragmentXiaoTest;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.MainActivityTest;
import com.quarivia.dou.android.ui.news.ImagePagerActivity;
import com.quarivia.dou.android.videoplay.myplayer.widget.VerticalViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** Watching a finished creation: from the progress tab, its pictures, and the note of a finished one. */
@RunWith(RobolectricTestRunner.class)
public class OrderPlayerActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    @Test
    public void aRecordPlaysInTheOrderPlayerAndItsPicturesOpenFullScreen() {
        // Member 901 owns the orders listed on the progress tab.
        Creation.member("901", "k901");
        MainActivity main = MainActivityTest.start();
        // Opens the progress tab and waits for its 5 records.
        RecyclerView list = FragmentXiaoTest.records(main, 5);
        FragmentXiaoTest.record(list, "海边换脸·同款").findViewById(R.id.Layout_video_view).performClick();
        OrderPlayerActivity player = Screens.open(main, OrderPlayerActivity.class);
        // The tapped record "海边换脸·同款" is order 5007.
        assertEquals("5007", player.getIntent().getStringExtra("order_id"));
        // the player pages through the member's orders, newest first, from the one tapped
        VerticalViewPager pager = player.findViewById(R.id.vvp);
        // The title is read from the page that is actually playing, using the helpers from
        // GoodsPlayerActivityTest.
        assertEquals("海边换脸·同款", GoodsPlayerActivityTest.title(GoodsPlayerActivityTest.playing(pager)));

        // A picture record shows its images in its own video_nan list instead of a video.
        RecyclerView pictures = FragmentXiaoTest.record(list, "国风写真").findViewById(R.id.video_nan);
        MainActivityTest.item(pictures, 0).findViewById(R.id.prepare_view).performClick();
        ImagePagerActivity pager2 = Screens.open(main, ImagePagerActivity.class);
        assertArrayEquals(new String[]{"https://media.example/media/photo_new.png"}, pager2.getIntent().getStringArrayExtra("image_urls"));
        // One image URL gives the indicator "1 / 1".
        assertEquals("1 / 1", ((TextView) pager2.findViewById(R.id.indicator)).getText().toString());
    }

    /** A creation that finishes while the member is on another tab slides in at the top; a tap plays it. */
    @Test
    public void theNoteOfAFinishedCreationOpensIt() {
        BackendServer server = Creation.member("901", "k901");
        MainActivity main = MainActivityTest.start();
        FragmentXiaoTest.records(main, 5);
        // Switching to the home tab means the creation finishes while the member is away from the
        // progress tab.
        main.findViewById(R.id.tab_home).performClick();
        JsonObject notice = new JsonObject();
        notice.addProperty("type", "order");
        // Every field starts as an empty string except order_id, which gets 5005. The next lines
        // then overwrite order_type with 70, order_status with 30 and goods_name.
        for (String field : new String[]{"order_id", "order_type", "order_status", "goods_name", "goods_attr", "music_id", "image_urls", "goods_image"}) {
            notice.addProperty(field, field.equals("order_id") ? "5005" : "");
        }
        notice.addProperty("order_type", "70");
        notice.addProperty("order_status", "30");
        notice.addProperty("goods_name", "数字人口播");
        notice.addProperty("log_id", "5005");
        // The message is addressed to member 901 as a custom type; data carries the notice as a
        // JSON string, not a nested object.
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", "test-order-5005");
        message.addProperty("to", "901");
        message.addProperty("from", "administrator");
        message.addProperty("type", "custom");
        message.addProperty("data", notice.toString());
        message.addProperty("online", true);
        // The store is locked while the message is appended, so the append cannot interleave with
        // other code that locks the same store.
        synchronized (server.store) {
            server.store.array("im_messages").add(message);
        }
        View[] note = new View[1];
        // The note is looked for in every window root, not just the activity's own window; a found
        // view is kept across polls.
        Backend.waitFor("the note", () -> {
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                View found = windows.getRootView(name).findViewById(R.id.overlay_rl_layout);
                note[0] = found != null ? found : note[0];
            }
            return note[0] != null;
        });
        assertEquals("数字人口播", ((TextView) note[0].findViewById(R.id.overlay_msg_title)).getText().toString());
        // The progress tab's badge counts the one finished creation.
        assertEquals("1", ((TextView) MainActivityTest.page(main, com.quarivia.dou.android.ui.FragmentXiao.class)
                .requireView().findViewById(R.id.iv_recent_tips)).getText().toString());
        long now = SystemClock.uptimeMillis();
        // A down followed by an up at the same point, (5, 5), makes a tap on the note.
        note[0].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        note[0].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("5005", play.getStringExtra("order_id"));
        // The tap opens order 5005 with from_type 1.
        assertEquals(1, play.getIntExtra("from_type", 0));
    }
}
