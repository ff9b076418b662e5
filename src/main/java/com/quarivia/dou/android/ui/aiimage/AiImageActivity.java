package com.quarivia.dou.android.ui.aiimage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.magicindicator.MagicIndicator;
import com.quarivia.dou.android.magicindicator.buildins.UIUtil;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.fragment.HelpFragment;
import com.quarivia.dou.android.ui.mediaeditor.menu.OtherMenuControlViewRouter;
import com.quarivia.dou.android.ui.mediaeditor.menu.OtherMenuFragment;
import com.quarivia.dou.android.ui.mediapick.activity.PicturePickActivity;
import com.quarivia.dou.android.ui.myapplication.entity.MyGridLayoutManager;
import com.quarivia.dou.android.ui.myapplication.utils.GridSpacingItemDecoration;
import com.quarivia.dou.android.utils.CornerTransform;
import com.quarivia.dou.android.utils.ScreenUtil;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.CircleProgress;
import com.quarivia.dou.android.view.ColorFlipPagerTitleView;
import com.quarivia.dou.android.view.QuantityView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AiImageActivity extends BaseActivity implements QuantityView.OnQuantityChangeListener {

	private static long lastClickTime;
	private static final int MIN_DELAY_TIME = 1000;
	private static final String TAG = AiImageActivity.class.getSimpleName();
	private TextView activity_send,pay_price;
	private static int zhifu_price = 5;
	private static final int CROP_CHOOSE = 4;
	private static final int CROP_CHOOSE_A = 5;
	private static final int CROP_CHOOSE_B = 6;
	public static AiImageActivity mAiImageActivity = null;
	private int textLength = 0;
	private LinearLayout pb_text,req_key,ref_type,layout_size,layout_hd,activity_send_view;
	private RelativeLayout loading,loading_fragment,view_tip,view_tip_2,view_tip_3,add_face_one_2,add_face_one_3;
	private ProgressBar pb_upload,progressBar;
	private CircleProgress mDownload;
	private TextView new_index;
	private TextView count_text, text_dell_one,text_dell_one_3,text_dell_two_3,text_dell_two,ref_size,tv_count,tv_ai,text_dell_one_2,text_dell_two_2;
	private EditText editText;
	private OtherMenuFragment mMenuFragment;
	private ImageView clear,btn_back_id,iv_help,text_news_dell_one,text_news_dell_one_2,text_news_dell_one_3,close_image,close_image_2,close_image_3;
	private RecyclerViewAdapter mNanAdapter;
	private List<ItemEntity> mNanEntityList;
	private RecyclerView mNanType;
	private AiAdapter mAiAdapter;
	private List<ItemEntity> mAiEntityList;
	private RecyclerView mAiRecyclerView;
	private AiAdapter mEditAdapter;
	private List<ItemEntity> mEditEntityList;
	private RecyclerView mEditRecyclerView;
	private static final String[] CHANNELS = new String[]{"人物写真", "智能绘画", "图片修改"};
	private String member_ok = "0";
	private int num,mNanPosition = 0;
	private QuantityView quantityViewDefault;
	private MyApp myApp;
	private String mBucket;
	private String face_objectName,face_url,tv_ref = "AUTO",tv_edit = "修改风格：";
	private String face_url_a,face_url_b;
	private OSS mOss;
	private String mCallbackAddress;
	private String ai_seek = "1";
	private String prompt;
	private int mAiPosition = 0,mEditPosition = 0,pic_num = 1;
	private String zhifu_type = "50";
	private String pay_log_id = "0";
	private BroadcastReceiver mBroadcastReceiver = null;
	private String face_path = null;
	private int frames = 1;
	private RadioButton mOne,mTwo;
	private Switch tvSwitch;
	private RadioGroup radioGroup;
	private String from_id = "0",old_order_id,order_id;
	private int index_id = 1;
	private boolean isSoftKeyboardShow = false;
	private boolean image_ok = false;
	private boolean image_ok_a = false;
	private boolean image_ok_b = false;

	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		boolean isFastClick = currentTime - lastClickTime < MIN_DELAY_TIME;
		lastClickTime = currentTime;
		return isFastClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aiimage_selecthei);
		Toolbar toolbar = findViewById(R.id.toolbar);
		StatusBarUtil.immersive(this);
		StatusBarUtil.setPaddingSmart(this,toolbar);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		myApp = (MyApp) getApplication();
		mAiImageActivity = this;
		Intent intent = getIntent();
		from_id = intent.getStringExtra("from_id");
		old_order_id = intent.getStringExtra("old_order_id");
		index_id = intent.getIntExtra("index_id",1);
		add_face_one_2 = findViewById(R.id.add_face_one_2);
		add_face_one_3 = findViewById(R.id.add_face_one_3);
		tvSwitch = findViewById(R.id.tvSwitch);
		radioGroup = findViewById(R.id.radioGroup);
		tvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ai_seek = "1";
				}else {
					ai_seek = "0";
				}
			}
		});
		iv_help = findViewById(R.id.iv_help);
		mMenuFragment = (OtherMenuFragment) getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);
		loading_fragment = findViewById(R.id.loading_fragment);
		layout_size = (LinearLayout) findViewById(R.id.layout_size);
		layout_hd = (LinearLayout) findViewById(R.id.layout_hd);
		ref_type = (LinearLayout) findViewById(R.id.ref_type);
		text_news_dell_one = findViewById(R.id.text_news_dell_one);
		text_dell_one = (TextView) findViewById(R.id.text_dell_one);
		text_dell_two = (TextView) findViewById(R.id.text_dell_two);
		close_image = (ImageView) findViewById(R.id.close_image);
		view_tip = findViewById(R.id.view_tip);
		ref_size = (TextView) findViewById(R.id.ref_size);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_ai = (TextView) findViewById(R.id.tv_ai);
		text_news_dell_one_2 = findViewById(R.id.text_news_dell_one_2);
		text_dell_one_2 = (TextView) findViewById(R.id.text_dell_one_2);
		text_dell_two_2 = (TextView) findViewById(R.id.text_dell_two_2);
		close_image_2 = (ImageView) findViewById(R.id.close_image_2);
		view_tip_2 = findViewById(R.id.view_tip_2);
		text_news_dell_one_3 = findViewById(R.id.text_news_dell_one_3);
		text_dell_one_3 = (TextView) findViewById(R.id.text_dell_one_3);
		text_dell_two_3 = (TextView) findViewById(R.id.text_dell_two_3);
		close_image_3 = (ImageView) findViewById(R.id.close_image_3);
		view_tip_3 = findViewById(R.id.view_tip_3);
		mOne = (RadioButton) findViewById(R.id.radioButton1);
		mTwo = (RadioButton) findViewById(R.id.radioButton2);
		quantityViewDefault = (QuantityView) findViewById(R.id.quantityView_default);
		quantityViewDefault.setOnQuantityChangeListener(this);
		new_index = (TextView) findViewById(R.id.new_index);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		mDownload = (CircleProgress) findViewById(R.id.view_download);
		count_text = (TextView) findViewById(R.id.count);
		editText = (EditText) findViewById(R.id.edit_text);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				Log.e(TAG, "888888======================" + s.toString() + "=======start=======" + start + "=======before========" + before + "=======count=======" + count);
			}
			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				if (len > 500) {
					s.delete(500, len);
				}
				textLength = s.length();
				count_text.setText(textLength + "/500");

				if (!TextUtils.isEmpty(editText.getText().toString())){
					setBackground();
				}
			}
		});
		loading = (RelativeLayout) findViewById(R.id.loading);
		pb_text = (LinearLayout) findViewById(R.id.pb_text);
		clear = (ImageView) findViewById(R.id.close);
		activity_send = (TextView) findViewById(R.id.activity_send);
		activity_send_view = (LinearLayout) findViewById(R.id.activity_send_view);
		activity_send_view.setEnabled(false);
		activity_send_view.setBackground(ContextCompat.getDrawable(mAiImageActivity, R.drawable.bg_circle_gray_nan));
		activity_send.setTextColor(mAiImageActivity.getResources().getColor(R.color.ciyao));
		pb_upload = (ProgressBar) findViewById(R.id.pb_upload);
		pb_upload.setProgress(100);
		pay_price =  (TextView) findViewById(R.id.pay_price);
		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		mNanType = findViewById(R.id.audio_nan);
		mAiRecyclerView = findViewById(R.id.audio_ai);
		mEditRecyclerView = findViewById(R.id.audio_edit);
		req_key = (LinearLayout) findViewById(R.id.req_key);
		iv_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpFragment("50");
			}
		});
		btn_back_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editText.setText("");
				activity_send_view.setEnabled(false);
				activity_send_view.setBackground(ContextCompat.getDrawable(mAiImageActivity, R.drawable.bg_circle_gray_nan));
				activity_send.setTextColor(mAiImageActivity.getResources().getColor(R.color.ciyao));
			}
		});
		close_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Glide.with(mAiImageActivity).clear(text_news_dell_one);
				text_dell_one.setVisibility(View.VISIBLE);
				text_dell_two.setVisibility(View.GONE);
				face_url = null;
				face_url_a = null;
				face_url_b = null;
				image_ok = false;
				image_ok_a = false;
				image_ok_b = false;
				Glide.with(mAiImageActivity).clear(text_news_dell_one_2);
				Glide.with(mAiImageActivity).clear(text_news_dell_one_3);
				text_dell_one_2.setVisibility(View.VISIBLE);
				text_dell_two_2.setVisibility(View.GONE);
				close_image_2.setVisibility(View.GONE);
				text_dell_one_3.setVisibility(View.VISIBLE);
				text_dell_two_3.setVisibility(View.GONE);
				close_image_3.setVisibility(View.GONE);
				close_image.setVisibility(View.GONE);
				add_face_one_2.setVisibility(View.GONE);
				add_face_one_3.setVisibility(View.GONE);
			}
		});
		close_image_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Glide.with(mAiImageActivity).clear(text_news_dell_one_2);
				text_dell_one_2.setVisibility(View.VISIBLE);
				text_dell_two_2.setVisibility(View.GONE);
				face_url_a = null;
				face_url_b = null;
				close_image_2.setVisibility(View.GONE);
				add_face_one_3.setVisibility(View.GONE);
			}
		});
		close_image_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Glide.with(mAiImageActivity).clear(text_news_dell_one_3);
				text_dell_one_3.setVisibility(View.VISIBLE);
				text_dell_two_3.setVisibility(View.GONE);
				face_url_b = null;
				close_image_3.setVisibility(View.GONE);
			}
		});
		mAiEntityList	= createAudioChangeItemAi();
		mAiAdapter = new AiAdapter(this, mAiPosition, mAiEntityList,
				new OnItemClickListener() {
					@Override
					public void onItemClick(int i) {
						mAiPosition = i;
						tv_ref = mAiEntityList.get(i).mCode;
						mAiAdapter.setSeclection(mAiPosition);
						mAiAdapter.notifyDataSetChanged();
					}
				});

		final int spacing = ScreenUtil.getPxByDp(5);
		mAiRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5, spacing, true));
		GridLayoutManager mManager = new GridLayoutManager(this, 5);
		mAiRecyclerView.setLayoutManager(mManager);
		mAiRecyclerView.setAdapter(mAiAdapter);

		mEditEntityList	= createAudioChangeItemEdit();
		mEditAdapter = new AiAdapter(this, mEditPosition, mEditEntityList,
				new OnItemClickListener() {
					@Override
					public void onItemClick(int i) {
						mEditPosition = i;
						tv_edit = mEditEntityList.get(i).mCode;
						mEditAdapter.setSeclection(mEditPosition);
						mEditAdapter.notifyDataSetChanged();
					}
				});

		final int spacing_edit = ScreenUtil.getPxByDp(5);
		mEditRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5, spacing_edit, true));
		GridLayoutManager mEditManager = new GridLayoutManager(this, 5);
		mEditRecyclerView.setLayoutManager(mEditManager);
		mEditRecyclerView.setAdapter(mEditAdapter);
		if (from_id.equals("1") || from_id.equals("2") || from_id.equals("3") || from_id.equals("4")) {
			onSame();
		}else {
			mNanEntityList	= createAudioChangeItemsNan();
			mNanAdapter = new RecyclerViewAdapter(this, mNanPosition, mNanEntityList,
					new OnItemClickListener() {
						@Override
						public void onItemClick(int i) {
							mNanPosition = i;
							mNanAdapter.setSeclection(mNanPosition);
							mNanAdapter.notifyDataSetChanged();
						}
					});

			final int spacings = ScreenUtil.getPxByDp(5);
			mNanType.addItemDecoration(new GridSpacingItemDecoration(5, spacings, true));
			MyGridLayoutManager mTypeManager = new MyGridLayoutManager(this, 5);
			mNanType.setLayoutManager(mTypeManager);
			mNanType.setAdapter(mNanAdapter);
			switchPages(index_id);
		}
	}

	public void onSame() {
		HashMap<String, String> parameters = new HashMap();
		parameters.put("member_id", myApp.getMember_id());
		parameters.put("order_id", old_order_id);
		RemoteDataHandler.asyncPost("https://app.example/ai2026/a_default.php?commend=orderdetail", parameters, new RemoteDataHandler.Callback() {
			public void dataLoaded(ResponseData data) {
				if(data.getCode() == 200) {
					String json = data.getJson();
					Log.e(TAG, "old_order_id----dismiss"+json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						face_url = jsonObject.getString("face_url");
						face_url_a = jsonObject.getString("wei_url");
						face_url_b = jsonObject.getString("face_b");
						index_id = jsonObject.getInt("ai_type");
						mNanPosition = jsonObject.getInt("video_size");
						prompt = jsonObject.getString("goods_attr");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mNanEntityList	= createAudioChangeItemsNan();
					mNanAdapter = new RecyclerViewAdapter(AiImageActivity.this, mNanPosition, mNanEntityList,
							new OnItemClickListener() {
								@Override
								public void onItemClick(int i) {
									mNanPosition = i;
									mNanAdapter.setSeclection(mNanPosition);
									mNanAdapter.notifyDataSetChanged();
								}
							});

					final int spacings = ScreenUtil.getPxByDp(5);
					mNanType.addItemDecoration(new GridSpacingItemDecoration(5, spacings, true));
					MyGridLayoutManager mTypeManager = new MyGridLayoutManager(AiImageActivity.this, 5);
					mNanType.setLayoutManager(mTypeManager);
					mNanType.setAdapter(mNanAdapter);

					switchPages(index_id);

					if (!TextUtils.isEmpty(face_url)){
						Glide.with(MyApp.getApplication())
								.load(face_url)
								.override(200, 200)
								.listener(new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
										face_url = null;
										return false;
									}
									@Override
									public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										add_face_one_2.setVisibility(View.VISIBLE);
										text_dell_one.setVisibility(View.GONE);
										text_dell_two.setVisibility(View.VISIBLE);
										close_image.setVisibility(View.VISIBLE);
										image_ok = true;
										return false;
									}
								})
								.transform(new CornerTransform(AiImageActivity.this, 10))
								.centerCrop()
								.into(text_news_dell_one);
					}

					if (!TextUtils.isEmpty(face_url_a)){
						Glide.with(MyApp.getApplication())
								.load(face_url_a)
								.override(200, 200)
								.listener(new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
										face_url_a = null;
										return false;
									}
									@Override
									public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										add_face_one_3.setVisibility(View.VISIBLE);
										text_dell_one_2.setVisibility(View.GONE);
										text_dell_two_2.setVisibility(View.VISIBLE);
										close_image_2.setVisibility(View.VISIBLE);
										image_ok_a = true;
										return false;
									}
								})
								.transform(new CornerTransform(AiImageActivity.this, 10))
								.centerCrop()
								.into(text_news_dell_one_2);
					}

					if (!TextUtils.isEmpty(face_url_b)){
						Glide.with(MyApp.getApplication())
								.load(face_url_b)
								.override(200, 200)
								.listener(new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
										face_url_b = null;
										return false;
									}
									@Override
									public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										text_dell_one_3.setVisibility(View.GONE);
										text_dell_two_3.setVisibility(View.VISIBLE);
										close_image_3.setVisibility(View.VISIBLE);
										image_ok_b = true;
										return false;
									}
								})
								.transform(new CornerTransform(AiImageActivity.this, 10))
								.centerCrop()
								.into(text_news_dell_one_3);
					}

					if (!TextUtils.isEmpty(prompt)){
						editText.setText(prompt);
						editText.setFocusable(true);
						editText.setFocusableInTouchMode(true);
						editText.requestFocus();
					}
					setBackground();
				}
			}
		});
	}

	@Override
	public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {
		pic_num = newQuantity;
		setBackground();
	}

	/**
	 * 比例
	 */
	private List<ItemEntity> createAudioChangeItemsNan() {
		List<ItemEntity> mAudioChangeItemEntityList = new ArrayList<>();
		mAudioChangeItemEntityList.add(new ItemEntity("9:16",
				R.drawable.crop_9_16,4,"chinese"));
		mAudioChangeItemEntityList.add(new ItemEntity("3:4",
				R.drawable.crop_3_4, 1,"chinese"));
		mAudioChangeItemEntityList.add(new ItemEntity("1:1",
				R.drawable.crop_1_1, 0,"chinese"));
		mAudioChangeItemEntityList.add(new ItemEntity("16:9",
				R.drawable.crop_16_9, 3,"chinese"));
		mAudioChangeItemEntityList.add(new ItemEntity("4:3",
				R.drawable.crop_4_3, 2,"chinese"));
		return mAudioChangeItemEntityList;
	}
	/**
	 * 参考类型
	 */
	private List<ItemEntity> createAudioChangeItemAi() {
		List<ItemEntity> mAudioChangeItemEntityList = new ArrayList<>();
		mAudioChangeItemEntityList.add(new ItemEntity("自动匹配",
				R.drawable.filter_fresh, 0, "AUTO"));
		mAudioChangeItemEntityList.add(new ItemEntity("参考人脸",
				R.drawable.filter_nature, 1, "ID"));
		mAudioChangeItemEntityList.add(new ItemEntity("参考主体",
				R.drawable.filter_nostalgia, 2, "IP"));
		mAudioChangeItemEntityList.add(new ItemEntity("参考风格",
				R.drawable.filter_original, 3, "STYLE"));
		return mAudioChangeItemEntityList;
	}
	/**
	 * 修改类型
	 */
	private List<ItemEntity> createAudioChangeItemEdit() {
		List<ItemEntity> mAudioChangeItemEntityList = new ArrayList<>();
		mAudioChangeItemEntityList.add(new ItemEntity("修改风格",
				R.drawable.filter_fresh, 0, "修改风格："));
		mAudioChangeItemEntityList.add(new ItemEntity("修改色彩",
				R.drawable.filter_nature, 1, "修改色彩："));

		mAudioChangeItemEntityList.add(new ItemEntity("修改动作",
				R.drawable.filter_nostalgia, 2, "修改动作："));
		mAudioChangeItemEntityList.add(new ItemEntity("修改背景",
				R.drawable.filter_original, 3, "修改环境背景："));
		mAudioChangeItemEntityList.add(new ItemEntity("修改实体",
				R.drawable.filter_original, 4, "修改实体："));
		return mAudioChangeItemEntityList;
	}
	@Override
	public void onResume() {
		super.onResume();
		mAiImageActivity = this;
		refresh();
		if (poll_paused) {
			poll_paused = false;
			shangchuangget();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mAiImageActivity = null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		mAiImageActivity = null;
		isSoftKeyboardShow = false;
		made_ok = false;
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}
	private boolean made_ok = false;
	private boolean poll_paused = false;
	@Override
	public void onLimitReached() {

	}


	public void initOSS(String endpoint, String bucket) {
		// 使用STS的方式初始化OSSClient
		OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://app.example/sts/sts.php");
		ClientConfiguration conf = new ClientConfiguration();
		//连接超时15秒
		conf.setConnectionTimeout(15 * 1000);
		//套接字超时15秒
		conf.setSocketTimeout(15 * 1000);
		//最大并发请求数
		conf.setMaxConcurrentRequest(5);
		//失败后最大重试次数
		conf.setMaxErrorRetry(2);
		mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider,conf);
		mBucket = bucket;
	}
	public void setCallbackAddress(String address) {
		mCallbackAddress = address;
	}


	private void refresh() {
		String member_id = myApp.getMember_id();
		String member_key = myApp.getMember_key();
		if(member_id == null || member_id.equals("") || member_id.equals("null") || member_key == null || member_key.equals("") || member_key.equals("null")){
			Intent intent = new Intent(AiImageActivity.this, IndexActivity.class);
			intent.putExtra("index_type","video");
			startActivity(intent);
		}else{
			info_member();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CROP_CHOOSE){
			if (resultCode == 200 && data != null) {
				face_path = data.getStringExtra("image");
				if (TextUtils.isEmpty(face_path)){
					return;
				}
				face_objectName = "upload/"+System.currentTimeMillis()+".png";
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "startEdit");
						asyncPutImage(face_objectName, face_path, 1);
					}
				});
				view_tip.setVisibility(View.VISIBLE);
				text_dell_one.setVisibility(View.GONE);
				text_dell_two.setVisibility(View.GONE);
				close_image.setVisibility(View.GONE);
			}
		}else if (requestCode == CROP_CHOOSE_A){
			if (resultCode == 200 && data != null) {
				face_path = data.getStringExtra("image");
				if (TextUtils.isEmpty(face_path)){
					return;
				}
				face_objectName = "upload/"+System.currentTimeMillis()+".png";
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "startEdit");
						asyncPutImage(face_objectName, face_path, 2);
					}
				});
				view_tip_2.setVisibility(View.VISIBLE);
				text_dell_one_2.setVisibility(View.GONE);
				text_dell_two_2.setVisibility(View.GONE);
				close_image_2.setVisibility(View.GONE);
			}
		}else if (requestCode == CROP_CHOOSE_B){
			if (resultCode == 200 && data != null) {
				face_path = data.getStringExtra("image");
				if (TextUtils.isEmpty(face_path)){
					return;
				}
				face_objectName = "upload/"+System.currentTimeMillis()+".png";
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "startEdit");
						asyncPutImage(face_objectName, face_path, 3);
					}
				});
				view_tip_3.setVisibility(View.VISIBLE);
				text_dell_one_3.setVisibility(View.GONE);
				text_dell_two_3.setVisibility(View.GONE);
				close_image_3.setVisibility(View.GONE);
			}
		}
	}
	public void hideKeyboard(){
		pb_text.setVisibility(View.GONE);
		isSoftKeyboardShow = false;
	}
	@Override
	public void onBackPressed() {
		if (isSoftKeyboardShow){
			hideKeyboard();
		}else if (made_ok){
			ToastWrapper.makeText(getApplicationContext(), "图片正在生产中").show();
		}else {
			backAction();
		}
	}

	private void backAction() {
		Log.e(TAG, "backAction");
		if (mMenuFragment.getViewStack() != null && !mMenuFragment.getViewStack().isEmpty()) {
			Log.e(TAG, "backAction-----------1111");
			OtherMenuControlViewRouter.Panel panel = (OtherMenuControlViewRouter.Panel) mMenuFragment.getViewStack().lastElement();
			if (panel.object instanceof BaseFragment) {
				Log.e(TAG, "backAction-----------2222");
				loading_fragment.setVisibility(View.GONE);
				Log.e(TAG, "backAction-----------7777"+mMenuFragment.popView());
				return;
			}
		}
		if (!mMenuFragment.popView()) {
			Log.e(TAG, "backAction------1-----3333");
			finish();
		}
	}

	public void info_member_vip() {
		BottomDialogVip bottomDialogVip = new BottomDialogVip(this, AiImageActivity.this, 0) {
			@Override
			public void onConfirm(String type) {
				if (type.equals("buy")){

				}
			}
		};
		bottomDialogVip.show();
		bottomDialogVip.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.e(TAG, "vip_dialog!----dismiss");
			}
		});
	}

	public void info_member() {
		HashMap<String, String> parameters = new HashMap();
		parameters.put("member_id", myApp.getMember_id());
		parameters.put("order_type", "2");
		RemoteDataHandler.asyncPost("https://app.example/ai2026/a_default.php?commend=zhizuomemberdiy", parameters, new RemoteDataHandler.Callback() {
			public void dataLoaded(ResponseData data) {
				if(data.getCode() == 200) {
					String json = data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(json);
						member_ok = jsonObject.getString("member_ok");
						myApp.setMember_points(jsonObject.getString("member_points"));
						text_dell_one.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!isFastClick()) {
									Intent intent = new Intent(AiImageActivity.this, PicturePickActivity.class);
									intent.putExtra("edit_type", "50");
									intent.putExtra("crop_type", "0");
									startActivityForResult(intent, CROP_CHOOSE);
								}
							}
						});
						text_dell_two.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!isFastClick()) {
									Intent intent = new Intent(AiImageActivity.this, PicturePickActivity.class);
									intent.putExtra("edit_type", "50");
									intent.putExtra("crop_type", "0");
									startActivityForResult(intent, CROP_CHOOSE);
								}
							}
						});
						text_dell_one_2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!isFastClick()) {
									Intent intent = new Intent(AiImageActivity.this, PicturePickActivity.class);
									intent.putExtra("edit_type", "50");
									intent.putExtra("crop_type", "0");
									startActivityForResult(intent, CROP_CHOOSE_A);
								}
							}
						});
						text_dell_two_2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!isFastClick()) {
									Intent intent = new Intent(AiImageActivity.this, PicturePickActivity.class);
									intent.putExtra("edit_type", "50");
									intent.putExtra("crop_type", "0");
									startActivityForResult(intent, CROP_CHOOSE_A);
								}
							}
						});
						text_dell_one_3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!isFastClick()) {
									Intent intent = new Intent(AiImageActivity.this, PicturePickActivity.class);
									intent.putExtra("edit_type", "50");
									intent.putExtra("crop_type", "0");
									startActivityForResult(intent, CROP_CHOOSE_B);
								}
							}
						});
						text_dell_two_3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!isFastClick()) {
									Intent intent = new Intent(AiImageActivity.this, PicturePickActivity.class);
									intent.putExtra("edit_type", "50");
									intent.putExtra("crop_type", "0");
									startActivityForResult(intent, CROP_CHOOSE_B);
								}
							}
						});
						activity_send_view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!isFastClick()) {
									String str =  editText.getText().toString();
									prompt = str.replaceAll("\\s+","");
									if (TextUtils.isEmpty(prompt)){
										ToastWrapper.makeText(getApplicationContext(), "请输入文字").show();
										return;
									}
									if (index_id == 2 && TextUtils.isEmpty(face_url)){
										ToastWrapper.makeText(getApplicationContext(), "请先上传所修改的图片").show();
										return;
									}
									if (member_ok.equals("0")) {
										info_member_vip();
									}else{
										zhifutubiFind();
									}
								}
							}
						});
						mOne.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOne.setChecked(true);
								mTwo.setChecked(false);
								frames = 1;
								setBackground();
							}
						});
						mTwo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOne.setChecked(false);
								mTwo.setChecked(true);
								frames = 2;
								setBackground();
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void zhifutubiFind() {
		if (Integer.valueOf(myApp.getMember_points()) < zhifu_price){
			new BottomDialogDemo(this, AiImageActivity.this) {
				@Override
				public void onConfirm(String type) {
					if (type.equals("yes_ok")){
						loading.setVisibility(View.VISIBLE);
						mDownload.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						zhifutubi();
					}
				}
			}.show();
			return;
		}else {
			loading.setVisibility(View.VISIBLE);
			mDownload.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			zhifutubi();
		}
	}

	public void zhifutubi() {
		made_ok = true;
		HashMap<String, String> parameters = new HashMap();
		parameters.put("sign", myApp.getMember_key());
		parameters.put("member_id", myApp.getMember_id());
		parameters.put("zhifu_type", zhifu_type);
		parameters.put("zhifu_price", zhifu_price+"");
		RemoteDataHandler.asyncPost("https://app.example/ai2026/a_video.php?commend=tempzhifu", parameters, new RemoteDataHandler.Callback() {
			public void dataLoaded(ResponseData data) {
				if(data.getCode() == 200) {
					String json = data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(json);
						String get_member_id = jsonObject.getString("member_id");
						String get_log_id = jsonObject.getString("log_id");
						myApp.setMember_points(jsonObject.getString("member_points"));
						if (!get_member_id.equals("0")){
							pay_log_id = get_log_id;
							new_index.setText("图币支付成功");
							setBoBackground();
							startEdit();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				made_ok = false;
				loading.setVisibility(View.GONE);
				ToastWrapper.makeText(getApplicationContext(), "图币支付失败").show();
			}
		});
	}

	public void startEdit() {
		num = 10;
		mDownload.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		mDownload.setProgress(num);
		new_index.setText("开始上传数据");
		face_objectName = "upload/"+System.currentTimeMillis()+".png";
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				shangchuangget();
			}
		});
	}

	public void asyncPutImage(final String object, final String localFile, final int code) {
		Log.e(TAG, "asyncPutImage");
		initOSS("https://oss-cn-shanghai.aliyuncs.com", "media-bucket");
		setCallbackAddress("https://app.example/callback.php");
		if (object.equals("")) {
			Log.e(TAG, "ObjectNull");
			return;
		}
		File file = new File(localFile);
		if (!file.exists()) {
			Log.e(TAG, "FileNotExist");
			Log.e(TAG, localFile);
			return;
		}
		// 构造上传请求
		PutObjectRequest put = new PutObjectRequest(mBucket, object, localFile);
		put.setCRC64(OSSRequest.CRC64Config.YES);
		if (mCallbackAddress != null) {
			// 传入对应的上传回调参数
			put.setCallbackParam(new HashMap<String, String>() {
				{
					put("callbackUrl", mCallbackAddress);
					put("callbackBody",
							"filename=${object}" );
				}
			});
		}
		mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.e(TAG, "onSuccess");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						yanzheng("https://media-bucket.oss.example/" + object,code);
					}
				});
			}
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// 请求异常
				Log.e(TAG, "上传错误");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						restoreSlot(code);
						ToastWrapper.makeText(getApplicationContext(), "图片上传失败").show();
					}
				});
			}
		});
	}
	/**
	 * Shows the slot of the code (1 to 3) as it was before its pick: the picture taken, or the
	 * pick prompt.
	 */
	private void restoreSlot(int code) {
		if (code == 1){
			view_tip.setVisibility(View.GONE);
			if (image_ok){
				text_dell_one.setVisibility(View.GONE);
				text_dell_two.setVisibility(View.VISIBLE);
				close_image.setVisibility(View.VISIBLE);
			}else {
				text_dell_one.setVisibility(View.VISIBLE);
				text_dell_two.setVisibility(View.GONE);
				close_image.setVisibility(View.GONE);
			}
		}else if (code == 2){
			view_tip_2.setVisibility(View.GONE);
			if (image_ok_a){
				text_dell_one_2.setVisibility(View.GONE);
				text_dell_two_2.setVisibility(View.VISIBLE);
				close_image_2.setVisibility(View.VISIBLE);
			}else {
				text_dell_one_2.setVisibility(View.VISIBLE);
				text_dell_two_2.setVisibility(View.GONE);
				close_image_2.setVisibility(View.GONE);
			}
		}else if (code == 3){
			view_tip_3.setVisibility(View.GONE);
			if (image_ok_b){
				text_dell_one_3.setVisibility(View.GONE);
				text_dell_two_3.setVisibility(View.VISIBLE);
				close_image_3.setVisibility(View.VISIBLE);
			}else {
				text_dell_one_3.setVisibility(View.VISIBLE);
				text_dell_two_3.setVisibility(View.GONE);
				close_image_3.setVisibility(View.GONE);
			}
		}
	}

	public void yanzheng(String path, int code) {
		HashMap<String, String> parameters = new HashMap();
		parameters.put("pic", path);
		parameters.put("member_id", myApp.getMember_id());
		RemoteDataHandler.asyncLoginPost("https://app.example/ai2026new/d_aliyun_huang.php", parameters, new RemoteDataHandler.Callback() {
			public void dataLoaded(ResponseData data) {
				if(data.getCode() == 200) {
					if (code == 1) {
						view_tip.setVisibility(View.GONE);
						face_url = path;
						Glide.with(AiImageActivity.this)
								.load(path)
								.transform(new CornerTransform(AiImageActivity.this, 10))
								.centerCrop()
								.into(text_news_dell_one);
						text_dell_one.setVisibility(View.GONE);
						text_dell_two.setVisibility(View.VISIBLE);
						close_image.setVisibility(View.VISIBLE);
						if (index_id == 1){
							add_face_one_2.setVisibility(View.VISIBLE);
						}
						image_ok = true;
					}else if (code == 2) {
						view_tip_2.setVisibility(View.GONE);
						face_url_a = path;
						Glide.with(AiImageActivity.this)
								.load(face_url_a)
								.transform(new CornerTransform(AiImageActivity.this, 10))
								.centerCrop()
								.into(text_news_dell_one_2);
						if (index_id == 1){
							add_face_one_3.setVisibility(View.VISIBLE);
						}
						text_dell_one_2.setVisibility(View.GONE);
						text_dell_two_2.setVisibility(View.VISIBLE);
						close_image_2.setVisibility(View.VISIBLE);
						image_ok_a = true;
					}else if (code == 3) {
						view_tip_3.setVisibility(View.GONE);
						face_url_b = path;
						Glide.with(AiImageActivity.this)
								.load(face_url_b)
								.transform(new CornerTransform(AiImageActivity.this, 10))
								.centerCrop()
								.into(text_news_dell_one_3);
						text_dell_one_3.setVisibility(View.GONE);
						text_dell_two_3.setVisibility(View.VISIBLE);

						close_image_3.setVisibility(View.VISIBLE);
						image_ok_b = true;
					}
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							restoreSlot(code);
							ToastWrapper.makeText(getApplicationContext(), "图片验证失败").show();
						}
					});
				}
			}
		});
	}



	public void shangchuangget() {
		if (mAiImageActivity == null){
			poll_paused = true;
			return;
		}
		num = num+10;
		if (num >= 100){
			num = 99;
		}
		mDownload.setProgress(num);

		HashMap<String, String> parameters = new HashMap();
		parameters.put("member_id", myApp.getMember_id());
		parameters.put("image_url", face_url);
		parameters.put("image_url_a", face_url_a);
		parameters.put("image_url_b", face_url_b);
		parameters.put("prompt", prompt);
		parameters.put("ai_type", index_id + "");
		parameters.put("frames", frames + "");
		parameters.put("pic_num", pic_num + "");
		parameters.put("position", mNanPosition + "");
		parameters.put("ai_seek", ai_seek);
		parameters.put("pay_log_id", pay_log_id);
		parameters.put("old_order_id", old_order_id);
		parameters.put("from_id", from_id);
		parameters.put("tv_ref", tv_ref);
		parameters.put("tv_edit", tv_edit);
		RemoteDataHandler.asyncLoginPost("https://app.example/ai2026new/ai_image.php", parameters, new RemoteDataHandler.Callback() {
			public void dataLoaded(ResponseData data) {
				if (mAiImageActivity == null && data.getCode() != 200){
					poll_paused = true;
					return;
				}
				if(data.getCode() == 400) {
					/*编辑中*/
					if (mAiImageActivity == null){
						new_index.setText("获取制作已被暂停");
						return;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mAiImageActivity == null){
								new_index.setText("获取制作已被暂停");
								poll_paused = true;
								return;
							}
							num = num+20;
							mDownload.setProgress(num);
							shangchuangget();
						}
					});
				}else if (data.getCode() != 200) {
					if (mAiImageActivity == null){
						return;
					}
					new_index.setText("视频制作失败");
					made_ok = false;
					loading.setVisibility(View.GONE);
					order_refund(pay_log_id);
					ToastWrapper.makeText(getApplicationContext(), "视频制作失败").show();
				}else {
					/*编辑完成*/
					finish();
				}
			}
		});
	}


	private void setBackground() {
		if (TextUtils.isEmpty(editText.getText().toString())){
			return;
		}
		activity_send_view.setEnabled(true);
		activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(), R.drawable.bg_circle_gray_nv));
		activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.white));
		zhifu_price = pic_num*5*frames;
		pay_price.setText(zhifu_price+"图币");
		if (member_ok.equals("0")) {
			pay_price.setVisibility(View.GONE);
		}else {
			pay_price.setVisibility(View.VISIBLE);
		}
	}
	private void setBoBackground() {
		activity_send_view.setEnabled(false);
		activity_send_view.setBackground(ContextCompat.getDrawable(AiImageActivity.this, R.drawable.bg_circle_gray_nan));
		activity_send.setTextColor(AiImageActivity.this.getResources().getColor(R.color.ciyao));
		pay_price.setVisibility(View.GONE);
	}

	public void order_refund(String log_id) {
		HashMap<String ,String> params = new HashMap<>();
		params.put("member_id",myApp.getMember_id());
		params.put("pay_log_id",log_id);
		RemoteDataHandler.asyncPost("https://app.example/ai2026/a_order.php?commend=refund", params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if(data.getCode() == 200) {
					Log.e(TAG, "AddPicActivity!--getCode--" + data.getCode());
				}
			}
		});
	}

	public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
		private List<ItemEntity> list;
		private Context context;
		private int index;
		private OnItemClickListener onItemClickListener;

		public RecyclerViewAdapter(Context context, int type, List<ItemEntity> list,
								   OnItemClickListener onItemClickListener) {
			this.context=context;
			this.list=list;
			this.index = type;
			this.onItemClickListener = onItemClickListener;
		}

		public void setSeclection(int index){
			this.index = index;
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.image_main_entry_item, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
			viewHolder.bind(list.get(position),position,onItemClickListener);
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			private ImageView mItemImg;
			private TextView mTitleTv;

			private RelativeLayout mSelect_state;


			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				initView(itemView);
			}

			public void bind(ItemEntity itemEntity, final int position, final OnItemClickListener onItemClickListener) {
				mItemImg.setImageResource(itemEntity.mIconId);
				mTitleTv.setText(itemEntity.mTitle);
				if (index == position) {
					mSelect_state.setSelected(true);
					mTitleTv.setTextColor(getResources().getColor(R.color.nv));
				} else {
					mSelect_state.setSelected(false);
					mTitleTv.setTextColor(getResources().getColor(R.color.white));
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onItemClickListener.onItemClick(position);
					}
				});
			}
			private void initView(View itemView) {
				mItemImg = (ImageView) itemView.findViewById(R.id.img_item);
				mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
				mSelect_state = (RelativeLayout) itemView.findViewById(R.id.bg_select_state);
			}
		}
	}
	public class AiAdapter extends RecyclerView.Adapter<AiAdapter.ViewHolder> {
		private List<ItemEntity> list;
		private Context context;
		private int index;
		private OnItemClickListener onItemClickListener;

		public AiAdapter(Context context, int type, List<ItemEntity> list,
						 OnItemClickListener onItemClickListener) {
			this.context=context;
			this.list=list;
			this.index = type;
			this.onItemClickListener = onItemClickListener;
		}

		public void setSeclection(int index){
			this.index = index;
		}
		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.ai_main_entry_item, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
			viewHolder.bind(list.get(position),position,onItemClickListener);
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			private ImageView mItemImg;
			private TextView mTitleTv;

			private RelativeLayout mSelect_state;


			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				initView(itemView);
			}

			public void bind(ItemEntity itemEntity, final int position, final OnItemClickListener onItemClickListener) {
				mItemImg.setImageResource(itemEntity.mIconId);
				mTitleTv.setText(itemEntity.mTitle);
				if (index == position) {
					mSelect_state.setSelected(true);
					mTitleTv.setTextColor(getResources().getColor(R.color.nv));
				} else {
					mSelect_state.setSelected(false);
					mTitleTv.setTextColor(getResources().getColor(R.color.white));
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onItemClickListener.onItemClick(position);
					}
				});
			}
			private void initView(View itemView) {
				mItemImg = (ImageView) itemView.findViewById(R.id.img_item);
				mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
				mSelect_state = (RelativeLayout) itemView.findViewById(R.id.bg_select_state);
			}
		}
	}
	private void initMagicIndicatorTitle(int index_id1) {
		MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
		magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg);
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdjustMode(true);
		commonNavigator.setIndex(index_id1);
		commonNavigator.setScrollPivotX(0.15f);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return CHANNELS.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
				colorFlipPagerTitleView.setText(CHANNELS[index]);
				colorFlipPagerTitleView.setNormalColor(ContextCompat.getColor(mAiImageActivity, R.color.white));
				colorFlipPagerTitleView.setSelectedColor(ContextCompat.getColor(mAiImageActivity, R.color.white));
				colorFlipPagerTitleView.setTextSize(14);
				colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switchPages(index);
					}
				});
				return colorFlipPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				float height = context.getResources().getDimension(R.dimen.dp_34);
				float constans = UIUtil.dip2px(context, 2.0);
				height = height - constans*2;
				indicator.setLineHeight(height);
				indicator.setRoundRadius(height/2);
				indicator.setYOffset(constans);
				indicator.setColors(Color.parseColor("#FE3799"));
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
	}
	private void switchPages(int index) {
		index_id = index;
		initMagicIndicatorTitle(index_id);
		if (index_id == 0) {
			add_face_one_2.setVisibility(View.GONE);
			add_face_one_3.setVisibility(View.GONE);
			tv_ai.setVisibility(View.VISIBLE);
			tvSwitch.setVisibility(View.VISIBLE);
			layout_size.setVisibility(View.GONE);
			layout_hd.setVisibility(View.GONE);
			ref_type.setVisibility(View.VISIBLE);
			mEditRecyclerView.setVisibility(View.GONE);
			mAiRecyclerView.setVisibility(View.VISIBLE);
			ref_size.setText("参考类型");
		}else if (index_id == 1) {
			layout_size.setVisibility(View.GONE);
			tv_ai.setVisibility(View.GONE);
			tvSwitch.setVisibility(View.GONE);
			layout_hd.setVisibility(View.GONE);
			ref_type.setVisibility(View.VISIBLE);
			ref_size.setText("修改类型");
			if (!TextUtils.isEmpty(face_url_a)){
				add_face_one_2.setVisibility(View.VISIBLE);
				add_face_one_3.setVisibility(View.VISIBLE);
			}else if (TextUtils.isEmpty(face_url_a) && !TextUtils.isEmpty(face_url)){
				add_face_one_2.setVisibility(View.VISIBLE);
				add_face_one_3.setVisibility(View.GONE);
			}else if (TextUtils.isEmpty(face_url)){
				add_face_one_2.setVisibility(View.GONE);
				add_face_one_3.setVisibility(View.GONE);
			}
		}else if (index_id == 2) {
			add_face_one_2.setVisibility(View.GONE);
			add_face_one_3.setVisibility(View.GONE);
			tv_ai.setVisibility(View.GONE);
			tvSwitch.setVisibility(View.GONE);
			ref_size.setText("修改类型");
			ref_type.setVisibility(View.VISIBLE);
			layout_size.setVisibility(View.GONE);
			layout_hd.setVisibility(View.GONE);
			mAiRecyclerView.setVisibility(View.GONE);
			mEditRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	public void showHelpFragment(String type) {
		mMenuFragment.showFragment(0, HelpFragment.newInstance(type));
	}

	public void defaultShow() {
		loading_fragment.setVisibility(View.VISIBLE);
	}


	public void stopEdit(final String path) {
		if (mAiImageActivity == null){
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				for (int i = 70; i < 100; i++) {
					num = i;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mDownload.setProgress(num);
							if (num == 99) {
								stopEditOrder(path);
							}
						}
					});
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}).start();
	}
	public void stopEditOrder(final String path) {
		if (mAiImageActivity == null){
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				made_ok = false;
				image_ok = false;
				mAiImageActivity = null;
				loading.setVisibility(View.GONE);
				MainActivity.handleCutEvent(path);
				finish();
			}
		});
	}

	public class ItemEntity {
		public String mTitle;
		public int mIconId;
		public int mType;
		public String mCode;

		public ItemEntity(String title, int iconId, int type,String code) {
			mTitle = title;
			mIconId = iconId;
			mType = type;
			mCode = code;
		}
	}
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
