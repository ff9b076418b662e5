package com.quarivia.dou.android.view.banner.listener;

/**
 * Hears a tap on a banner image; position is the image's index in the banner's list.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
