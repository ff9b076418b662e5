/*
 * Tests AddNewsMainActivity, the feedback screen that takes a text, a phone number and a required
 * picture, uploading the picture before the record is stored. setUp seeds one device picture and
 * grants storage permissions. The write helper builds a screen with the content and phone filled
 * in. One test walks the success path, from picking the picture to the stored record and the
 * uploaded bytes. The other shows the screen's checks refusing a send before anything reaches the
 * backend.
 */
package com.quarivia.dou.android.ui.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

import java.io.InputStream;
import java.net.URL;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddNewsMainActivityTest {
    private MyApp app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        DeviceMedia.reset();
        DeviceMedia.addPicture("screenshot.png", 300, 200);
        app = (MyApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Leaves the screen unsent, so each test chooses its sign-in state, whether to add a picture,
     * and when to press btn_ok.
     */
    private AddNewsMainActivity write(String text) {
        AddNewsMainActivity feedback = Robolectric.buildActivity(AddNewsMainActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.add_content)).setText(text);
        ((EditText) feedback.findViewById(R.id.et_usertel)).setText("13800000001");
        return feedback;
    }

    @Test
    public void feedbackWithAPictureIsUploadedAndStoredWithItsAddress() throws Exception {
        app.setMember_id("1001");
        app.setMember_key("k1001");
        AddNewsMainActivity feedback = write("导出的视频没有声音");
        feedback.findViewById(R.id.ad).performClick();
        // Picks the seeded screenshot.png through the screen's picker.
        Screens.pickPhoto(feedback);

        feedback.findViewById(R.id.btn_ok).performClick();
        Backend.waitFor("the feedback sent", feedback::isFinishing);

        JsonObject stored = server.store.array("feedback").get(0).getAsJsonObject();
        assertEquals("导出的视频没有声音", stored.get("scomm_content").getAsString());
        assertEquals("13800000001", stored.get("et_usertel").getAsString());
        String address = stored.get("scomm_pic").getAsString();
        // The address must be the bucket address, then the tuyinjianyi/ folder, then a numeric
        // file name ending in .png.
        assertTrue(address, address.matches("https://example-bucket\\.example/tuyinjianyi/\\d+\\.png"));
        byte[] uploaded = server.store.objects.get(address.substring(address.indexOf("tuyinjianyi/")));
        // Reading the address must return the same bytes the server store holds under that key,
        // which ties the stored address to the actual upload.
        try (InputStream in = new URL(address).openStream()) {
            assertArrayEquals(uploaded, in.readAllBytes());
        }
        assertEquals("提交成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutALoginOrAPictureIsRefusedByTheScreen() {
        // No member is set yet, so the first refusal is the sign-in message.
        AddNewsMainActivity signedOut = write("无法登录");
        signedOut.findViewById(R.id.btn_ok).performClick();
        assertEquals("您还没有登陆，请先登陆", ShadowToast.getTextOfLatestToast());

        app.setMember_id("1001");
        app.setMember_key("k1001");
        // Once signed in but still without a picture, the screen refuses with the picture-required
        // message instead.
        AddNewsMainActivity noPicture = write("无法登录");
        noPicture.findViewById(R.id.btn_ok).performClick();
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());

        // Neither refusal closes its screen or stores a record.
        assertFalse(signedOut.isFinishing() || noPicture.isFinishing());
        assertEquals(0, server.store.array("feedback").size());
    }
}
