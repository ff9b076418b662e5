package com.quarivia.dou.android.wavelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quarivia.dou.android.wavelibrary.utils.SoundFile;

/**
 * Draws the waveform of a whole SoundFile across its width: one bar per pixel column, as high
 * above and below the middle line as the loudest frame in that column, scaled to the loudest
 * frame of the file.
 */
public class MyWaveformView extends View {
    private final Paint paint = new Paint();
    private int[] gains = new int[0];
    private int maxGain = 1;

    public MyWaveformView(Context context) {
        this(context, null);
    }

    public MyWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFE3799);
    }

    public void setSoundFile(SoundFile soundFile) {
        gains = soundFile.getFrameGains();
        maxGain = 1;
        for (int gain : gains) {
            maxGain = Math.max(maxGain, gain);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        int width = getWidth();
        canvas.drawLine(0, middle, width, middle, paint);
        if (gains.length == 0) {
            return;
        }
        for (int x = 0; x < width; x++) {
            int from = (int) ((long) x * gains.length / width);
            int to = Math.max(from + 1, (int) ((long) (x + 1) * gains.length / width));
            int peak = 0;
            for (int i = from; i < to && i < gains.length; i++) {
                peak = Math.max(peak, gains[i]);
            }
            float half = middle * peak / maxGain;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
