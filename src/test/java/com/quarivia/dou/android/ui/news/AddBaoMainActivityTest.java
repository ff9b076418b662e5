/*
 * Tests AddBaoMainActivity, the report screen that sends a text and a picture address to the
 * backend's feedback store. Opened from a player with order_id and video_image extras, it reports
 * that work together with its cover. Opened without extras, or when a new picture is picked, it
 * uploads the picture and stores the uploaded address instead. The report helper fills in the
 * content, optionally picks a photo through the ad button, presses btn_ok and returns the first
 * stored feedback record once the screen finishes. setUp signs member 1002 in on a fresh backend,
 * whose server each test inspects.
 */
package com.quarivia.dou.android.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddBaoMainActivityTest {
    private MyApp app;
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1002");
        app.setMember_key("k1002");
    }

    /**
     * Returns record 0 of the feedback array, so it relies on every test starting from a fresh
     * backend with no feedback stored.
     */
    private JsonObject report(Intent intent, boolean pickPicture) {
        AddBaoMainActivity report = Robolectric.buildActivity(AddBaoMainActivity.class, intent).setup().get();
        ((EditText) report.findViewById(R.id.add_content)).setText("内容侵权");
        if (pickPicture) {
            // The ad view opens the photo picker, and Screens.pickPhoto completes that pick. Tests
            // that call this helper with true therefore seed DeviceMedia and grant storage
            // permissions first.
            report.findViewById(R.id.ad).performClick();
            Screens.pickPhoto(report);
        }
        report.findViewById(R.id.btn_ok).performClick();
        // In these tests the screen finishes only after the backend has accepted the report; the
        // refused case below shows it staying open.
        Backend.waitFor("the report sent", report::isFinishing);
        return server.store.array("feedback").get(0).getAsJsonObject();
    }

    @Test
    public void reportOfAWorkIsStoredWithTheWorkAndItsCover() {
        Intent fromPlayer = new Intent(app, AddBaoMainActivity.class).putExtra("order_id", "3001")
                .putExtra("video_image", "https://media.example/media/ad1.png");

        // With no picture picked, the video_image cover is stored unchanged as scomm_pic, and no
        // object is uploaded under tuyinjianyi/.
        JsonObject stored = report(fromPlayer, false);

        assertEquals("3001", stored.get("order_id").getAsString());
        assertEquals("https://media.example/media/ad1.png", stored.get("scomm_pic").getAsString());
        assertEquals("内容侵权", stored.get("scomm_content").getAsString());
        assertTrue(server.store.objects.keySet().stream().noneMatch(key -> key.startsWith("tuyinjianyi/")));
    }

    @Test
    public void reportFromTheSettingsUploadsThePickedPicture() throws Exception {
        DeviceMedia.reset();
        DeviceMedia.addPicture("proof.png", 320, 240);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        JsonObject stored = report(new Intent(app, AddBaoMainActivity.class), true);

        // The stored address is the uploaded object's public address; the part from tuyinjianyi/
        // onward is that object's key in the server's store.
        String address = stored.get("scomm_pic").getAsString();
        assertTrue(address, address.startsWith("https://example-bucket.oss-cn-shanghai.aliyuncs.com/tuyinjianyi/"));
        assertTrue(server.store.objects.containsKey(address.substring(address.indexOf("tuyinjianyi/"))));
        // Without an order_id extra the record still carries an order_id field, set to an empty
        // string.
        assertEquals("", stored.get("order_id").getAsString());
    }

    @Test
    public void reportOfAWorkWithANewlyPickedPictureUploadsIt() throws Exception {
        DeviceMedia.reset();
        DeviceMedia.addPicture("proof.png", 320, 240);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent fromPlayer = new Intent(app, AddBaoMainActivity.class).putExtra("order_id", "3001")
                .putExtra("video_image", "https://media.example/media/ad1.png");

        // A newly picked picture wins over the video_image cover: scomm_pic points to the upload,
        // while order_id stays 3001.
        JsonObject stored = report(fromPlayer, true);

        String address = stored.get("scomm_pic").getAsString();
        assertTrue(address, address.startsWith("https://example-bucket.oss-cn-shanghai.aliyuncs.com/tuyinjianyi/"));
        assertEquals("3001", stored.get("order_id").getAsString());
    }

    @Test
    public void aRefusedReportKeepsTheScreenAndSaysSo() {
        // A member key that does not match member 1002's own key makes the backend refuse the
        // report.
        app.setMember_key("k-old");
        AddBaoMainActivity report = Robolectric.buildActivity(AddBaoMainActivity.class, new Intent(app, AddBaoMainActivity.class)
                .putExtra("order_id", "3001").putExtra("video_image", "https://media.example/media/ad1.png")).setup().get();
        ((EditText) report.findViewById(R.id.add_content)).setText("内容侵权");
        report.findViewById(R.id.btn_ok).performClick();
        // The screen does not finish on failure, so the loading view going away is what marks the
        // answer's arrival.
        Backend.waitFor("the answer", () -> report.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        // The refused report leaves the feedback array empty.
        assertEquals(0, server.store.array("feedback").size());
    }
}
