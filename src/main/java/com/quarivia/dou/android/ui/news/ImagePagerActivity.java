/*
 * Pages through picture URLs with a ViewPager whose pages are plain ImageViews made on demand. The
 * adapter creates a page in instantiateItem and uses that view itself as the page key, which
 * isViewFromObject compares and destroyItem removes. The start index is clamped to the list and
 * shown without animation, and the counter is refreshed on each page change.
 */
package com.quarivia.dou.android.ui.news;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;

/**
 * The pictures of a creation record, full screen, one page each: extras image_urls (String[]) and
 * image_index (the picture that was tapped). The counter shows which of them is shown; a tap on a
 * picture closes the screen.
 */
public class ImagePagerActivity extends BaseActivity {
    private String[] urls;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayExtra("image_urls");
        // A missing extra becomes an empty array, so getCount is 0 and the pager shows nothing.
        if (urls == null) {
            urls = new String[0];
        }
        indicator = findViewById(R.id.indicator);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page key returned by instantiateItem is the view itself, so identity is the
                // whole test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                // A failed load shows the error drawable instead of an empty page.
                Glide.with(ImagePagerActivity.this).load(urls[position]).error(R.drawable.icon_seban).into(image);
                // The page must be added to the container here, or the pager would have nothing to
                // display.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamped into the list: with 3 URLs an index of 5 becomes 2 and -1 becomes 0; with none,
        // min gives -1 and max lifts it to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("image_index", 0), urls.length - 1));
        pager.setCurrentItem(index, false);
        // Called directly as well, so the counter is set even when the start page is already
        // current and no page change is reported.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Shown one-based: the second of three pictures reads as 2 of 3.
        indicator.setText(getString(R.string.image_pager_index, position + 1, urls.length));
    }
}
