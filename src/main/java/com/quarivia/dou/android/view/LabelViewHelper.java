package com.quarivia.dou.android.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

/**
 * The corner label of LabeView, LabelImageView, LabelLinearLayout and LabelRelativeLayout: a band
 * across one corner, starting labelDistance from the corner along both edges and labelHeight wide
 * (both in dp), with the text along its middle. Orientation 1 is the top left corner, 2 the top
 * right, 3 the bottom left and 4 the bottom right; any other value, a height of 0 or an empty text
 * shows no label.
 */
public final class LabelViewHelper {
    private static final int LEFT_TOP = 1;
    private static final int RIGHT_TOP = 2;
    private static final int LEFT_BOTTOM = 3;
    private static final int RIGHT_BOTTOM = 4;

    private final View view;
    private final float density;
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text;
    private int height;
    private int distance;
    private int orientation;

    LabelViewHelper(View view) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
        bandPaint.setColor(0xFFFE3799);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * view.getResources().getDisplayMetrics().scaledDensity);
    }

    void setBackgroundColor(int color) {
        bandPaint.setColor(color);
        view.invalidate();
    }

    void setDistance(int distanceDp) {
        distance = distanceDp;
        view.invalidate();
    }

    void setHeight(int heightDp) {
        height = heightDp;
        view.invalidate();
    }

    void setOrientation(int orientation) {
        this.orientation = orientation;
        view.invalidate();
    }

    void setText(String text) {
        this.text = text;
        view.invalidate();
    }

    /** The size in pixels. */
    void setTextSize(int textSizePx) {
        textPaint.setTextSize(textSizePx);
        view.invalidate();
    }

    /** A Typeface style such as Typeface.BOLD. */
    void setTextStyle(int style) {
        textPaint.setTypeface(Typeface.defaultFromStyle(style));
        view.invalidate();
    }

    void draw(Canvas canvas) {
        if (height <= 0 || TextUtils.isEmpty(text) || orientation < LEFT_TOP || orientation > RIGHT_BOTTOM) {
            return;
        }
        boolean left = orientation == LEFT_TOP || orientation == LEFT_BOTTOM;
        boolean top = orientation == LEFT_TOP || orientation == RIGHT_TOP;
        // The corner, and the directions from it into the view.
        float cornerX = left ? 0 : view.getWidth();
        float cornerY = top ? 0 : view.getHeight();
        float dx = left ? 1 : -1;
        float dy = top ? 1 : -1;
        float near = distance * density;
        // Along an edge the band is sqrt(2) times as long as it is wide.
        float far = near + height * density * (float) Math.sqrt(2);
        band.reset();
        band.moveTo(cornerX + dx * near, cornerY);
        band.lineTo(cornerX + dx * far, cornerY);
        band.lineTo(cornerX, cornerY + dy * far);
        band.lineTo(cornerX, cornerY + dy * near);
        band.close();
        canvas.drawPath(band, bandPaint);
        float middle = (near + far) / 4;
        canvas.save();
        canvas.translate(cornerX + dx * middle, cornerY + dy * middle);
        canvas.rotate(dx * dy > 0 ? -45 : 45);
        canvas.drawText(text, 0, -(textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
    }
}
