/*
 * Shows a bottom dialog that shares a web page link through WeChat, then dismisses itself.
 * iv_zhaopian sends to a chat through weixin, and iv_zanbu sends to the timeline through pengyou.
 * The constructor picks the title and text strings from type_id and creates the IWXAPI once. Both
 * share methods build a page URL from the app's member id, video_id and type_id, attach a
 * 150-pixel logo thumbnail and send the request. layout_choose only dismisses.
 */
package com.quarivia.dou.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.dialogs.BottomBase;
import com.quarivia.dou.android.utils.WeiXinUtil;

public class BottomDialogFenxiangBate extends BottomBase implements
		android.view.View.OnClickListener {

	private Context context;
	private MyApp myApp;
	private Activity activity;
	/**
	 * Created in the constructor; both share methods send their requests through it.
	 */
	private IWXAPI api;
	
	/**
	 * Each share call overwrites this with its scene constant before building the request; 0 is
	 * only the starting value.
	 */
	private int mTargetScene = 0;
	/**
	 * Width and height, in pixels, of the square thumbnail attached to every message.
	 */
	private final static int THUMB_SIZE = 150;



	private String member_id;
	
	private String video_id;
	private String type_id;
	/**
	 * neirong and biaoti are fixed by type_id in the constructor and reused as the message title
	 * and description.
	 */
	private String neirong;
	private String biaoti;
	
	public BottomDialogFenxiangBate(final Context context,final Activity activity,final String member_id,final String video_id,final String type_id) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.member_id = member_id;
		this.video_id = video_id;
		this.type_id = type_id;
		
		myApp = (MyApp) context.getApplicationContext();
		// type_id must not be null, or equals throws. "0" to "3" each pick a distinct biaoti, and
		// any other value, such as "7", falls to the last branch. Only "1" gets a different
		// neirong text.
		if (type_id.equals("0")) {
			neirong = "海量模板均为对外开放，您可以查看使用每一个图层，自由编辑替换素材......";
			biaoti = "非常好用的视频剪辑软件";
		} else if (type_id.equals("1")) {
			neirong = "一键修复老照片,修复岁月的划痕,找回丢失的细节,一键修复老照片,先进的AI算法,帮您拾回旧时回忆,恢复记忆中的模样......";
			biaoti = "玩转老照片从示例开始";
		} else if (type_id.equals("2")) {
			neirong = "海量模板均为对外开放，您可以查看使用每一个图层，自由编辑替换素材......";
			biaoti = "机会只有一次再不来就晚了";
		} else if (type_id.equals("3")) {
			neirong = "海量模板均为对外开放，您可以查看使用每一个图层，自由编辑替换素材......";
			biaoti = "我有好事与大家分享";
		} else {
			neirong = "海量模板均为对外开放，您可以查看使用每一个图层，自由编辑替换素材......";
			biaoti = "视频智能剪辑一键合成大片";
		}
		
		
		

		// The third argument, false, turns off signature checking when the API object is created.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		
		// iv_zhaopian shares to a chat, and the dialog closes only after the request has been
		// sent.
		findViewById(R.id.iv_zhaopian).setOnClickListener(
				new android.view.View.OnClickListener() {

					public void onClick(View v) {
						
						weixin();
						dismiss();
					}
				});

		// iv_zanbu shares to the timeline, again sending before dismissing.
		findViewById(R.id.iv_zanbu).setOnClickListener(
				new android.view.View.OnClickListener() {

					public void onClick(View v) {
						
						pengyou();
						dismiss();

					}
				});


		findViewById(R.id.layout_choose).setOnClickListener(
				new android.view.View.OnClickListener() {

					public void onClick(View v) {
						dismiss();
					}
				});

	}


	/**
	 * Sends to the timeline scene. Unlike weixin, it uses neirong as the title and biaoti as the
	 * description, and its URL carries type=pengyou.
	 */
	public void pengyou(){
		mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
		
		WXWebpageObject webpage = new WXWebpageObject();
		// video_id and type_id are concatenated as given, without encoding. The member id comes
		// from MyApp, not from the constructor argument.
		webpage.webpageUrl = "https://www.share-host.example/web/default.php?commend=share&type=pengyou&member_id="+myApp.getMember_id()+"&video_id="+video_id+"&type_id="+type_id;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = neirong;
		msg.description = biaoti;
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
		// Decodes the logo, scales it to 150x150 with filtering, then recycles the full-size
		// bitmap, which is not needed after scaling.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
		thumb.recycle();
		msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Each request's transaction id is "webpage" followed by the current time in milliseconds.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = mTargetScene;
		api.sendReq(req);

	
	}
	
	
	
	
	
	/**
	 * Same steps as pengyou, but to the chat scene, with biaoti as the title, neirong as the
	 * description and type=weixin in the URL.
	 */
	public void weixin(){
		mTargetScene = SendMessageToWX.Req.WXSceneSession;
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "https://www.share-host.example/web/default.php?commend=share&type=weixin&member_id="+myApp.getMember_id()+"&video_id="+video_id+"&type_id="+type_id;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = biaoti;
		msg.description = neirong;
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
		thumb.recycle();
		msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = mTargetScene;
		api.sendReq(req);

	
	}
	

	/**
	 * Appends the current time in milliseconds to type. At 12345 ms, "webpage" yields
	 * "webpage12345", and a null type yields just "12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Supplies the layout holding iv_zhaopian, iv_zanbu and layout_choose, which the constructor
	 * looks up by id.
	 */
	protected void onCreate() {
		setContentView(R.layout.custom_fenxiang_bottom_popup);
	}

	/**
	 * The constructor does not register this method. Where it is used as a listener, it only
	 * dismisses the dialog and shares nothing.
	 */
	public void onClick(android.view.View v) {
		dismiss();

	}

}
