package com.quarivia.dou.android.videoplay.myplayer.util;

import android.view.View;
import android.view.ViewGroup;

public final class Utils {

    private Utils() {
    }

    /**
     * Takes the view out of its parent, so that it can be added to another one. A view without a
     * parent stays as it is.
     */
    public static void removeViewFormParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
