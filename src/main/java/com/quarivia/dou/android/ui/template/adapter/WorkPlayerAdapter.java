/*
 * Feeds a ViewPager with one page per OrderList entry, each built from a recycled or newly
 * inflated layout and filled with a blurred background, a thumbnail, the author's avatar, counts
 * and a mode label. instantiateItem registers three preload URLs per item with PreloadManager and
 * loads the URLs it returns. destroyItem removes those tasks and puts the view in mViewPool for
 * the next instantiateItem to reuse. Likes go through viveinfo, which reads the like state and,
 * when the order is not yet liked, wires a click to info_like; info_like posts the like, updates
 * the text if the holder still shows that order, and writes the count back through updateOne.
 * Share taps open a bottom dialog, or the index screen when no member id is set.
 */
package com.quarivia.dou.android.ui.template.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.utils.CornerTransform;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import com.quarivia.dou.android.videoplay.myplayer.widget.component.TikTokView;
import com.quarivia.dou.android.view.AnimationImageView;
import com.quarivia.dou.android.view.banner.Banner;
import com.quarivia.dou.android.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkPlayerAdapter extends PagerAdapter {


    private List<OrderList> mVideoBeans;
    /**
     * Assigned in instantiateItem and read by bottomdialog and the like click handler, so those
     * work only after at least one page has been instantiated.
     */
    private Context mContext;
    /**
     * Static, so one Animation instance is shared by every adapter and holder; each ViewHolder
     * constructor replaces it.
     */
    private static Animation mAnimation;
    private MyApp myApp;
    private Activity mActivity;
    /**
     * Holds the bean's like count plus one for the page bound most recently; each instantiateItem
     * overwrites it.
     */
    private String like_num;
    /**
     * Holds the parsed reply of the most recent like-state query from viveinfo, whichever page it
     * belonged to.
     */
    private OrderDetails mGoodsDetails;


    public WorkPlayerAdapter(List<OrderList> mVideoBeans, Activity activity) {
        this.mVideoBeans = mVideoBeans;
        this.mActivity = activity;
    }


    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }


    //高斯模糊算法
    private Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        //Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur: 0 < radius <= 25
        blurScript.setRadius(radius);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        //After finishing everything, we destroy the Renderscript.
        rs.destroy();

        // The result is a new ARGB_8888 bitmap of the input's size, and the input bitmap is only
        // read; the only caller passes 25, the top of the allowed radius.
        return outBitmap;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Context context = container.getContext();
        // Kept in a field as well as the local, because bottomdialog and the like listener start
        // activities with mContext later.
        mContext = container.getContext();
        View itemView = null;
        // Takes the first pooled view from destroyItem; its ViewHolder is recovered from the view
        // tag that the ViewHolder constructor sets, so no view lookups are repeated.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_work_order, container, false);
            viewHolder = new ViewHolder(itemView);


        } else {
            viewHolder = (ViewHolder) itemView.getTag();

        }

        myApp = (MyApp) context.getApplicationContext();
        // The bean's string fields used with equals below (video_xy, video_type, purpose_type,
        // order_type, ai_type) must be non-null, or binding throws.
        OrderList tiktokBean = mVideoBeans.get(position);

        // All three URLs are keyed by this position; destroyItem removes the same three by URL.
        PreloadManager.getInstance(context)
                .addPreloadTask(tiktokBean.video_url, position);

        PreloadManager.getInstance(context)
                .addPreloadTask(tiktokBean.videour_image, position);

        PreloadManager.getInstance(context)
                .addPreloadTask(tiktokBean.order_thum, position);


        // The blur and the thumbnail load the URLs returned by getPlayUrl, not the raw bean
        // fields.
        String order_thum = PreloadManager.getInstance(context)
                .getPlayUrl(tiktokBean.order_thum);


        String videour_image = PreloadManager.getInstance(context)
                .getPlayUrl(tiktokBean.videour_image);


        // 以缩小的封面图模糊后作为播放器容器背景
        Glide.with(context).clear(viewHolder.mBlurTarget);
        // Clearing the previous target first cancels a pending blur for the item this view showed
        // before, so it cannot paint this container. The load is shrunk to a tenth of the screen,
        // e.g. a 1080x1920 screen gives 108x192, so the blur runs on a small bitmap that the
        // background then stretches.
        viewHolder.mBlurTarget = Glide.with(context)
                .asBitmap()
                .load(order_thum)
                .override(ScreenUtil.getScreenWidth(context) / 10, ScreenUtil.getScreenHeight(context) / 10)
                .apply(RequestOptions.centerCropTransform())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // 25 is the largest radius ScriptIntrinsicBlur accepts.
                        float radius = 25;
                        Bitmap mBitmap = blurBitmap(context, resource, radius);
                        viewHolder.mPlayerContainer.setBackground(new BitmapDrawable(context.getResources(), mBitmap));


                    }
                });


        // video_xy "1" crops to fill the thumbnail view; any other value fits the whole image
        // inside it.
        if (tiktokBean.getVideo_xy().equals("1")) {
            viewHolder.mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            viewHolder.mThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }


        // Only video_type "1" shows a thumbnail; otherwise the view is GONE, which also hides a
        // thumbnail left on a recycled view.
        if (tiktokBean.getVideo_type().equals("1")) {

            viewHolder.mThumb.setVisibility(View.VISIBLE);
            //设置缩略图的代码
            Glide.with(context)
                    .load(videour_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mThumb);
        } else {
            viewHolder.mThumb.setVisibility(View.GONE);
        }


        // For example like_num 41 gives "42", the count shown once the user likes this order;
        // viveinfo passes it on to info_like.
        like_num = String.valueOf(tiktokBean.like_num + 1);

        //判断隐藏得赞
        if (tiktokBean.purpose_type.equals("1")) {
            // With purpose_type "1" the like block is hidden and no like-state request is sent.
            viewHolder.purpose_type_1.setVisibility(View.GONE);
        } else {
            viewHolder.purpose_type_1.setVisibility(View.VISIBLE);
            // Passes the current member id as the first argument, so the request sends it as both
            // member_id and fav_member_id.
            viveinfo(myApp.getMember_id(), tiktokBean.order_id, viewHolder, like_num);
        }


        //设置头像
        Glide.with(MyApp.getApplication()).load(tiktokBean.member_avatar)
                .circleCrop().error(R.drawable.avatar)
                .into(viewHolder.iv_avatar.getImageView());

        viewHolder.iv_avatar.setEnablePlay(false);

        viewHolder.goods_name.setText(tiktokBean.getGoods_name());
        viewHolder.update_time.setText(SystemHelper.getStandardDate(tiktokBean.update_time));


        //点赞的数量
        viewHolder.mLike.setText(tiktokBean.like_num + "");
        // Both counts are shown as sent by the server, without the +1 used for a like.
        viewHolder.view_share.setText(tiktokBean.share_num + "");


        // Reset on every bind so a reused view does not keep the state of an earlier item.
        viewHolder.id_expand_textview.setText("展开");

        // The corner radius of 100 is half the 200 px override.
        Glide.with(MyApp.getApplication()).load(tiktokBean.video_face).override(200, 200).transform(new CornerTransform(MyApp.getApplication(), 100)).into(viewHolder.image_avatar);


        // Restarts the shared static animation on this page's cover image each time the page is
        // bound.
        viewHolder.image_avatar.startAnimation(mAnimation);

        // Opens SetMyInfoActivity with my_id "0", the order id, and the author's member_id under
        // the "username" key.
        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                Intent intent = new Intent(context, SetMyInfoActivity.class);
                intent.putExtra("my_id", "0");

                intent.putExtra("order_id", tiktokBean.order_id);
                intent.putExtra("username", tiktokBean.member_id);
                context.startActivity(intent);


            }
        });


        // The dialog receives the current member id, not the author's, along with the order id and
        // video type.
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomdialog(myApp.getMember_id(), tiktokBean.order_id, tiktokBean.video_type);
            }
        });


        // The label depends on both order_type and ai_type. An unlisted pair clears goods_info, so
        // a reused view shows no text from an earlier item.
        if (tiktokBean.order_type.equals("1") && tiktokBean.ai_type.equals("0")) {
            // For example order_type "10" with ai_type "1" falls through to the "10"/"1" branch.
            // Types "1" and "2" share labels, "70" gives one label to ai_type "0" and "2", and
            // "90" through "95" map ai_type 0, 1 and 2 to the same three labels.
            viewHolder.goods_info.setText("娱乐模式");
        } else if (tiktokBean.order_type.equals("1") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("仿真模式");
        } else if (tiktokBean.order_type.equals("2") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("娱乐模式");
        } else if (tiktokBean.order_type.equals("2") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("仿真模式");
        } else if (tiktokBean.order_type.equals("10") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("普通模式");
        } else if (tiktokBean.order_type.equals("10") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("生动模式");
        } else if (tiktokBean.order_type.equals("50") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("人物写真");
        } else if (tiktokBean.order_type.equals("50") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("智能绘画");
        } else if (tiktokBean.order_type.equals("50") && tiktokBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("图片修改");

        } else if (tiktokBean.order_type.equals("60") && tiktokBean.ai_type.equals("0")) {

            viewHolder.goods_info.setText("文生视频");
        } else if (tiktokBean.order_type.equals("60") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("单图视频");
        } else if (tiktokBean.order_type.equals("60") && tiktokBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("双图视频");

        } else if (tiktokBean.order_type.equals("70") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("唱歌表演");
        } else if (tiktokBean.order_type.equals("70") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("口播叙事");
        } else if (tiktokBean.order_type.equals("70") && tiktokBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("口播叙事");


        } else if (tiktokBean.order_type.equals("80") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("基础模式");
        } else if (tiktokBean.order_type.equals("80") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("专业模式");
        } else if (tiktokBean.order_type.equals("90") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
        } else if (tiktokBean.order_type.equals("90") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
        } else if (tiktokBean.order_type.equals("90") && tiktokBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
        } else if (tiktokBean.order_type.equals("91") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
        } else if (tiktokBean.order_type.equals("91") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
        } else if (tiktokBean.order_type.equals("91") && tiktokBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
        } else if (tiktokBean.order_type.equals("92") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
        } else if (tiktokBean.order_type.equals("92") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
        } else if (tiktokBean.order_type.equals("92") && tiktokBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
        } else if (tiktokBean.order_type.equals("93") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
        } else if (tiktokBean.order_type.equals("93") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
        } else if (tiktokBean.order_type.equals("93") && tiktokBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
        } else if (tiktokBean.order_type.equals("94") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
        } else if (tiktokBean.order_type.equals("94") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
        } else if (tiktokBean.order_type.equals("94") && tiktokBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
        } else if (tiktokBean.order_type.equals("95") && tiktokBean.ai_type.equals("0")) {
            viewHolder.goods_info.setText("初级模式");
        } else if (tiktokBean.order_type.equals("95") && tiktokBean.ai_type.equals("1")) {
            viewHolder.goods_info.setText("进阶模式");
        } else if (tiktokBean.order_type.equals("95") && tiktokBean.ai_type.equals("2")) {
            viewHolder.goods_info.setText("专业模式");
        } else {
            viewHolder.goods_info.setText("");
        }


        // TextUtils.isEmpty treats null and "" alike, so either hides the extra-info block.
        if (TextUtils.isEmpty(tiktokBean.goods_attr)) {

            viewHolder.mLinearLayout_view.setVisibility(View.GONE);

        } else {
            viewHolder.mLinearLayout_view.setVisibility(View.VISIBLE);

            viewHolder.id_source_textview.setText(tiktokBean.goods_attr);

        }

        // Records the index this holder now shows, overwriting the value from any earlier use of
        // the view.
        viewHolder.mPosition = position;
        // The page must be in the container before it is returned; isViewFromObject matches pages
        // by comparing this same view object.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // Looks the bean up by position, so the list must still hold this index when the pager
        // destroys the page. The three preload tasks added in instantiateItem are removed.
        OrderList tiktokBean = mVideoBeans.get(position);

        // Removes the same three URLs that instantiateItem registered for this position.
        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(tiktokBean.video_url);
        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(tiktokBean.videour_image);
        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(tiktokBean.order_thum);
        // The view keeps its tagged ViewHolder, so instantiateItem can reuse both without
        // inflating again.
        mViewPool.add(itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object returned by instantiateItem is the page view itself, so an identity check
        // is enough.
        return view == object;
    }


    /**
     * Caches the view lookups for one inflated page layout and is stored as that view's tag, so it
     * moves between items with the view.
     */
    public static class ViewHolder {

        public TikTokView mTikTokView;

        private TextView id_source_textview;
        private RelativeLayout purpose_type_1;
        private ImageView image_avatar;
        private TextView goods_name;
        private TextView goods_info;
        private TextView update_time;
        private TextView id_expand_textview;
        private LinearLayout mSelling_info;
        private AnimationImageView iv_avatar;
        private LinearLayout expand_ll;
        private LinearLayout mLinearLayout_view;
        private LinearLayout like;
        private TextView mLike;

        private TextView view_share;


        private ImageView imageLike;
        private LinearLayout share;


        /**
         * 缩略图ImageView
         */
        public ImageView mThumb;

        /**
         * 播放器容器
         */
        public FrameLayout mPlayerContainer;
        /**
         * 当前位置
         */
        public int mPosition;
        private Banner banner;
        /**
         * The Glide target of the last blur request for this holder, kept so the next bind can
         * cancel it.
         */
        private SimpleTarget<Bitmap> mBlurTarget;


        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            id_source_textview = itemView.findViewById(R.id.id_source_textview);
            purpose_type_1 = itemView.findViewById(R.id.purpose_type_1);

            image_avatar = itemView.findViewById(R.id.image_avatar);
            goods_name = itemView.findViewById(R.id.goods_name);
            goods_info = itemView.findViewById(R.id.goods_info);


            update_time = itemView.findViewById(R.id.update_time);
            id_expand_textview = itemView.findViewById(R.id.id_expand_textview);
            // The id expandable_text resolves to a LinearLayout here.
            mSelling_info = itemView.findViewById(R.id.expandable_text);
            expand_ll = itemView.findViewById(R.id.expand_ll);

            mLinearLayout_view = itemView.findViewById(R.id.expand_view);
            like = itemView.findViewById(R.id.like);
            share = itemView.findViewById(R.id.share);
            mLike = itemView.findViewById(R.id.view_lick);
            view_share = itemView.findViewById(R.id.view_share);


            imageLike = itemView.findViewById(R.id.btn_like);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            // Every holder construction reloads the animation and overwrites the adapter's static
            // field, so all pages end up sharing the most recently loaded instance.
            mAnimation = AnimationUtils.loadAnimation(MyApp.getApplication(), R.anim.img_danimation);
            LinearInterpolator lin = new LinearInterpolator();
            mAnimation.setInterpolator(lin);

            // The thumbnail is looked up inside mTikTokView, not across the whole item view.
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            // Tagging the view lets instantiateItem recover this holder when the view comes back
            // from the pool.
            itemView.setTag(this);
        }
    }


    /**
     * 回收的条目视图，供复用
     */
    private List<View> mViewPool = new ArrayList<>();


    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            // Casts path to String, so any other path type throws ClassCastException; the image is
            // cached on disk with DiskCacheStrategy.ALL.
            Glide.with(MyApp.getContext())
                    .load((String) path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    private void bottomdialog(String uid, String order_id, String type_id) {
        // A null id, an empty id, or the literal text "null" each count as not logged in and open
        // IndexActivity with index_type "video" instead of the dialog.
        if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {

            Intent intent = new Intent(mContext, IndexActivity.class);
            intent.putExtra("index_type", "video");

            mContext.startActivity(intent);


        } else {
            if (type_id.equals("0")) {
            }
            // The dialog receives both the application context saved in instantiateItem and the
            // Activity given to the constructor.
            BottomDialogFenxiangMuban bottomDialog = new BottomDialogFenxiangMuban(mContext, mActivity, uid, order_id) {

                @Override
                public void onConfirm(String confirm) {
                    if (confirm.equals("1")) {
                    }

                    if (confirm.equals("2")) {
                        if (type_id.equals("0")) {
                        }
                    }
                }
            };
            // The dismiss listener is attached after show(); it runs whenever the dialog closes.
            bottomDialog.show();
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (type_id.equals("0")) {
                    }
                }
            });

        }
    }


    /**
     * Asks the server whether the current member already liked this order. A click listener is
     * attached only when it has not; an already liked item has its like handler cleared. The
     * reply is applied only if this holder is still bound to order_id.
     */
    public void viveinfo(String shidentify, String order_id, ViewHolder viewHolder, String num) {

        // Tagging before the request means a later bind of this holder to another order replaces
        // the tag, and the callback then discards this reply.
        viewHolder.like.setTag(order_id);
        HashMap<String, String> params = new HashMap<>();

        // At the call site in instantiateItem this argument is myApp.getMember_id(), so member_id
        // and fav_member_id carry the same value.
        params.put("member_id", shidentify);
        params.put("fav_member_id", myApp.getMember_id());
        params.put("order_id", order_id);

        RemoteDataHandler.asyncPost("https://api.sample.example/ai2026/a_videolikemuban.php?commend=videoinfo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                // Failed responses, with any code other than 200, leave the icon and listener as
                // they were.
                if (responseData.getCode() == 200 && viewHolder.like.getTag() == order_id) {
                    String response = responseData.getJson();

                    mGoodsDetails = OrderDetails.newInstance(response);


                    // Member_guanzhu "1" means the member already liked the order: the icon turns
                    // red and the listener is cleared, so a recycled holder does not keep a click
                    // handler from another order.
                    if (mGoodsDetails.getMember_guanzhu().equals("1")) {
                        viewHolder.imageLike.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                        viewHolder.like.setOnClickListener(null);
                    } else {
                        viewHolder.imageLike.setImageResource(R.drawable.ic_biaothumb_up_white_24dp);

                        viewHolder.like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the same not-logged-in test as bottomdialog before allowing
                                // a like.
                                if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {
                                    Intent intent = new Intent(mContext, IndexActivity.class);
                                    intent.putExtra("index_type", "video");
                                    mContext.startActivity(intent);
                                } else {
                                    // The icon turns red at once, without waiting for the reply
                                    // from info_like.
                                    info_like(order_id, num, viewHolder);
                                    viewHolder.imageLike.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                                }

                            }
                        });


                    }

                }
            }
        });


    }

    /**
     * Posts a like for the current member and, on code 200, shows num and records it in the list;
     * num is the precomputed "count plus one" string from instantiateItem.
     */
    public void info_like(String order_id, String num, ViewHolder viewHolder) {

        HashMap<String, String> params = new HashMap<>();

        params.put("member_id", myApp.getMember_id());
        params.put("order_id", order_id);

        RemoteDataHandler.asyncPost("https://api.sample.example/ai2026/a_videolikemuban.php?commend=videolike", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    // Updates the text only while the holder is still tagged with this order_id;
                    // otherwise the row shows another order by now.
                    if (viewHolder.like.getTag() == order_id) {
                        viewHolder.mLike.setText(num);
                    }
                    // The list is updated even when the view has moved on, so the next bind of
                    // this order reads the new count; for example num "42" stores 42. num comes
                    // from String.valueOf of a number, so parseLong accepts it.
                    updateOne(order_id, Long.parseLong(num));

                }

            }
        });


    }


    /**
     * Sets like_num on every entry whose order id equals name, duplicates included; the change is
     * written into the list only and shows up the next time a page binds that entry.
     */
    public void updateOne(String name, final long like_num) {
        for (OrderList user : mVideoBeans) {

            if (user.getOrder_id().equals(name)) {
                user.setLike_num(like_num);


            }
        }
    }


}
