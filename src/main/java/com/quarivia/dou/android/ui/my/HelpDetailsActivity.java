/*
 * Shows one help article. It reads an article id from the launching intent, shows a spinning
 * loading panel, posts the id to a remote endpoint and, on a 200 response, fills in the title and
 * the HTML-rendered body and swaps the loading panel for the scroll view. The fetch runs from
 * onCreate, again from every onResume, and whenever a broadcast with the app's action arrives
 * while the activity is started.
 */
package com.quarivia.dou.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ArticleDetails;
import com.quarivia.dou.android.modle.ResponseData;

import java.util.HashMap;

public class HelpDetailsActivity extends BaseActivity {
    private TextView help_title;
    private TextView webview_help;
    private ImageView btn_back_id,shareboard_image;
    private ScrollView view;
    private RelativeLayout loading;
    private ArticleDetails helpDetails;
    protected Context context;
    private String article_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_details);
        Intent intent=getIntent();
        article_id=intent.getStringExtra("article_id");
        help_title = (TextView) findViewById(R.id.help_title);
        webview_help = (TextView) findViewById(R.id.webview_help);
        shareboard_image= (ImageView) findViewById(R.id.shareboard_image);
        // The linear interpolator makes the rotation run at constant speed, so the spinner turns
        // evenly while the loading panel is visible.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        shareboard_image.startAnimation(operatingAnim);
        view = (ScrollView) findViewById(R.id.view);
        loading = (RelativeLayout) findViewById(R.id.loading);
        // Content stays hidden until a load succeeds, and only the success branch of helpinfo
        // reveals it.
        view.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        helpinfo();
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDetailsActivity.this.finish();
            }
        });
    }
    // 返回页面时重新获取显示数据
    @Override
    protected void onResume() {
        super.onResume();
        helpinfo();
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action is ignored, so only this action string triggers a reload.
            if (action.equals("com.quarivia.dou.android")) {
                helpinfo();
            }
        }
    };
    @Override
    protected void onStart() {
        // Registering here and unregistering in onStop keeps the receiver active only while the
        // activity is visible.
        super.onStart();
        // 注册广播
        this.registerBoradcastReceiver();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // This must stay paired with the registration in onStart, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.quarivia.dou.android");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 获取显示数据
     */
    public void helpinfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("article_id",article_id);
        // The post runs asynchronously, so the callback fills the views later, after this method
        // has returned.
        RemoteDataHandler.asyncPost("https://service.example/ai2026/a_default.php?commend=helpdetail", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any other code does nothing, so on a first failed load the spinner stays up, and
                // on a later one the earlier content stays shown.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    helpDetails = ArticleDetails.newInstance(json);
                    help_title.setText(helpDetails.getArticle_title());
                    // Html.fromHtml turns the article's HTML markup into styled text, so a plain
                    // TextView can show it.
                    webview_help.setText(Html.fromHtml(helpDetails.getArticle_content()));
                    view.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            }
        });
    }
}
