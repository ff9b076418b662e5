/*
 * Tests the left trim handle of VideoCropView by feeding it raw touch events and reading the cut
 * time its listener gets on release. drag() builds the view around a picture asset and starts the
 * touch on the handle near the screen's middle. It then moves the touch in equal steps and lifts.
 * One test checks that 50 dp of drag trims one second; the other checks that many half-pixel moves
 * trim as much as one large move.
 */
package com.quarivia.dou.android.ui.timeline;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trim handles of a clip on the editor's main track. */
@RunWith(RobolectricTestRunner.class)
public class VideoCropViewTest {
    /** Drags the left handle of a picture clip by steps of stepPx and answers the trim released. */
    private static long drag(int steps, float stepPx) {
        Context context = RuntimeEnvironment.getApplication();
        VideoCropView crop = new VideoCropView(context);
        new FrameLayout(context).addView(crop);
        HVEImageAsset image = new HVEImageAsset("missing.png", 0);
        crop.setAsset(image, image.getDuration(), true, 0, 0);
        // Long.MIN_VALUE stays if no cutResult arrives. The array lets the anonymous listener
        // write the value.
        long[] released = {Long.MIN_VALUE};
        crop.setCutVideoListener(new VideoCropView.CutVideoResult() {
            @Override public void cutResult(HVEAsset asset, long cutTime, int side, int position) { released[0] = cutTime; }
            @Override public void cut(long cutTime) { }
            @Override public void isInCut() { }
        });
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The screen's middle minus half of 18 dp.
        float x = dm.widthPixels / 2 - ScreenUtil.dp2px(18) / 2f; // on the left handle
        crop.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= steps; i++) {
            crop.onTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, x + i * stepPx, 10, 0));
        }
        // The release happens at the last move's x, so lifting adds no distance.
        crop.onTouchEvent(MotionEvent.obtain(0, steps + 1, MotionEvent.ACTION_UP, x + steps * stepPx, 10, 0));
        return released[0];
    }

    @Test
    public void aDragOfOneSecondsFramesTrimsOneSecond() {
        // One move of 50 dp must release a cut of 1000 ms, within 1 ms.
        assertEquals(1000.0, drag(1, ScreenUtil.dp2px(50)), 1.0);
    }

    @Test
    public void aSlowDragTrimsAsMuchAsAFastOne() {
        // dp2px(50) × 2 moves of 0.5 px each cover the same 50 dp as one move, so both releases
        // must be equal.
        assertEquals(drag(1, ScreenUtil.dp2px(50)), drag(ScreenUtil.dp2px(50) * 2, 0.5f));
    }
}
