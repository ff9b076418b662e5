/*
 * Checks the account screen reached from the settings: uploading a new avatar, and the rows for
 * binding outside accounts. openAccount logs a member in by setting the id and its k-prefixed key,
 * then taps the settings row. It waits until the balance field has text, which marks the account
 * data as loaded. Before each test the device holds a single 400 by 400 picture, and both storage
 * permissions are granted so the avatar tap can pick it.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.douyinapi.DouYinActivity;
import com.quarivia.dou.android.ui.template.view.dialog.ModuleComposeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {
    private MyApp app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Clears pictures left by an earlier test before adding the one that the avatar pick uses.
        DeviceMedia.reset();
        DeviceMedia.addPicture("selfie.png", 400, 400);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs the member in and opens the account screen from the settings, once it shows the member's account. */
    private MyInfoActivity openAccount(String member) {
        app.setMember_id(member);
        app.setMember_key("k" + member);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layout_myinfo).performClick();
        MyInfoActivity account = Screens.open(settings, MyInfoActivity.class);
        TextView money = account.findViewById(R.id.tv_money);
        Backend.waitFor("the account", () -> money.getText().length() > 0);
        return account;
    }

    private static String text(MyInfoActivity account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    @Test
    public void newAvatarIsUploadedAndStoredForTheMember() {
        MyInfoActivity account = openAccount("1001");
        assertEquals("0.00", text(account, R.id.tv_money));
        // Screens.pickPhoto answers the picker that the avatar tap opened. The upload then shows a
        // ModuleComposeDialog, and the dialog closing marks the end of the upload.
        account.findViewById(R.id.iv_avatar).performClick();
        Screens.pickPhoto(account);

        Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(uploading instanceof ModuleComposeDialog);
        Backend.waitFor("the upload", () -> !uploading.isShowing());

        // The stored avatar must end in aiface/ followed by digits and .png. The object store must
        // hold it under the key that starts at aiface/. The session's avatar and a broadcast whose
        // action is the package name must follow it.
        String avatar = server.store.member("1001").get("member_avatar").getAsString();
        assertTrue(avatar, avatar.matches("https://example-bucket\\.example/aiface/\\d+\\.png"));
        assertTrue(server.store.objects.containsKey(avatar.substring(avatar.indexOf("aiface/"))));
        assertEquals(avatar, app.getMember_avatar());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.quarivia.dou.android".equals(i.getAction())));
    }

    @Test
    public void bindingReportsTheMissingAppsAndShowsBoundAccounts() {
        MyInfoActivity account = openAccount("1001");
        // Member 1001 has neither account bound. Tapping the first row only raises a toast because
        // its app is absent. The second row opens an auth screen that finishes at once and leaves
        // dou_open_id empty.
        assertEquals("未绑定", text(account, R.id.tv_set_weixin));
        assertEquals("未绑定", text(account, R.id.tv_set_dou));

        account.findViewById(R.id.layout_weixin).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        account.findViewById(R.id.layout_dou).performClick();
        DouYinActivity douyin = Screens.open(account, DouYinActivity.class);
        assertTrue(douyin.isFinishing());
        assertEquals("", server.store.member("1001").get("dou_open_id").getAsString());

        // Member 1002 has both accounts bound, so both rows read as bound, and the second row has
        // no click listener left to bind again.
        MyInfoActivity bound = openAccount("1002");
        assertEquals("已绑定", text(bound, R.id.tv_set_weixin));
        assertEquals("已绑定", text(bound, R.id.tv_set_dou));
        assertFalse(bound.findViewById(R.id.layout_dou).hasOnClickListeners());
    }
}
