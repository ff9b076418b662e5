package com.quarivia.dou.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture (an avatar or a record cover) that can turn slowly round its centre. getImageView() is
 * the picture, for image loaders; setEnablePlay(true) starts the turning and false stops it.
 */
public class AnimationImageView extends FrameLayout {
    private static final long TURN_MS = 6000;

    private final ImageView imageView;

    public AnimationImageView(Context context) {
        this(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setEnablePlay(boolean play) {
        if (!play) {
            imageView.clearAnimation();
            return;
        }
        RotateAnimation turn = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(TURN_MS);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(turn);
    }
}
