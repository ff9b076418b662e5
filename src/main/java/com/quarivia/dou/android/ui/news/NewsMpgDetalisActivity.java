/*
 * Shows one video item named by the "video_id" intent extra. It sets up a looping, cached player,
 * and then info() posts the member and video ids to a remote detail endpoint. On a 200 reply it
 * labels the preview ON or OFF, loads the thumbnail and starts playback. info() runs from both
 * onCreate and onResume, so every return to the screen fetches the item again and restarts the
 * video. A delete button asks for confirmation before posting a delete request, a share button
 * opens a bottom share dialog, and a guide tooltip anchored on the share button is shown once,
 * tracked by a private preferences flag.
 */
package com.quarivia.dou.android.ui.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.flyco.roundview.RoundTextView;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.dialog.BottomDialogFenxiangMuban;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.NewsDetails;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.template.controller.VideoController;
import com.quarivia.dou.android.ui.tip.ToolTip;
import com.quarivia.dou.android.ui.tip.ToolTipView;
import com.quarivia.dou.android.videoplayer.player.MyVideoView;
import com.quarivia.dou.android.videoplayer.player.PlayerConfig;
import com.quarivia.dou.android.videoplayer.player.VideoViewManager;
import com.quarivia.dou.android.view.LabelImageView;
import com.quarivia.dou.android.view.dialog.DialogTips;

import java.util.HashMap;

public class NewsMpgDetalisActivity extends BaseActivity {
    private MyVideoView lsoVideoView;
    private MyApp myApp;
    /**
     * Replaced on every successful info() reply; it is read only inside that callback.
     */
    private NewsDetails newsDetails;
    private ImageView btn_back_id, text_news_read;
    /**
     * Read once in onCreate and reused for the detail, delete and share requests; it stays null if
     * the extra was not supplied.
     */
    private String video_id;
    private LabelImageView record_preview;
    private RoundTextView btn_chatadmin;
    protected Context context;
    /**
     * The preferences file and key hold whether the guide tooltip has been shown. getBoolean
     * defaults to false, so on a fresh install the tooltip appears.
     */
    private static final String SHARE_PREFERENCE_NAME = "biaox_mpg_guide_setting";
    private static final String KEY_GUIDE_ONE = "biaoisy_guide_mpg_finish";
    /**
     * Besides handling playback, it supplies the thumbnail ImageView that info() loads the preview
     * image into.
     */
    private VideoController controller;
    private PlayerConfig mPlayerConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsmpg_details);
        myApp = (MyApp) getApplication();
        Intent intent = getIntent();
        video_id = intent.getStringExtra("video_id");
        btn_chatadmin = (RoundTextView) findViewById(R.id.btn_chatadmin);
        record_preview = (LabelImageView) findViewById(R.id.record_preview);
        lsoVideoView = (MyVideoView) findViewById(R.id.lso_video_cut_player);
        lsoVideoView.setScreenScale(MyVideoView.SCREEN_SCALE_MATCH_PARENT);
        controller = new VideoController(this);
        lsoVideoView.setVideoController(controller);
        // The config caches media, loops playback, keeps the playback position and registers the
        // player with the shared manager. onPause and onDestroy reach the player through
        // VideoViewManager.instance() rather than through lsoVideoView.
        mPlayerConfig =  new PlayerConfig.Builder()
                .enableCache()
                .setLooping()
                .savingProgress()
                .usingSurfaceView()
                .addToPlayerManager().build();
        lsoVideoView.setPlayerConfig(mPlayerConfig);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        text_news_read = (ImageView) findViewById(R.id.text_news_read);
        // Called here and again in onResume, so a first launch sends two detail requests, and each
        // successful reply calls start() again.
        info();
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The same exit animation is used after a successful delete, so both ways out look
                // alike.
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
            }
        });
        text_news_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info_dell(video_id);
            }
        });
        btn_chatadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String member_id = myApp.getMember_id();
                // video_id is passed in the order_id argument of the share dialog.
                BottomDialogFenxiangMuban bottomDialogFenxiang = new BottomDialogFenxiangMuban(NewsMpgDetalisActivity.this, NewsMpgDetalisActivity.this, member_id, video_id);
                bottomDialogFenxiang.show();
            }
        });
        // Show the guide tooltip until it has been seen once
        if (!getBoolean(KEY_GUIDE_ONE)) {
            // The Handler is created on the main thread in onCreate, so the tooltip is built on
            // the UI thread 2000 ms later, after the layout has had time to place the anchor.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Goes through the four-argument overload, which shows the tooltip with no
                    // delay and marks the guide as seen.
                    showToolTipView(btn_chatadmin, Gravity.TOP, "点此下载表情或隐藏发布等", ContextCompat.getColor(NewsMpgDetalisActivity.this, R.color.nv));
                }
            }, 2000);
        }
    }

    /**
     * The delete request is sent only when the user confirms in the dialog. Until then nothing
     * goes to the server.
     */
    public void info_dell(final String video_id){
        DialogTips dialog= new DialogTips(NewsMpgDetalisActivity.this,"提示","您确定要删除该条作品吗？删除后无法复原。","确定",true,true);
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HashMap<String, String> params = new HashMap<>();
                params.put("video_id", video_id);
                params.put("member_id", myApp.getMember_id());
                RemoteDataHandler.asyncPost("https://www.api-host.example/app/a_videolikeface.php?commend=biaoartiledell", params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Only code 200 closes the screen. Any other reply just leaves the dialog
                        // dismissed and the screen open, with nothing shown to the user.
                        if (data.getCode() == 200) {
                           finish();
                            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
                        }
                    }
                });
            }
        });
        dialog.show();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the shared player. The null check avoids a crash if the manager has
        // no instance.
        if (VideoViewManager.instance() != null) {
            VideoViewManager.instance().stopPlayback();
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses through the shared manager, so the video stops while the screen is hidden.
        // onResume then reloads the details and restarts it.
        VideoViewManager.instance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        info();
    }

    /**
     * Fetches the item details asynchronously. The reply drives every visible part of the screen:
     * the label, the thumbnail and the video URL.
     */
    public void info(){
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("video_id", video_id);
        RemoteDataHandler.asyncPost("https://www.api-host.example/app/a_news.php?commend=newsmpgdetail",
                params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                 // A screen already left has released its player. Any code other than 200 closes
                 // the screen.
                 if (isFinishing() || isDestroyed()) {
                     return;
                 }
                 if (data.getCode()==200){
                     String json = data.getJson();
                     newsDetails = NewsDetails.newInstance(json);
                     // The label geometry is the same for both states and is set again on each
                     // reply. Only the text and colour depend on the video_on value.
                     record_preview.setLabelHeight(28);
                     record_preview.setLabelDistance(30);
                     record_preview.setLabelOrientation(2);
                     // Only the exact string "1" counts as ON. Any other value, such as "0" or "",
                     // shows the blue OFF label.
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

                     // Uses the application context, so the request is not tied to this activity's
                     // lifecycle. A cross-fade of 0 ms shows the image without animation.
                     Glide.with(MyApp.getApplication())
                             .load(newsDetails.getVideo_image())
                             .transition(DrawableTransitionOptions.withCrossFade(0))
                             .into(controller.getThumb());

                     // The video URL comes from the video_avatar field, while the thumbnail came
                     // from video_image.
                     lsoVideoView.setUrl(newsDetails.getVideo_avatar());
                     lsoVideoView.start();
                 }else{
                     finish();
                 }
            }
        });
    }
    /**
     * Written with apply(), so the flag is saved asynchronously and the call does not block the UI
     * thread.
     */
    private void putBoolean(String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(SHARE_PREFERENCE_NAME, MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    private boolean getBoolean(String key) {
        SharedPreferences sp = getSharedPreferences(SHARE_PREFERENCE_NAME, MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * Sets the seen flag straight after showing the tooltip, even if the call instead removed an
     * existing one, so the 2-second guide appears on a single visit only.
     */
    private void showToolTipView(final View anchorView, final int gravity, CharSequence msg,int color) {
        showToolTipView(anchorView, gravity, msg, color, 0);
        putBoolean(KEY_GUIDE_ONE, true);
    }

    /**
     * The anchor's tag holds the tooltip currently shown on it, which makes each call a toggle. If
     * a tooltip is stored in the tag, it is removed and the tag cleared. Otherwise a new tooltip
     * is built, shown and stored. A delay of 0 or less shows it at once.
     */
    private void showToolTipView(final View anchorView, final int gravity, CharSequence msg, int color, long delay) {
        if (anchorView.getTag() != null) {
            ((ToolTipView) anchorView.getTag()).remove();
            anchorView.setTag(null);
            return;
        }
        ToolTipView toolTipView = createToolTipView(createToolTip(msg, color), anchorView, gravity);
        if (delay > 0) {
            toolTipView.showDelayed(delay);
        } else {
            toolTipView.show();
        }
        anchorView.setTag(toolTipView);
        // Clearing the tag on click means the next call builds a new tooltip instead of trying to
        // remove this one.
        toolTipView.setOnToolTipClickedListener(new ToolTipView.OnToolTipClickedListener() {
            @Override
            public void onToolTipClicked(ToolTipView toolTipView) {
                anchorView.setTag(null);
            }
        });
    }

    /**
     * Padding, text size and corner radius come from dimension resources in pixels. The same
     * padding is applied on all four sides, and the text is always white on the given background
     * colour.
     */
    private ToolTip createToolTip(CharSequence msg, int color) {
        Resources resources = getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.padding);
        int textSize = resources.getDimensionPixelSize(R.dimen.text_size);
        int radius = resources.getDimensionPixelSize(R.dimen.radius);
        return new ToolTip.Builder()
                .withText(msg)
                .withTextColor(Color.WHITE)
                .withTextSize(textSize)
                .withBackgroundColor(color)
                .withPadding(padding, padding, padding, padding)
                .withCornerRadius(radius)
                .build();
    }

    /**
     * Ties the tooltip to its anchor view and gravity; gravity TOP places it above the share
     * button.
     */
    private ToolTipView createToolTipView(ToolTip toolTip, View anchorView, int gravity) {
        return new ToolTipView.Builder(NewsMpgDetalisActivity.this)
                .withAnchor(anchorView)
                .withToolTip(toolTip)
                .withGravity(gravity)
                .build();
    }
}
