/*
 * Fills a ViewPager with one page per OrderList entry. Each page shows a blurred background, a
 * thumbnail, the author avatar, like and share counts, a mode label and a button that opens an
 * editor screen chosen by the entry's order_type and ai_type. instantiateItem binds a page and
 * registers preload tasks for its URLs. destroyItem removes those tasks and parks the view in a
 * pool, and the next instantiateItem takes views from that pool before inflating new ones. Like
 * state is fetched per page with an async post, and the replies are matched to pages through a tag
 * on the like view. myApp and mContext are first set in instantiateItem, so the click and network
 * helpers work only after at least one page has been bound.
 */
package com.quarivia.dou.android.ui.template.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.dialog.BottomDialogFenxiangMuban;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderDetails;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.SetMyInfoActivity;
import com.quarivia.dou.android.ui.aiimage.AiImageActivity;
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaMadeDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.video.ActionActivity;
import com.quarivia.dou.android.ui.video.AddPicActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.ui.video.SubstitutionActivity;
import com.quarivia.dou.android.utils.CornerTransform;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import com.quarivia.dou.android.videoplay.myplayer.widget.component.TikTokView;
import com.quarivia.dou.android.view.AnimationImageView;
import com.quarivia.dou.android.view.banner.Banner;
import com.quarivia.dou.android.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each page object is the page view itself, so isViewFromObject can compare by identity. The view
 * pool, the data list and the per-bind context live on this adapter and are shared by every page.
 */
public class FragmentPlayerAdapter extends PagerAdapter {

    /**
     * Detached page views waiting for reuse. destroyItem appends to the end and instantiateItem
     * takes from index 0, so the oldest parked view is reused first. Each view carries its
     * ViewHolder as its tag.
     */
    private List<View> mViewPool = new ArrayList<>();
    /**
     * Stored by reference, so later changes the caller makes to the list are seen here. updateOne
     * also writes like counts back into these same objects.
     */
    private List<OrderList> mVideoBeans;
    /**
     * Overwritten with the container's context on every instantiateItem. The click handlers, the
     * share dialog and the like callbacks all start activities through this field.
     */
    private Context mContext;
    /**
     * Null until the first instantiateItem. Every member id check in the click handlers,
     * bottomdialog, viveinfo and info_like reads through it.
     */
    private MyApp myApp;
    /**
     * Holds the most recent videoinfo reply from any page, because each viveinfo callback
     * overwrites it.
     */
    private OrderDetails mGoodsDetails;
    /**
     * Static, so one instance is shared by all holders. Each new ViewHolder loads it again and
     * gives it a linear interpolator.
     */
    private static Animation mAnimation;
    private String like_num;
    private Activity mActivity;


    /**
     * Only the list and the activity are stored here. The context and app fields are filled in
     * when the first page is instantiated.
     */
    public FragmentPlayerAdapter(List<OrderList> videoBeans, Activity mActivity) {
        this.mVideoBeans = videoBeans;
        this.mActivity = mActivity;


    }


    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages. It does not throw.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }


    // 实现高斯模糊效果的模糊处理函数
    private Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // The output has the same size as the input and uses ARGB_8888, which gives the four 8-bit
        // channels the blur script expects.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // A new RenderScript context is made and torn down on every call, so each blur pays the
        // setup cost. The call runs on whatever thread delivers the Glide callback.
        RenderScript rs = RenderScript.create(context);
        // U8_4 is an element of four unsigned 8-bit channels. It matches the ARGB_8888 layout of
        // both allocations.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 创建输入和输出Allocation
        Allocation inputAllocation = Allocation.createFromBitmap(rs, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(rs, outputBitmap);

        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25. The caller passes 25f,
        // which is the strongest blur allowed.
        blurScript.setRadius(radius); // 模糊半径，可以根据需要调整
        blurScript.setInput(inputAllocation);
        // Runs the blur over every element and writes the result into outputAllocation. Nothing
        // reaches outputBitmap until the copyTo below.
        blurScript.forEach(outputAllocation);


        // 将处理后的数据从Allocation复制回Bitmap

        outputAllocation.copyTo(outputBitmap);

        // The context is destroyed only after copyTo, so the blurred pixels are already in the
        // Java bitmap when the RenderScript resources go away.
        rs.destroy();

        return outputBitmap;
    }

    /**
     * Binds the entry at position to a pooled or freshly inflated view, adds the view to the
     * container and returns it as the page key. A recycled view keeps every setting from its last
     * page, so each property set below is set on both sides of every condition.
     */
    @Override

    public Object instantiateItem(ViewGroup container, final int position) {
        final Context context = container.getContext();
        // Refreshed on each bind, so click handlers created earlier use the context of the latest
        // bind.
        mContext = container.getContext();
        View itemView = null;
        final ViewHolder holder;

        // 优先复用已回收的页面
        if (mViewPool.size() > 0) {
            // The view is taken out of the pool before it is bound, so the same view cannot be
            // handed out to two pages.
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        // The ViewHolder constructor stores itself as the view's tag. That tag is what the reuse
        // branch reads back.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_find_order, container, false);
            holder = new ViewHolder(itemView);


        } else {
            // A reused holder still has the previous page's listeners, blur target and visibility
            // states. The code below overwrites or clears each of them.
            holder = (ViewHolder) itemView.getTag();
        }
        // Assigned here rather than in the constructor because the container is the first context
        // this adapter receives.
        myApp = (MyApp) context.getApplicationContext();
        // position must be a valid index into mVideoBeans. The pager asks only for indices below
        // getCount.
        final OrderList item = mVideoBeans.get(position);
        // Preload tasks are queued with the page position for the thumbnail image, the order
        // thumbnail and the video. destroyItem removes all three by URL.
        PreloadManager.getInstance(context).addPreloadTask(item.videour_image, position);
        PreloadManager.getInstance(context).addPreloadTask(item.order_thum, position);
        // videoThum is the play URL for videour_image and is used for the foreground thumbnail.
        // The preload task for that URL is queued just above.
        String videoThum = PreloadManager.getInstance(context).getPlayUrl(item.videour_image);
        PreloadManager.getInstance(context).addPreloadTask(item.video_url, position);
        // videoUrl is the play URL for order_thum and is used as the source of the blurred
        // background, not of video playback.
        String videoUrl = PreloadManager.getInstance(context).getPlayUrl(item.order_thum);



        // The bitmap is requested at one tenth of the screen size, because it will be blurred
        // anyway. For example, a 1080 by 2400 screen gives a 108 by 240 request, which keeps both
        // the decode and the blur small.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(videoUrl)
                .override(ScreenUtil.getScreenWidth(context) / 10, ScreenUtil.getScreenHeight(context) / 10);

        // Cancels the blur request this holder started for its previous page, so a late result
        // cannot paint the old page's background onto this one. On a new holder the field has not
        // been set yet.
        Glide.with(context).clear(holder.mBlurTarget);
        // The target is kept on the holder so that the next bind of this view can clear it. When
        // the bitmap arrives, it is blurred on the callback and set as the player container's
        // background.
        holder.mBlurTarget = requestBuilder.apply(RequestOptions.centerCropTransform())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        // 对Bitmap进行模糊处理
                        Bitmap blurredBitmap = blurBitmap(context, resource, 25f); // 模糊半径为25，可以根据需要调整

                        // 将模糊后的Bitmap设为播放容器背景
                        holder.mPlayerContainer.setBackground(new BitmapDrawable(context.getResources(), blurredBitmap));
                    }
                });

        // A video_xy of "1" crops the thumbnail to fill the view, and any other value fits it
        // inside. video_xy must be non-null, because equals is called on it.
        if (item.getVideo_xy().equals("1")) {
            holder.mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } else {

            holder.mThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Only entries whose video_type is "1" show the thumbnail. All others hide it, so a reused
        // view does not show the previous page's image.
        if (item.getVideo_type().equals("1")) {
            holder.mThumb.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> videoThumb = Glide.with(context)
                    .load(videoThum)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            videoThumb.into(holder.mThumb);
        } else {
            holder.mThumb.setVisibility(View.GONE);
        }


        // A purpose_type of "1" hides the like block and sends no videoinfo request. Any other
        // value shows the block and asks the server for this member's like state.
        if (item.purpose_type.equals("1")) {
            holder.purpose_type_1.setVisibility(View.GONE);

        } else {
            holder.purpose_type_1.setVisibility(View.VISIBLE);
            // The count passed on is the stored count plus one. For example, a like_num of 41
            // becomes "42". That is the number shown after a successful like.
            viveinfo(myApp.getMember_id(), item.order_id, holder, String.valueOf(item.like_num + 1L));
        }
        // Loads through the application context rather than the page context, so the request is
        // not tied to the hosting activity's lifecycle. A failed or missing avatar URL falls back
        // to the avatar drawable, cropped to a circle.
        RequestBuilder<Drawable> load = Glide.with(MyApp.getApplication())
                .load(item.member_avatar)
                .circleCrop();
        load.error(R.drawable.avatar)
                .into(holder.iv_avatar.getImageView());

        // The author avatar gets false and image_avatar below gets true, so the two
        // AnimationImageViews are configured differently.
        holder.iv_avatar.setEnablePlay(false);

        holder.goods_name.setText(item.getGoods_name());
        // update_time goes through SystemHelper.getStandardDate before display. The raw value is
        // not shown.
        holder.update_time.setText(SystemHelper.getStandardDate(item.update_time));

        // Holds the value for the page bound most recently, with one added. Each bind overwrites
        // it.
        like_num = String.valueOf(item.like_num + 1);

        // Shows the stored count as it is, without the plus one that is passed to viveinfo.
        holder.mLike.setText(item.like_num + "");
        holder.view_share.setText(item.share_num + "");

        // The cover is requested at 200 by 200 and rounded with CornerTransform at 100. A failed
        // load shows the tiktok_music_play drawable instead.
        Glide.with(MyApp.getApplication())
                .load(item.video_face)
                .override(200, 200)
                .error(R.drawable.tiktok_music_play)
                .transform(new CornerTransform(MyApp.getApplication(), 100))
                .into(holder.image_avatar.getImageView());

        holder.image_avatar.setEnablePlay(true);

        // The author's profile opens with my_id "0", and the entry's member_id is passed under the
        // username key. No member id check is made here, unlike the other buttons.
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetMyInfoActivity.class);
                intent.putExtra("my_id", "0");
                intent.putExtra("order_id", item.order_id);
                intent.putExtra("username", item.member_id);
                context.startActivity(intent);
            }
        });

        // Passes video_type as the dialog's type id. Whether a member id is present is checked
        // inside bottomdialog.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomdialog(myApp.getMember_id(), item.order_id, item.video_type);
            }
        });


        // The branch is chosen by the pair (order_type, ai_type). Each branch sets the mode label
        // and wires image_avatar to the editor for that pair. A pair that matches no branch clears
        // both the label and the click listener on this view.
        if (item.order_type.equals("1") && item.ai_type.equals("0")) {
            // order_type "1" with ai_type "0". The intent carries the source video, its duration
            // and size, and the goods and order ids.
            holder.goods_info.setText("娱乐模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same three-way test is used on every button in this file: the member id
                    // must be non-null, non-empty and not the literal text "null". If any test
                    // fails, the user is sent to IndexActivity with index_type "video".
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, AddVideoActivity.class);
                        intent.putExtra("video_url", item.order_video_url);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("goods_id", item.goods_id);
                        intent.putExtra("video_time", item.video_duration);
                        // Sent as "2" even though this branch matched order_type "1". All four
                        // branches for order_type "1" and "2" send order_type "2" and ai_type "0",
                        // so only their labels differ.
                        intent.putExtra("order_type", "2");
                        intent.putExtra("video_width", item.width);
                        intent.putExtra("video_height", item.height);
                        intent.putExtra("ai_type", "0");
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        // Entered whenever there is no usable member id. It starts IndexActivity
                        // with index_type "video" and does not open the editor.
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }

                }
            });
        } else if (item.order_type.equals("1") && item.ai_type.equals("1")) {
            // order_type "1" with ai_type "1". This sends the same extras as the branch above and
            // only shows a different label.
            holder.goods_info.setText("仿真模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, AddVideoActivity.class);
                        intent.putExtra("video_url", item.order_video_url);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("goods_id", item.goods_id);
                        intent.putExtra("ai_type", "0");
                        intent.putExtra("video_time", item.video_duration);
                        intent.putExtra("order_type", "2");
                        intent.putExtra("video_width", item.width);
                        intent.putExtra("video_height", item.height);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("2") && item.ai_type.equals("0")) {
            // order_type "2" with ai_type "0". This sends the same editor and extras as the two
            // branches for order_type "1".
            holder.goods_info.setText("娱乐模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, AddVideoActivity.class);
                        intent.putExtra("video_url", item.order_video_url);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("goods_id", item.goods_id);
                        intent.putExtra("video_time", item.video_duration);
                        intent.putExtra("order_type", "2");
                        intent.putExtra("video_width", item.width);
                        intent.putExtra("video_height", item.height);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("ai_type", "0");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("2") && item.ai_type.equals("1")) {
            // order_type "2" with ai_type "1". It still sends ai_type "0" in the intent, like the
            // other three AddVideoActivity branches.
            holder.goods_info.setText("仿真模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, AddVideoActivity.class);
                        intent.putExtra("video_url", item.order_video_url);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("goods_id", item.goods_id);
                        intent.putExtra("video_time", item.video_duration);
                        intent.putExtra("order_type", "2");
                        intent.putExtra("video_width", item.width);
                        intent.putExtra("video_height", item.height);
                        intent.putExtra("ai_type", "0");
                        intent.putExtra("from_id", "2");

                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("6")) {
            // order_type "6" matches for any ai_type. AddPicActivity receives only the order id,
            // the size and from_id, with no video or goods fields.
            holder.goods_info.setText("图片换脸");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, AddPicActivity.class);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("video_width", item.width);
                        intent.putExtra("video_height", item.height);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("80") && item.ai_type.equals("0")) {
            // order_type "80" with ai_type "0". Of the two SubstitutionActivity branches, only
            // this one adds an int index_id of 0.
            holder.goods_info.setText("基础模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, SubstitutionActivity.class);
                        intent.putExtra("video_url", item.order_video_url);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("goods_id", item.goods_id);
                        intent.putExtra("video_time", item.video_duration);
                        intent.putExtra("order_type", "80");
                        intent.putExtra("video_width", item.width);
                        intent.putExtra("video_height", item.height);
                        intent.putExtra("ai_type", "0");
                        intent.putExtra("from_id", "2");
                        intent.putExtra("index_id", 0);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });



        } else if (item.order_type.equals("80") && item.ai_type.equals("1")) {
            // order_type "80" with ai_type "1". This sends ai_type "1" and no index_id, so the
            // receiver sees no value for that key.
            holder.goods_info.setText("专业模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, SubstitutionActivity.class);
                        intent.putExtra("video_url", item.order_video_url);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("goods_id", item.goods_id);
                        intent.putExtra("video_time", item.video_duration);
                        intent.putExtra("order_type", "80");
                        intent.putExtra("video_width", item.width);
                        intent.putExtra("video_height", item.height);
                        intent.putExtra("ai_type", "1");
                        intent.putExtra("from_id", "2");

                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("10") && item.ai_type.equals("0")) {
            // order_type "10" with ai_type "0" opens ActionActivity with the source video fields
            // and ai_type "0".
            holder.goods_info.setText("普通模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, ActionActivity.class);
                        intent.putExtra("video_url", item.order_video_url);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("goods_id", item.goods_id);
                        intent.putExtra("video_time", item.video_duration);
                        intent.putExtra("order_type", "10");
                        intent.putExtra("video_width", item.width);
                        intent.putExtra("video_height", item.height);
                        intent.putExtra("ai_type", "0");
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("10") && item.ai_type.equals("1")) {
            // order_type "10" with ai_type "1". This adds an int index_id of 2, which the ai_type
            // "0" branch does not send.
            holder.goods_info.setText("生动模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, ActionActivity.class);
                        intent.putExtra("video_url", item.order_video_url);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("goods_id", item.goods_id);
                        intent.putExtra("video_time", item.video_duration);
                        intent.putExtra("order_type", "10");
                        intent.putExtra("video_width", item.width);
                        intent.putExtra("video_height", item.height);
                        intent.putExtra("ai_type", "1");
                        intent.putExtra("from_id", "2");
                        intent.putExtra("index_id", 2);

                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("50")) {
            // For order_type "50" the label depends on ai_type "0", "1" or "2", and any other
            // value shows an empty label. The click listener is the same in every case.
            if (item.ai_type.equals("0")) {
                holder.goods_info.setText("人物写真");
            } else if (item.ai_type.equals("1")) {
                holder.goods_info.setText("智能绘画");
            } else if (item.ai_type.equals("2")) {
                holder.goods_info.setText("图片修改");
            } else {
                holder.goods_info.setText("");
            }

            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, AiImageActivity.class);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("face", item.video_avatar);
                        intent.putExtra("face_a", item.wei_url);
                        intent.putExtra("face_b", item.face_b);
                        intent.putExtra("text", item.goods_attr);
                        // Here index_id carries the ai_type text as a String extra, while the
                        // other branches put an int under this key.
                        intent.putExtra("index_id", item.ai_type);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }

                }
            });

        } else if (item.order_type.equals("51")) {
            // order_type "51" matches for any ai_type. It sends the same face and text extras as
            // order_type "50", but without index_id.
            holder.goods_info.setText("免费生图");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, FreeImageActivity.class);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("face", item.video_avatar);
                        intent.putExtra("face_a", item.wei_url);
                        intent.putExtra("face_b", item.face_b);
                        intent.putExtra("text", item.goods_attr);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }

                }
            });

        } else if (item.order_type.equals("60") && (item.ai_type.equals("4") || item.ai_type.equals("3") || item.ai_type.equals("2"))) {
            // order_type "60" with ai_type "2", "3" or "4". The intent carries the face images,
            // the size, the frames value taken from biaoqian_id, and the prompt text.
            holder.goods_info.setText("图生视频");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, AiVideoActivity.class);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("face", item.video_avatar);
                        intent.putExtra("face_w", item.wei_url);
                        intent.putExtra("size", item.video_size);
                        intent.putExtra("frames", item.biaoqian_id);
                        intent.putExtra("text", item.goods_attr);
                        intent.putExtra("index_id", 1);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("60") && item.ai_type.equals("1")) {
            // order_type "60" with ai_type "1". Its extras are the same as the branch above and
            // only the label differs. An ai_type of "0" with order_type "60" matches no branch and
            // ends in the final else.
            holder.goods_info.setText("文生视频");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mContext, AiVideoActivity.class);
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("face", item.video_avatar);
                        intent.putExtra("face_w", item.wei_url);
                        intent.putExtra("size", item.video_size);
                        intent.putExtra("frames", item.biaoqian_id);
                        intent.putExtra("text", item.goods_attr);
                        intent.putExtra("index_id", 1);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("70") && item.ai_type.equals("1")) {
            // order_type "70" with ai_type "1". VideoActivity is opened in edit mode with only the
            // old order id and from_id.
            holder.goods_info.setText("专业模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, VideoActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("70") && item.ai_type.equals("0")) {
            // order_type "70" with ai_type "0". This sends the same intent as the ai_type "1"
            // branch and differs only in the label.
            holder.goods_info.setText("极速模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, VideoActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("90") && item.ai_type.equals("0")) {
            // For order_types "90" to "94", ai_type "0", "1" and "2" pick one of three labels.
            // Each type has its own editor activity, which gets edit_type "edit", the old order id
            // and from_id "2". Here order_type "90" opens DramaActivity.
            holder.goods_info.setText("初级模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {

                        Intent intent = new Intent();
                        intent.setClass(mContext, DramaActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("90") && item.ai_type.equals("1")) {
            holder.goods_info.setText("进阶模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DramaActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("90") && item.ai_type.equals("2")) {
            holder.goods_info.setText("专业模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DramaActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("91") && item.ai_type.equals("0")) {
            // The order_type "91" group opens MadeActivity with the same three extras.
            holder.goods_info.setText("初级模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MadeActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("91") && item.ai_type.equals("1")) {
            holder.goods_info.setText("进阶模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MadeActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("91") && item.ai_type.equals("2")) {
            holder.goods_info.setText("专业模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MadeActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("92") && item.ai_type.equals("0")) {
            // The order_type "92" group opens DramaMadeDouActivity with the same three extras.
            holder.goods_info.setText("初级模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DramaMadeDouActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("92") && item.ai_type.equals("1")) {
            holder.goods_info.setText("进阶模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DramaMadeDouActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("92") && item.ai_type.equals("2")) {
            holder.goods_info.setText("专业模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DramaMadeDouActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("93") && item.ai_type.equals("0")) {
            // The order_type "93" group opens DramaDouActivity with the same three extras.
            holder.goods_info.setText("初级模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DramaDouActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("93") && item.ai_type.equals("1")) {
            holder.goods_info.setText("进阶模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DramaDouActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("93") && item.ai_type.equals("2")) {
            holder.goods_info.setText("专业模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DramaDouActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("94") && item.ai_type.equals("0")) {
            // The order_type "94" group opens MadeDouActivity with the same three extras.
            holder.goods_info.setText("初级模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MadeDouActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if (item.order_type.equals("94") && item.ai_type.equals("1")) {
            holder.goods_info.setText("进阶模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MadeDouActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (item.order_type.equals("94") && item.ai_type.equals("2")) {
            holder.goods_info.setText("专业模式");
            holder.image_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MadeDouActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("old_order_id", item.order_id);
                        intent.putExtra("from_id", "2");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            // Clears both the label and the listener, so a recycled view does not keep the mode or
            // the destination of the page it showed before.
            holder.goods_info.setText("");
            holder.image_avatar.setOnClickListener(null);
        }


        // TextUtils.isEmpty treats null and "" alike, so an entry with no goods_attr hides the
        // expand view instead of showing an empty text.
        if (TextUtils.isEmpty(item.goods_attr)) {
            holder.mLinearLayout_view.setVisibility(View.GONE);
        } else {
            holder.mLinearLayout_view.setVisibility(View.VISIBLE);
            holder.id_source_textview.setText(item.goods_attr);

        }

        // Records which page this holder is bound to. The adapter itself never reads it.
        holder.mPosition = position;
        // The view must be attached before it is returned. The pager expects instantiateItem to
        // add the page to the container itself.
        container.addView(itemView);
        // The view doubles as the page key, and that is what isViewFromObject compares against.
        return itemView;

    }


    /**
     * Detaches the page, stops the preload work for its URLs and returns the view to the pool.
     * position must still index the same entry it had when the page was created, because the URLs
     * are looked up again from mVideoBeans.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        OrderList videoBean = mVideoBeans.get(position);
        // The three preload tasks added in instantiateItem are removed by URL here. The view then
        // goes back into the pool for the next instantiateItem.
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.video_url);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.videour_image);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.order_thum);
        // The view keeps its holder tag, listeners and blur target. The next instantiateItem that
        // takes it from the pool overwrites or clears all of them.
        mViewPool.add(itemView);

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == o;
    }


    /**
     * Opens the share dialog for an order. If there is no usable member id, it sends the user to
     * IndexActivity instead.
     */
    private void bottomdialog(final String memberId, final String order_id, final String type_id) {
        // The check reads myApp rather than the memberId argument. At the only call site, both
        // come from myApp.getMember_id().
        if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {


            if (type_id.equals("0")) {

            }
            // The dialog is built with both the page context and the activity given to the
            // constructor. memberId and order_id are passed straight to it.
            BottomDialogFenxiangMuban dialog = new BottomDialogFenxiangMuban(mContext, mActivity, memberId, order_id) {
                @Override
                public void onConfirm(String shareType) {
                    if (shareType.equals("1")) {

                    } else if (shareType.equals("2")) {
                        if (type_id.equals("0")) {

                        }

                    }

                }
            };

            // The dismiss listener is attached after show. It still runs when the dialog is
            // dismissed later.
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (type_id.equals("0")) {

                    }
                }
            });
        } else {
            // Uses mContext, so this path needs a prior instantiateItem, like the dialog path
            // above.
            Intent intent = new Intent(mContext, IndexActivity.class);
            intent.putExtra("index_type", "video");
            mContext.startActivity(intent);
        }
    }

    /**
     * At the call site in instantiateItem, member_id and fav_member_id both come from
     * myApp.getMember_id(), so the request sends the same id twice. The callback changes the like
     * icon and the click listener only if this holder is still bound to order_id when the response
     * arrives.
     */
    public void viveinfo(String member_id, final String order_id, ViewHolder viewHolder, String like_num) {
        // Tags the like view with this exact String instance. The reply is matched against the tag
        // by reference, so a holder that has since been rebound to another entry ignores the
        // reply.
        viewHolder.like.setTag(order_id);
        // Raw HashMap with String keys and values, filled with the three fields the videoinfo
        // endpoint reads.
        HashMap<String, String> map = new HashMap();
        map.put("member_id", member_id);
        map.put("fav_member_id", myApp.getMember_id());
        map.put("order_id", order_id);
        // The callback can arrive after the holder has been recycled, which is why both the reply
        // handler here and the one in info_like check the tag before touching views.
        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_videolikemuban.php?commend=videoinfo", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200 && viewHolder.like.getTag() == order_id) {
                    // A code other than 200, or a tag that no longer matches, drops the reply. The
                    // icon and listener then stay as they were.
                    String json = data.getJson();
                    //解析数据
                    mGoodsDetails = OrderDetails.newInstance(json);
                    // When member_guanzhu is "1" the red icon is set and the click listener on
                    // like is cleared. Tapping does nothing new for an item that is already
                    // liked.
                    if (mGoodsDetails.getMember_guanzhu().equals("1")) {
                        viewHolder.imageLike.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                        viewHolder.like.setOnClickListener(null);


                    } else {
                        // The white icon marks an item that is not liked yet. The listener set
                        // next lets a tap send the like.
                        viewHolder.imageLike.setImageResource(R.drawable.ic_biaothumb_up_white_24dp);
                        // Copies the parameter into a final local so the click listener can
                        // capture it. The value is the count plus one that instantiateItem
                        // computed.
                        final String finalLike_num = like_num;
                        viewHolder.like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The member id is checked again at tap time, because it can
                                // change between the reply and the click.
                                if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                                    // The like request is sent first, and the icon turns red at
                                    // once without waiting for the server reply.
                                    info_like(order_id, finalLike_num, viewHolder);
                                    viewHolder.imageLike.setImageResource(R.drawable.ic_thumb_up_red_24dp);

                                } else {
                                    Intent intent = new Intent(mContext, IndexActivity.class);
                                    intent.putExtra("index_type", "video");
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts a like for order_id. If the reply code is 200, num becomes the visible count on this
     * page, if the page still shows the order, and it is also stored in the data list.
     */
    public void info_like(final String order_id, final String num, ViewHolder viewHolder) {
        HashMap<String, String> map = new HashMap();
        map.put("member_id", myApp.getMember_id());
        map.put("order_id", order_id);
        // Only the member id and the order id are sent. The new count is not sent; it comes from
        // num, which was computed on the client.
        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_videolikemuban.php?commend=videolike", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // With any other code neither the label nor the list changes. The red icon set at
                // tap time stays.
                if (data.getCode() == 200) {
                    // num is the pre-incremented count, for example "42" for a stored 41. It
                    // replaces the label while this page still shows order_id, and is written back
                    // into mVideoBeans so that a later rebind shows the same number.
                    if (viewHolder.like.getTag() == order_id) {
                        viewHolder.mLike.setText(num);
                    }
                    // num always comes from String.valueOf on a long plus one, so parseLong gets
                    // digits it can parse. The stored count is then updated even if the page was
                    // rebound meanwhile.
                    updateOne(order_id, Long.parseLong(num));


                }

            }
        });
    }

    /**
     * Walks the whole list and sets the count on every entry whose order id equals id. Duplicate
     * entries all get the new count, and an id that is not in the list changes nothing. No
     * data-change notification is sent.
     */
    public void updateOne(String id, long totalPoint) {
        // 更新指定订单的点赞数
        for (OrderList line : mVideoBeans
        ) {
            // Compared by equals, so the match is by order id text, unlike the reference check in
            // the callbacks.
            if (line.getOrder_id().equals(id)) {
                line.setLike_num(totalPoint);

            }

        }
    }

    /**
     * Looks up each page view once when the page is inflated and is then stored as the root view's
     * tag. It also keeps the blur target, so that the next bind can cancel it.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        private TextView id_source_textview;
        private RelativeLayout purpose_type_1;

        private AnimationImageView image_avatar;
        private AnimationImageView iv_avatar;
        private TextView goods_info;
        private TextView update_time;
        private TextView goods_name;
        private LinearLayout mSelling_info;
        private LinearLayout expand_ll;
        private LinearLayout mLinearLayout_view;
        private LinearLayout like;
        private LinearLayout share;
        private ImageView imageLike;
        private TextView mLike;
        private TextView view_share;
        private Banner banner;
        /**
         * The last blur target started for this holder. instantiateItem clears it before starting
         * a new one, so two pages never race to set the same background.
         */
        private SimpleTarget<Bitmap> mBlurTarget;


        /**
         * Set in instantiateItem to the position last bound to this holder.
         */
        public int mPosition;

        /**
         * Runs only for freshly inflated views. A reused view gets its holder back from the tag
         * instead.
         */
        ViewHolder(View rootView) {

            mTikTokView = rootView.findViewById(R.id.tiktok_View);
            id_source_textview = rootView.findViewById(R.id.id_source_textview);
            purpose_type_1 = rootView.findViewById(R.id.purpose_type_1);

            image_avatar = rootView.findViewById(R.id.image_avatar);
            goods_name = rootView.findViewById(R.id.goods_name);
            goods_info = rootView.findViewById(R.id.goods_info);
            update_time = rootView.findViewById(R.id.update_time);


            // The field named mSelling_info is bound to the expandable_text id in the layout.
            mSelling_info = rootView.findViewById(R.id.expandable_text);

            expand_ll = rootView.findViewById(R.id.expand_ll);

            mLinearLayout_view = rootView.findViewById(R.id.expand_view);

            like = rootView.findViewById(R.id.like);
            share = rootView.findViewById(R.id.share);
            mLike = rootView.findViewById(R.id.view_lick);
            view_share = rootView.findViewById(R.id.view_share);
            imageLike = rootView.findViewById(R.id.btn_like);
            iv_avatar = rootView.findViewById(R.id.iv_avatar);
            // Each new holder reloads the shared static animation, so the last holder created
            // decides which instance all holders see.
            mAnimation = AnimationUtils.loadAnimation(MyApp.getApplication(), R.anim.img_danimation);
            LinearInterpolator lin = new LinearInterpolator();
            mAnimation.setInterpolator(lin);
            // The thumbnail is looked up inside the TikTokView rather than from the root, so that
            // view must contain iv_thumb.
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            // The container whose background gets the blurred bitmap in instantiateItem.
            mPlayerContainer = rootView.findViewById(R.id.container);

            // Must be set before the view can be pooled, because the reuse path in instantiateItem
            // casts the tag back to a ViewHolder.
            rootView.setTag(this);
        }
    }

    /**
     * Image loader for the Banner widget. It loads each path with Glide and caches both the source
     * and the transformed image on disk.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loads through MyApp.getContext() and ignores the context argument. path must be a
            // String, because any other type fails the cast.
            RequestBuilder<Drawable> thumbwork = Glide.with(MyApp.getContext())
                    .load((String) path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            thumbwork.into(imageView);

        }


    }

}
