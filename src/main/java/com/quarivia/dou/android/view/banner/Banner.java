/*
 * The setters only store values and return this for chaining, and start() applies them. start()
 * builds a new ImagesAdapter and one dot per image, positions the dot row, and calls play().
 * play() is the only code that schedules next, and it cancels any pending run first, so start,
 * attach and finger lift can all call it without stacking timers. next moves the pager and reposts
 * itself. Touch down, detach and play() remove it. The pager's onPageSelected and start() recolour
 * the dots.
 */
package com.quarivia.dou.android.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarivia.dou.android.view.banner.listener.OnBannerListener;
import com.quarivia.dou.android.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of images, each loaded by the ImageLoader, with a row of dots along the
 * bottom and, when auto play is on, a move to the next image every delay time (after the last
 * comes the first). A tap on an image goes to the OnBannerListener. Settings take effect at start().
 */
public class Banner extends FrameLayout {
    /** Banner styles: no indicator, or one dot per image. */
    public static final int NOT_INDICATOR = 0;
    /**
     * start() checks only for CIRCLE_INDICATOR. Any other style leaves the dot row empty.
     */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravities: the dots at the bottom left, centre or right. */
    public static final int LEFT = 5;
    /**
     * start() turns LEFT and RIGHT into START and END. CENTER, and any value that is neither,
     * centres the dots.
     */
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private final BannerPager pager;
    private final LinearLayout dots;
    /**
     * Filled by copying the caller's elements, so later changes to the caller's list are not seen.
     * Each element goes as it is to the ImageLoader.
     */
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = CENTER;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    /**
     * False until start(), so attaching before start() schedules nothing.
     */
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps round: with 4 images, item 3 is followed by 0.
            int item = (pager.getCurrentItem() + 1) % images.size();
            // The jump back to the first image is instant. Every other step animates.
            pager.setCurrentItem(item, item != 0);
            // Reposts itself, so the cycle goes on until removeCallbacks cancels it.
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerPager(context);
        // The pager is added first, so the dot row, added later, is drawn on top of it.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 10dp on each side and 8dp above the bottom edge.
        lp.setMargins(dp(10), 0, dp(10), dp(8));
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public Banner setImages(List<?> images) {
        this.images.clear();
        this.images.addAll(images);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    /** Whether the user may swipe between images. */
    public Banner setViewPagerIsScroll(boolean scrollable) {
        // BannerPager reads this field on each touch, so it takes effect at once, unlike the
        // settings start() applies.
        pager.scrollable = scrollable;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Milliseconds each image stays when auto play is on. */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Shows the images from the first one, with the settings made so far. */
    public Banner start() {
        started = true;
        // A new adapter makes the pager count the current list and show the first page again.
        pager.setAdapter(new ImagesAdapter());
        // Removes the dots of an earlier start(), so a restart does not add them twice.
        dots.removeAllViews();
        // With one image or none, no dots are shown.
        if (bannerStyle == CIRCLE_INDICATOR && images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                // Each dot has its own GradientDrawable, so showDot can colour one without
                // affecting the others.
                dot.setBackground(shape);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.setMargins(dp(3), 0, dp(3), 0);
                dots.addView(dot, lp);
            }
        }
        // The dot row was added to this FrameLayout, so its params are FrameLayout.LayoutParams
        // and accept a gravity.
        int horizontal = indicatorGravity == LEFT ? Gravity.START : indicatorGravity == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        dots.requestLayout();
        // Highlights the first dot, matching the page the new adapter shows.
        showDot(0);
        play();
        return this;
    }

    private void play() {
        removeCallbacks(next);
        // Needs start() done, auto play on and at least two images. This also keeps next from ever
        // running with no images, where % would divide by zero.
        if (started && autoPlay && images.size() > 1) {
            postDelayed(next, delayTime);
        }
    }

    private void showDot(int position) {
        // The loop does nothing when there are no dots.
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground()).setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No automatic move while a finger is on the banner.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling restarts a full delay from this moment.
            play();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the cycle after the view is attached again. Before start() this does nothing.
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while the view is off screen; otherwise next would go on reposting.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        // dp to pixels, rounded to the nearest. Example: 6dp at density 2.75 gives 16.5 + 0.5, so
        // 17 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object is the ImageView itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Runs each time a page is created, and the ViewPager creates pages again when they
            // come back into range. The loader can therefore be asked for the same image more than
            // once.
            imageLoader.displayImage(container.getContext(), images.get(position), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the 0-based index into images.
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Called when a page leaves the range the pager keeps, so its view is removed from the
            // container.
            container.removeView((View) object);
        }
    }

    /** A ViewPager that can refuse swipes. */
    private static class BannerPager extends ViewPager {
        /**
         * When false, the pager neither intercepts nor handles touches. Its image children still
         * get them, so taps on images keep working.
         */
        boolean scrollable = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // && short-circuits, so the ViewPager's own handling never sees the event while
            // swiping is off.
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
