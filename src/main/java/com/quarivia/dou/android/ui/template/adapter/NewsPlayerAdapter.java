/*
 * Builds one pager page per OrderList entry, showing either a video thumbnail or an image banner
 * over a blurred backdrop, plus text labels for the entry. instantiateItem takes a page from
 * mViewPool or inflates a new one, registers three preload URLs with PreloadManager, loads images
 * with Glide and fills the labels. destroyItem detaches the page, removes the same three preload
 * tasks and returns the view to mViewPool for reuse. Each page carries its ViewHolder as its view
 * tag, so a reused view is rebound without new lookups. The static mAnimation is replaced by every
 * new ViewHolder and started on each bound avatar.
 */
package com.quarivia.dou.android.ui.template.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.utils.CornerTransform;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import com.quarivia.dou.android.videoplay.myplayer.widget.component.TikTokView;
import com.quarivia.dou.android.view.banner.Banner;
import com.quarivia.dou.android.view.banner.listener.OnBannerListener;
import com.quarivia.dou.android.view.banner.loader.ImageLoader;
import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages are plain Views: the view returned from instantiateItem is also the key object, matched by
 * identity in isViewFromObject.
 */
public class NewsPlayerAdapter extends PagerAdapter {

    /**
     * Held by reference, so updateOne changes the caller's objects in place, and getCount follows
     * whatever size the list has.
     */
    private List<OrderList> mVideoBeans;
    private Activity mActivity;

    /**
     * Holds views released by destroyItem; instantiateItem removes index 0, so the oldest released
     * view is reused first.
     */
    private List<View> mViewPool = new ArrayList<>();
    private Context mContext;

    /**
     * The list is stored as given; a null list makes getCount return 0, and no page is requested
     * then.
     */
    public NewsPlayerAdapter(List<OrderList> list, Activity activity) {
        this.mVideoBeans = list;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }


    /**
     * 模糊背景图片
     */
    private Bitmap blurBitmap(Context context, Bitmap image, float radius) {
        //创建一个空的待模糊图片
        Bitmap blurredBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);

        //初始化Rendrscript
        RenderScript renderScript = RenderScript.create(context);
        //设置模糊绘制
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        //初始化Renderscript的输入输出内存（因为要绘制应用，所以input和output可以说是渲染脚本的画笔和画纸
        Allocation blurInput = Allocation.createFromBitmap(renderScript, image);
        // The output allocation is backed by the blank same-size ARGB_8888 bitmap, whose four
        // bytes per pixel match the U8_4 element the blur script was created with.
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, blurredBitmap);

        //填入绘制程序
        blurScript.setInput(blurInput);
        // ScriptIntrinsicBlur accepts a radius greater than 0 and at most 25, so the 25f passed by
        // instantiateItem is the strongest blur it allows.
        blurScript.setRadius(radius);
        // forEach writes the blurred pixels of the input allocation into the output allocation;
        // copyTo then moves them into blurredBitmap, so both steps are needed.
        blurScript.forEach(blurOutput);

        //将绘制产物写入空白图片
        blurOutput.copyTo(blurredBitmap);

        //销毁无用的实例后再剩下对象没人引用gc了，用完了回收~
        renderScript.destroy();
        // The input bitmap is left unchanged; the caller receives the new blurred bitmap.
        return blurredBitmap;
    }

    /**
     * Steps run in this order: get a view and holder, queue preloads, load the backdrop, choose
     * banner or thumbnail, fill the text, then add the view to the container.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // view 的创建和 viewpager 的回收利用
        final Context context = container.getContext();
        // Overwritten on every bind with the container's context.
        mContext = container.getContext();

        // 判断是否有回收的 view
        View itemView = null;
        // A pooled view is reused before any new inflation, so inflation only happens when every
        // released page is already back in use.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_videoplayer_news, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {

            // The tag was set by the ViewHolder constructor, so a pooled view always yields its
            // own holder.
            viewHolder = (ViewHolder) itemView.getTag();
        }

        // position must be below getCount(); the pager only asks for indexes in that range.
        final OrderList videoBean = mVideoBeans.get(position);
        //开启预加载
        PreloadManager.getInstance(context)
                .addPreloadTask(videoBean.order_thum, position);
        // The same three URLs are removed again in destroyItem, so a page's preloads last only
        // while it is instantiated.
        PreloadManager.getInstance(context)
                .addPreloadTask(videoBean.videour_image, position);
        PreloadManager.getInstance(context)
                .addPreloadTask(videoBean.video_url, position);

        // imagePath, resolved from videour_image, feeds the thumbnail; videoPath, resolved from
        // order_thum, is used only as the source of the blurred backdrop.
        String imagePath = PreloadManager.getInstance(context).getPlayUrl(videoBean.videour_image);
        String videoPath = PreloadManager.getInstance(context).getPlayUrl(videoBean.order_thum);
        //大图模糊背景
        Glide.with(context).clear(viewHolder.mBlurTarget);
        // The holder's previous backdrop request is cleared first, so a reused view cannot receive
        // a late bitmap from its old item. The source is shrunk to a tenth of the screen, e.g.
        // 1080x2340 becomes 108x234, which keeps the blur cheap and makes radius 25 spread over a
        // large share of the picture.
        viewHolder.mBlurTarget = Glide.with(context).asBitmap().load(videoPath).override(ScreenUtil.getScreenWidth(context) / 10, ScreenUtil.getScreenHeight(context) / 10).apply(RequestOptions.centerCropTransform()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Runs when Glide delivers the small bitmap; the result becomes the container
                // background, not an ImageView source.
                Bitmap blurBitmap = blurBitmap(context, resource, 25f);
                viewHolder.mPlayerContainer.setBackground(new BitmapDrawable(context.getResources(), blurBitmap));
            }
        });
        // video_type and the other fields below are compared with equals on the field itself, so a
        // null value throws NullPointerException during the bind.
        if (videoBean.video_type.equals("0")) {
            viewHolder.share.setVisibility(View.VISIBLE);
        } else {
            viewHolder.share.setVisibility(View.GONE);
        }
        // This preset scale type is set again inside every branch below, so the branch decides the
        // final value.
        if (videoBean.getVideo_xy().equals("1")) {
            viewHolder.mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            viewHolder.mThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Four cases: video_xy "1" with video_type "0", video_xy "1" with "1", video_xy "0" with
        // "0", and every other combination, including unknown values, in the last else.
        if (videoBean.video_xy.equals("1") && videoBean.video_type.equals("0")) {
            viewHolder.banner.setVisibility(View.GONE);
            viewHolder.mTikTokView.setVisibility(View.VISIBLE);
            viewHolder.mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Glide.with(context)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mThumb);

        } else if (videoBean.video_xy.equals("1") && videoBean.video_type.equals("1")) {
            // The banner is shown only when image_urls is non-empty; its pages are taken from
            // strace_picd.
            if (TextUtils.isEmpty(videoBean.image_urls)) {
                viewHolder.banner.setVisibility(View.GONE);
                viewHolder.mTikTokView.setVisibility(View.VISIBLE);
                viewHolder.mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

                Glide.with(context)
                        .load(imagePath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.mThumb);

            } else {
                // The banner is restored to the size saved when the holder was built, because the
                // last branch resizes it and the view may come back from the pool with that size.
                viewHolder.banner.setVisibility(View.VISIBLE);
                viewHolder.mTikTokView.setVisibility(View.GONE);
                ViewGroup.LayoutParams bannerParams = viewHolder.banner.getLayoutParams();
                bannerParams.width = viewHolder.mBannerWidth;
                bannerParams.height = viewHolder.mBannerHeight;
                viewHolder.banner.setLayoutParams(bannerParams);
                // Each bind sets a new image list and loader and restarts the banner; taps on its
                // pages do nothing here.
                viewHolder.banner.setImages(Arrays.asList(videoBean.strace_picd)).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                }).start();
                // mThumb lives inside mTikTokView, which is hidden in this branch, so this image
                // is not visible while the banner is shown.
                Glide.with(context)
                        .load(imagePath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.mThumb);
            }
        } else if (videoBean.video_xy.equals("0") && videoBean.video_type.equals("0")) {
            // Same as the first case except that the thumbnail is letterboxed with FIT_CENTER
            // instead of cropped.
            viewHolder.banner.setVisibility(View.GONE);
            viewHolder.mTikTokView.setVisibility(View.VISIBLE);
            viewHolder.mThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mThumb);

        } else {
            if (TextUtils.isEmpty(videoBean.image_urls)) {
                viewHolder.banner.setVisibility(View.GONE);
                viewHolder.mTikTokView.setVisibility(View.VISIBLE);
                viewHolder.mThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);

                Glide.with(context)
                        .load(imagePath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.mThumb);

            } else {
                // Unlike the video_xy "1" banner case, both the banner and mTikTokView stay
                // visible, with a heavily blurred thumbnail behind the banner.
                viewHolder.banner.setVisibility(View.VISIBLE);
                viewHolder.mTikTokView.setVisibility(View.VISIBLE);

                // Integer.parseInt throws NumberFormatException for a null or non-numeric width or
                // height.
                int width = Integer.parseInt(videoBean.getWidth());
                int xy_height = Integer.parseInt(videoBean.getHeight());

                // The cast requires the banner's parent to supply FrameLayout.LayoutParams,
                // otherwise ClassCastException is thrown.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.banner.getLayoutParams();
                float screenWidth = ScreenUtil.getScreenWidth(viewHolder.banner.getContext());
                // 宽度铺满屏幕，高度按原图宽高比计算
                layoutParams.width = (int) screenWidth;
                // Example: screen width 1080 with an item of 720x1280 gives 1080 / 720 * 1280 =
                // 1920 px. A width of 0 divides to Infinity, which the int cast turns into
                // Integer.MAX_VALUE when the height is positive.
                layoutParams.height = (int) ((screenWidth + 0.0f) / width * xy_height);
                viewHolder.banner.setLayoutParams(layoutParams);
                viewHolder.banner.setImages(Arrays.asList(videoBean.strace_picd)).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Taps on a banner page only write an error-level log entry.
                        Log.e("好的", "The image data set is empty.");
                    }
                }).start();

                // Loaded at half the screen size and blurred with BlurTransformation radius 80
                // before it reaches mThumb.
                Glide.with(context).load(imagePath).override(ScreenUtil.getScreenWidth(context) / 2, ScreenUtil.getScreenHeight(context) / 2)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(80))).into(viewHolder.mThumb);

            }
        }


        viewHolder.goods_name.setText(videoBean.getGoods_name());
        // The raw update_time is formatted by SystemHelper before display.
        String update_time = SystemHelper.getStandardDate(videoBean.update_time);
        viewHolder.update_time.setText(update_time);

        // The avatar request uses the application context, so Glide ties it to the application
        // lifecycle rather than the activity's; it is fixed at 200x200 with a 100f corner
        // transform.
        Glide.with(MyApp.getApplication()).load(videoBean.video_face).override(200, 200).transform(new CornerTransform(MyApp.getApplication(), 100f)).into(viewHolder.image_avatar);
        // mAnimation is never null here: the first bind always builds a ViewHolder, which loads
        // it. All avatars share this one Animation instance.
        viewHolder.image_avatar.startAnimation(mAnimation);


        // Only "0" and "1" set the text; any other value leaves whatever a reused view showed
        // before.
        if (videoBean.is_fabu.equals("0")) {
            viewHolder.view_open.setText("公开作品");
        } else if (videoBean.is_fabu.equals("1")) {

            viewHolder.view_open.setText("隐藏作品");
        }

        // The listed pairs of types 1 and 2, and type 6, hide the open row; everything else shows
        // it. Types 6 and 51 ignore ai_type. A combination that matches nothing clears goods_info.
        if (videoBean.order_type.equals("1") && videoBean.ai_type.equals("0")) {
            // Conditions are tested top to bottom and the first match wins, so an order_type
            // listed twice would only ever use its first pair.
            viewHolder.goods_info.setText("娱乐模式");
            viewHolder.open.setVisibility(View.GONE);
        } else if (videoBean.order_type.equals("1") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("仿真模式");
            viewHolder.open.setVisibility(View.GONE);
        } else if (videoBean.order_type.equals("2") && videoBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("娱乐模式");
            viewHolder.open.setVisibility(View.GONE);
        } else if (videoBean.order_type.equals("2") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("仿真模式");
            viewHolder.open.setVisibility(View.GONE);
        } else if (videoBean.order_type.equals("6")) {
            viewHolder.goods_info.setText("图片换脸");
            viewHolder.open.setVisibility(View.GONE);
        } else if (videoBean.order_type.equals("10") && videoBean.ai_type.equals("0")) {
            // From order_type "10" onward every matching pair shows the open row.
            viewHolder.goods_info.setText("普通模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("10") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("生动模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("51")) {
            viewHolder.goods_info.setText("免费生图");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("50") && videoBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("人物写真");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("50") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("智能绘画");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("50") && videoBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("图片修改");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("60") && videoBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("文生视频");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("60") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("单图视频");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("60") && videoBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("双图视频");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("70") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("唱歌表演");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("70") && videoBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("口播叙事");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("70") && videoBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("口播叙事");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("80") && videoBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("基础模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("80") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("专业模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("90") && videoBean.ai_type.equals("0")) {
            // Order types "90" to "95" map ai_type "0", "1" and "2" to the same three labels.
            viewHolder.goods_info.setText("初级模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("90") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("90") && videoBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("91") && videoBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("91") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("91") && videoBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("92") && videoBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("92") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("92") && videoBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("93") && videoBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("93") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("93") && videoBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("94") && videoBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("94") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("94") && videoBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("95") && videoBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("95") && videoBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else if (videoBean.order_type.equals("95") && videoBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
            viewHolder.open.setVisibility(View.VISIBLE);
        } else {
            // The label is cleared so that a reused view does not keep the previous item's mode
            // text.
            viewHolder.goods_info.setText("");
            viewHolder.open.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty treats null and "" alike, so both hide the row.
        if (TextUtils.isEmpty(videoBean.goods_attr)) {
            viewHolder.mLinearLayout_view.setVisibility(View.GONE);
        } else {

            viewHolder.mLinearLayout_view.setVisibility(View.VISIBLE);
            viewHolder.source_textview.setText(videoBean.goods_attr);
        }

        // Records which list index this holder currently shows.
        viewHolder.mPosition = position;

        // PagerAdapter requires the page to be added to the container here; the same view is
        // returned as the item key.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Static, so it is shared by every adapter instance and replaced whenever any ViewHolder is
     * constructed.
     */
    private static Animation mAnimation;

    /**
     * Used by the banner to draw each page; path must be a String or the cast throws
     * ClassCastException, and the image loads through MyApp.getContext() instead of the context
     * passed in.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(MyApp.getContext()).load((String) path).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }

    }

    /**
     * Looks up every child view once per inflated page and attaches itself as the view's tag so
     * instantiateItem can rebind a pooled view.
     */
    public static class ViewHolder {

        private LinearLayout share;
        private LinearLayout open;
        private TextView view_open;
        private ImageView image_avatar;
        private LinearLayout mSelling_info;
        private TextView update_time;
        private TextView source_textview;
        private TextView goods_name;
        private TextView goods_info;
        private LinearLayout expand_ll;
        private LinearLayout mLinearLayout_view;
        public TikTokView mTikTokView;
        public int mPosition;

        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        private Banner banner;
        private int mBannerWidth;
        private int mBannerHeight;
        private SimpleTarget<Bitmap> mBlurTarget;

        ViewHolder(View view) {
            mTikTokView = view.findViewById(R.id.tiktok_View);
            source_textview = view.findViewById(R.id.id_source_textview);
            banner = (Banner) view.findViewById(R.id.banner);
            // Saves the banner size from the inflated layout so that binds can restore it after
            // the last branch in instantiateItem has resized it.
            mBannerWidth = banner.getLayoutParams().width;
            mBannerHeight = banner.getLayoutParams().height;
            // 指示器样式与位置
            banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
            banner.setIndicatorGravity(Banner.CENTER);
//            设置是否允许手动滑动轮播图
            banner.setViewPagerIsScroll(true);
//            设置是否自动轮播（不设置则默认自动）
            banner.isAutoPlay(false);
//            设置轮播图的时间间隔
            banner.setDelayTime(3000);
            view_open = view.findViewById(R.id.view_open);
            image_avatar = view.findViewById(R.id.image_avatar);
            goods_name = view.findViewById(R.id.goods_name);
            goods_info = view.findViewById(R.id.goods_info);
            update_time = view.findViewById(R.id.update_time);
            mSelling_info = view.findViewById(R.id.expandable_text);
            open = view.findViewById(R.id.open);
            expand_ll = view.findViewById(R.id.expand_ll);
            mLinearLayout_view = view.findViewById(R.id.expand_view);
            share = view.findViewById(R.id.dou_share);


            // Each new holder reloads the animation and replaces the static field; the linear
            // interpolator keeps the avatar animation at constant speed.
            mAnimation = AnimationUtils.loadAnimation(MyApp.getApplication(), R.anim.img_danimation);
            LinearInterpolator lin = new LinearInterpolator();
            mAnimation.setInterpolator(lin);

            // mThumb is found inside mTikTokView, so hiding mTikTokView also hides the thumbnail.
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = view.findViewById(R.id.container);
            // This tag is what instantiateItem reads back when it reuses a pooled view.
            view.setTag(this);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes instantiateItem: the view leaves the container and its three preload tasks are
        // removed before it joins the pool.
        View itemView = (View) object;
        container.removeView(itemView);
        // Looks up the item by position, so the list must still hold an entry at that index when
        // the page is destroyed.
        OrderList videoBean = mVideoBeans.get(position);
        //移除预加载
        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(videoBean.video_url);
        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(videoBean.videour_image);
        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(videoBean.order_thum);

        // The view keeps its ViewHolder tag, so the next instantiateItem can rebind it without
        // inflation.
        mViewPool.add(itemView);
    }

    /**
     * Scans the whole list and sets the like count on every item whose order id equals video_id,
     * so duplicate ids all change. No view in this adapter shows the like count, so only the list
     * objects are updated.
     */
    public void updateOne(String video_id, long s) {
        for (OrderList videoBean : mVideoBeans) {
            if (videoBean.getOrder_id().equals(video_id)) {
                videoBean.setLike_num(s);
            }
        }
    }
}
