/*
 * Tests the member's photo-works list against the server that Backend.fresh() returns. Each test
 * clicks through the screen, then polls with Backend.waitFor until the list or a toast shows the
 * result. It then checks server.store to see what the screen sent. works() and row() reach the
 * list's own adapter behind its header wrapper, so positions count real rows only.
 */
package com.quarivia.dou.android.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.ui.pic.AddHeiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewsPicActivityTest {
    private BackendServer server;
    private MyApp app;

    @Before
    public void logIn() {
        // A new server for each test, so the two pic_works rows that the first test waits for, and
        // the counts asserted after them, start from the same data.
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Set on the application before any test builds an activity, so every screen below runs as
        // member 1001.
        app.setMember_id("1001");
        app.setMember_key("k1001");
    }

    @Test
    public void aRestoredPhotoIsDownloadedAndDeleted() {
        NewsPicActivity pics = Robolectric.buildActivity(NewsPicActivity.class).setup().get();
        ListView list = pics.findViewById(R.id.listview);
        // The rows arrive asynchronously; waiting for exactly 2 also ensures that row 0 exists
        // before it is clicked.
        Backend.waitFor("the member's photos", () -> works(list).getCount() == 2);

        // row() builds a new row view from the adapter rather than using an attached child, so the
        // click runs the listener the adapter set for position 0.
        row(list, 0).findViewById(R.id.xiazai).performClick();
        Backend.waitFor("the download", () -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // A length above zero shows that the image bytes were written, not just that the file was
        // created.
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo_new.png").length() > 0);

        row(list, 0).findViewById(R.id.text_news_dell).performClick();
        // Deleting asks for confirmation first; nothing is removed until the dialog's positive
        // button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor("the deletion", () -> works(list).getCount() == 1);
        // Two rows minus the deleted one leaves one on the server, and it is video 701, so row 0
        // was the other work.
        assertEquals(1, server.store.where("pic_works", "member_id", "1001").size());
        assertEquals("701", server.store.where("pic_works", "member_id", "1001").get(0).get("video_id").getAsString());
    }

    @Test
    public void aPhotoHandedInIsListedFirst() throws Exception {
        // Cleared first, so the picker offers only the one 300 by 200 picture added next.
        DeviceMedia.reset();
        DeviceMedia.addPicture("grandma.png", 300, 200);
        // Granted before the screen starts, so choosing a cover does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewsPicActivity pics = Robolectric.buildActivity(NewsPicActivity.class).setup().get();
        pics.findViewById(R.id.activity_selectimg_send).performClick();
        AddHeiActivity add = Screens.open(pics, AddHeiActivity.class);
        add.findViewById(R.id.cover).performClick();
        Screens.pickPhoto(add);
        add.findViewById(R.id.btn_ok).performClick();

        // Confirming on the add screen opens the photo list again; that new instance is the one
        // checked.
        NewsPicActivity again = Screens.open(add, NewsPicActivity.class);
        ListView list = again.findViewById(R.id.listview);
        Backend.waitFor("the new photo", () -> works(list).getCount() == 3);
        // Index 2 is the third pic_works row for the member, the one this test added after the two
        // existing rows.
        String handedIn = server.store.where("pic_works", "member_id", "1001").get(2).get("video_avatar").getAsString();
        assertTrue(handedIn, handedIn.startsWith("https://example-bucket.example/upload/"));
        // The store key is the URL with the bucket prefix cut off, so finding it shows that the
        // upload reached the server as well as the order.
        assertTrue(server.store.objects.containsKey(handedIn.substring("https://example-bucket.example/".length())));
        // Work 703 at adapter position 0 shows that the list puts the newest work first, although
        // the server stores it last.
        assertEquals("703", ((com.quarivia.dou.android.modle.VideoNewList) works(list).getItem(0)).getVideo_id());
    }

    /**
     * The ListView wraps its adapter in a HeaderViewListAdapter; unwrapping it keeps position 0 at
     * the first work and not at a header.
     */
    private static ListAdapter works(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * With a null convertView, the adapter inflates and binds a fresh row for the position, even
     * one not currently on screen.
     */
    private static View row(ListView list, int position) {
        return works(list).getView(position, null, list);
    }
}
