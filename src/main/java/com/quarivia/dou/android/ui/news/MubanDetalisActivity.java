/*
 * Plays one template video whose id arrives in the video_id intent extra. onCreate sets up a
 * looping, cached SurfaceView player with a VideoController, and info() posts the member id and
 * video id for the details. A 200 reply sets an ON or OFF corner label from video_on, puts the
 * cover into the controller's thumbnail, then sets the video URL and starts playback; any other
 * code closes the screen. info() runs in onCreate and again in every onResume, onPause pauses
 * through VideoViewManager, and onDestroy stops and releases the managed player.
 */
package com.quarivia.dou.android.ui.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.flyco.roundview.RoundTextView;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.dialog.BottomDialogMyMuban;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.NewsDetails;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.template.controller.VideoController;
import com.quarivia.dou.android.videoplayer.player.MyVideoView;
import com.quarivia.dou.android.videoplayer.player.PlayerConfig;
import com.quarivia.dou.android.videoplayer.player.VideoViewManager;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.HashMap;

public class MubanDetalisActivity extends BaseActivity  {
    private MyApp myApp;
    /**
     * Read from the launching intent; getStringExtra gives null when the extra is absent, and the
     * value is sent as is in the detail request.
     */
    private String video_id;
    private ImageView btn_back_id;
    private MyVideoView lsoVideoView;
    private PlayerConfig mPlayerConfig;
    private VideoController controller;
    /**
     * Parsed details from the last successful request, replaced on each reload.
     */
    private NewsDetails newsDetails;
    protected Context context;
    private LabelImageView record_preview;
    private RoundTextView btn_chatadmin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsmuban_details);
        myApp = (MyApp) getApplication();
        Intent intent = getIntent();
        video_id = intent.getStringExtra("video_id");
        btn_chatadmin =  findViewById(R.id.btn_chatadmin);
        record_preview =  findViewById(R.id.record_preview);
        lsoVideoView =  findViewById(R.id.lso_video_cut_player);
        lsoVideoView.setScreenScale(MyVideoView.SCREEN_SCALE_DEFAULT);
        controller = new VideoController(this);
        lsoVideoView.setVideoController(controller);
        // The config is built once and applied before any URL is set, so every later start uses
        // caching, looping, progress saving, SurfaceView output and the player manager.
        mPlayerConfig = new PlayerConfig.Builder()
                .enableCache()
                .setLooping()
                .savingProgress()
                .usingSurfaceView()
                .addToPlayerManager()
                .build();
        lsoVideoView.setPlayerConfig(mPlayerConfig);
        btn_back_id =  findViewById(R.id.btn_back_id);
        //info
        info();
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //启动动画
                MubanDetalisActivity.this.overridePendingTransition(R.anim.bottom_silent,
                        R.anim.bottom_out);
            }
        });
        btn_chatadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String member_id = myApp.getMember_id();
                    // The dialog receives the activity, the current member id, this screen's video
                    // id and the fixed value "1".
                    BottomDialogMyMuban mBottomDialogMyMuban = new BottomDialogMyMuban(MubanDetalisActivity.this,MubanDetalisActivity.this,
                            member_id,video_id, "1");
                    mBottomDialogMyMuban.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and then releases the managed player, but only when a manager instance exists.
        if (VideoViewManager.instance() != null) {
            VideoViewManager.instance().stopPlayback();
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    protected void onPause() {
        // The pause here pairs with onResume, which fetches the details again and restarts
        // playback.
        super.onPause();
        //暂停播放器
        VideoViewManager.instance().onPause();
    }

    @Override
    protected void onResume() {
        // onResume follows onCreate, so the details are requested when the screen opens and again
        // on every return to it; each successful reply sets the URL and calls start.
        super.onResume();
        //info
       info();
    }

    //模板明细
    public void info() {
        // Nothing on screen changes until the reply arrives; all view updates happen in the
        // callback.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("member_id",  myApp.getMember_id());
        map.put("video_id", video_id);
        RemoteDataHandler.asyncPost("https://www.app.example/app/a_news.php?commend=newsmubandetail", map,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            newsDetails = NewsDetails.newInstance(json);
                            // The label's size and placement are set on every reply, before the
                            // text and color that depend on video_on.
                            record_preview.setLabelHeight(28);
                            record_preview.setLabelDistance(30);
                            record_preview.setLabelOrientation(2);

                            // Only the exact string "1" counts as on; any other value gets the OFF
                            // label with the other background color.
                            if(newsDetails.getVideo_on().equals("1")){
                                record_preview.setLabelText("ON");
                                record_preview.setLabelTextSize(getResources().getDimensionPixelSize(R.dimen.text_size12));
                                record_preview.setLabelTextStyle(Typeface.BOLD);
                                record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
                            }else{
                                record_preview.setLabelText("OFF");
                                record_preview.setLabelTextSize(getResources().getDimensionPixelSize(R.dimen.text_size12));
                                record_preview.setLabelTextStyle(Typeface.BOLD);
                                record_preview.setLabelBackgroundColor(Color.parseColor("#03A9F4"));
                            }
                            // The cover goes into the controller's thumbnail view with a
                            // zero-millisecond cross-fade, before the player gets its URL.
                            Glide.with(MyApp.getApplication())
                                    .load(newsDetails.getVideo_image())
                                    .transition(DrawableTransitionOptions.withCrossFade(0))
                                    .into(controller.getThumb());
                            // Playback uses the video_avatar field of the details, while the cover
                            // comes from video_image.
                            lsoVideoView.setUrl(newsDetails.getVideo_avatar());
                            lsoVideoView.start();
                        } else {
                            // Any non-200 reply closes the screen without showing a message.
                            finish();
                        }
                    }
                });
    }
}
