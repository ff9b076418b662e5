/*
 * Checks the settings rows with member 1001 logged in against a fresh backend: cache clearing, the
 * privacy document, the version check and update download, log-out, account deletion and the share
 * sheet. confirm taps a row, accepts the alert it must raise, and idles the main looper so the
 * accepted action runs. write makes a zero-filled file of a given size for the cache test. Rows
 * that wait on the server are followed by Backend.waitFor or Backend.settle before their asserts.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.activity.CustomVersionDialogActivity;
import com.quarivia.dou.android.activity.DemoxiazaiService;
import com.quarivia.dou.android.activity.SplashActivity;
import com.quarivia.dou.android.ui.my.HelpDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private MyApp app;
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1001");
        app.setMember_key("k1001");
    }

    private SettingsActivity openSettings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void confirm(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main thread, so its effects are in place
        // when confirm returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File file, int bytes) throws Exception {
        // Creates missing parent folders such as glide/ so the stream can open. The bytes are all
        // zero, since only the size matters.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsZero() throws Exception {
        // Storage is marked mounted so the app has an external cache dir to write to. The cache is
        // emptied first so that only the two files below make up the size.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsActivity.clearIntExtCache(app);
        write(new File(app.getCacheDir(), "glide/a.bin"), 3072);
        write(new File(app.getExternalCacheDir(), "b.bin"), 2048);
        SettingsActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.tv_cache);
        // 3072 + 2048 bytes make 5120, and 5120 / 1024 is shown as 5.00KB. After the tap, both the
        // field and getCacheSize give a bare 0.
        assertEquals("5.00KB", size.getText().toString());

        settings.findViewById(R.id.laye_cache).performClick();

        assertEquals("0", size.getText().toString());
        assertEquals("0", SettingsActivity.getCacheSize(app));
        assertFalse(new File(app.getCacheDir(), "glide/a.bin").exists());
        assertFalse(new File(app.getExternalCacheDir(), "b.bin").exists());
    }

    @Test
    public void privacyDocumentShowsTheServersText() {
        SettingsActivity settings = openSettings();
        // The privacy row opens article 10002. Its body is compared after Html.fromHtml because
        // the view holds the rendered text, not the HTML.
        settings.findViewById(R.id.layout_yinsi).performClick();
        HelpDetailsActivity document = Screens.open(settings, HelpDetailsActivity.class);

        TextView title = document.findViewById(R.id.help_title);
        Backend.waitFor("the document", () -> title.getText().length() > 0);
        JsonObject privacy = server.store.find("articles", "article_id", "10002");
        assertEquals(privacy.get("article_title").getAsString(), title.getText().toString());
        assertEquals(Html.fromHtml(privacy.get("article_content").getAsString()).toString(),
                ((TextView) document.findViewById(R.id.webview_help)).getText().toString());
    }

    @Test
    public void higherServerVersionIsOfferedAndItsFileDownloadedForInstall() throws Exception {
        // A main screen is built first, because accepting a forced update must close it, and the
        // test checks that later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.laye_banben).performClick();
        CustomVersionDialogActivity update = Screens.open(settings, CustomVersionDialogActivity.class);

        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer must show the server's version name and its release notes.
        assertEquals("1.1.0", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) offer.findViewById(R.id.tv_msg)).getText().toString().contains("新增 AI 短剧创作"));
        offer.findViewById(R.id.btn_update).performClick();
        // a forced update: the app closes under the update, before its download ends
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().isFinishing());
        // The controller takes the finishing main screen through pause, stop and destroy before
        // the download is run.
        main.pause().stop().destroy();
        Intent download = shadowOf(update).getNextStartedService();
        assertEquals(DemoxiazaiService.class.getName(), download.getComponent().getClassName());
        // The start request only queues the intent. buildService creates the service and delivers
        // that intent with flags 0 and start id 1.
        Robolectric.buildService(DemoxiazaiService.class, download).create().startCommand(0, 1);

        // peek leaves the intent queued, so getNextStartedActivity below still reads it.
        Backend.waitFor("the install", () -> shadowOf(update).peekNextStartedActivity() != null);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.quarivia.dou.android.fileprovider", install.getData().getAuthority());
        // The content URI comes from the app's FileProvider authority and must carry the read
        // grant, since without it the installer could not read the apk. Its bytes must equal the
        // apk file under the project's server media folder.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (InputStream apk = update.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/tuyin-1.1.0.apk")), apk.readAllBytes());
        }
    }

    @Test
    public void closingTheUpdateOfferDownloadsNothing() {
        // settings is opened from the main screen, which a forced update closes
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.laye_banben).performClick();
        CustomVersionDialogActivity update = Screens.open(settings, CustomVersionDialogActivity.class);

        // Closing the offer with its negative button must start no download service, even after
        // the looper idles.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negativebutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(update).getNextStartedService());
    }

    @Test
    public void equalServerVersionIsNotOffered() {
        // The server's versionCode is set to 1, which this test treats as the app's own version,
        // so the check ends in a toast.
        server.store.object("app_version").addProperty("versionCode", 1);
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.laye_banben).performClick();

        Backend.waitFor("the answer", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Six seconds of main-looper time let any delayed step run before the test checks that no
        // screen started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToTheSplash() {
        SettingsActivity settings = openSettings();
        // Log-out is asserted right after confirm: the session is emptied and the splash started,
        // while the member stays on the server.
        confirm(settings, R.id.btn_login);

        assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals("", app.getMember_id());
        assertEquals("", app.getMember_key());
        assertNotNull(server.store.member("1001"));
    }

    @Test
    public void deletingTheAccountRemovesTheMemberOnTheServer() {
        SettingsActivity settings = openSettings();
        // Deletion goes through the server, so the test waits for the splash to start. After that
        // the member and its points_log rows are gone and the session is empty.
        confirm(settings, R.id.layout_zhuxiao);
        Backend.waitFor("the splash", () -> shadowOf(settings).peekNextStartedActivity() != null);

        assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.store.member("1001"));
        assertTrue(server.store.where("points_log", "member_id", "1001").isEmpty());
        assertEquals("", app.getMember_id());
        assertEquals("", app.getMember_key());
    }

    @Test
    public void refusedAccountDeletionKeepsTheSession() {
        // Member id 9999, with key k1001 still set, makes the server refuse the deletion, so the
        // session stays and no screen starts.
        app.setMember_id("9999");
        SettingsActivity settings = openSettings();
        confirm(settings, R.id.layout_zhuxiao);
        Backend.settle();

        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("9999", app.getMember_id());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void shareSheetFetchesTheCoverAndReportsTheMissingApps() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.layout_fenxiang).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Lets the cover fetch that the sheet starts finish before the share targets are tapped.
        Backend.settle();

        // WeChat is not installed: nothing answers the SDK's intent
        shadowOf(app).checkActivities(true);
        // The share must reach the send step: a send fail log line, and no checkArgs fail line, so
        // the message passed the argument check.
        sheet.findViewById(R.id.iv_zhaopian).performClick();
        Backend.waitFor("WeChat's answer", () -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.startsWith("send fail")));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("checkArgs fail")));
        String cover = server.store.find("orders", "order_id", "0").get("video_image").getAsString();
        assertTrue(Files.readAllLines(Paths.get(System.getProperty("dou.server.log"))).stream()
                .anyMatch(line -> line.contains("GET " + cover.substring("https://".length()))));

        sheet.findViewById(R.id.iv_douyin).performClick();
        assertEquals("当前抖音版本不支持", ShadowToast.getTextOfLatestToast());
    }
}
