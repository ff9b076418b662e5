/*
 * Shows one member's profile page: a header with avatar and signature, and a two-column staggered
 * grid of that member's order entries loaded page by page. onCreate reads the "username" extra,
 * builds the views in initView, then requests page 1 through ListViewInFo, while onResume
 * refetches the header through member_info. The grid's scroll listener and the request callback
 * share pageno, list_flag and list_loading to drive paging. The static mSetMyInfoActivity lets
 * handleCutMainFabu reach the instance that resumed last.
 */
package com.quarivia.dou.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.OhterGoodsAdapter;
import com.quarivia.dou.android.dialog.BottomDialogFabu;
import com.quarivia.dou.android.dialog.BottomDialogFenxiangMuban;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.MemberStoreDetails;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.AnimationImageView;
import com.quarivia.dou.android.view.JudgeNestedScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class SetMyInfoActivity extends AppCompatActivity {


    public static final String TAG = SetMyInfoActivity.class.getSimpleName();

    private AnimationImageView iv_avatar;
    private Toolbar toolbar;
    private JudgeNestedScrollView scrollView;
    private ImageView ivBack;
    private TextView iv_biaoti;
    private ImageView ivMenu;
    private ButtonBarLayout buttonBarLayout;
    private LinearLayout activity_send_view;
    private RecyclerView recyclerView;//作品列表
    private TextView duibo_points;//用户名称
    private TextView tv_username; //简介
    private LinearLayout layout_edit_chat;


    private OhterGoodsAdapter adapter;
    /**
     * Holds the server's hasMore flag from the last page; the grid listener asks for another page
     * only while it is true.
     */
    private boolean  list_flag=false;
    /**
     * Set just before a next-page request and cleared in its callback, so repeated idle scrolls
     * near the end cannot start a second request for the same page.
     */
    private boolean  list_loading=false;
    /**
     * Last page requested; the callback compares it with 1 to decide between resetting and
     * appending the list.
     */
    private int pageno=1;
    /**
     * Set in onCreate and onResume, and cleared in onDestroy only if it still points at this
     * instance, so destroying an older instance does not wipe out a newer one that resumed later.
     */
    public static SetMyInfoActivity mSetMyInfoActivity;
    private MyApp myApp;
    private ArrayList<OrderList> user_list;
    private TextView tv_zhibo;
    private String username;
    private int toolBarPositionY = 0;
    private int mScrollY = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_info);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // Lets content draw under the status and navigation bars; the padding applied to the
        // toolbar above keeps its contents out from under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        user_list = new ArrayList<>();
        myApp = (MyApp) getApplication();
        // Must be assigned before initView, which passes it as the context for the layout manager,
        // the adapter and the dp conversion.
        mSetMyInfoActivity = this;

        // Id of the member whose page is shown; it is sent as member_id in both requests and
        // compared with the logged-in id to pick the title.
        username = getIntent().getStringExtra("username");
        initView();
        ListViewInFo(username,pageno);
    }


    private void initView() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        iv_avatar =  (AnimationImageView)findViewById(R.id.iv_avatar);
        scrollView =  findViewById(R.id.scrollView);
        buttonBarLayout = findViewById(R.id.buttonBarLayout);
        activity_send_view = findViewById(R.id.activity_send_view);
        ivBack = findViewById(R.id.iv_back);
        ivMenu = findViewById(R.id.iv_add);



        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new MyStaggerGrildLayoutManger(mSetMyInfoActivity, 2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new OhterGoodsAdapter(mSetMyInfoActivity);
        recyclerView.setAdapter(adapter);


        tv_username = findViewById(R.id.tv_username);
        layout_edit_chat = findViewById(R.id.layout_edit_chat);
        duibo_points = findViewById(R.id.duibo_points); //用户编号


        iv_biaoti = findViewById(R.id.iv_biaoti);
        duibo_points.setText(username);
        // The title differs depending on whether the page being viewed belongs to the logged-in
        // member.
        if(myApp.getMember_id().equals(username)){
            iv_biaoti.setText("我的主页");
        }else{
            iv_biaoti.setText("个人主页");
        }


        tv_zhibo = findViewById(R.id.tv_zhibo);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            int lastScrollY = 0;
            // Scroll distance in pixels over which the toolbar fades from transparent to opaque.
            int h = SizeUtils.dp2Px(mSetMyInfoActivity, 170);
            // Masking with 0x00ffffff drops the color's own alpha so a computed alpha byte can be
            // ORed into bits 24 to 31.
            int color = ContextCompat.getColor(getApplicationContext(), R.color.bgm) & 0x00ffffff;


            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int[] location = new int[2];
                int y_ = location[1];
                if(y_<toolBarPositionY) {
                    scrollView.setNeedScroll(false);
                } else {
                    scrollView.setNeedScroll(true);
                }

                // 标题栏随滚动渐显
                if (lastScrollY < h) {
                    // Example with h = 510 px: scrollY 255 gives alpha 0.5f for the button bar and
                    // 255*255/510 = 127 as the background alpha byte, so both backgrounds are the
                    // bgm color at half opacity. Clamping keeps the byte at 255 at most. The
                    // branch runs only when the previous offset was below h, so the first event
                    // after returning from far down changes nothing and the next one catches up.
                    scrollY = Math.min(h, scrollY);
                    mScrollY = scrollY > h ? h : scrollY;
                    buttonBarLayout.setAlpha(1f * mScrollY / h);
                    toolbar.setBackgroundColor(((255 * mScrollY / h) << 24) | color);
                    scrollView.setBackgroundColor(((255 * mScrollY / h) << 24) | color);
                }
                lastScrollY = scrollY;
            }
        });
        // Starts fully transparent, matching offset 0 before any scroll event arrives.
        buttonBarLayout.setAlpha(0);
        toolbar.setBackgroundColor(Color.TRANSPARENT);



        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetMyInfoActivity.this, SettingsActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        activity_send_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String member_id = myApp.getMember_id();
                // The share dialog is given the logged-in member's id, not the id of the member
                // being viewed.
                new BottomDialogFenxiangMuban(SetMyInfoActivity.this,SetMyInfoActivity.this,member_id,"0").show();

            }
        });
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast relies on the layout manager set in initView.
                MyStaggerGrildLayoutManger manager = (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();

                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个可见的item position
                    int[] lastVisiblePositions = manager.findLastVisibleItemPositions(new int[2]);
                    // Only the first column's last visible position is used.
                    int lastVisiblePos = lastVisiblePositions[0];
                    int totalItemCount = manager.getItemCount();

                    //判断是否接近最后一个item的位置
                    if (lastVisiblePos >= (totalItemCount - 3) &&   list_flag && !list_loading) {
                        list_loading = true;
                        // Incremented before the request so the callback sees a page above 1 and
                        // appends instead of resetting.
                        pageno =pageno+1;
                        ListViewInFo(username,pageno);

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy>0 表示向下滑动
                if (dy > 0) {
                    isSlidingToLast = true;

                } else {
                    isSlidingToLast = false;
                }
            }
        });



    }


    /**
     * Posts a request for one 20-item page of the viewed member's orders; the callback runs later
     * and merges the result into user_list.
     */
    public void ListViewInFo(String username,int page) {


        HashMap<String, String> map = new HashMap<String, String>();
        map.put("purpose_type","2");
        map.put("member_id",username);
        map.put("my_member_id",myApp.getMember_id());
        map.put("order_id","0");
        map.put("page",String.valueOf(page));
        map.put("pagesize",String.valueOf(20));


        RemoteDataHandler.asyncListPost("https://app.sample-shop.example/ai2026/a_order.php?commend=list", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared for every response code, so a failed page does not stop later loads.
                list_loading = false;

                if (data.getCode() == 200) {
                    String dataJson = data.getJson();
                    list_flag = data.isHasMore(); //hasMore
                    ArrayList<OrderList> list = OrderList.newInstanceList(dataJson);

                    // Decides from the field pageno rather than the page argument; onCreate calls
                    // with pageno 1, so the first load resets the list.
                    if(pageno==1){
                        user_list.clear();
                        // 首页先放入一个占位项
                        OrderList mode = new OrderList();
                        mode.setOrder_id("0");
                        mode.setMember_guanxi("0");
                        user_list.add(mode);
                    }

                    user_list.addAll(list);
                    // The adapter gets the same list reference that later pages extend, followed
                    // by a full refresh.
                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();
                    // Also hands the list, current page and hasMore flag to MainActivity.
                    MainActivity.setMemberList(user_list,pageno,list_flag);

                }



            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
        // Uses a different exit animation from the back icon, which replays the entry animation
        // pair.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSetMyInfoActivity = this;
        // Runs on every resume, so coming back from settings reloads the avatar and signature.
        member_info();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSetMyInfoActivity == this) {
            mSetMyInfoActivity = null;
        }
    }

    /**
     * Shows the publish dialog on the last resumed instance, and does nothing when no instance is
     * alive.
     */
    public static void handleCutMainFabu() {
        // Uses whichever instance was resumed last.
        if (mSetMyInfoActivity == null) {
            return;
        }
        new BottomDialogFabu(mSetMyInfoActivity) {
            @Override
            public void onConfirm(String content) {
            }
        }.show();
    }

    /**
     * Replaced by each successful member_info response.
     */
    private MemberStoreDetails memberStoreDetails;
    public void member_info() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("member_id",username);




        RemoteDataHandler.asyncPost("https://app.sample-shop.example/ai2026/a_infos.php?commend=memberstoreother", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                if (data.getCode() == 200) {
                    String dataJson = data.getJson();
                    memberStoreDetails = MemberStoreDetails.newInstance(dataJson);
                    // Loads with the application context into the inner image view, cropped to a
                    // circle, and falls back to the noooo drawable if loading fails.
                    Glide.with(MyApp.getApplication())
                            .load(memberStoreDetails.getMember_avatar())
                            .circleCrop()
                            .error(R.drawable.noooo).into(iv_avatar.getImageView());
                    iv_avatar.setEnablePlay(false);
                    tv_username.setText(memberStoreDetails.getMember_qianming());

                }



            }
        });
    }


}
