/*
 * Returns the default display's width in pixels: it gets the window manager from the context,
 * fills a fresh DisplayMetrics from its display and reads widthPixels.
 */
package com.quarivia.dou.android.ui.moban;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
