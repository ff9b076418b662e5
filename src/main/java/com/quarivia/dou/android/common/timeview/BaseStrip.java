/*
 * Holds keyframe marks for a timeline strip as x positions in ascending order, together with a
 * checked flag and a clip-enable flag. addKeyFrame inserts a mark and re-sorts, updateKeyFrame
 * shifts every mark when the strip moves, and drawKeyFramesIcon paints them only while the strip
 * is checked. The mark at the index set by showKeyFrameInStatus gets its own bitmap. That index is
 * a list position, so it names the same mark only while the list is not re-sorted or shortened.
 */
package com.quarivia.dou.android.common.timeview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseStrip {
    private List<Float> keyFrames = new ArrayList<>();
    private boolean checked = false;
    private boolean clipEnable = true;
    /**
     * List position of the highlighted mark, or -1 for none; package-private, so classes in the
     * same package can read it.
     */
    int keyFrameInStatusIndex = -1;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isClipEnable() {
        return clipEnable;
    }

    public void setClipEnable(boolean clipEnable) {
        this.clipEnable = clipEnable;
    }

    /**
     * 关键帧显示
     * @param canvas
     * @param paint
     */
    public void drawKeyFramesIcon(Canvas canvas , Paint paint, float top, Bitmap ref_bmp_o,Bitmap ref_bmp){
        if (isChecked() && keyFrames != null && keyFrames.size() != 0) {
            for (int i = 0; i < keyFrames.size(); i++) {
                if (keyFrameInStatusIndex != -1 && i == keyFrameInStatusIndex) {
                    // Each bitmap is centred on its mark by subtracting half its size, using
                    // integer halves; e.g. a 40x40 bitmap at x=100 with top=30 is drawn at (80,
                    // 10).
                    canvas.drawBitmap(ref_bmp_o, keyFrames.get(i) - ref_bmp_o.getWidth() / 2, top - ref_bmp_o.getHeight() / 2, paint);
                } else {
                    canvas.drawBitmap(ref_bmp, keyFrames.get(i) - ref_bmp.getWidth() / 2, top - ref_bmp.getHeight() / 2, paint);
                }
            }
        }
    }

    public void showKeyFrameInStatus(int index) {
        keyFrameInStatusIndex = index;

    }

    public void addKeyFrame(float left) {
        if (keyFrames!=null){
            keyFrames.add(left);
        }
        // Sorting keeps marks in x order, so an index passed to showKeyFrameInStatus earlier may
        // now point at a different mark.
        if (keyFrames.size() > 1) {
            Collections.sort(keyFrames);
        }
    }

    public void deleteKeyFrame() {
        if (keyFrameInStatusIndex != -1 && keyFrames.size() != 0) {
            // Removes by list position through the int overload of remove, not by the float value.
            keyFrames.remove(keyFrameInStatusIndex);
        }
    }

    public void deleteAllKeyFrame() {
        if (keyFrames != null && keyFrames.size() != 0) {
            keyFrames.clear();
        }
    }

    public void updateKeyFrame(float offsetX) {
        if (keyFrames.size() != 0) {
            for (int i = 0; i < keyFrames.size(); i++) {
                // Adds the same delta to every mark, so order is kept; e.g. marks 100 and 150 with
                // offsetX -20 become 80 and 130.
                float temp = keyFrames.get(i) + offsetX;
                keyFrames.set(i, temp);
            }
        }
    }

}
