/*
 * Tests the launch screen, SplashActivity, under Robolectric. Each test starts from
 * Backend.fresh() and the app's MyApp instance. It then builds the activity with setup() and
 * checks which screen the splash starts next and what it left in MyApp and in the shared
 * preferences. Tests that call consented() skip the first-run consent panel. The two first-run
 * tests leave it out, so they wait for the panel and answer it through the yes or no view.
 */
package com.quarivia.dou.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.AdsList;
import com.quarivia.dou.android.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private MyApp app;

    @Before
    public void setUp() {
        Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    /**
     * commit() writes synchronously, so the value is in place before the activity is built in the
     * same test.
     */
    private void consented() {
        app.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("is_splash_run", false).commit();
    }

    /**
     * The next screen may be started only after setup() returns, so this polls with peek, which
     * leaves the intent queued, and only then takes it with getNextStartedActivity.
     */
    private Intent startedFrom(SplashActivity splash) {
        Backend.waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launchCachesTheWelcomeDataAndOpensTheMainScreen() {
        consented();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = startedFrom(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The cached index list is parsed back with AdsList.newInstanceList. Together with the
        // welcome head and the plan text, this shows that all three parts of the welcome data were
        // stored.
        assertEquals("https://media.example/media/ad1.png", AdsList.newInstanceList(app.getImageindex_list()).get(0).getAds_content());
        assertEquals("https://media.example/media/welcome.png", app.getWelcome_head());
        assertTrue(app.getMembervip_plan().contains("月卡会员"));
    }

    @Test
    public void storedSessionIsRefreshedFromTheServer() {
        consented();
        // A session as if kept from an earlier run. Each value checked after launch has to come
        // from the server's answer for 1002; for example, "k1002" replacing "old-key" proves the
        // refresh.
        app.setMember_id("1002");
        app.setMember_key("old-key");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = startedFrom(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("k1002", app.getMember_key());
        assertEquals("500", app.getMember_points());
        assertEquals("1", app.getMember_vip());
        assertEquals("音音", app.getMember_truename());
    }

    @Test
    public void sessionRefusedByTheServerIsCleared() {
        consented();
        // The refused session still leads to the main screen. The cleared id is checked in the
        // sys-init preferences as well as on MyApp, and it must be the empty string, not null.
        app.setMember_id("9999");
        app.setMember_key("gone");
        app.setMember_vip("1");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = startedFrom(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", app.getMember_id());
        assertEquals("", app.getMember_key());
        assertEquals("", app.getMember_vip());
        assertEquals("", app.getSysInitSharedPreferences().getString("member_id", null));
    }

    @Test
    public void firstRunAgreeOpensTheMainScreenAndIsRemembered() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View panel = splash.findViewById(R.id.gift_layout);
        Backend.waitFor("the consent panel", () -> panel.getVisibility() == View.VISIBLE);
        // Nothing may start before the member answers the panel.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        splash.findViewById(R.id.yes).performClick();

        // Expected right after the click, with no wait.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The default of true means this passes only if false was actually written.
        assertFalse(app.getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("is_splash_run", true));
        assertFalse(splash.isFirstRun(splash));
    }

    @Test
    public void firstRunRefuseFinishesWithoutTheMainScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Backend.waitFor("the consent panel", () -> splash.findViewById(R.id.gift_layout).getVisibility() == View.VISIBLE);

        splash.findViewById(R.id.no).performClick();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // With the default of true, this passes whether the key is missing or still true, so a
        // refusal leaves the next launch a first run.
        assertTrue(app.getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("is_splash_run", true));
    }
}
