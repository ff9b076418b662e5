/*
 * Runs the splash and consent flow and decides how the app opens. It fades the splash view in,
 * then plays a particle animation, and when that ends it polls the welcome endpoint once a second
 * until the first successful reply. That reply stores the welcome data in MyApp and calls
 * setJumpToMain once. A saved member id and key lead to a login check whose success refreshes the
 * profile and whose failure clears it, and both then open MainActivity. Without a saved login, the
 * first run slides in the consent panel, whose agree button saves the first-run flag and opens
 * MainActivity, while later runs go straight to MainActivity. showMainNoActivity's isStartMain
 * guard means those automatic paths start MainActivity at most once.
 */
package com.quarivia.dou.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.de.BanBenUtils;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.view.RoundTextView;
import com.quarivia.dou.android.view.particleview.ParticleView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private ParticleView mPvGithub;

    private RelativeLayout loading;
    private RoundTextView yes_layout;
    private RoundTextView no_layout;
    private TextView text_money;

    /**
     * Read once in onCreate; stays true until the agree button writes the flag.
     */
    private boolean isFirstRun;
    private RelativeLayout gift_layout;
    /**
     * Preferences file and key that hold the first-run flag; a missing key counts as first run.
     */
    private static final String SP_NAME = "splash";
    private static final String KEY_FIRST_RUN = "is_splash_run";
    private TextView tv_banben;
    private RelativeLayout splashView;
    /**
     * Filled by viveinfo from the package version code and left at 0 if that lookup fails.
     */
    private int version;
    /**
     * Cleared in onDestroy only if it still points at this instance, so a newer splash instance
     * isn't dropped.
     */
    public static SplashActivity mSplashActivity;//强制销毁
    private MyApp myApp;
    /**
     * Screen height in pixels minus 300, used as the starting offset of the consent panel slide,
     * e.g. 2000 px gives 1700.
     */
    private int window_height;

    /**
     * Together these fade the splash view from fully transparent to opaque over 1000 ms.
     */
    private final int ANIMATOR_DURATION = 1000;
    private final String ANIMATOR_STYLE = "alpha";
    private final float ANIMATOR_VALUE_START = 0.f;
    private final float ANIMATOR_VALUE_END = 1.f;
    private ObjectAnimator alphaAnimIn;
    /**
     * Set by the first successful welcome reply; it stops the retry loop and blocks a second
     * setJumpToMain.
     */
    private boolean isStartRun = false; //是否启动过从服务器获取数据
    private boolean isStartMain = false;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Each tick sends a new request while isStartRun is false, so several can be in flight. Later
     * replies still update the welcome data but do not call setJumpToMain again.
     */
    private Runnable mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            noviveinfo();
            // Checked after sending, so the loop reposts until a reply flips the flag. A reply at
            // 2.5 s leaves three requests sent, at 0, 1 and 2 s, since setJumpToMain removes the 3
            // s tick.
            if (!isStartRun) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {

        // Font scale is overridden here because applyOverrideConfiguration has to be called before
        // the activity's resources are first used.
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context newBase) {

        if (newBase != null) {

            Configuration configuration = newBase.getResources().getConfiguration();

            // Pins font scale at 1.0 so the system font size setting doesn't change this screen's
            // layout.
            float fontScale = 1.0f;
            configuration.fontScale = fontScale;

            applyOverrideConfiguration(configuration);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Read before the flow starts, because setJumpToMain later picks the consent panel or
        // direct entry from it.
        isFirstRun = isFirstRun(this);// 判断是否首次启动

        myApp = (MyApp) getApplication();
        mSplashActivity = SplashActivity.this;
        // Keeps the screen on while the animations and network polling run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPvGithub = (ParticleView) findViewById(R.id.pv_github);
        splashView = findViewById(R.id.splash_view);
        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.push_in);
        enterAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimIn = ObjectAnimator.ofFloat(splashView, ANIMATOR_STYLE, ANIMATOR_VALUE_START, ANIMATOR_VALUE_END);
        alphaAnimIn.setDuration(ANIMATOR_DURATION);
        alphaAnimIn.start();

        // Added after start, but the 1000 ms animation runs asynchronously, so its end still
        // reaches this listener and starts the particle animation.
        alphaAnimIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPvGithub.startAnim();
            }
        });

        mPvGithub.setOnParticleAnimListener(new ParticleView.ParticleAnimListener() {
            @Override
            public void onAnimationEnd() {
                // Polling for welcome data begins only after both animations have finished.
                mHandler.post(mRetryRunnable);
            }
        });

        text_money = (TextView) findViewById(R.id.text_money);
        // LinkMovementMethod makes the anchors in the agreement text tappable.
        text_money.setMovementMethod(LinkMovementMethod.getInstance());
        text_money.setText(Html.fromHtml("<font color='#FE3799'> " + "点击“同意”即表示您同意上述内容及<a href='https://app.example/web/default.php?commend=service'>图音服务协议</a>以及<a href='https://app.example/web/default.php?commend=privacy'>图音隐私政策</a>。" + "</font>"));

        gift_layout = (RelativeLayout) findViewById(R.id.gift_layout);
        // Hidden until baoyanginfo slides it in on a first run without a saved login.
        gift_layout.setVisibility(View.GONE);


        no_layout = (RoundTextView) findViewById(R.id.no);// 不同意按钮
        yes_layout = (RoundTextView) findViewById(R.id.yes);// 同意按钮

        no_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes only the splash; the first-run flag isn't saved, so the next
                // launch shows the panel again.
                finish();
            }
        });

        tv_banben = findViewById(R.id.tv_banben);
        tv_banben.setText(getHandSetInfo());

        yes_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gift_layout.setVisibility(View.GONE);
                // Saving the flag makes later launches skip the consent panel.
                saveFirstRun(SplashActivity.this);// 保存启动标记

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
            }
        });

        window_height = ((WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight() - 300;

        // Any running MainActivity is finished, so only the one opened from this splash remains.
        if (MainActivity.mMainActivity != null) {
            MainActivity.mMainActivity.finish();
        }
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        // This member_from value is sent with both welcome requests.
        myApp.setMember_from("1");

    }

    private void setJumpToMain() {
        // Stops the retry loop before branching, so no further welcome requests are posted.
        mHandler.removeCallbacks(mRetryRunnable);
        // A login counts as saved only if both id and key are non-null, non-empty and not the
        // literal text "null".
        if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null") && myApp.getMember_key() != null && !myApp.getMember_key().equals("") && !myApp.getMember_key().equals("null")) {
            viveinfo();
        } else {
            if (isFirstRun) {
                baoyanginfo();
            } else {
                showMainNoActivity();
            }
        }
    }

    /***
     * 显示维护动画
     */
    private void enterAnimator() {
        // Slides the consent panel up from window_height to its place over 800 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(gift_layout, "translationY", window_height, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.play(objectAnimator);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel becomes visible only when the slide begins, so it first appears at the
                // bottom offset.
                gift_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /***
     * 判断用户登录是否还在用
     */
    public void viveinfo() {
        try {
            version = BanBenUtils.getVersionCode(SplashActivity.this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("member_id", myApp.getMember_id());
        map.put("member_from", myApp.getMember_from());
        // The version code is sent as text, and it is 0 when the package lookup failed.
        map.put("version", version + "");

        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_welcomeinfo.php?commend=welcomeinfo", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On code 200 each field is copied into MyApp; a missing key throws and skips the
                // remaining fields, including the key read from "sign".
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject member = null;
                    try {
                        member = new JSONObject(json);
                        myApp.setMember_id(member.getString("member_id"));
                        myApp.setMember_avatar(member.getString("member_avatar"));
                        myApp.setMember_truename(member.getString("member_truename"));
                        myApp.setMember_vip(member.getString("member_vip"));
                        myApp.setMember_vip_time(member.getString("member_vip_time"));
                        myApp.setMember_admin(member.getString("member_admin"));
                        myApp.setMember_points(member.getString("member_points"));
                        myApp.setMember_app(member.getString("member_app"));
                        myApp.setMember_zan(member.getString("member_zan"));
                        myApp.setMember_key(member.getString("sign"));
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    // Reached even when parsing stopped partway, so MainActivity still opens with
                    // whatever fields were set.
                    showMainNoActivity();

                } else {
                    // Any code other than 200 clears the saved login and then opens MainActivity.
                    indexyesSucc();
                }
            }
        });

    }

    /***
     * 欢迎页广告信息
     */

    public void noviveinfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("member_from", myApp.getMember_from());

        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_welcomeinfo.php?commend=welcomeno", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Replies with other codes are ignored, and the retry loop keeps polling.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    Log.e("ddddddddddddd", "onStart" + json);
                    JSONObject welcome = null;
                    try {
                        welcome = new JSONObject(json);
                        // Any missing key throws before isStartRun is set, so a reply lacking a
                        // field keeps the loop retrying.
                        myApp.setImageindex_list(welcome.getString("imageindex_list"));
                        myApp.setWelcome_head(welcome.getString("ads_image"));
                        myApp.setImages_list(welcome.getString("images_list"));
                        myApp.setMultiid(welcome.getString("ads_text"));
                        myApp.setVideo_chang(welcome.getString("link"));
                        myApp.setAds_url(welcome.getString("ads_url"));
                        myApp.setMembervip_plan(welcome.getString("membervip_plan"));
                        myApp.setMember_video_cout(welcome.getString("video_main"));
                        myApp.setFind_list(welcome.getString("find_list"));
                        myApp.setArticle_list(welcome.getString("banana"));
                        // Only the first complete successful reply moves the flow on; later
                        // replies just overwrite the welcome data.
                        if (!isStartRun) {
                            isStartRun = true;
                            setJumpToMain();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void indexyesSucc() {
        // Clears the login and profile fields, so setJumpToMain treats the user as logged out next
        // time; points, app and zan are left as they were.
        myApp.setMember_id("");
        myApp.setMember_key("");
        myApp.setMember_vip("");
        myApp.setMember_vip_time("");
        myApp.setMember_admin("");
        myApp.setMember_truename("");
        myApp.setMember_avatar("");
        showMainNoActivity();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending retry tick so polling stops with the activity.
        mHandler.removeCallbacks(mRetryRunnable);
        if (mSplashActivity == this) {
            mSplashActivity = null;
        }

    }

    //维护通知
    private void baoyanginfo() {
        // Shows the consent panel, whose agree button is the only way on from this path.
        enterAnimator();
    }


    /**
     * 前去判断是否是第一次运行图音
     *
     * @param context
     * @return
     */
    public boolean isFirstRun(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_FIRST_RUN, true);
    }

    /**
     * 保存图音，标志位，结束第一次运行
     *
     * @param context
     */
    private void saveFirstRun(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // commit writes synchronously, so the flag is stored before MainActivity starts.
        editor.putBoolean(KEY_FIRST_RUN, false).commit();
    }

    private void showMainNoActivity() {
        // The login success and failure paths and direct entry all end here; the flag makes only
        // the first call start MainActivity.
        if (isStartMain) { //是否已经启动
            return;
        }
        isStartMain = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finishAffinity closes this splash and the other activities of its affinity in the task,
        // so back doesn't return to them.
        finishAffinity();
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
    }


    /**
     * 获得软件版本信息
     *
     * @return
     */
    private String getHandSetInfo() {
        // Label for tv_banben; if the version name can't be read, only the prefix is shown.
        String handSetInfo = "软件版本:" + getAppVersionName(SplashActivity.this);
        return handSetInfo;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

}
