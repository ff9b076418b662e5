/*
 * Supplies the pages of a ViewPager that shows one music entry per page, each built from a
 * MusicList item. instantiateItem reuses a pooled view or inflates a new one, binds text and cover
 * art, queues the track URL with PreloadManager, and loads a small copy of the cover that
 * blurBitmap turns into the page background. destroyItem undoes this: it detaches the view,
 * removes the preload task for that position's URL and returns the view to the pool. The
 * ViewHolder stored as each view's tag carries the child views and the pending blur request from
 * one reuse to the next.
 */
package com.quarivia.dou.android.ui.template.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.modle.MusicList;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import com.quarivia.dou.android.videoplay.myplayer.widget.component.MusicTokView;
import com.quarivia.dou.android.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerAdapter extends PagerAdapter {
    /**
     * Backing list. getCount and both page callbacks index it by position, so it must still hold
     * every position whose page is live.
     */
    private List<MusicList> mVideoBeans;
    private Context mContext;
    private MyApp myApp;
    /**
     * Views detached by destroyItem, taken back oldest first by instantiateItem; each keeps its
     * ViewHolder as its tag.
     */
    private List<View> mViewPool = new ArrayList<>();
    private Activity mActivity;
    /**
     * Shared by every holder and reloaded each time a ViewHolder is built, so it holds the one
     * loaded last; instantiateItem starts it on each avatar.
     */
    private static Animation mAnimation;

    public MusicPlayerAdapter(List<MusicList> videoBeans, Activity activity) {
        mVideoBeans = videoBeans;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of a NullPointerException.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with a RenderScript Gaussian blur applied,
     * leaving the input as it was; ScriptIntrinsicBlur accepts radii above 0 up to 25.
     */
    private Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {

        //创建一张渲染后的输出图片。
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //创建RenderScript内核对象
        RenderScript rs = RenderScript.create(context);
        //创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间。
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        //设置渲染的模糊程度, 25f是最大模糊度
        theIntrinsic.setRadius(radius);
        //设置theIntrinsic对象的输入内存
        theIntrinsic.setInput(tmpIn);
        //将输出数据保存到输出内存中
        theIntrinsic.forEach(tmpOut);
        //将Allocation中的数据复制到输出图片
        tmpOut.copyTo(outputBitmap);
        // Frees the RenderScript context made for this one call; the pixels have already been
        // copied into outputBitmap.
        rs.destroy();
        return outputBitmap;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        mContext = container.getContext();
        View view = null;
        // Reuse the oldest pooled view when there is one; its holder comes back from the tag set
        // in the ViewHolder constructor.
        if (mViewPool.size() > 0) {
            view = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_musicplayer_news, container, false);
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        myApp = (MyApp) context.getApplicationContext();

        final MusicList videoBean = mVideoBeans.get(position);

        // Queues the track for preloading under this page's position; destroyItem removes it by
        // URL when the page goes away.
        PreloadManager.getInstance(context)
                .addPreloadTask(videoBean.music_url, position);

        // Cancels any blur load still pending from the page this holder showed before, so a late
        // result cannot paint that cover onto this page.
        Glide.with(context).clear(viewHolder.mBlurTarget);
        // Decodes the cover at one twentieth of the screen size, e.g. 54 by 96 pixels on a 1080 by
        // 1920 screen, which keeps the blur cheap; as a background drawable it is stretched to
        // fill the container.
        viewHolder.mBlurTarget = Glide.with(context)
                .asBitmap()
                .load(videoBean.music_image+"/videopic")
                .override(ScreenUtil.getScreenWidth(context)/20, ScreenUtil.getScreenHeight(context)/20)
                .apply(RequestOptions.centerCropTransform())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Uses the largest radius on the small decoded bitmap, and the blurred
                        // copy becomes the container's background.
                        Bitmap newBitmap = blurBitmap(context, resource, 25f);
                        viewHolder.mPlayerContainer.setBackground(new BitmapDrawable(context.getResources(), newBitmap));
                    }
                });

        viewHolder.item_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        viewHolder.mTikTokView.setVisibility(View.VISIBLE);

        viewHolder.item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .load(videoBean.music_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.item_image);

        viewHolder.goods_name.setText(videoBean.getMusic_name());
        viewHolder.update_time.setText(SystemHelper.getStandardDate(videoBean.create_time));
        viewHolder.image_avatar.startAnimation(mAnimation);
        viewHolder.tv_subtitle.setText(videoBean.music_name);
        viewHolder.goods_info.setText("原创歌曲");

        viewHolder.mPosition = position;


        // PagerAdapter requires the page to be attached here; the returned view is the key that
        // isViewFromObject compares.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Looks up the item at the position being destroyed, so the list must still hold it.
        MusicList videoBean = mVideoBeans.get(position);

        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(videoBean.music_url);

        // Parked for reuse; its tag still holds its holder and blur target.
        mViewPool.add(view);
    }

    public void updateOne(String postId, long pos) {
        for (MusicList videoBean : mVideoBeans) {
            videoBean.getMusic_id().equals(postId);
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own view, because instantiateItem returns the view itself.
        return view == o;
    }

    /**
     * Finds the page's child views once per inflated view and carries per-page state across reuse.
     */
    public static class ViewHolder {
        public MusicTokView mTikTokView;
        private RoundedImageView item_image;
        private TextView tv_subtitle;
        private TextView text_subtitle;
        private ImageView image_avatar;
        private TextView goods_name;
        private TextView goods_info;
        private TextView update_time;
        private LinearLayout mSelling_info;
        private LinearLayout expand_ll;
        public FrameLayout mPlayerContainer;
        public ImageView mThumb;
        public int mPosition;
        /**
         * Handle to the blur load in flight, kept so the next bind of this view can clear it.
         */
        private SimpleTarget<Bitmap> mBlurTarget;


        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            item_image = itemView.findViewById(R.id.item_image);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
            tv_subtitle.setTypeface(Typeface.createFromFile("/storage/emulated/0/Android/data/com.quarivia.dou.android/files/source/mm.ttf"));
            text_subtitle = itemView.findViewById(R.id.text_subtitle);
            text_subtitle.setTypeface(Typeface.createFromFile("/storage/emulated/0/Android/data/com.quarivia.dou.android/files/source/bb.ttf"));
            image_avatar = itemView.findViewById(R.id.image_avatar);
            goods_name = itemView.findViewById(R.id.goods_name);
            goods_info = itemView.findViewById(R.id.goods_info);
            update_time = itemView.findViewById(R.id.update_time);
            mSelling_info = itemView.findViewById(R.id.expandable_text);
            expand_ll = itemView.findViewById(R.id.expand_ll);
            // Written to the static field, so each new holder replaces the animation all pages
            // share; the linear interpolator keeps its rate constant.
            mAnimation = AnimationUtils.loadAnimation(MyApp.getApplication(), R.anim.img_danimation);
            LinearInterpolator lin = new LinearInterpolator();
            mAnimation.setInterpolator(lin);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            // Lets instantiateItem recover this holder when the view comes back from the pool.
            itemView.setTag(this);
        }


    }
}
