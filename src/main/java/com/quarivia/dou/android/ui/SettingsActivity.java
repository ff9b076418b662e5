/*
 * Builds a settings screen that wires each row to an action: opening other screens, showing a
 * share dialog, sizing and clearing the cache, checking for a newer app version, and logging out
 * or deregistering the account. The version check runs in three steps: viveinfomainshen posts the
 * member id, its callback passes the parsed server reply to getVersionInfoFromServer, and that
 * method schedules showDialogshenjizhong, which configures and starts the update check. Logout and
 * deregistration both end in logout, which blanks the member data held on the MyApp instance and
 * restarts at SplashActivity. The static cache helpers cover the internal cache directory, plus
 * the external one when external storage is mounted.
 */
package com.quarivia.dou.android.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.activity.CustomVersionDialogActivity;
import com.quarivia.dou.android.activity.DemoxiazaiService;
import com.quarivia.dou.android.activity.SplashActivity;
import com.quarivia.dou.android.de.BanBenUtils;
import com.quarivia.dou.android.de.VersionInfoBean;
import com.quarivia.dou.android.dialog.BottomDialogFenxiangMuban;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.BanbenDetails;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.my.HelpDetailsActivity;
import com.quarivia.dou.android.ui.news.AddBaoMainActivity;
import com.quarivia.dou.android.ui.news.AddNewsMainActivity;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.versionchecklib.core.AllenChecker;
import com.quarivia.dou.android.versionchecklib.core.VersionParams;
import com.quarivia.dou.android.view.RoundTextView;
import com.quarivia.dou.android.view.dialog.DialogTips;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;

public class SettingsActivity extends BaseActivity {
    private RelativeLayout laye_banben,laye_cache,layout_myinfo;
    private Toolbar toolbar;
    private MyApp myApp;
    private TextView tv_cache;
    private VersionInfoBean versionInfoBean;
    private ImageView btn_back_id;
    /**
     * Holds the most recent version reply parsed in viveinfomainshen; it is replaced on each
     * successful request.
     */
    private BanbenDetails banbenDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The application object is the shared store for the member id read by the share, version
        // and deregistration actions, and cleared by logout.
        myApp = (MyApp)getApplication();

        toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        RoundTextView btnLogin = (RoundTextView) findViewById(R.id.btn_login);
        tv_cache = (TextView)findViewById(R.id.tv_cache);
        btn_back_id = (ImageView)findViewById(R.id.btn_back_id);

        laye_cache = (RelativeLayout)findViewById(R.id.laye_cache);

        RelativeLayout layout_about = (RelativeLayout)findViewById(R.id.layout_about);
        RelativeLayout layout_yinsi = (RelativeLayout)findViewById(R.id.layout_yinsi);
        RelativeLayout layout_zhuxiao = (RelativeLayout)findViewById(R.id.layout_zhuxiao);
        RelativeLayout layout_fankui = (RelativeLayout)findViewById(R.id.layout_fankui);
        RelativeLayout layout_jubao = (RelativeLayout)findViewById(R.id.layout_jubao);
        RelativeLayout layout_fenxiang = (RelativeLayout)findViewById(R.id.layout_fenxiang);
        laye_banben = (RelativeLayout)findViewById(R.id.laye_banben);
        TextView tv_banben = (TextView)findViewById(R.id.tv_banben);
        layout_myinfo = (RelativeLayout)findViewById(R.id.layout_myinfo);


        // Shows the combined size of the internal and external caches when the screen opens,
        // formatted by getFormatSize, for example "1.50KB".
        tv_cache.setText(getCacheSize(SettingsActivity.this));

        laye_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearIntExtCache(SettingsActivity.this);
                // The label is set to "0" directly rather than measured again; this matches what
                // getFormatSize returns for anything under 1 KB.
                tv_cache.setText("0");
            }
        });

        layout_fankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, AddNewsMainActivity.class));
            }
        });

        layout_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, AddBaoMainActivity.class));
            }
        });

        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layout_myinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, MyInfoActivity.class));
            }
        });


        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The about and privacy rows open the same detail screen and differ only in the
                // article_id extra, "10001" here and "10002" below.
                Intent intent = new Intent(SettingsActivity.this, HelpDetailsActivity.class);
                intent.putExtra("article_id", "10001");
                startActivity(intent);
            }
        });

        layout_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, HelpDetailsActivity.class);
                intent.putExtra("article_id", "10002");
                startActivity(intent);
            }
        });

        layout_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String member_id = myApp.getMember_id();
                // The share dialog receives the current member id, which is an empty string after
                // logout, along with a fixed "0" argument.
                new BottomDialogFenxiangMuban(SettingsActivity.this, SettingsActivity.this, member_id, "0").show();
            }
        });

        laye_banben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the asynchronous version check; any result appears later, either as a
                // toast or as the update dialog.
                viveinfomainshen();
            }
        });

        tv_banben.setText(getHandSetInfo());


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout only runs from the dialog's success listener, so dismissing the
                // confirmation leaves the account untouched.
                final DialogTips dialog = new DialogTips(SettingsActivity.this,"提 示","您确认要退出当前帐号么？", "确 定", true, true);
                dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        logout();
                    }
                });
                dialog.show();
            }
        });


        layout_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deregistration follows the same confirmation pattern, but the confirm button
                // sends the server request in zhuxiao instead of logging out locally.
                final DialogTips dialog = new DialogTips(SettingsActivity.this,"友情提示","您确认要注销当前帐号么？注销账号后，图音平台所有资料都将被删除！", "确 定", true, true);
                dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        zhuxiao();
                    }
                });
                dialog.show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Finishes the screen directly instead of using the default back handling.
        this.finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Asks the server to deregister the current member. Only a reply code of 200 leads to logout;
     * any other code leaves the session and the screen unchanged.
     */
    public void zhuxiao(){
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncPost("https://api.service.example/ai2026/a_welcomeinfo.php?commend=zhuxiao", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    logout();
                }
            }
        });
    }


    /**
     * Resets every member and cached-list field on MyApp to an empty string. It then finishes this
     * screen and opens SplashActivity, so the app restarts from its entry screen with no member
     * data.
     */
    public void logout(){
        myApp.setMember_id("");
        myApp.setMember_key("");
        myApp.setMember_vip("");
        myApp.setMember_vip_time("");
        myApp.setMember_admin("");
        myApp.setMember_truename("");
        myApp.setMember_avatar("");
        myApp.setImageindex_list("");
        myApp.setWelcome_head("");
        myApp.setVideo_chang("");
        myApp.setImages_list("");
        myApp.setMultiid("");
        myApp.setAds_url("");
        myApp.setMembervip_plan("");
        myApp.setMember_video_cout("");
        myApp.setFind_list("");
        myApp.setArticle_list("");
        myApp.setMan_list("");
        myApp.setVideo_yun("");
        myApp.setOrder_list("");
        myApp.setNews_list("");

        Log.e("VersionInfo", "Exception");
        Intent intent = new Intent(this, SplashActivity.class);
        finish();
        startActivity(intent);

    }

    /**
     * Builds the version label shown on the version row, a fixed prefix followed by the installed
     * version name.
     */
    private String getHandSetInfo() {
        String handSetInfo = "当前版本:" + getAppVersionName(SettingsActivity.this);
        return handSetInfo;
    }

    /**
     * Reads versionName from the package manager for this app's own package. If the lookup throws,
     * the error is logged and the empty string set at the start is returned.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception ex) {
            Log.e("VersionInfo", "Exception", ex);
        }
        return versionName;
    }

    /**
     * Posts the member id to the version endpoint. On a 200 reply it parses the JSON into
     * BanbenDetails and passes the version name, code, download URL and description on; on any
     * other code nothing happens.
     */
    public void viveinfomainshen() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncPost("https://api.service.example/ai2026/a_welcomeinfo.php?commend=mainindexshen", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(
                    ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    banbenDetails = BanbenDetails.newInstance(json);
                    getVersionInfoFromServer(banbenDetails.getVersionname(),banbenDetails.getVersioncode(),banbenDetails.getDownloadurl(),banbenDetails.getAppdesc());

                }
            }
        });
    }

    /**
     * Compares the server's versionCode with the installed one from BanBenUtils. For example,
     * server 12 against installed 11 schedules the update dialog after 5000 ms, while 11 or lower
     * shows the "already latest" toast. A NameNotFoundException from the installed-version lookup
     * is printed, and neither the dialog nor the toast appears.
     */
    private void getVersionInfoFromServer(final String title, int versionCode, final String url, final String mesg) {
        try{
            int lodingbanben = BanBenUtils.getVersionCode(SettingsActivity.this);
            if(versionCode>lodingbanben){
                //启动检查更新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialogshenjizhong(title,url,mesg);
                    }
                }, 5000);
            }else{

                ToastWrapper.makeText(getApplicationContext(), "已经是最新版本").show();
            }
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Configures the version checker with the given title, download URL and message, names
     * DemoxiazaiService as the download service, and then starts the check.
     */
    public void showDialogshenjizhong(String title, String url,String mesg){
        VersionParams.Builder builder = new VersionParams.Builder()
                .setRequestUrl("http://www.baidu.com")
                .setTitle(title)
                .setDownloadUrl(url)
                .setUpdateMsg(mesg)
                .setService(DemoxiazaiService.class);
        // The string "60" is parsed to 60 seconds, the wait before another update request is
        // allowed, as the trailing comment says.
        builder.setPauseRequestTime(Long.valueOf("60"));//设置多少秒才能再更新
        builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
        // These static fields on CustomVersionDialogActivity are assigned before startVersionCheck
        // runs, and the builder names that class as the custom download activity.
        CustomVersionDialogActivity.customVersionDialogIndex = 2;
        CustomVersionDialogActivity.isCustomDownloading = true;
        builder.setSilentDownload(false);
        CustomVersionDialogActivity.isForceUpdate = true;
        builder.setForceRedownload(true);//设置是否强制下载
        builder.setShowNotification(true);//是否出现通知栏
        builder.setShowDownloadingDialog(false);//设置是否显示正在下载对话框
        builder.setShowDownLoadFailDialog(false);//是否需要下载失败弹出对话框
        builder.setOnlyDownload(false);//设置是否只是下载
        AllenChecker.startVersionCheck(this,builder.build());
    }


    /**
     * Sums the internal cache size and, when external storage is mounted, the external cache size,
     * then formats the total. For example, 1 MB inside plus 2 MB outside gives 3,145,728 bytes,
     * formatted as "3.00MB".
     */
    public static String getCacheSize(Context context) {
        long cacheSiz = getFolderSize(context.getCacheDir());// 获取内存大小
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否可以获取SD卡大小
            cacheSiz += getFolderSize(context.getExternalCacheDir());// 添加SD内存大小
        }

        return getFormatSize(cacheSiz);// 格式化数据返回给textView
    }

    /**
     * Adds up file lengths recursively, descending into each subdirectory. A null argument or a
     * path that is not a directory, where listFiles returns null, causes an exception that is
     * caught. The method then returns whatever it had summed so far, which is 0 in those cases.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化文件的大小，后缀名
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit whose value is below 1024 of the
        // next one. For example, 1536 bytes gives 1.5 KB, which is under 1 MB, so the result is
        // "1.50KB"; 500 bytes gives about 0.49 KB and returns "0".
        double kiloByte = size / 1024;// 转换为KB
        if (kiloByte < 1) {
            return "0";
        }

        double megaByte = kiloByte / 1024;// 转换为MB
        if (megaByte < 1) {
            // Converting through Double.toString keeps the decimal form of the double before
            // rounding half up to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;// 转换为GB
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;// 转换为TB
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // At 1 TB or more the value is converted straight from the double rather than through
        // Double.toString, and is still rounded to two places.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * Clears the internal cache and, when external storage is mounted, the external cache. Both go
     * through the recursive delete below, which also removes each cache directory itself.
     */
    public static void clearIntExtCache(Context context) {
        // 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
        deleteFilesByDirectory(context.getCacheDir());
        // 清除外部缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the contents of a directory depth first and then the directory itself; a plain file
     * skips the loop and is deleted directly. The first child that fails to delete stops the walk,
     * returns false, and leaves its parent in place.
     */
    private static boolean deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                if (!deleteFilesByDirectory(item)) {
                    return false;
                }
            }
        }
        return directory.delete();
    }

}
