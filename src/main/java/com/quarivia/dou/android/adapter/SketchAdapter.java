/*
 * Binds a list of OrderList records into a grid of cards. Position 0 is drawn as a special header
 * card and every other position as an order tile. setList swaps in the backing list,
 * onCreateViewHolder inflates one layout holding both card variants, and onBindViewHolder picks
 * which variant to show, sizes the preview from the screen width and loads images through Glide.
 * Tapping an order tile opens VideoClipsActivity with the order's fields as extras, and tapping
 * the header calls MainActivity.handleCutMainDialog. A long press on an order tile reports its
 * order id and position to the registered OnItemLongClickListener.
 */
package com.quarivia.dou.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.quarivia.dou.android.marqueeview.MarqueeView;
import com.quarivia.dou.android.modle.AdsList;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class SketchAdapter extends RecyclerView.Adapter<SketchAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before setList is called. setList replaces
     * this reference with the caller's list without copying it, so later changes made by the
     * caller appear on the next bind.
     */
    private List<OrderList> list = new ArrayList<>();
    private OnItemLongClickListener onItemLongClickListener;
    private Activity activity;
    private MyApp myApp;
    /**
     * Scratch values for the current item's parsed width and height. Each bind of a non-header
     * position overwrites them, and they are only read within that same bind.
     */
    private int widthm,heightm;
    /**
     * Holds the advertisement entries behind the header marquee; it is cleared and refilled from
     * the application's images list each time position 0 is bound.
     */
    private ArrayList<AdsList> w_list;

    /**
     * The context must be an Activity, because it is cast to one and later used to start
     * VideoClipsActivity. Its application context must be a MyApp; otherwise either cast throws
     * ClassCastException.
     */
    public SketchAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.activity = (Activity)context;
        myApp = (MyApp) context.getApplicationContext();
        w_list = new ArrayList<>();

    }

    /**
     * Replaces the backing list and announces an insertion at its last index only, so RecyclerView
     * is told about a single new row. For example, a list of 5 announces position 4.
     */
    public void setList(List<OrderList> list) {
        this.list = list;
        this.notifyItemInserted(list.size()-1);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.listview_pic_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds in two modes. Position 0 hides message_id and shows message_two, and every other
     * position does the reverse, so a recycled holder always ends with exactly one of the two
     * cards visible. The click listeners at the end are set for every position.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final OrderList media = list.get(position);
        if(position==0){
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.record_preview_two.getLayoutParams();
            // Tile width is half of the screen width minus 40dp of gaps. For example, with a 1080
            // px screen and dp2px(40) returning 120, the width is (1080 - 120) / 2 = 480 px.
            int screenWidth =(ScreenUtil.getScreenWidth(holder.record_preview_two.getContext())-ScreenUtil.dp2px(40))/2;
            params.width = screenWidth;
            // Dividing by 200 and multiplying by 200 gives a square header image, so a 480 px wide
            // header is also 480 px high.
            params.height = (int)((params.width+0.0f)/200*200);//这里乘以相应的倍数就可以了
            holder.record_preview_two.setLayoutParams(params);
            // override decodes the image at the computed box size instead of its full size, and
            // huanlian shows while loading. The header uses the goods_name value of the item at
            // position 0 as its image source.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.huanlian).override(params.width, params.height);
            Glide.with(MyApp.getContext()).load(media.getGoods_name()).apply(options).into(holder.record_preview_two);
            // rebuild the marquee entries from scratch on every bind
            w_list.clear();
            // AdsList.newInstanceList converts the application's images list into entries whose
            // ads_keywords become the marquee lines. If there are no entries, an empty list is
            // passed to startWithList.
            w_list.addAll(AdsList.newInstanceList(myApp.getImages_list()));
            // This local list shadows the adapter's list field for the rest of the header branch.
            List<String> list = new ArrayList<>();
            if (w_list.size()>0){
                for (int i=0;i<w_list.size();i++){
                    list.add(w_list.get(i).getAds_keywords());
                }
            }
            holder.noticeMarqueeView.startWithList(list);
        }else{
            // Width and height arrive as strings and must be decimal integers, since
            // Integer.parseInt throws NumberFormatException for anything else, including null.
            widthm=Integer.parseInt(media.getWidth()) ;
            heightm=Integer.parseInt(media.getHeight()) ;
            // Landscape or square sources keep their own aspect ratio. For example, a 1920 x 1080
            // source in a 480 px tile scales by 480 / 1920 = 0.25, which gives a height of 270 px.
            if (widthm>=heightm){
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                int screenWidth =(ScreenUtil.getScreenWidth(holder.record_preview.getContext())-ScreenUtil.dp2px(40))/2;
                params.width = screenWidth;
                float width=(params.width+0.0f)/widthm;
                params.height = (int)(heightm*width);//这里乘以相应的倍数就可以了
                holder.record_preview.setLayoutParams(params);
                // DiskCacheStrategy.ALL caches both the fetched data and the resized result on
                // disk. The 100 ms cross-fade smooths the swap from the image a recycled holder
                // showed before.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(params.width,params.height);
                Glide.with(MyApp.getContext()).load(media.getVideour_image()).transition(DrawableTransitionOptions.withCrossFade(100)).apply(options).into(holder.record_preview);
            }else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                int screenWidth =(ScreenUtil.getScreenWidth(holder.record_preview.getContext())-ScreenUtil.dp2px(40))/2;
                params.width = screenWidth;
                params.height = (int)((params.width+0.0f)/200*280);//这里乘以相应的倍数就可以了
                holder.record_preview.setLayoutParams(params);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(params.width,params.height);
                Glide.with(MyApp.getContext()).load(media.getVideour_image()).transition(DrawableTransitionOptions.withCrossFade(100)).apply(options).into(holder.record_preview);
            }

            // The badge text is chosen by the pair of order_type and ai_type. Only the pairs
            // listed here touch strace_cool and text_news_read; any other pair clears the label.
            if(media.getOrder_type().equals("70") && media.getAi_type().equals("1")) {
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("专业模式");
            }else if(media.getOrder_type().equals("70") && media.getAi_type().equals("0")) {
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("极速模式");
            }else if(media.getOrder_type().equals("80") && media.getAi_type().equals("0")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("基础模式");
            }else if(media.getOrder_type().equals("80") && media.getAi_type().equals("1")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("专业模式");
            }else if(media.getOrder_type().equals("90") && media.getAi_type().equals("0")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("初级模式");
            }else if(media.getOrder_type().equals("90") && media.getAi_type().equals("1")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("进阶模式");
            }else if(media.getOrder_type().equals("90") && media.getAi_type().equals("2")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("专业模式");
            }else if(media.getOrder_type().equals("91") && media.getAi_type().equals("0")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("初级模式");
            }else if(media.getOrder_type().equals("91") && media.getAi_type().equals("1")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("进阶模式");
            }else if(media.getOrder_type().equals("91") && media.getAi_type().equals("2")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("专业模式");
            }else if(media.getOrder_type().equals("92") && media.getAi_type().equals("0")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("初级模式");
            }else if(media.getOrder_type().equals("92") && media.getAi_type().equals("1")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("进阶模式");
            }else if(media.getOrder_type().equals("92") && media.getAi_type().equals("2")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("专业模式");
            }else if(media.getOrder_type().equals("93") && media.getAi_type().equals("0")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("初级模式");
            }else if(media.getOrder_type().equals("93") && media.getAi_type().equals("1")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("进阶模式");
            }else if(media.getOrder_type().equals("93") && media.getAi_type().equals("2")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("专业模式");
            }else if(media.getOrder_type().equals("94") && media.getAi_type().equals("0")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("初级模式");
            }else if(media.getOrder_type().equals("94") && media.getAi_type().equals("1")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("进阶模式");
            }else if(media.getOrder_type().equals("94") && media.getAi_type().equals("2")){
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(Color.WHITE);
                holder.text_news_read.setText("专业模式");
            }else {
                holder.text_news_read.setText("");
            }
            // The progress bar is always hidden on order tiles. The order_type label is hidden in
            // both branches below, so only the play icon depends on video_type and shows just when
            // it equals "0".
            holder.progressBar.setVisibility(View.GONE);
            if(media.getVideo_type().equals("0")){
                holder.iv_play.setVisibility(View.VISIBLE);
                holder.order_type.setVisibility(View.GONE);
            }else {
                holder.iv_play.setVisibility(View.GONE);
                holder.order_type.setVisibility(View.GONE);
            }
            holder.update_time.setText(SystemHelper.getStandardDate(media.getUpdate_time()));
            // The avatar is requested at a fixed 100 x 100 px whatever the size of the circular
            // view.
            RequestOptions options = new RequestOptions().override(100, 100);
            Glide.with(MyApp.getApplication()).load(media.getVideo_face()).apply(options).into(holder.iv_face);
            holder.message_id.setVisibility(View.VISIBLE);
            holder.message_two.setVisibility(View.GONE);
            holder.text_news_down.setText(media.getGoods_name());
            holder.record_preview.setVisibility(View.VISIBLE);
            // video_duration must be a decimal string that Long.parseLong accepts; the parsed
            // number is passed to TimeUtils.makeTimeString to build the duration text.
            holder.text_strace_cool.setText(TimeUtils.makeTimeString(context, Long.parseLong(media.getVideo_duration())));

            // The long-press handler is attached only to order tiles, and only if a listener was
            // registered before this bind; a listener registered later takes effect once the row
            // is rebound. Returning true consumes the long press, so the click handler below does
            // not also fire.
            if (onItemLongClickListener != null) {
                holder.message_id.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position reported is the one captured when the row was bound.
                        onItemLongClickListener.onItemLongClick(media.getOrder_id(), position);
                        return true;
                    }
                });
            }
        }
        // Set for every position, but at position 0 message_id is GONE and receives no touches, so
        // this fires only on order tiles.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is wrapped in SafeIntent and names VideoClipsActivity explicitly. Its
                // extras come straight from OrderList's public fields, plus two fixed values:
                // extra_from_self_mode is true and edit_type is "edit".
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(activity,VideoClipsActivity.class);
                intent.putExtra("extra_from_self_mode", true);
                intent.putExtra("edit_type", "edit");
                intent.putExtra("template_type", media.order_type);
                intent.putExtra("projectId", media.project_id);
                intent.putExtra("order_id", media.order_id);
                intent.putExtra("music_id", media.music_id);
                intent.putExtra("music_url", media.music_url);
                intent.putExtra("video_xy", media.video_xy);
                intent.putExtra("video_name", media.video_name);
                activity.startActivity(intent);
            }
        });

        // The header starts no activity itself; a tap calls the static
        // MainActivity.handleCutMainDialog.
        holder.message_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.handleCutMainDialog();
            }
        });
    }

    /**
     * Looks up every view of listview_pic_item once, when the holder is created. As a result each
     * holder carries both the header card and the order card, and binding only toggles which one
     * is visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView  message_id,message_two;
        LinearLayout iv_edit;
        ProgressBar progressBar;
        RelativeLayout layout_face;
        TextView text_news_down;
        TextView order_type;
        TextView text_news_down_two;
        ImageView iv_play;
        CircleImageView iv_face;
        TextView text_strace_cool;
        LinearLayout strace_cool;
        LabelImageView record_preview,record_preview_two;
        TextView text_news_read;
        TextView update_time;
        MarqueeView noticeMarqueeView;
        public ViewHolder(View view) {
            super(view);
            message_id = (CardView) view.findViewById(R.id.message_id);
            message_two= (CardView) view.findViewById(R.id.message_two);
            iv_edit = (LinearLayout) view.findViewById(R.id.iv_edit);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            layout_face = (RelativeLayout) view.findViewById(R.id.layout_face);
            text_news_down = (TextView) view.findViewById(R.id.text_news_down);
            order_type = (TextView) view.findViewById(R.id.order_type);
            text_news_down_two = (TextView) view.findViewById(R.id.text_news_down_two);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            iv_face = (CircleImageView) view.findViewById(R.id.iv_face);
            text_strace_cool = (TextView) view.findViewById(R.id.text_strace_cool);
            strace_cool = (LinearLayout) view.findViewById(R.id.strace_cool);
            record_preview = (LabelImageView) view.findViewById(R.id.record_preview);
            record_preview_two = (LabelImageView) view.findViewById(R.id.record_preview_two);
            text_news_read = (TextView) view.findViewById(R.id.text_news_read);
            update_time = (TextView) view.findViewById(R.id.update_time);
            noticeMarqueeView = (MarqueeView) view.findViewById(R.id.et_search);
        }
    }

    /**
     * Receives the long-pressed item's order id as a string, together with its adapter position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(String object, int pos);
    }

}
