/*
 * Brings up the process-wide services when the app starts: the video player factory, the login
 * SDK, the image loader and an activity-lifecycle watcher. It then loads a set of member and list
 * strings from a private preferences file into fields. Screens read these fields through getters.
 * Each setter updates the field and writes the same key back to the file, so the two stay in step
 * across restarts. The static accessors return null until onCreate has run, so they must not be
 * used before the application object exists.
 */
package com.quarivia.dou.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quarivia.dou.android.activity.SplashActivity;
import com.quarivia.dou.android.common.VideoDao;
import com.quarivia.dou.android.ui.common.dialog.CommonCenterDialog;
import com.quarivia.dou.android.videoplay.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Application that configures the video player, login SDK and image loader at start, and keeps a
 * process-wide cache of member and list strings backed by the "quarivia_android" preferences file.
 */
public class MyApp extends Application {
    /**
     * Holds the most recently resumed activity. Nothing clears it on pause or destroy, so it can
     * refer to an activity that is no longer on screen.
     */
    private Activity aliveActivity;
    /**
     * Set in onCreate; static so that code without a Context can still reach the single
     * application object.
     */
    private static MyApp instance;
    private static Context context;
    //会员操作
    private String member_id;
    /**
     * The member and list fields below mirror preference keys of the same name. onCreate loads
     * each one with "" as the default, so a fresh install gives empty strings rather than null.
     */
    private String member_from;
    private String member_admin;//是否是管理员
    private String article_list;//文章列表
    private String images_list;
    private String multiid;
    private String member_truename,member_avatar;
    private String member_key,member_vip,member_vip_time,video_dong,member_video_cout,member_app,member_zan,ads_url;
    private String video_chang,membervip_plan,imageindex_list,welcome_head,man_list,member_points,video_yun,find_list;
    /**
     * Opened once in onCreate. Every setter writes through it, so any setter called before
     * onCreate would fail on a null reference.
     */
    private SharedPreferences sysInitSharedPreferences;
    private String news_list,order_list;//新闻列表,订单列表
    /**
     * Created lazily by getVideo_dao, not in onCreate.
     */
    private VideoDao video_dao;
    private String member_top;

    public MyApp() {
    }

    /**
     * Both this method and getApplication return the same static reference.
     */
    public static MyApp instance() {
        return instance;
    }

    public static MyApp getApplication() {
        return instance;
    }

    /**
     * The application Context, which outlives any single activity, so it can be kept in static
     * helpers.
     */
    public static Context getContext() {
        return context;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code run by the later initialisers can already reach the app
        // through the static accessors.
        instance = this;
        context = getApplicationContext();
        //初始化 MultiDex
        MultiDex.install(this);
        // Installs the player configuration globally: IJK players for every video view, with the
        // player's own logging turned off.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(false)
                .setPlayerFactory(IjkPlayerFactory.create())
                .build());
        // Registered during onCreate, before any activity exists, so the callbacks see the first
        // activity's creation and can tell a restored launch from a normal one.
        initActivityLifecycleCallbacks();
        //抖音 初始化
        DouYinOpenApiFactory.init(new DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY")); //clientKey来自于平台申请的应用唯一标识
        // On API 18 and later, replaces the process VM policy with one built from a new builder.
        initShare();
        // Images are cached both in memory and on disk by default unless a display call passes
        // other options.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        // The disk cache is capped at 20 × 1024 × 1024 = 20,971,520 bytes and at 100 files,
        // whichever limit is reached first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(defaultOptions)
                .discCacheSize(20 * 1024 * 1024).discCacheFileCount(100).writeDebugLogs().build();
        // ImageLoader is a singleton, so this one init configures every later displayImage call in
        // the app.
        ImageLoader.getInstance().init(configuration);
        sysInitSharedPreferences = getSharedPreferences("quarivia_android", MODE_PRIVATE);
        // Each read uses "" as the default. A key that was never written, or was removed, comes
        // back as an empty string.
        member_id = sysInitSharedPreferences.getString("member_id", "");
        member_from = sysInitSharedPreferences.getString("member_from", "");
        member_admin = sysInitSharedPreferences.getString("member_admin", "");
        member_truename = sysInitSharedPreferences.getString("member_truename", "");
        member_avatar = sysInitSharedPreferences.getString("member_avatar", "");
        images_list = sysInitSharedPreferences.getString("images_list", "");
        multiid = sysInitSharedPreferences.getString("multiid", "");
        member_key = sysInitSharedPreferences.getString("member_key", "");
        member_vip = sysInitSharedPreferences.getString("member_vip", "");
        member_vip_time = sysInitSharedPreferences.getString("member_vip_time", "");
        video_dong = sysInitSharedPreferences.getString("video_dong", "");
        member_video_cout = sysInitSharedPreferences.getString("member_video_cout", "");
        video_chang = sysInitSharedPreferences.getString("video_chang", "");
        membervip_plan = sysInitSharedPreferences.getString("membervip_plan", "");
        imageindex_list = sysInitSharedPreferences.getString("imageindex_list", "");
        welcome_head = sysInitSharedPreferences.getString("welcome_head", "");
        member_points = sysInitSharedPreferences.getString("member_points", "");
        member_app = sysInitSharedPreferences.getString("member_app", "");
        article_list = sysInitSharedPreferences.getString("article_list", "");
        man_list = sysInitSharedPreferences.getString("man_list", "");
        ads_url = sysInitSharedPreferences.getString("ads_url", "");
        video_yun = sysInitSharedPreferences.getString("video_yun", "");
        find_list = sysInitSharedPreferences.getString("find_list", "");
        news_list = sysInitSharedPreferences.getString("news_list", "");
        order_list = sysInitSharedPreferences.getString("order_list", "");
        member_zan = sysInitSharedPreferences.getString("member_zan", "");
        member_top = sysInitSharedPreferences.getString("member_top", "");
    }

    /**
     * 全局弹窗
     */
    public boolean showGlobalDialog(Context context, String wxTitle, String wxName, String wxPayUrl, String link, String content) {
        // A new dialog is built on every call, using the caller's Context, which needs to be able
        // to show a window.
        CommonCenterDialog commonCenterDialog = new CommonCenterDialog(context);
        commonCenterDialog.showMyapp(wxTitle, wxName, wxPayUrl, content);
        // Returns true only when this call shows the dialog. If showMyapp already left it showing,
        // the method returns false and no click listener is attached.
        if (!commonCenterDialog.isShowing()) {
            commonCenterDialog.show();
            // The listener is attached after show(); taps only react once this line has run.
            commonCenterDialog.setOnDialogClickLister(new CommonCenterDialog.OnDialogClickLister() {
                @Override
                public void onAllowClick() {
                    // An empty or null link means the allow button only dismisses, with no
                    // navigation.
                    if (!TextUtils.isEmpty(link)) {
                        Intent intent = new Intent();
                        // The link is treated as the fully qualified class name of an activity
                        // inside this package. The extras that follow are fixed defaults that the
                        // target screen reads.
                        intent.setClassName("com.quarivia.dou.android",link);
                        intent.putExtra("video_url", "");
                        intent.putExtra("ai_type", "0");
                        intent.putExtra("from_id", "0");
                        intent.putExtra("video_width", "0");
                        intent.putExtra("video_height", "0");
                        intent.putExtra("video_time", 0);
                        intent.putExtra("order_type", "2");
                        // Needed because the start comes from the application context, not an
                        // activity; without a new task Android refuses the launch.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApp.this.startActivity(intent);
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
            return true;
        }
        return false;
    }

    /**
     * The watcher tracks three things: how many activities are started, whether the last stop was
     * a configuration change, and whether any activity has been created in this process.
     */
    private void initActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Goes up in onActivityStarted and down in onActivityStopped, so 0 means no activity
            // of the app is visible.
            private int foregroundActivities = 0;
            // Set from the stopped activity so that its recreated instance is not counted as the
            // app returning to the foreground.
            private boolean isChangingConfiguration;
            // False only until the first activity of this process is created.
            private boolean anyActivityCreated;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A saved-state bundle on the very first activity of the process means the system
                // killed the process and is now recreating that screen. In that case the splash
                // screen is started. For example, a bundle of null followed by a non-null bundle
                // on a later activity does not trigger it.
                Log.e("MyApp", "onActivityCreated bundle: " + savedInstanceState);
                // 被系统回收后重建时回到启动页
                boolean restoredAfterProcessDeath = savedInstanceState != null && !anyActivityCreated;
                anyActivityCreated = true;
                // The splash start does not finish the restored activity. Both exist until one of
                // them closes.
                if (restoredAfterProcessDeath) {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.this.startActivity(intent);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The move to the foreground is counted when the count goes from 0 to 1.
                foregroundActivities++;
                // Example: during a rotation the old activity stops (count 1 to 0, flag true) and
                // the new one starts (count 0 to 1). The flag suppresses the foreground branch for
                // that start.
                if (foregroundActivities == 1 && !isChangingConfiguration) {  // 应用切到前台处理
                    Log.e("MyApp", "onActivityCreated foreground: ");
                }
                // Reset on every start, so only the start right after a configuration-change stop
                // is skipped.
                isChangingConfiguration = false;
            }


            @Override
            public void onActivityResumed(Activity activity) {
                // Updated on resume only, so it tracks the last resumed activity, not the top one
                // at all times.
                aliveActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }


            @Override
            public void onActivityStopped(Activity activity) {
                // This runs before the flag update, so the flag describes the activity that has
                // just stopped.
                foregroundActivities--;
                isChangingConfiguration = activity.isChangingConfigurations();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Can be null before any activity resumes, and stale after that activity goes away.
     */
    public Activity getAliveActivity() {
        return aliveActivity;
    }

    /**
     * Only passes the event on; none of the caches here is trimmed.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Getters return the in-memory copy. The preference file is read only in onCreate, so a change
     * made to the file directly, without the setter, is not seen until the next launch.
     */
    public String getMember_id() {
        return member_id;
    }

    /**
     * Setters use commit(), which writes to disk synchronously on the calling thread and ignores
     * the boolean result. Passing null removes the key, and the next launch then loads "".
     */
    public void setMember_id(String member_id) {
        this.member_id = member_id;
        sysInitSharedPreferences.edit().putString("member_id", this.member_id).commit();
    }

    public String getMember_from() {
        return member_from;
    }

    public void setMember_from(String member_from) {
        this.member_from = member_from;
        sysInitSharedPreferences.edit().putString("member_from", this.member_from).commit();
    }

    public String getMember_admin() {
        return member_admin;
    }

    public void setMember_admin(String member_admin) {
        this.member_admin = member_admin;
        sysInitSharedPreferences.edit().putString("member_admin", this.member_admin).commit();
    }

    public String getArticle_list() {
        return article_list;
    }

    public void setArticle_list(String article_list) {
        this.article_list = article_list;
        sysInitSharedPreferences.edit().putString("article_list", this.article_list).commit();
    }

    public String getImages_list() {
        return images_list;
    }

    public void setImages_list(String images_list) {
        this.images_list = images_list;
        sysInitSharedPreferences.edit().putString("images_list", this.images_list).commit();
    }


    public String getMultiid() {
        return multiid;
    }

    public void setMultiid(String multiid) {
        this.multiid = multiid;
        sysInitSharedPreferences.edit().putString("multiid", this.multiid).commit();
    }

    public String getMember_truename() {
        return member_truename;
    }

    public void setMember_truename(String member_truename) {
        this.member_truename = member_truename;
        sysInitSharedPreferences.edit().putString("member_truename", this.member_truename).commit();
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
        sysInitSharedPreferences.edit().putString("member_avatar", this.member_avatar).commit();
    }


    public String getMember_key() {
        return member_key;
    }

    public void setMember_key(String member_key) {
        this.member_key = member_key;
        sysInitSharedPreferences.edit().putString("member_key", this.member_key).commit();
    }

    public String getMember_vip() {
        return member_vip;
    }

    public void setMember_vip(String member_vip) {
        this.member_vip = member_vip;
        sysInitSharedPreferences.edit().putString("member_vip", this.member_vip).commit();
    }

    public String getMember_vip_time() {
        return member_vip_time;
    }

    public void setMember_vip_time(String member_vip_time) {
        this.member_vip_time = member_vip_time;
        sysInitSharedPreferences.edit().putString("member_vip_time", this.member_vip_time).commit();
    }

    public String getMember_points() {
        return member_points;
    }

    public void setMember_points(String member_points) {
        this.member_points = member_points;
        sysInitSharedPreferences.edit().putString("member_points", this.member_points).commit();
    }


    public String getMember_app() {
        return member_app;
    }

    public void setMember_app(String member_app) {
        this.member_app = member_app;
        sysInitSharedPreferences.edit().putString("member_app", this.member_app).commit();
    }

    public String getVideo_dong() {
        return video_dong;
    }

    public void setVideo_dong(String video_dong) {
        this.video_dong = video_dong;
        sysInitSharedPreferences.edit().putString("video_dong", this.video_dong).commit();
    }

    /** The cached category list (SucaiTypeList JSON) that the search screen shows first; "" when none. */
    public String getVideo_hot() {
        // Unlike the other getters, this reads the preference on every call with no cached field,
        // so it always reflects the current file.
        return sysInitSharedPreferences.getString("video_hot", "");
    }

    public String getMember_video_cout() {
        return member_video_cout;
    }

    public void setMember_video_cout(String member_video_cout) {
        this.member_video_cout = member_video_cout;
        sysInitSharedPreferences.edit().putString("member_video_cout", this.member_video_cout).commit();
    }

    public String getVideo_chang() {
        return video_chang;
    }

    public void setVideo_chang(String video_chang) {
        this.video_chang = video_chang;
        sysInitSharedPreferences.edit().putString("video_chang", this.video_chang).commit();
    }

    public String getMembervip_plan() {
        return membervip_plan;
    }

    public void setMembervip_plan(String membervip_plan) {
        this.membervip_plan = membervip_plan;
        sysInitSharedPreferences.edit().putString("membervip_plan", this.membervip_plan).commit();
    }

    public String getImageindex_list() {
        return imageindex_list;
    }

    public void setImageindex_list(String imageindex_list) {
        this.imageindex_list = imageindex_list;
        sysInitSharedPreferences.edit().putString("imageindex_list", this.imageindex_list).commit();
    }

    public String getWelcome_head() {
        return welcome_head;
    }

    public void setWelcome_head(String welcome_head) {
        this.welcome_head = welcome_head;
        sysInitSharedPreferences.edit().putString("welcome_head", this.welcome_head).commit();
    }

    public String getMan_list() {
        return man_list;
    }

    public void setMan_list(String man_list) {
        this.man_list = man_list;
        sysInitSharedPreferences.edit().putString("man_list", this.man_list).commit();
    }

    public String getAds_url() {
        return ads_url;
    }

    public void setAds_url(String ads_url) {
        this.ads_url = ads_url;
        sysInitSharedPreferences.edit().putString("ads_url", this.ads_url).commit();
    }

    public String getVideo_yun() {
        return video_yun;
    }

    public void setVideo_yun(String video_yun) {
        this.video_yun = video_yun;
        sysInitSharedPreferences.edit().putString("video_yun", this.video_yun).commit();
    }

    public String getFind_list() {
        return find_list;
    }

    public void setFind_list(String find_list) {
        this.find_list = find_list;
        sysInitSharedPreferences.edit().putString("find_list", this.find_list).commit();
    }

    public String getNews_list() {
        return news_list;
    }

    public void setNews_list(String news_list) {
        this.news_list = news_list;
        sysInitSharedPreferences.edit().putString("news_list", this.news_list).commit();
    }

    public String getOrder_list() {
        return order_list;
    }

    public void setOrder_list(String order_list) {
        this.order_list = order_list;
        sysInitSharedPreferences.edit().putString("order_list", this.order_list).commit();
    }

    public String getMember_zan() {
        return member_zan;
    }

    public void setMember_zan(String member_zan) {
        this.member_zan = member_zan;
        sysInitSharedPreferences.edit().putString("member_zan", this.member_zan).commit();
    }

    /**
     * Exposes the same preferences instance that the setters write, for keys that have no field
     * here.
     */
    public SharedPreferences getSysInitSharedPreferences() {
        return sysInitSharedPreferences;
    }

    /**
     * The JELLY_BEAN_MR2 check guards the file-URI exposure API, which exists only from API 18 on.
     */
    private void initShare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /** The one VideoDao (mediacreative.db) that the template screens share. */
    public synchronized VideoDao getVideo_dao() {
        // Synchronized, so two threads calling together still get a single instance for the life
        // of the process.
        if (video_dao == null) {
            video_dao = new VideoDao(this);
        }
        return video_dao;
    }

    /** "1" when the member may publish templates (the creator centre's template rows). */
    public String getMember_top() {
        return member_top;
    }

    /**
     * Written through like the other setters, and reloaded as "" by default on the next launch if
     * it was never set.
     */
    public void setMember_top(String member_top) {
        this.member_top = member_top;
        sysInitSharedPreferences.edit().putString("member_top", this.member_top).commit();
    }
}
