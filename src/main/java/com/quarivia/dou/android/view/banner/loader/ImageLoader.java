package com.quarivia.dou.android.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one entry of a banner's image list into the ImageView of its page.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
