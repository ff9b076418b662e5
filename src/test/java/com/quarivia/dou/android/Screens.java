package com.quarivia.dou.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.quarivia.dou.android.activity.MyPhotoxActivity;
import com.quarivia.dou.android.ui.cropview.RxActivity;
import com.quarivia.dou.android.ui.mediaeditor.crop.CropFaceActivity;
import com.quarivia.dou.android.ui.mediapick.activity.PicturePickActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Goes from screen to screen as the app does: opens what a screen started, and hands a result back. */
public final class Screens {
    private Screens() {
    }

    /** Waits until the screen has started the next one, of the given class, and opens it with its intent. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** The same, with the controller that pauses and stops the screen as a screen over it does. */
    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Backend.waitFor(type.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands the result that the finished screen set back to the screen that started it for a result. */
    public static void answer(Activity from, Activity to) {
        ShadowActivity finished = shadowOf(to);
        shadowOf(from).receiveResult(to.getIntent(), finished.getResultCode(), finished.getResultIntent());
    }

    /**
     * Runs the picture picker that the screen started for a result: picks the newest photo of the
     * device (see DeviceMedia), crops it as its crop_type asks, and hands the picture back.
     */
    public static void pickPhoto(Activity caller) {
        PicturePickActivity pick = open(caller, PicturePickActivity.class);
        MyPhotoxActivity photos = open(pick, MyPhotoxActivity.class);
        GridView grid = photos.findViewById(R.id.gv_photo);
        Backend.waitFor("the device's photos", () -> grid.getCount() > 0);
        grid.performItemClick(null, 0, 0);
        answer(pick, photos);
        String crop = pick.getIntent().getStringExtra("crop_type");
        if ("1".equals(crop)) {
            CropFaceActivity square = open(pick, CropFaceActivity.class);
            square.findViewById(R.id.card_add).performClick();
            answer(pick, square);
        } else if ("2".equals(crop)) {
            RxActivity free = open(pick, RxActivity.class);
            free.findViewById(R.id.crop_done).performClick();
            answer(pick, free);
        }
        answer(caller, pick);
    }
}
