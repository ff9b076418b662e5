/*
 * Shows the comments of one item in a RecyclerView. Row 0 is a header that renders the goods name
 * as HTML, and each later row shows a commenter's avatar, member id, comment text, like count and
 * like button. A tap on like sends the like through info_like, using the member id held by the
 * MyApp application object, and at once updates both the model and the row. setList swaps the list
 * reference, and the constructor needs a context whose application object is MyApp.
 */
package com.quarivia.dou.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentDialogMutiAdapter extends RecyclerView.Adapter<CommentDialogMutiAdapter.ViewHolder> {
    /**
     * getItemViewType returns TYPE_CAMERA only for a position equal to the list size;
     * onCreateViewHolder inflates the same layout for either type.
     */
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_PICTURE = 2;
    private MyApp myApp;
    /**
     * Starts empty, so getItemCount returns 0 until setList is called.
     */
    private List<OrderList> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    protected OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setList(List<OrderList> list) {
        this.list = list;
    }

    public CommentDialogMutiAdapter(Context context) {
        this.context = context;
        // The cast fails unless the application class is MyApp; info_like reads the current member
        // id from it.
        this.myApp=(MyApp)context.getApplicationContext();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        }
        return TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.listview_play_comment_item, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Both arms of the conditional yield list.size(), so the result is true only when position
     * equals the size, e.g. a list of 3 gives true at position 3 and false at 0 to 2.
     */
    private boolean isShowAddItem(int position) {
        //判断与集合长度是否相等
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Log.e("8888888888", "AddPicActivity: 后台销毁房间失败[" + position);
        final OrderList media = list.get(position);
        // The first entry is treated as the header: the divider and comment group are hidden and
        // the goods name is parsed as HTML.
        if (position==0){
            viewHolder.xiantaio.setVisibility(View.GONE);
            viewHolder.rl_group.setVisibility(View.GONE);
            viewHolder.expand_tv_root_rl.setVisibility(View.VISIBLE);
            viewHolder.uid_source_textview.setText(Html.fromHtml(media.getGoods_name()));
        }
        else {
            // Comment rows show the group and hide the header block, undoing what a recycled
            // header holder set.
            viewHolder.rl_group.setVisibility(View.VISIBLE);
            viewHolder.expand_tv_root_rl.setVisibility(View.GONE);
            // Concatenating with "" turns the long like count into text; the member id is shown as
            // the commenter's name.
            viewHolder.tv_like_count.setText("" + media.getLike_num());
            viewHolder.text_member_name.setText(media.getMember_id());
            viewHolder.tv_duration.setText(media.getGoods_name());
            // Loading through the application context ties the request to the app lifecycle rather
            // than the screen's, and the avatar is decoded at 100x100.
            Glide.with(MyApp.getApplication()).load(media.getMember_avatar())
                    .override(100, 100).into(viewHolder.image_avatar_bg);
            // "1" shows the row as already liked, and its click handler is cleared (the holder may
            // keep another row's). Any other value shows the plain icon and makes the row clickable.
            if (media.getMember_guanxi().equals("1")) {
                viewHolder.iv_like.setImageResource(R.drawable.icon_topic_post_item_like_blue);
                viewHolder.ll_like.setOnClickListener(null);
            } else {
                viewHolder.iv_like.setImageResource(R.drawable.icon_topic_post_item_like);
                viewHolder.ll_like.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View v) {
                        // The like is sent asynchronously and the count is updated right away
                        // without waiting for the reply. For example, 41 becomes 42. The model
                        // keeps the like, so a rebind shows the row as liked.
                        info_like(media.getOrder_id());
                        // The handler is removed before anything else, so a second tap on this row
                        // before a rebind cannot send another like.
                        viewHolder.ll_like.setOnClickListener(null);
                        long j = media.getLike_num() + 1;
                        media.setLike_num(j);
                        media.setMember_guanxi("1");
                        viewHolder.tv_like_count.setText("" + j);
                        viewHolder.iv_like.setImageResource(R.drawable.icon_topic_post_item_like_blue);
                    }
                });
            }
        }
        Log.e("8888888888", "onFailed: 后台销毁房间失败[" + list);
    }

    /**
     * mImg and image_avatar_bg are both looked up from R.id.image_avatar_bg; binding uses
     * image_avatar_bg.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_group;
        RelativeLayout expand_tv_root_rl;
        ImageView mImg;
        TextView uid_source_textview;
        TextView tv_duration;
        TextView tv_like_count,text_member_name,text_comment_time;
        ImageView image_avatar_bg,iv_like;
        View xiantaio;
        LinearLayout ll_like;
        public ViewHolder(View itemView) {
            super(itemView);
            expand_tv_root_rl = itemView.findViewById(R.id.expand_tv_root_rl);
            rl_group =  itemView.findViewById(R.id.rl_group);
            mImg = (ImageView) itemView.findViewById(R.id.image_avatar_bg);
            uid_source_textview=(TextView) itemView.findViewById(R.id.uid_source_textview);
            tv_duration = (TextView) itemView.findViewById(R.id.text_comment);
            tv_like_count = (TextView) itemView.findViewById(R.id.tv_like_count);
            text_member_name = (TextView) itemView.findViewById(R.id.text_member_name);
            text_comment_time = (TextView) itemView.findViewById(R.id.text_comment_time);
            image_avatar_bg = (ImageView) itemView.findViewById(R.id.image_avatar_bg);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            xiantaio = (View)itemView.findViewById(R.id.xiantaio);
            ll_like = (LinearLayout) itemView.findViewById(R.id.ll_like);
        }
    }
    /**
     * Posts member_id and order_id as form parameters through RemoteDataHandler.asyncLoginPost.
     * The caller has already changed the row's count and icon before this request goes out.
     */
    public void info_like(String order_id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("member_id", myApp.getMember_id());
        param.put("order_id", order_id);
        String url = "https://app.service.example/ai2026/a_videolikemuban.php?commend=videolike";
        RemoteDataHandler.asyncLoginPost(url, param, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The response code is read but no branch depends on it, so the local like state
                // stays as set by the click handler.
                data.getCode();
            }
        });
    }
}
