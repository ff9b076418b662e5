package com.quarivia.dou.android.videoplay.myplayer.widget.render;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Render views for the full-screen video pages: a video wider than it is high is shown whole,
 * since cropping it to fill a portrait page would cut off most of the picture; other videos get
 * the scale type that the page asks for.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TikTokRenderView(context);
    }

    private static class TikTokRenderView extends TextureRenderView {

        private int mRequestedScaleType;
        private boolean mLandscape;

        TikTokRenderView(Context context) {
            super(context);
        }

        @Override
        public void setScaleType(int scaleType) {
            mRequestedScaleType = scaleType;
            super.setScaleType(mLandscape ? VideoView.SCREEN_SCALE_DEFAULT : scaleType);
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            mLandscape = videoWidth > videoHeight;
            super.setVideoSize(videoWidth, videoHeight);
            setScaleType(mRequestedScaleType);
        }
    }
}
