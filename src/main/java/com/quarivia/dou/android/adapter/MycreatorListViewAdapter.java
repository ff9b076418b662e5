/*
 * Shows a list of OrderList rows as notices that a member liked one of the user's works. Each row
 * shows the member id as a name, a relative time, a message chosen by order type, the member's
 * avatar and a thumbnail of the work. The caller supplies the rows through setList, and
 * RecyclerView then drives onCreateViewHolder and onBindViewHolder. Tapping the avatar opens
 * SetMyInfoActivity for that member.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.ui.SetMyInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class MycreatorListViewAdapter extends RecyclerView.Adapter<MycreatorListViewAdapter.ViewHolder> {

	private static final String TAG = "MycreatorListViewAdapter";
	/**
	 * setList replaces this reference with the caller's list rather than copying it, and it does
	 * not refresh the view, so a visible change still needs a separate notify call on the adapter.
	 */
	private List<OrderList> list = new ArrayList<OrderList>();// 装载数据集合

	@Override
	public int getItemCount() {
		return list.size();
	}

	public void setList(List<OrderList> list2) {
		list = list2;
	}

	/**
	 * The context must be an Activity, and its application must be a MyApp; otherwise one of the
	 * casts throws ClassCastException.
	 */
	public MycreatorListViewAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		activity = (Activity)context;
		myApp = (MyApp)context.getApplicationContext();
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.listview_creator_item, parent, false);
		// 得到对应的ViewHolder
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		final OrderList media = list.get(position);
		holder.text_member_name.setText(media.getMember_id());

		// A null update time, an empty one or the literal text "null" all show the fallback text.
		// Anything else goes through SystemHelper.getStandardDate.
		if(media.getUpdate_time() == null || media.getUpdate_time().equals("") || media.getUpdate_time().equals("null")){
			holder.text_comment_time.setText("系统也不知道");
		}else{
			String time = SystemHelper.getStandardDate(media.getUpdate_time());
			holder.text_comment_time.setText(time);
		}

		// getOrder_type() must be non-null, or equals throws NullPointerException. Codes 1, 2, 10,
		// 20, 50, 60 and 70 each map to a fixed phrase. Any other code clears the text, so a
		// recycled holder does not keep the previous row's message.
		if (media.getOrder_type().equals("1")) {//模板换脸
			holder.text_comment.setText("赞了你的模板换脸作品");
		}else  if (media.getOrder_type().equals("2")) {//视频换脸
			holder.text_comment.setText("赞了你的视频换脸作品");
		}
		else if (media.getOrder_type().equals("10")) {//动作模仿
			holder.text_comment.setText("赞了你的动作模仿作品");
		}
		else if (media.getOrder_type().equals("20")) {//照片演绎
			holder.text_comment.setText("赞了你的照片演绎作品");
		}
		else if (media.getOrder_type().equals("50")) {//创意图片
			holder.text_comment.setText("赞了你的创意图片作品");
		}
		else if (media.getOrder_type().equals("60")) {//生成视频
			holder.text_comment.setText("赞了你的视频生成作品");
		}
		else if (media.getOrder_type().equals("70")) {//数字人声
			holder.text_comment.setText("赞了你的数字人声作品");
		}
		else {
			holder.text_comment.setText("");
		}

		// Both images load through the application-scoped Glide request and are decoded at 200x200
		// pixels. Only the avatar has an error drawable for a failed load.
		Glide
				.with(MyApp.getApplication())
				.load(media.getMember_avatar())
				.override(200, 200)
				.error(R.drawable.noooo)
				.into(holder.image_avatar_bg);

		Glide.with(MyApp.getApplication())
				.load(media.getVideour_image())
				.override(200,200)
				.into(holder.strace_avatar);

		holder.strace_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Each bind replaces the listener, so the captured media is always the row last bound to
		// this holder. Its member id is passed as the "username" extra.
		holder.image_avatar_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity, SetMyInfoActivity.class);
				intent.putExtra("username",media.getMember_id());
				activity.startActivity(intent);
			}
		});
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView text_member_sex;
		TextView text_member_name,text_comment,text_comment_time;
		CircleImageView image_avatar_bg;
		ImageView strace_avatar;

		/**
		 * The views are looked up once when the holder is created and reused for every row bound
		 * to it.
		 */
		public ViewHolder(View view) {
			super(view);

			text_member_name = (TextView) view.findViewById(R.id.text_member_name);
			text_member_sex = (ImageView)view.findViewById(R.id.text_member_sex);
			text_comment = (TextView) view.findViewById(R.id.text_comment);
			text_comment_time = (TextView) view.findViewById(R.id.text_comment_time);
			image_avatar_bg = (CircleImageView) view.findViewById(R.id.image_avatar_bg);
			strace_avatar  = (ImageView)view.findViewById(R.id.strace_avatar);
		}
	}

	private Context context;
	private LayoutInflater mInflater;
	private Activity activity;
	private MyApp myApp;
}
