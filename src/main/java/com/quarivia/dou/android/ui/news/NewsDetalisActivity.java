/*
 * Shows the details of one video. onCreate sets up five horizontal lists, a comment list and a
 * rotating loading image, then calls info(). info() posts the video_id and member id, and on a 200
 * reply fills every view, swaps the loading panel for the scroll content and binds the share
 * button. info() runs again on each onResume, and again whenever the receiver registered in
 * onStart gets the app's broadcast action. The scroll content starts with all touches swallowed,
 * and startChatActivity uses the loaded NewsDetails to decide whether to unlock it at once, ask
 * the server through fenxizhifuvideo, or show the VIP dialog. newsDetails stays null until the
 * first successful load, and startChatActivity does nothing before then.
 */
package com.quarivia.dou.android.ui.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.flyco.roundview.RoundTextView;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.adapter.MineArticleAdapter;
import com.quarivia.dou.android.adapter.NewsCommentListViewAdapter;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.NewsComment;
import com.quarivia.dou.android.modle.NewsDetails;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.view.OldCreditSesameView;
import com.quarivia.dou.android.widget.MyListView;
import com.quarivia.dou.android.widget.ScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetalisActivity extends BaseActivity {

    /**
     * Path list handed to the share request as its video paths; the same list object is kept, so
     * each reload changes what a later share sends.
     */
    private ArrayList<String> mUri = new ArrayList<>();
    private MyApp myApp;
    protected Context context;
    private ImageView cover;

    private OldCreditSesameView oldCreditSesameView;

    private ArrayList<NewsComment> changjing_list;
    private MineArticleAdapter Adapterchangjing;
    private ScrollRecyclerView gridViewchang;

    private ArrayList<NewsComment> changjing_word;
    private MineArticleAdapter Adapterword;
    private ScrollRecyclerView gridViewword;
    private TextView text_word;

    private ArrayList<NewsComment> changjing_image;
    private MineArticleAdapter Adapterimage;
    private ScrollRecyclerView gridViewimage;

    private ArrayList<NewsComment> changjing_wuti;
    private MineArticleAdapter Adapterwuti;
    private ScrollRecyclerView gridViewwute;

    private ArrayList<NewsComment> changjing_logo;
    private MineArticleAdapter Adapterlogo;
    private ScrollRecyclerView gridViewlogo;
    private TextView text_logo;

    private ArrayList<NewsComment> wh_list;
    private NewsCommentListViewAdapter AdapterWh;
    private MyListView listviewwh;

    private ImageView btn_back_id;
    private String video_id;
    private NewsDetails newsDetails;
    private ScrollView view;
    private RelativeLayout loading;
    private ImageView shareboard_image;
    private RelativeLayout welcome_btnno;
    private LinearLayout welcome_btn_chakan;
    private LinearLayout fufei_title;
    private RoundTextView btn_chatadmin;

    /**
     * Created once in onCreate, before any share click can reach it.
     */
    private DouYinOpenApi douyinOpenApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_details);
        myApp = (MyApp)this.getApplication();

        douyinOpenApi = DouYinOpenApiFactory.create(this);

        // Sent as video_id by both info() and fenxizhifuvideo; it is read once from the launching
        // intent.
        video_id = getIntent().getStringExtra("video_id");
        btn_chatadmin=(RoundTextView)findViewById(R.id.btn_chatadmin);
        fufei_title=(LinearLayout)findViewById(R.id.fufei_title);
        welcome_btn_chakan=(LinearLayout)findViewById(R.id.welcome_btn_chakan);
        welcome_btnno=(RelativeLayout)findViewById(R.id.welcome_btnno);
        cover = (ImageView)findViewById(R.id.cover);
        oldCreditSesameView=(OldCreditSesameView) findViewById(R.id.sesame_view);

        //场景
        gridViewchang =(ScrollRecyclerView) findViewById(R.id.gridViewchang);
        Adapterchangjing = new MineArticleAdapter(this);
        changjing_list = new ArrayList<NewsComment>();
        // Each of the five sections below repeats this pattern: its own adapter plus a horizontal
        // LinearLayoutManager, so items scroll sideways inside the vertical page.
        LinearLayoutManager  changjingmanager = new LinearLayoutManager(this);
        //设置布局管理器
        changjingmanager.setOrientation(RecyclerView.HORIZONTAL);
        gridViewchang.setLayoutManager(changjingmanager);
        gridViewchang.setAdapter(Adapterchangjing);

        //词组
        gridViewword =(ScrollRecyclerView) findViewById(R.id.gridViewword);
        Adapterword = new MineArticleAdapter(this);
        changjing_word= new ArrayList<NewsComment>();
        LinearLayoutManager  wordmanager = new LinearLayoutManager(this);
        wordmanager.setOrientation(RecyclerView.HORIZONTAL);
        gridViewword.setLayoutManager(wordmanager);
        gridViewword.setAdapter(Adapterword);

        //形象
        gridViewimage =(ScrollRecyclerView) findViewById(R.id.gridViewimage);
        Adapterimage = new MineArticleAdapter(this);
        changjing_image= new ArrayList<NewsComment>();
        LinearLayoutManager  imagemanager = new LinearLayoutManager(this);
        imagemanager.setOrientation(RecyclerView.HORIZONTAL);
        gridViewimage.setLayoutManager(imagemanager);
        gridViewimage.setAdapter(Adapterimage);

        //物体
        gridViewwute =(ScrollRecyclerView) findViewById(R.id.gridViewwute);
        Adapterwuti = new MineArticleAdapter(this);
        changjing_wuti= new ArrayList<NewsComment>();
        LinearLayoutManager  wutimanager = new LinearLayoutManager(this);
        wutimanager.setOrientation(RecyclerView.HORIZONTAL);
        gridViewwute.setLayoutManager(wutimanager);
        gridViewwute.setAdapter(Adapterwuti);

        //标志
        gridViewlogo =(ScrollRecyclerView) findViewById(R.id.gridViewlogo);
        Adapterlogo = new MineArticleAdapter(this);
        changjing_logo= new ArrayList<NewsComment>();
        LinearLayoutManager  logomanager = new LinearLayoutManager(this);
        logomanager.setOrientation(RecyclerView.HORIZONTAL);
        gridViewlogo.setLayoutManager(logomanager);
        gridViewlogo.setAdapter(Adapterlogo);

        //文化背景
        listviewwh =(MyListView)findViewById(R.id.listviewwh);
        // The comment section uses a list view adapter filled through setDatas, not the setList
        // used by the five horizontal sections.
        AdapterWh = new NewsCommentListViewAdapter(this);
        wh_list= new ArrayList<NewsComment>();
        listviewwh.setAdapter(AdapterWh);
        text_word=(TextView)findViewById(R.id.text_word);
        text_logo=(TextView)findViewById(R.id.text_logo);

        //初始化
        btn_back_id = (ImageView)findViewById(R.id.btn_back_id);

        shareboard_image=(ImageView)findViewById(R.id.shareboard_image);

        // The linear interpolator keeps the loading image spinning at a steady speed instead of
        // easing in and out on each turn.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        shareboard_image.startAnimation(operatingAnim);
        view=(ScrollView) findViewById(R.id.view);

        // Returning true consumes every touch, so the ScrollView cannot scroll; unlocking replaces
        // this listener with one that returns false.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        loading=(RelativeLayout) findViewById(R.id.loading);
        // Content stays hidden behind the loading panel until info() gets a 200 reply.
        view.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // onResume calls info() as well, so a fresh launch sends two detail requests.
        info();
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // Called right after finish() so the exit uses these animations instead of the
                // default transition.
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
            }
        });
        welcome_btn_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChatActivity();
            }
        });

        ImageView iv_addx = (ImageView)findViewById(R.id.iv_addx);
        iv_addx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NewsActivity and finishes this screen, so going back from there does not
                // return here.
                Intent intent=new Intent(NewsDetalisActivity.this, NewsActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on every onStart and unregistered in onStop.
        registerBoradcastReceiver();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so broadcasts only trigger a refresh while the
        // activity is started.
        unregisterReceiver(mBroadcastReceiver);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the details each time the activity comes back to the foreground.
        info();

    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only this action is matched; onReceive checks the action again before refreshing.
        myIntentFilter.addAction("com.quarivia.dou.android");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Reloads the details whenever the app broadcast arrives while the activity is started.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.quarivia.dou.android")) {
                //刷新详情
                info();
            }
        }
    };

    /**
     * Fetches details for video_id and the current member; the callback does all the UI work, and
     * any code other than 200 closes the activity.
     */
    public void  info(){
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("video_id", video_id);
        param.put("member_id", myApp.getMember_id());

        RemoteDataHandler.asyncPost("https://www.app-host.example/app/a_news.php?commend=newsdetail", param, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    newsDetails = NewsDetails.newInstance(json);

                    // member_truename is parsed as an int for the score view, so it must hold a
                    // numeric string.
                    oldCreditSesameView.setSesameValues(Integer.parseInt(newsDetails.getMember_truename()), newsDetails.getVideo_time());

                    // Loads the cover image through the application context rather than the
                    // activity.
                    Glide.with(MyApp.getContext()).load(newsDetails.getVideo_on()).into(cover);

                    // info() runs repeatedly; keep only the current video path
                    mUri.clear();
                    mUri.add(newsDetails.getVideo_url());

                    // Bound only after a successful load, so tapping this button before then does
                    // nothing; each reload replaces the listener.
                    btn_chatadmin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Share.Request request = new Share.Request();
                            // 1. 设置要分享到抖音的本地视频
                            final VideoObject videoObject = new VideoObject();
                            // Passes the mUri list itself, so the share uses whatever path the
                            // latest load stored.
                            videoObject.mVideoPaths = mUri;
// 将 videoObject 转化成 MediaContent 即可
                            final MediaContent mediaContent = new MediaContent();
                            mediaContent.mMediaObject = videoObject;
                            request.mMediaContent = mediaContent;
                            // 2. 设置话题
                            final ArrayList<String> hashTagList = new ArrayList<>();
                            hashTagList.add("图音");
                            request.mHashTagList = hashTagList;
                            // The request carries the video and one hashtag to the share API
                            // created in onCreate.
                            douyinOpenApi.share(request);

                        }
                    });


                    // Each section's JSON string goes through NewsComment.newInstanceList and
                    // replaces that adapter's list, and notifyDataSetChanged then redraws it.
                    Adapterchangjing.setList(NewsComment.newInstanceList(newsDetails.getVideo_changjing()));
                    Adapterchangjing.notifyDataSetChanged();

                    // An empty JSON array string "[]" shows text_word as the empty-state message
                    // and leaves the adapter untouched; any other value fills the list and hides
                    // the text.
                    if (newsDetails.getVideo_words().equals("[]")){
                        text_word.setVisibility(View.VISIBLE);
                    }else {
                        Adapterword.setList(NewsComment.newInstanceList(newsDetails.getVideo_words()));
                        Adapterword.notifyDataSetChanged();
                        text_word.setVisibility(View.GONE);
                    }


                    Adapterimage.setList(NewsComment.newInstanceList(newsDetails.getVideo_image()));
                    Adapterimage.notifyDataSetChanged();

                    Adapterwuti.setList(NewsComment.newInstanceList(newsDetails.getVideo_wuti()));
                    Adapterwuti.notifyDataSetChanged();

                    // Uses the same empty-array check as the words section, with text_logo as the
                    // empty-state message.
                    if (newsDetails.getVideo_logo().equals("[]")){
                        text_logo.setVisibility(View.VISIBLE);
                    }else {
                        Adapterlogo.setList(NewsComment.newInstanceList(newsDetails.getVideo_logo()));
                        Adapterlogo.notifyDataSetChanged();
                        text_logo.setVisibility(View.GONE);
                    }
                    AdapterWh.setDatas(NewsComment.newInstanceList(newsDetails.getComment()));
                    AdapterWh.notifyDataSetChanged();
                    // The content becomes visible only now, but it still ignores touches until
                    // startChatActivity or fenxizhifuvideo unlocks it.
                    view.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                } else {
                    // A failure code closes the screen rather than leaving the loading panel
                    // showing.
                    finish();
                }
            }
        });
    }

    /**
     * Chooses how to open the locked content, checking in this order: svip "1" or zhifu "1"
     * unlocks at once; svip "0" with video_count above zero asks the server; svip "0" with
     * video_count below one shows the VIP dialog. For example, svip "0" with count "3" calls
     * fenxizhifuvideo, while count "0" shows the dialog. Any other svip value, with zhifu not "1",
     * does nothing.
     */
    private  void  startChatActivity(){
        if (newsDetails != null){
            // video_count must be a numeric string, since Integer.valueOf throws on anything else.
            int video_count=Integer.valueOf(newsDetails.getVideo_count());
            Integer.valueOf(newsDetails.getMember_points());
            if (newsDetails.getMember_svip().equals("1")) {
                // Unlocking shows the paid section, hides the locked prompt, and lets the
                // ScrollView scroll by passing touches back to it.
                fufei_title.setVisibility(View.VISIBLE);
                welcome_btnno.setVisibility(View.GONE);
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return false;
                    }
                });
            } else if (newsDetails.getMember_zhifu().equals("1")) {
                // Same unlock as the svip branch.
                fufei_title.setVisibility(View.VISIBLE);
                welcome_btnno.setVisibility(View.GONE);
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return false;
                    }
                });
            } else if (newsDetails.getMember_svip().equals("0") && video_count > 0) {
                fenxizhifuvideo(video_id);
            } else if (newsDetails.getMember_svip().equals("0") && video_count < 1) {
                BottomDialogVip bd = new BottomDialogVip(this, this);
                bd.show();
            }

        }
    }

    //分析计数
    public void  fenxizhifuvideo(String video_id){
        // Asks the server to spend one analysis on this video for the member, signed with the
        // member key. A reply whose member_id is anything but "0" unlocks the content the same way
        // startChatActivity does; "0" shows the out-of-count toast.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("sign",myApp.getMember_key());
        param.put("member_id",myApp.getMember_id());
        param.put("video_id",video_id);

        RemoteDataHandler.asyncPost("https://www.app-host.example/app/a_video.php?commend=fenxizhifuvideo", param, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws JSONException when "member_id" is absent. That case is
                        // logged and the user sees an error message.
                        if (!jsonObject.getString("member_id").equals("0")) {
                            fufei_title.setVisibility(View.VISIBLE);
                            welcome_btnno.setVisibility(View.GONE);
                            view.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                    return false;
                                }
                            });
                        } else {
                            Toast.makeText(NewsDetalisActivity.this, "您的分析次数已用完", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(NewsDetalisActivity.this, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-200 code shows the same out-of-count message as a "0" member_id reply.
                    Toast.makeText(NewsDetalisActivity.this, "您的分析次数已用完", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
