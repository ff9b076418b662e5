/*
 * Renders a list of order log entries as RecyclerView rows, each with an optional sized preview
 * image, an attribute line, a strip of pictures and status-driven edit and play controls.
 * onBindViewHolder does nearly all the work. On every bind it sorts the shared list by log_id,
 * stores the whole list as JSON in the MyApp instance, then fills one row. The row's order_status
 * picks which controls show, and its order_type picks which screen the edit button, the preview
 * and the muo label open. A caller passes entries in through setList and can receive long presses
 * through OnItemLongClickListener.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.modle.OrderLogList;
import com.quarivia.dou.android.ui.aiimage.AiImageActivity;
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaMadeDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.myapplication.utils.GridSpacingItemDecoration;
import com.quarivia.dou.android.ui.template.MusicPlayerActivity;
import com.quarivia.dou.android.ui.template.OrderPlayerActivity;
import com.quarivia.dou.android.ui.video.ActionActivity;
import com.quarivia.dou.android.ui.video.AddPicActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.ui.video.SubstitutionActivity;
import com.quarivia.dou.android.view.RoundRectLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter that binds OrderLogList entries to rows inflated from listview_order_item. It holds the
 * hosting Activity so click handlers can start screens directly.
 */
public class OrderNewsAdapter extends RecyclerView.Adapter<OrderNewsAdapter.ViewHolder> {

    private static final String TAG = "OrderNewsAdapter";
    /**
     * Inflater built once from the constructor's context and reused for every row.
     */
    private LayoutInflater mInflater;
    /**
     * Backing list that onBindViewHolder sorts in place, so positions always refer to log_id order
     * after the first bind.
     */
    private List<OrderLogList> list;
    private Context context;
    private Activity activity;
    /**
     * Pixel width of the media bound most recently, parsed from its width string and used only
     * inside onBindViewHolder.
     */
    private int widthm;
    /**
     * Pixel height paired with widthm, overwritten on each bind that shows a preview.
     */
    private int heightm;
    /**
     * Application object that receives the JSON copy of the list and supplies member_id to the
     * player screens.
     */
    private MyApp myApp;

    /**
     * Optional receiver for long presses; while it is null no long-press handlers are attached.
     */
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * Swaps in the caller's list object without notifying the RecyclerView, so the caller must
     * call a notify method afterwards. The list must accept sorting, because binding reorders it
     * in place.
     */
    public void setList(List<OrderLogList> list1) {
        list = list1;
    }

    /**
     * Only rows bound after this call get long-press handlers, because onBindViewHolder checks the
     * field at bind time.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * The context must be an Activity and its application context must be MyApp, or the casts
     * below throw ClassCastException.
     */
    public OrderNewsAdapter(Context mContext) {
        super();
        list = new ArrayList<OrderLogList>();
        this.context = mContext;
        this.mInflater = LayoutInflater.from(context);
        activity = (Activity) context;
        myApp = ((MyApp) context.getApplicationContext());
    }

    @Override
    public int getItemCount() {
        // Counts the current backing list, so this reflects whatever setList last supplied.
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the item's layout params resolve against
        // the RecyclerView while leaving attachment to the RecyclerView.
        View view = mInflater.inflate(R.layout.listview_order_item, viewGroup, false);//加载布局
        ViewHolder holder = new ViewHolder(view);//创建复用Holder
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Reorders the whole list by ascending log_id before reading position i, so every row
        // reads the same sorted order whichever position binds first.
        Collections.sort(list, Comparator.comparingInt(OrderLogList::getLog_id));
        final OrderLogList media = list.get(i);
        // Records the bound position on the holder.
        viewHolder.mPosition = i;
        Gson gson = new Gson();
        // Serializes the full sorted list, not only this row, so the copy handed to MyApp always
        // mirrors the current list order.
        String gsonString = gson.toJson(list);
        myApp.setNews_list(gsonString);
        // Empty or null goods_attr hides the attribute line entirely rather than showing a blank
        // line.
        if (TextUtils.isEmpty(media.getGoods_attr())) {
            viewHolder.etv.setVisibility(View.GONE);
        } else {
            viewHolder.etv.setVisibility(View.VISIBLE);
            viewHolder.etv.setText(media.getGoods_attr());
        }
        // A width of exactly "0" hides the preview block. Any other value must parse as an
        // integer, and width must not be null, or this line and the parse below throw.
        if (media.getWidth().equals("0")) {
            viewHolder.mRoundRectLayout.setVisibility(View.GONE);
        } else {
            // Width greater than height chooses the full-width layout below. Equal or smaller
            // width, including square media, takes the half-width branch.
            widthm = Integer.parseInt(media.getWidth());
            heightm = Integer.parseInt(media.getHeight());
            viewHolder.mRoundRectLayout.setVisibility(View.VISIBLE);
            //判断是横屏还是竖屏
            if (widthm > heightm) {
                /*横屏*/
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mRoundRectLayout.getLayoutParams();
                // Landscape preview spans the screen width minus 32 dp of margin. For example, a
                // 1080 px screen with a 96 px margin gives 984 px.
                float screenWidth = ScreenUtil.getScreenWidth(viewHolder.mRoundRectLayout.getContext()) - ScreenUtil.dp2px(32.0f);
                params.width = (int) screenWidth;
                // The scale keeps the media's aspect ratio. For 1920x1080 media and 984 px
                // available, the ratio is 984/1920 = 0.5125 and the height is (int)(1080*0.5125) =
                // 553 px.
                float ratio = (screenWidth + 0.0f) / widthm;
                params.height = (int) (heightm * ratio);
                viewHolder.mRoundRectLayout.setLayoutParams(params);
                // The preview image repeats the same calculation so it matches the rounded
                // container it sits in.
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) viewHolder.record_preview.getLayoutParams();
                float screenWidth1 = ScreenUtil.getScreenWidth(viewHolder.record_preview.getContext()) - ScreenUtil.dp2px(32.0f);
                params1.width = (int) screenWidth1;
                float ratio1 = (screenWidth1 + 0.0f) / widthm;
                params1.height = (int) (heightm * ratio1);
                viewHolder.record_preview.setLayoutParams(params1);
                // The player container receives the same params object as the preview, so both
                // views share one width and height.
                viewHolder.mPlayerContainer.setLayoutParams(params1);
                // Glide decodes at exactly the computed size and caches both source and result on
                // disk. A failed load shows the ai drawable instead.
                Glide.with(MyApp.getContext())
                        .load(media.getGoods_image())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(params1.width, params1.height)
                        .error(R.drawable.ai)
                        .into(viewHolder.record_preview);
            } else {
                // Portrait or square media uses half the screen after a 30 dp margin, so the
                // preview takes half the row width.
                LinearLayout.LayoutParams paramsss = (LinearLayout.LayoutParams) viewHolder.mRoundRectLayout.getLayoutParams();
                // For a 1080 px screen with a 90 px margin, (1080-90)/2 = 495 px. With 720x1280
                // media the ratio is 495/720 = 0.6875 and the height is (int)(1280*0.6875) = 880
                // px.
                float screenWidth = (ScreenUtil.getScreenWidth(viewHolder.mRoundRectLayout.getContext()) - ScreenUtil.dp2px(30.0f)) / 2;
                paramsss.width = (int) screenWidth;
                float ratio = (screenWidth + 0.0f) / widthm;
                paramsss.height = (int) (heightm * ratio);
                viewHolder.mRoundRectLayout.setLayoutParams(paramsss);
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) viewHolder.record_preview.getLayoutParams();
                float screenWidth1 = (ScreenUtil.getScreenWidth(viewHolder.record_preview.getContext()) - ScreenUtil.dp2px(30.0f)) / 2;
                params1.width = (int) screenWidth1;
                float ratio1 = (screenWidth1 + 0.0f) / widthm;
                params1.height = (int) (heightm * ratio1);
                viewHolder.record_preview.setLayoutParams(params1);
                viewHolder.mPlayerContainer.setLayoutParams(params1);
                Log.e(TAG, "getImage_urls============media.getGoods_image()=======" + media.getGoods_image());
                Glide.with(MyApp.getContext())
                        .load(media.getGoods_image())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(params1.width, params1.height)
                        .error(R.drawable.ai)
                        .into(viewHolder.record_preview);
            }
        }
        // Visibility of the picture strip depends on image_urls being non-empty, while the strip's
        // data comes from strace_picd together with the order status.
        if (!TextUtils.isEmpty(media.getImage_urls())) {
            viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
            viewHolder.mGoodsMyAdapter.setList(Arrays.asList(media.getStrace_picd()),
                    media.getStrace_picd(), media.getOrder_status());
            // Each holder owns its own ImageAdapter, so this refreshes only this row's strip.
            viewHolder.mGoodsMyAdapter.notifyDataSetChanged();
        } else {
            viewHolder.mRecyclerView.setVisibility(View.GONE);
        }
        // Only the final position shows btn_last. Every other row hides it so a recycled holder
        // does not carry it over.
        if (i == list.size() - 1) {
            viewHolder.btn_last.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btn_last.setVisibility(View.GONE);
        }
        // Without a goods name, all four name and time views are hidden. With one, the first row
        // uses the "_one" pair and every later row uses the plain pair.
        if (TextUtils.isEmpty(media.getGoods_name())) {
            viewHolder.text_news_down.setVisibility(View.GONE);
            viewHolder.update_time.setVisibility(View.GONE);
            viewHolder.text_news_down_one.setVisibility(View.GONE);
            viewHolder.update_time_one.setVisibility(View.GONE);
            Log.e(TAG, "getImage_urls============000000000000000000000000000=======" + i);
        } else {
            Log.e(TAG, "getImage_urls============11111111111111111111111111111=======" + i);
            // Position 0 here is the smallest log_id after the sort, so the "_one" views always
            // belong to that entry.
            if (i == 0) {
                viewHolder.text_news_down_one.setText(media.getGoods_name());
                // update_time is turned into display text by SystemHelper.getStandardDate.
                viewHolder.update_time_one.setText(SystemHelper.getStandardDate(media.getUpdate_time()));
                viewHolder.text_news_down.setVisibility(View.GONE);
                viewHolder.text_news_down_one.setVisibility(View.VISIBLE);
                viewHolder.update_time.setVisibility(View.GONE);
                viewHolder.update_time_one.setVisibility(View.VISIBLE);
            } else {
                viewHolder.text_news_down.setText(media.getGoods_name());
                viewHolder.update_time.setText(SystemHelper.getStandardDate(media.getUpdate_time()));
                viewHolder.text_news_down.setVisibility(View.VISIBLE);
                viewHolder.text_news_down_one.setVisibility(View.GONE);
                viewHolder.update_time.setVisibility(View.VISIBLE);
                viewHolder.update_time_one.setVisibility(View.GONE);
            }
        }
        // btn_xu is shown only when the next entry belongs to a different order_id. In a run of
        // entries with the same order, only the last one of the run shows it. The last item of the
        // list ends its run, so it shows it too.
        if (i < list.size() - 1) {
            // Reading i+1 is safe only because the enclosing check guarantees a next entry exists.
            // order_id must be non-null for the equals call.
            OrderLogList media1 = list.get(i + 1);
            if (media.getOrder_id().equals(media1.getOrder_id())) {
                //处理相同的情况
                Log.e(TAG, "getImage_urls============处理相同的情况=======" + media.getOrder_id());
                viewHolder.btn_xu.setVisibility(View.GONE);
            } else {
                Log.e(TAG, "getImage_urls============0000000000000000000=======" + media.getOrder_id());
                viewHolder.btn_xu.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.btn_xu.setVisibility(View.VISIBLE);
        }
        // order_status chooses which controls show. Only status "30" enables the preview block and
        // shows the duration and play options.
        switch (media.getOrder_status()) {
            case "10":
            case "11":
            case "12":
            case "15":
            case "16":
                // setEnabled(false) keeps taps on the preview from reaching the click listener set
                // further down.
                viewHolder.edit.setVisibility(View.GONE);
                viewHolder.iv_muo.setVisibility(View.GONE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.mRoundRectLayout.setEnabled(false);
                break;
            case "20":
                viewHolder.edit.setVisibility(View.GONE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.iv_muo.setVisibility(View.GONE);
                viewHolder.mRoundRectLayout.setEnabled(false);
                break;
            case "30":
                // video_duration must parse as a long, or this throws NumberFormatException. The
                // parsed value is formatted by TimeUtils.makeTimeString.
                viewHolder.text_strace_cool.setText(TimeUtils.makeTimeString(context, Long.parseLong(media.getVideo_duration())));
                viewHolder.edit.setVisibility(View.VISIBLE);
                //判断视频类型
                if (media.getVideo_type().equals("0")) {
                    viewHolder.iv_play.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_play.setVisibility(View.GONE);
                }
                // The muo label shows for order types 90 to 94 and 70 when video_type is "1" or
                // "0". Any other pairing hides it.
                if ((media.getOrder_type().equals("90") || media.getOrder_type().equals("91") || media.getOrder_type().equals("92") || media.getOrder_type().equals("93") || media.getOrder_type().equals("94") || media.getOrder_type().equals("70")) && media.getVideo_type().equals("1")) {
                    viewHolder.iv_muo.setVisibility(View.VISIBLE);
                } else if ((media.getOrder_type().equals("90") || media.getOrder_type().equals("91") || media.getOrder_type().equals("92") || media.getOrder_type().equals("93") || media.getOrder_type().equals("94") || media.getOrder_type().equals("70")) && media.getVideo_type().equals("0")) {
                    viewHolder.iv_muo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_muo.setVisibility(View.GONE);
                }
                viewHolder.mRoundRectLayout.setEnabled(true);
                break;
            case "40":
                viewHolder.edit.setVisibility(View.VISIBLE);
                // Status "40" shows the edit button but removes any handler a recycled holder may
                // still carry, so tapping it does nothing.
                viewHolder.edit.setOnClickListener(null);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.iv_muo.setVisibility(View.GONE);
                viewHolder.mRoundRectLayout.setEnabled(false);
                break;
        }
        // For status "30", order_type chooses the screen the edit button opens. Each handler
        // passes the order id as old_order_id and from_id "1".
        if (media.getOrder_status().equals("30")) {
            switch (media.getOrder_type()) {
                /*根据template_type选动作*/
                case "1":
                case "2":
                    // Types "1" and "2" show the duration text and reopen the order in
                    // AddVideoActivity.
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, AddVideoActivity.class);
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "6":
                    // Type "6" hides the duration text and reopens the order in AddPicActivity.
                    viewHolder.text_strace_cool.setVisibility(View.GONE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, AddPicActivity.class);
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "10":
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, ActionActivity.class);
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "50":
                    // Types "50" and "51" also forward ai_type as index_id, and they differ only
                    // in the target activity.
                    viewHolder.text_strace_cool.setVisibility(View.GONE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, AiImageActivity.class);
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            intent.putExtra("index_id", media.ai_type);
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "51":
                    viewHolder.text_strace_cool.setVisibility(View.GONE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, FreeImageActivity.class);
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            intent.putExtra("index_id", media.ai_type);
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "60":
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, AiVideoActivity.class);
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "70":
                    // Types "70" and "90" to "100" build a SafeIntent wrapper and also send
                    // edit_type "edit" to their editor.
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SafeIntent intent = new SafeIntent(new Intent());
                            intent.setClass(activity, VideoActivity.class);
                            intent.putExtra("edit_type", "edit");
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "80":
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, SubstitutionActivity.class);
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "90":
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SafeIntent intent = new SafeIntent(new Intent());
                            intent.setClass(activity, DramaActivity.class);
                            intent.putExtra("edit_type", "edit");
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "91":
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SafeIntent intent = new SafeIntent(new Intent());
                            intent.setClass(activity, MadeActivity.class);
                            intent.putExtra("edit_type", "edit");
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "92":
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SafeIntent intent = new SafeIntent(new Intent());
                            intent.setClass(activity, DramaMadeDouActivity.class);
                            intent.putExtra("edit_type", "edit");
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "93":
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SafeIntent intent = new SafeIntent(new Intent());
                            intent.setClass(activity, DramaDouActivity.class);
                            intent.putExtra("edit_type", "edit");
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "94":
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SafeIntent intent = new SafeIntent(new Intent());
                            intent.setClass(activity, MadeDouActivity.class);
                            intent.putExtra("edit_type", "edit");
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "100":
                    viewHolder.text_strace_cool.setVisibility(View.VISIBLE);
                    viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SafeIntent intent = new SafeIntent(new Intent());
                            intent.setClass(activity, EditMusicActivity.class);
                            intent.putExtra("edit_type", "edit");
                            intent.putExtra("old_order_id", media.order_id);
                            intent.putExtra("from_id", "1");
                            activity.startActivity(intent);
                        }
                    });
                    break;
            }
        }
        // Opens VideoClipsActivity in self mode with the order's type, project and id. The
        // listener is attached on every bind even while iv_muo is hidden.
        viewHolder.iv_muo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //编辑
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(activity, VideoClipsActivity.class);
                intent.putExtra("extra_from_self_mode", true);
                intent.putExtra("edit_type", "edit");
                intent.putExtra("template_type", media.order_type);
                intent.putExtra("projectId", media.project_id);
                intent.putExtra("order_id", media.order_id);
                activity.startActivity(intent);
            }
        });
        // A tap on the preview routes by order_type. Types 70 and 90 to 94 go to
        // VideoClipsActivity, 100 and 101 go to MusicPlayerActivity, and any other type goes to
        // OrderPlayerActivity.
        viewHolder.mRoundRectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type=media.getOrder_type();
                // This branch sends no projectId, unlike the muo handler above.
                if(type.equals("90")||type.equals("91")||type.equals("92")||type.equals("93")||type.equals("94")||type.equals("70")){
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(activity, VideoClipsActivity.class);
                    intent.putExtra("extra_from_self_mode", true);
                    intent.putExtra("edit_type", "edit");
                    intent.putExtra("template_type", media.order_type);
                    intent.putExtra("order_id", media.order_id);
                    activity.startActivity(intent);
                }else if(type.equals("100")||type.equals("101")){
                    // The music player receives the entry's music_id, the member id from MyApp and
                    // from_type 1.
                    Intent intent = new Intent(activity, MusicPlayerActivity.class);
                    intent.putExtra("music_id", media.getMusic_id());
                    intent.putExtra("member_id", myApp.getMember_id());
                    intent.putExtra("from_type", 1);
                    activity.startActivity(intent);
                } else {
                    // purpose_type "1" and from_type 1 go along with the order and video type, so
                    // the player knows which order to load.
                    Intent intent = new Intent(activity, OrderPlayerActivity.class);
                    intent.putExtra("order_id", media.getOrder_id());
                    intent.putExtra("video_type", media.getVideo_type());
                    intent.putExtra("purpose_type", "1");
                    intent.putExtra("member_id", myApp.getMember_id());
                    intent.putExtra("from_type", 1);
                    activity.startActivity(intent);
                }
            }
        });
        // Both the message row and the preview report long presses. Returning true consumes the
        // press so no click follows it.
        if (onItemLongClickListener != null) {
            // 对单个条目设置长按事件并返回 true
            viewHolder.message_id.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // i is the position at bind time, which after the sort is the entry's index in
                    // log_id order.
                    onItemLongClickListener.onItemLongClick(media.getOrder_id(), i);
                    return true;
                }
            });
            viewHolder.mRoundRectLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClickListener.onItemLongClick(media.getOrder_id(), i);
                    return true;
                }
            });
        }
    }


    /**
     * Inner, non-static holder, so it can use the adapter's activity to build its own
     * picture-strip adapter and grid.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout message_id, btn_xu, btn_last;
        private ImageAdapter mGoodsMyAdapter;
        private GridLayoutManager layoutManager;
        RecyclerView mRecyclerView;
        RoundRectLayout mRoundRectLayout;
        TextView text_news_down, text_news_down_one, iv_muo, etv;
        ImageView iv_play;
        TextView edit;
        /**
         * Position written by onBindViewHolder for the row this holder currently shows.
         */
        public int mPosition;
        public ImageView record_preview;
        public FrameLayout mPlayerContainer;
        TextView update_time, update_time_one;
        TextView text_strace_cool;

        public ViewHolder(View view) {
            super(view);
            message_id = (LinearLayout) view.findViewById(R.id.message_id);
            btn_xu = (LinearLayout) view.findViewById(R.id.btn_xu);
            btn_last = (LinearLayout) view.findViewById(R.id.btn_last);
            edit = view.findViewById(R.id.tv_edit);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.video_nan);
            // Every holder creates its own ImageAdapter, so the picture strip of one row never
            // shares state with another row.
            mGoodsMyAdapter = new ImageAdapter(activity);
            int space = com.quarivia.dou.android.utils.ScreenUtil.getPxByDp(5.0f);
            // Four columns with 5 dp spacing. The true flag is passed to
            // GridSpacingItemDecoration.
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
            layoutManager = new GridLayoutManager(activity, 4);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mGoodsMyAdapter);
            mRoundRectLayout = (RoundRectLayout) view.findViewById(R.id.Layout_video_view);
            text_news_down = (TextView) view.findViewById(R.id.text_news_down);
            text_news_down_one = (TextView) view.findViewById(R.id.text_news_down_one);
            iv_muo = (TextView) view.findViewById(R.id.iv_muo);
            etv = (TextView) view.findViewById(R.id.etv);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            record_preview = (ImageView) view.findViewById(R.id.record_preview);
            mPlayerContainer = (FrameLayout) view.findViewById(R.id.player_container);
            update_time = (TextView) view.findViewById(R.id.update_time);
            update_time_one = (TextView) view.findViewById(R.id.update_time_one);
            text_strace_cool = (TextView) view.findViewById(R.id.text_strace_cool);
            // Storing the holder as the view's tag lets code holding only the item view get back
            // to its holder.
            view.setTag(this);
        }
    }

    /**
     * 对模板单个条目设置长按事件的监听器
     */
    public interface OnItemLongClickListener {
        /**
         * Receives the entry's order_id and its bind-time position in the sorted list.
         */
        void onItemLongClick(String order_id, int i);
    }
}
