package com.quarivia.dou.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the backend replacement and the app from its launcher, as a user would, and prints the
 * texts that each screen shows. -Dlaunch.tap=id1,id2 taps those views in turn. -Dlaunch.screen=ui.IndexActivity
 * (-Dlaunch.extras=index_type=video) starts that screen instead of the launcher; -Dlaunch.member=1002:k1002
 * starts it with that member logged in. Not one of the tests:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Backend.fresh();
        // the players play the works' videos through the host's media player, which needs their length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        Application app = RuntimeEnvironment.getApplication();
        String member = System.getProperty("launch.member", "");
        if (member.contains(":")) {
            // a member already logged in on this phone (id:key of the data file)
            ((MyApp) app).setMember_id(member.substring(0, member.indexOf(':')));
            ((MyApp) app).setMember_key(member.substring(member.indexOf(':') + 1));
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        String screen = System.getProperty("launch.screen", "");
        if (!screen.isEmpty()) {
            // a screen that the main screen does not open yet, started by Intent as its callers do
            intent = new Intent().setClassName(app, app.getPackageName() + "." + screen);
            for (String extra : System.getProperty("launch.extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            launcher = intent.getComponent().getClassName();
        }
        Activity activity = follow(open(intent.setClassName(app, launcher)));
        for (String id : System.getProperty("launch.tap", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            System.out.println("-- tap #" + id);
            activity.findViewById(activity.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
            activity = follow(activity);
        }
    }

    private String lastToast;

    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits a while for the screen, prints it, and goes on to each screen that it opens by itself. */
    private Activity follow(Activity activity) throws ClassNotFoundException {
        while (true) {
            Activity current = activity;
            long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 8) * 1000;
            try {
                Backend.waitFor("a next screen", () -> shadowOf(current).peekNextStartedActivity() != null
                        || System.currentTimeMillis() > end);
            } catch (AssertionError timeout) {
                // nothing opened: this screen stays
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) {
                System.out.println("  [toast] " + toast);
                lastToast = toast;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            Activity opened = open(next);
            if (opened.isFinishing()) {
                // it closed at once: back on the screen that opened it
                System.out.println("== " + opened.getClass().getSimpleName() + " (closed)");
                continue;
            }
            activity = opened;
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
