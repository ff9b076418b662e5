/*
 * Shows a bottom dialog with four template buttons. Each one opens MediaPickActivity with
 * edit_type "muban" and its own template_type, plays the bottom_in/bottom_silent transition,
 * dismisses the dialog and calls onConfirm("1"). A fifth view, layout_choose, only dismisses and
 * confirms. The constructor wires every listener once, and onConfirm is an empty hook for callers
 * to override.
 */
package com.quarivia.dou.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.dialogs.BottomBase;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.mediapick.activity.MediaPickActivity;

// 用户选择

public class BottomDialogFabuMuban extends BottomBase implements
		android.view.View.OnClickListener {

	private Context context;
	private Activity activity;
	private MyApp myApp;

	public BottomDialogFabuMuban(Context context) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException unless the dialog is built from an Activity, which
		// the overridePendingTransition calls below need.
		this.activity = (Activity) context;

		myApp = (MyApp) context.getApplicationContext();

		// Every button follows the same order: start the picker, set the transition straight after
		// startActivity so it applies to that launch, then dismiss and notify.
		findViewById(R.id.video_face).setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent(context, MediaPickActivity.class);
				intent.putExtra("edit_type", "muban");
				intent.putExtra("template_type", "biaoqing");
				context.startActivity(intent);
				activity.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent);
				dismiss();
				onConfirm("1");
			
			}
		});
		
		findViewById(R.id.video_edit).setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent(context, MediaPickActivity.class);
				intent.putExtra("edit_type", "muban");
				intent.putExtra("template_type", "quanneng");
				context.startActivity(intent);
				
				activity.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent);
				dismiss();
				onConfirm("1");
			}
		}); 
		
		findViewById(R.id.video_pic).setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent(context, MediaPickActivity.class);
				intent.putExtra("edit_type", "muban");
				intent.putExtra("template_type", "tupian");
				// Only the tupian template sends action_type, here 1066; the other three buttons
				// leave it out.
				intent.putExtra("action_type", 1066);
				context.startActivity(intent);
				
				activity.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent);
				dismiss();
				onConfirm("1");
			}
		});
		
		findViewById(R.id.video_douyin).setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent(context, MediaPickActivity.class);
				intent.putExtra("edit_type", "muban");
				intent.putExtra("template_type", "douyin");
				context.startActivity(intent);
				activity.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent);
				dismiss();
				onConfirm("1");
			}
		});


		// layout_choose closes the dialog without launching anything but still reports "1".
		findViewById(R.id.layout_choose).setOnClickListener(
				new android.view.View.OnClickListener() {

					public void onClick(View v) {
						dismiss();
						onConfirm("1");
					}
				});

	}

	/**
	 * Supplies the layout that must contain the five ids the constructor looks up with
	 * findViewById.
	 */
	protected void onCreate() {
		setContentView(R.layout.custom_add_bottom_popup_muban);
	}

	/**
	 * The constructor does not register this method. It uses anonymous listeners instead, so this
	 * runs only where a view is given the dialog itself as its listener.
	 */
	public void onClick(android.view.View v) {

		dismiss();

		onConfirm("1");
	}

	/**
	 * Does nothing by default, so confirming has no effect unless a subclass or anonymous subclass
	 * overrides it. Every path in this dialog passes "1".
	 */
	public void onConfirm(String str) {
	};

}
