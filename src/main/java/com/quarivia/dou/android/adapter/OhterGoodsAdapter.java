/*
 * Lays out a two-column grid of OrderList works in which position 0 is always a fixed header card
 * and every later position is a work card. On a work card the preview width is half the screen
 * minus 40dp, and its height follows from the item's dimensions. The card also shows mode and type
 * labels, a duration, a like count, a HOT label and a play icon. Tapping a work card opens
 * MemberPlayerActivity; a shared static timestamp throttles these taps. Tapping the header calls
 * SetMyInfoActivity.handleCutMainFabu.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.ui.SetMyInfoActivity;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;
import com.quarivia.dou.android.ui.template.MemberPlayerActivity;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class OhterGoodsAdapter extends RecyclerView.Adapter<OhterGoodsAdapter.ViewHolder> {

	private static final String TAG = "OhterGoodsAdapter";
	private List<OrderList> list = new ArrayList<OrderList>();// 装载数据集合
	/**
	 * lastClickTime is static, so every instance of this adapter shares one throttle window.
	 */
	private static long lastClickTime;
	/**
	 * widthm and heightm are scratch values holding the current item's pixel size; every work-card
	 * bind overwrites them.
	 */
	private int widthm;
	private int heightm;

	private static final int MIN_DELAY_TIME= 1000;  //  两次点击间隔不能少于1000ms
	/**
	 * Returns true when less than 1000 ms have passed since the previous call. It updates
	 * lastClickTime on every call, including blocked ones, so rapid taps keep extending the block.
	 * For example, with a previous call at t=0, a call at 600 is blocked and moves the mark to
	 * 600, a call at 1500 is also blocked (900 ms gap), and a call at 2600 passes.
	 */
	private static boolean isFastClick() {
		boolean flag = true;
		long currentClickTime = System.currentTimeMillis();
		if ((currentClickTime-lastClickTime) >= MIN_DELAY_TIME) {
			flag = false;
		}
		lastClickTime = currentClickTime;
		return flag;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * setList keeps the caller's list by reference and does not itself refresh the view. Position
	 * 0 of that list feeds the header card.
	 */
	public void setList(List<OrderList> list2) {
		list = list2;
	}

	public OhterGoodsAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		activity = (Activity)context;
		myApp = (MyApp)context.getApplicationContext();
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.listview_goods_item, parent, false);
		// 得到对应的ViewHolder
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	/**
	 * One holder carries the views of both cards, and each bind shows one card and hides the
	 * other.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView text_news_read,text_news_down,order_type,order_count;
		TextView text_strace_cool;
		LabelImageView record_preview;
		CircleImageView iv_face;
		ImageView iv_play;
		LinearLayout strace_cool;
		CardView message_id,message_two;
		LabelImageView record_preview_two;
		int readColor;

		public ViewHolder(View view) {
			super(view);

			message_id = (CardView)view.findViewById(R.id.message_id);
			message_two = (CardView) view.findViewById(R.id.message_two);
			order_type = (TextView)view.findViewById(R.id.order_type);
			text_strace_cool = (TextView) view.findViewById(R.id.text_strace_cool);
			record_preview = (LabelImageView) view.findViewById(R.id.record_preview);
			record_preview_two= (LabelImageView) view.findViewById(R.id.record_preview_two);
			text_news_read = (TextView) view.findViewById(R.id.text_news_read);
			// The text colour from the layout is captured here so that later binds can restore it
			// after a grey branch changes it.
			readColor = text_news_read.getCurrentTextColor();
			order_count = (TextView) view.findViewById(R.id.order_count);
			iv_face = (CircleImageView) view.findViewById(R.id.iv_face);
			iv_play =(ImageView) view.findViewById(R.id.iv_play);
			strace_cool = (LinearLayout)view.findViewById(R.id.strace_cool);
			text_news_down = (TextView)view.findViewById(R.id.text_news_down);
		}
	}

	private OnremoveListnner onremoveListnner;

	/**
	 * Callback carrying an index, an order id and an order type. setOnremoveListnner installs it.
	 */
	public interface OnremoveListnner
	{
		void ondelect(int num,String order_id,String order_type);
	}
	public void setOnremoveListnner(OnremoveListnner listnner) {
		this.onremoveListnner = listnner;
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		final OrderList media = list.get(position);
		if(position == 0){

			holder.message_id.setVisibility(View.GONE);
			holder.message_two.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams   layoutParamsTo =(FrameLayout.LayoutParams)  holder.record_preview_two.getLayoutParams();//取控件当前的布局参数
			// The header preview takes half of the screen width minus 40dp of spacing. For
			// example, a 1080px screen at a 3x density gives (1080 - 120) / 2 = 480.
			float   Widthm=(ScreenUtil.getScreenWidth(holder.record_preview_two.getContext())- ScreenUtil.dp2px(40.0F))/2 ;
			layoutParamsTo.width =(int)Widthm;
			// Scaling by 200/200 makes the header preview square, so a 480 width gives a 480
			// height.
			layoutParamsTo.height= (int)(((float)Widthm+ 0)/(float)200*200);
			holder.record_preview_two.setLayoutParams(layoutParamsTo);

			Glide.with(MyApp.getContext())
					.load(media.getGoods_name())
					.placeholder(R.drawable.wudong)
					.override(layoutParamsTo.width, layoutParamsTo.height)
					.into(holder.record_preview_two);

			// Zeroing the label size and text hides the corner label on the header.
			holder.record_preview_two.setLabelHeight(0);
			holder.record_preview_two.setLabelDistance(0);
			holder.record_preview_two.setLabelOrientation(0);
			holder.record_preview_two.setLabelText("");
			holder.record_preview_two.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
			holder.record_preview_two.setLabelTextStyle( 1);
			holder.record_preview_two.setLabelBackgroundColor(Color.parseColor("#FE3799"));

		}else {

			holder.message_id.setVisibility(View.VISIBLE);
			holder.message_two.setVisibility(View.GONE);

			// The width and height strings must be numeric, or parseInt throws
			// NumberFormatException.
			widthm    = Integer.parseInt(media.getWidth());
			heightm    = Integer.parseInt(media.getHeight());

			// For a landscape or square source, the height keeps the source aspect ratio. For
			// example, a 1920x1080 item shown 480 wide gives a scale of 0.25 and a height of 270.
			if (widthm >= heightm) {

				/**占领屏幕宽度的一半，剩余的给间距*/
				FrameLayout.LayoutParams   layoutParamsTo =(FrameLayout.LayoutParams)  holder.record_preview.getLayoutParams();//取控件当前的布局参数
				float   Widthm=(ScreenUtil.getScreenWidth(holder.record_preview.getContext())- ScreenUtil.dp2px(40.0F))/2 ;

				layoutParamsTo.width =(int)Widthm;

				float cellBL =  (float)Widthm/(float) widthm;
				layoutParamsTo.height= (int)(cellBL * heightm);
				holder.record_preview.setLayoutParams(layoutParamsTo);


				// Glide decodes the image at exactly the computed cell size, cross-fades it in
				// over 500 ms and caches both the source and the resized result on disk.
				Glide.with(MyApp.getContext())
						.load(media.getVideour_image())
						.transition( DrawableTransitionOptions.withCrossFade(500))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.override(layoutParamsTo.width, layoutParamsTo.height)
						.into(holder.record_preview);

			}else {

				/**占领屏幕宽度的一半，剩余的给间距*/
				FrameLayout.LayoutParams   layoutParamsTo =(FrameLayout.LayoutParams)  holder.record_preview.getLayoutParams();//取控件当前的布局参数
				float   Widthm=(ScreenUtil.getScreenWidth(holder.record_preview.getContext())- ScreenUtil.dp2px(40.0F))/2 ;
				layoutParamsTo.width =(int)Widthm;
				// For a portrait source, the height uses a fixed 200:280 ratio whatever the real
				// dimensions are, so a 480 width gives 672.
				layoutParamsTo.height= (int)(((float)Widthm+ 0)/(float)200*280);
				holder.record_preview.setLayoutParams(layoutParamsTo);


				Glide.with(MyApp.getContext())
						.load(media.getVideour_image())
						.transition( DrawableTransitionOptions.withCrossFade(500))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.override(layoutParamsTo.width, layoutParamsTo.height)
						.into(holder.record_preview);
			}

			Glide.with(MyApp.getApplication())
					.load(media.getVideo_face())
					.override(200,200)
					.into(holder.iv_face);


			// Before the branches run, the visibility, text colour and texts are reset. This
			// matters because a recycled holder would otherwise keep the previous row's values.
			// Only the 50, 51 and 60 branches change them again.
			holder.strace_cool.setVisibility(View.VISIBLE);
			holder.text_news_read.setTextColor(holder.readColor);
			holder.text_news_read.setText("");
			holder.order_type.setText("");
			// getAi_type() and getOrder_type() must both be non-null. A combination not listed
			// here leaves both labels blank. Order types 70 to 94 set only the mode text, so
			// order_type stays empty for them.
			if(media.getAi_type().equals("0") && media.getOrder_type().equals("1")){
				holder.text_news_read.setText("娱乐模式");
				holder.order_type.setText("模板换脸");
			}
			else if(media.getAi_type().equals("1") && media.getOrder_type().equals("1")){
				holder.text_news_read.setText("仿真模式");
				holder.order_type.setText("模板换脸");
			}
			else if(media.getAi_type().equals("0") && media.getOrder_type().equals("2")){
				holder.text_news_read.setText("娱乐模式");
				holder.order_type.setText("视频换脸");
			}else if(media.getAi_type().equals("1") && media.getOrder_type().equals("2")){
				holder.text_news_read.setText("仿真模式");
				holder.order_type.setText("视频换脸");
			}
			else if(media.getAi_type().equals("0") && media.getOrder_type().equals("10")){
				holder.text_news_read.setText("普通模式");
				holder.order_type.setText("动作模仿");
			}
			else if(media.getAi_type().equals("1") && media.getOrder_type().equals("10")){
				holder.text_news_read.setText("生动模式");
				holder.order_type.setText("动作模仿");
			}
			else if(media.getAi_type().equals("0") && media.getOrder_type().equals("20")){
				holder.text_news_read.setText("普通模式");
				holder.order_type.setText("照片演绎");
			}
			else if(media.getAi_type().equals("1") && media.getOrder_type().equals("20")){
				holder.text_news_read.setText("灵动模式");
				holder.order_type.setText("照片演绎");
			}else if(media.getAi_type().equals("2") && media.getOrder_type().equals("20")){
				holder.text_news_read.setText("大画模式");
				holder.order_type.setText("照片演绎");
			}
			else if(media.getOrder_type().equals("50")){
				holder.strace_cool.setVisibility(View.GONE);
				holder.text_news_read.setText(media.getGoods_attr());
				holder.text_news_read.setTextColor(0xff777777);
			}
			else if (media.getOrder_type().equals("51")) {
				holder.strace_cool.setVisibility(View.GONE);
				holder.text_news_read.setText(media.getGoods_attr());
				holder.text_news_read.setTextColor(0xff777777);
			}
			else if(media.getOrder_type().equals("60")){
				holder.strace_cool.setVisibility(View.GONE);
				holder.text_news_read.setText(media.getGoods_attr());
				holder.text_news_read.setTextColor(0xff777777);
			}
			else if(media.getOrder_type().equals("70") && media.getAi_type().equals("1")){
				holder.text_news_read.setText("专业模式");
			}
			else if(media.getOrder_type().equals("70") && media.getAi_type().equals("0")){
				holder.text_news_read.setText("极速模式");
			}
			else if(media.getOrder_type().equals("80") && media.getAi_type().equals("0")){
				holder.text_news_read.setText("基础模式");
			}
			else if(media.getOrder_type().equals("80") && media.getAi_type().equals("1")){
				holder.text_news_read.setText("专业模式");
			}
			else if(media.getOrder_type().equals("90") && media.getAi_type().equals("0")){
				holder.text_news_read.setText("初级模式");
			}
			else if(media.getOrder_type().equals("90") && media.getAi_type().equals("1")){
				holder.text_news_read.setText("进阶模式");
			}
			else if(media.getOrder_type().equals("90") && media.getAi_type().equals("2")){
				holder.text_news_read.setText("专业模式");
			}
			else if(media.getOrder_type().equals("91") && media.getAi_type().equals("0")){
				holder.text_news_read.setText("初级模式");
			}
			else if(media.getOrder_type().equals("91") && media.getAi_type().equals("1")){
				holder.text_news_read.setText("进阶模式");
			}
			else if(media.getOrder_type().equals("91") && media.getAi_type().equals("2")){
				holder.text_news_read.setText("专业模式");
			}
			else if(media.getOrder_type().equals("92") && media.getAi_type().equals("0")){
				holder.text_news_read.setText("初级模式");
			}
			else if(media.getOrder_type().equals("92") && media.getAi_type().equals("1")){
				holder.text_news_read.setText("进阶模式");
			}
			else if(media.getOrder_type().equals("92") && media.getAi_type().equals("2")){
				holder.text_news_read.setText("专业模式");
			}
			else if(media.getOrder_type().equals("93") && media.getAi_type().equals("0")){
				holder.text_news_read.setText("初级模式");
			}
			else if(media.getOrder_type().equals("93") && media.getAi_type().equals("1")){
				holder.text_news_read.setText("进阶模式");
			}
			else if(media.getOrder_type().equals("93") && media.getAi_type().equals("2")){
				holder.text_news_read.setText("专业模式");
			}
			else if(media.getOrder_type().equals("94") && media.getAi_type().equals("0")){
				holder.text_news_read.setText("初级模式");
			}
			else if(media.getOrder_type().equals("94") && media.getAi_type().equals("1")){
				holder.text_news_read.setText("进阶模式");
			}
			else if(media.getOrder_type().equals("94") && media.getAi_type().equals("2")){
				holder.text_news_read.setText("专业模式");
			}

			holder.text_news_down.setText(media.getGoods_name());

			// The duration string is parsed as a long and formatted by TimeUtils.makeTimeString. A
			// non-numeric value throws NumberFormatException.
			holder.text_strace_cool.setText(TimeUtils.makeTimeString(context,Long.parseLong(media.getVideo_duration())));

			long like_numm = media.getLike_num();
			// A like count strictly above 1000 shows a HOT corner label. Both branches set every
			// label property, so a reused holder never shows a stale label.
			if(like_numm > 1000) {
				holder.record_preview.setLabelHeight(28);
				holder.record_preview.setLabelDistance(30);
				holder.record_preview.setLabelOrientation(2);
				holder.record_preview.setLabelText("HOT");
				holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
				holder.record_preview.setLabelTextStyle(1);
				holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
			}else{
				holder.record_preview.setLabelHeight(0);
				holder.record_preview.setLabelDistance(0);
				holder.record_preview.setLabelOrientation(0);
				holder.record_preview.setLabelText("");
				holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
				holder.record_preview.setLabelTextStyle( 1);
				holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
			}

			// Below 10000 likes the raw count is shown. Otherwise the count is divided by 10000
			// and shown with one decimal and a W suffix, for example 12345 becomes "1.2 W".
			// String.format uses the default locale, so some locales show a comma as the decimal
			// separator.
			double  num = like_numm / 10000.0;
			String total =String.format("%.1f", num);
			if(like_numm< 10000){
				holder.order_count.setText(""+media.getLike_num());
			}else {
				holder.order_count.setText(Html.fromHtml(total+" W"));
			}
			// A video type of "0" shows the play icon, and any other value hides it.
			if(media.getVideo_type().equals("0")){
				holder.iv_play.setVisibility(View.VISIBLE);
			}else{
				holder.iv_play.setVisibility(View.GONE);
			}
		}

		// Both listeners are set on every bind, whatever the position, and they capture the
		// position and media from that bind.
		holder.message_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (OhterGoodsAdapter.isFastClick()) {
				} else {
					Intent intent = new Intent(activity, MemberPlayerActivity.class);
					// The index passed on is the position minus one, which offsets the header
					// occupying position 0.
					intent.putExtra("index",position-1);
					intent.putExtra("order_id",media.getOrder_id());
					intent.putExtra("purpose_type","2");
					intent.putExtra("member_id",media.getMember_id());
					activity.startActivity(intent);
				}
			}
		});


		holder.message_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The header tap goes straight to a static call on SetMyInfoActivity, without the
				// fast-click check.
				SetMyInfoActivity.handleCutMainFabu();
			}
		});
	}

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * activity is the context cast in the constructor, so it must be an Activity. The click
	 * handlers use it to start the next screen.
	 */
	private Activity activity;
	private MyApp myApp;

}
