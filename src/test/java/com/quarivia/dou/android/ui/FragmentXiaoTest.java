/*
 * Robolectric tests of the progress tab's creation records: a full picture face swap from its
 * screen through an order to a record and a repeat run, and the deletion and clearing of records.
 * records() opens the tab and waits for a count; record() scrolls the list item by item to find
 * one by the name it shows. The first test stops the main screen while AddPicActivity sends the
 * order, then restarts it to check the record arrives and finishes. The second checks through the
 * server store that deletion sets an order's news field to "0" while keeping the order.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.ui.video.AddPicActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** The creation progress tab (制作): the records of the member's creations. */
@RunWith(RobolectricTestRunner.class)
public class FragmentXiaoTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** The main screen's progress tab, once it shows the number of records. */
    public static RecyclerView records(MainActivity main, int count) {
        main.findViewById(R.id.tab_xiao).performClick();
        RecyclerView list = MainActivityTest.page(main, FragmentXiao.class).requireView().findViewById(R.id.recycler_view);
        Backend.waitFor(count + " records", () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The record of that name (the first one shows its name in text_news_down_one). */
    public static View record(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position first lets item() reach a bound view for it.
            list.scrollToPosition(i);
            int position = i;
            View item = MainActivityTest.item(list, position);
            int title = position == 0 ? R.id.text_news_down_one : R.id.text_news_down;
            if (((TextView) item.findViewById(title)).getText().toString().equals(name)) {
                return item;
            }
        }
        // Throwing fails the test with the missing name rather than returning null.
        throw new AssertionError("no record " + name);
    }

    /**
     * A picture face swap, sent while the main screen is stopped under its screen, is listed, finished,
     * and 再次创作 opens its screen with the old order's inputs, which it sends again.
     */
    @Test
    public void aCreationIsListedWithItsStatusAndMadeAgain() throws Exception {
        BackendServer server = Creation.member("1001", "k1001");
        // Puts an 800x800 picture on the device for both photo picks below.
        DeviceMedia.addPicture("face.png", 800, 800);
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        MainActivity main = controller.get();
        // Waiting for 0 records confirms an empty list before anything is made.
        records(main, 0);
        View empty = MainActivityTest.page(main, FragmentXiao.class).requireView().findViewById(R.id.no_news);
        Backend.waitFor("the empty panel", () -> empty.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tab_home).performClick();
        // The main screen is paused and stopped so the order is sent while it is in the
        // background.
        controller.pause().stop();

        AddPicActivity screen = Creation.open(AddPicActivity.class, new Intent().putExtra("from_id", "0"));
        Backend.waitFor("the screen ready", () -> screen.findViewById(R.id.add_face).hasOnClickListeners());
        Creation.tap(screen.findViewById(R.id.add_face));
        Screens.pickPhoto(screen);
        // The face pick counts as done once member 1001 has one face in the store; the picture
        // pick once two uploads exist.
        Backend.waitFor("the face checked", () -> server.store.where("faces", "member_id", "1001").size() == 1);
        Creation.tap(screen.findViewById(R.id.add_image));
        Screens.pickPhoto(screen);
        Backend.waitFor("the picture checked", () -> Creation.uploads(server).size() == 2);
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        JsonObject order = Creation.order(server, "1001", "6");
        Backend.waitFor("the screen closed on the order", screen::isFinishing);
        // Restart and resume bring the main screen back to the foreground.
        controller.restart().resume();
        // the notices of its start and end reach the tab; the waiting screen hands over to it
        Backend.waitFor("the progress tab", () -> main.findViewById(R.id.tab_xiao).isSelected());
        RecyclerView list = records(main, 1);
        View item = record(list, "图片换脸");
        // tv_edit showing is taken as the record being finished; video_nan must then be visible
        // and the empty panel gone.
        Backend.waitFor("the finished record", () -> item.findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, item.findViewById(R.id.video_nan).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        item.findViewById(R.id.tv_edit).performClick();
        Intent redo = shadowOf(main).getNextStartedActivity();
        assertEquals(AddPicActivity.class.getName(), redo.getComponent().getClassName());
        assertEquals(order.get("order_id").getAsString(), redo.getStringExtra("old_order_id"));
        // The redo intent carries the first order's id as old_order_id and from_id "1", where the
        // first run opened with "0".
        assertEquals("1", redo.getStringExtra("from_id"));
        // the screen takes back the face and the picture of the first run
        AddPicActivity again = Creation.open(AddPicActivity.class, redo);
        // Both delete buttons gone is taken to mean the face and the picture were restored from
        // the old order.
        Backend.waitFor("the face and the picture", () -> again.findViewById(R.id.text_dell).getVisibility() == View.GONE
                && again.findViewById(R.id.pic_dell).getVisibility() == View.GONE);
        Creation.tap(again.findViewById(R.id.activity_send_view));
        Backend.waitFor("the order made again", () -> server.store.where("orders", "member_id", "1001").size() == 2);
        // Index 1 is taken as the newer order; its face_url and wei_url must equal the first
        // order's.
        JsonObject made = server.store.where("orders", "member_id", "1001").get(1);
        assertEquals(order.get("face_url"), made.get("face_url"));
        assertEquals(order.get("wei_url"), made.get("wei_url"));
    }

    /** A long press deletes a finished record, the bin clears the history; the server keeps them out. */
    @Test
    public void aRecordIsDeletedAndTheHistoryCleared() {
        BackendServer server = Creation.member("901", "k901");
        MainActivity main = MainActivityTest.start();
        RecyclerView list = records(main, 5);
        record(list, "街舞模仿").findViewById(R.id.message_id).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除所选创作吗？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_allow).performClick();
        Backend.waitFor("4 records", () -> list.getAdapter().getItemCount() == 4);
        // Deleting a record sets the order's news to "0" in the store instead of removing the
        // order.
        assertEquals("0", server.store.find("orders", "order_id", "5008").get("news").getAsString());

        FragmentXiao tab = MainActivityTest.page(main, FragmentXiao.class);
        // iv_add on this tab is the bin that clears the whole history.
        tab.requireView().findViewById(R.id.iv_add).performClick();
        Backend.waitFor("the empty panel", () -> tab.requireView().findViewById(R.id.no_news).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // Every order of member 901 must end with news "0".
        for (JsonObject order : server.store.where("orders", "member_id", "901")) {
            assertEquals("0", order.get("news").getAsString());
        }
        // the works themselves stay
        assertEquals(5, server.store.where("orders", "member_id", "901").size());
    }
}
