package com.quarivia.dou.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface that a WaveCanvas draws the live recording on. line_off is the x of the marker
 * line, where the newest level is drawn.
 */
public class WaveSurfaceView extends SurfaceView {
    private int lineOff;

    public WaveSurfaceView(Context context) {
        super(context);
    }

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLine_off(int lineOff) {
        this.lineOff = lineOff;
    }

    public int getLine_off() {
        return lineOff;
    }
}
