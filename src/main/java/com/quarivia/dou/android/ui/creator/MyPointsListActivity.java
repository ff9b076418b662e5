/*
 * Shows the member's points transactions in a paged list together with their total. onCreate
 * builds the list and footer and loads page 1. When scrolling stops near the end, the next page
 * loads while list_flag allows it. Each successful response sets the total in a bundled font,
 * switches between the empty tip and the end footer, and replaces or appends rows. Tapping
 * tv_duration opens one of two bottom dialogs depending on the member's VIP value.
 */
package com.quarivia.dou.android.ui.creator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.adapter.MyPointsListViewAdapter;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.LiushuiList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.XCRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPointsListActivity extends BaseActivity {

    private final static String TAG= MyPointsListActivity.class.getSimpleName();

    private Toolbar toolbar;
    private ImageView btn_back_id;

    private MyApp myApp;
    private MyPointsListViewAdapter adapter;
    private ArrayList<LiushuiList> datas;
    private XCRecyclerView listview;
    /**
     * Page number last requested. The callback reads this field to decide whether to clear rows
     * first.
     */
    private int pageno = 1;
    /**
     * Allows the next-page load only after a non-empty response that reports more data. It is
     * cleared before each request and on any empty response.
     */
    private boolean list_flag = false;
    private View mFooterView;
    private TextView face_info;
    private TextView networkTips;
    /**
     * Shows the total taken from each successful response, whichever page it came from.
     */
    private TextView member_points;
    private TextView tv_duration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypoints_list);

        myApp = (MyApp) getApplication();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);

        adapter = new MyPointsListViewAdapter(this);
        datas = new ArrayList<LiushuiList>();
        listview = (XCRecyclerView)findViewById(R.id.recycler_view);
        listview.setLayoutManager(new LinearLayoutManager(this));
        //FooterView
        mFooterView = LayoutInflater.from(this).inflate(R.layout.layout_points_footer, listview, false);
        face_info = (TextView) mFooterView.findViewById(R.id.face_info);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        member_points = (TextView)findViewById(R.id.member_points);
        networkTips = (TextView)findViewById(R.id.networkTips);
        networkTips.setText("------暂无任何图币信息------");
        tv_duration = (TextView)findViewById(R.id.tv_duration);
        //FooterView
        listview.addFooterView(mFooterView);
        listview.setAdapter(adapter);
        // Resetting to page 1 makes the first response clear the rows before adding any.
        pageno = 1;
        info_page_list(1);


        /**
         * RecyclerView的滑动监听
         */
        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            //用来标记是否正在向上滑动
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //最后一个可见的itemPosition接近末尾时加载下一页
                    if (lastVisibleItem >= layoutManager.getItemCount() - 3) {
                        if (list_flag) {
                            // Clearing first stops repeated idle events from requesting the same
                            // page again while a request is pending.
                            list_flag = false;
                            pageno = pageno + 1;
                            info_page_list(pageno);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy>0){
                    isSlidingToLast=true;
                }else {
                    isSlidingToLast=false;
                }
            }
        });


        //返回
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A member_vip value of "0" opens BottomDialogVip; any other value opens
                // BottomDialogDemo.
                if (myApp.getMember_vip().equals("0")){
                    new BottomDialogVip(MyPointsListActivity.this, MyPointsListActivity.this, 0) {
                        @Override
                        public void onConfirm(String choice) {
                            if (choice.equals("buy")){

                            }
                        }
                    }.show();

                } else {
                    new BottomDialogDemo(MyPointsListActivity.this, MyPointsListActivity.this) {
                        @Override
                        public void onConfirm(String choice) {
                            if (choice.equals("buy")){

                            }
                        }
                    }.show();
                }
            }
        });
    }


    public void refresh(){
        // Page 1 makes the next response replace the rows instead of appending to them.
        pageno = 1;
        info_page_list(pageno);
    }

    /**
     * Posts the member id, the page number and a page size of 20. Responses with any code other
     * than 200 leave the list, the total and the flags unchanged.
     */
    public void info_page_list(int page_no){
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id",myApp.getMember_id());
        params.put("pagenumber", String.valueOf(page_no));
        String pageSize = String.valueOf(20);
        params.put("pagesize", pageSize);
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_creator.php?commend=pointslist", params, new RemoteDataHandler.Callback() {
            @Override public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String recommends = data.getJson();
                    member_points.setText(data.getZong());
                    // The font is loaded from the app's assets on every successful response.
                    Typeface mTypeface = Typeface.createFromAsset(MyApp.getContext().getAssets(),"fonts/Roboto-Black.ttf");
                    member_points.setTypeface(mTypeface);
                    // A "[]" body stops paging. On page 1 it shows the empty tip and hides the
                    // footer; on later pages it shows the end-of-list footer.
                    if (recommends.equals("[]")){
                        // An empty page turns paging off, so scrolling no longer requests more
                        // pages until a non-empty response with more data arrives.
                        list_flag = false;
                        if (pageno == 1) {
                            face_info.setVisibility(View.GONE);
                            networkTips.setVisibility(View.VISIBLE);
                        } else {
                            face_info.setVisibility(View.VISIBLE);
                        }
                    } else {
                        networkTips.setVisibility(View.GONE);
                        if (data.isHasMore()) {
                            list_flag = true;
                            face_info.setVisibility(View.GONE);
                        } else {
                            list_flag = false;
                            face_info.setVisibility(View.VISIBLE);
                        }
                    }
                    // Page 1 replaces existing rows; later pages are appended, so two full pages
                    // give 40 rows.
                    if (pageno == 1){
                        datas.clear();
                    }
                    ArrayList<LiushuiList> userlists = LiushuiList.newInstanceList(recommends);
                    datas.addAll(userlists);
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

}
