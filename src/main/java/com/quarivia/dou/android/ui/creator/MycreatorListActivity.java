/*
 * Shows the signed-in member's creator list, loaded 20 items per page from a remote endpoint, with
 * more pages loaded as the user scrolls. onCreate wires the views and requests page 1. The scroll
 * listener asks for the next page once scrolling stops near the end, but only while list_flag is
 * set. info_page_list posts the request, and its callback resets list_flag, toggles the footer and
 * empty-list tip, and appends results to datas, which it hands to the adapter. pageno, list_flag
 * and datas are shared between the scroll listener, refresh and the callback.
 */
package com.quarivia.dou.android.ui.creator;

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
import com.quarivia.dou.android.adapter.MycreatorListViewAdapter;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.XCRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class MycreatorListActivity  extends BaseActivity {

    private static final String TAG = com.quarivia.dou.android.ui.creator.MycreatorListActivity.class.getSimpleName();

    private XCRecyclerView listview;


    private View mFooterView; 	// 底部布局
    private TextView face_info;

    private ImageView btn_back_id;
    private TextView networkTips;
    private MycreatorListViewAdapter adapter;
    private View moreView;

    private Toolbar toolbar;

    /**
     * Items gathered from every loaded page, in arrival order; the same list is passed to the
     * adapter after each response.
     */
    private ArrayList<OrderList> datas;

    /**
     * Page most recently requested; the callback reads this field, not its own argument, to decide
     * whether to clear the list.
     */
    private int pageno = 1;
    /**
     * True only after a non-empty response that reported more data; it gates scroll-triggered
     * loading.
     */
    private boolean list_flag = false;
    private TextView tv_duration;
    private MyApp myApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mycreator_list);

        myApp = (MyApp) this.getApplication();
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);


        adapter = new MycreatorListViewAdapter(this);

        datas = new ArrayList<OrderList>();

        listview = (XCRecyclerView) this.findViewById(R.id.recycler_view);
        listview.setLayoutManager(new LinearLayoutManager(this));

        // Inflated against the list for its layout params but not attached here; addFooterView
        // attaches it.
        mFooterView =  LayoutInflater.from(this).inflate(R.layout.layout_footer,listview,false);
        face_info=(TextView)  mFooterView.findViewById(R.id.face_info);
        btn_back_id = (ImageView) this.findViewById(R.id.btn_back_id);
        networkTips = (TextView) this.findViewById(R.id.networkTips);
        networkTips.setText("------暂无任何作品消息------");
        tv_duration=(TextView)this.findViewById(R.id.tv_duration);

        listview.addFooterView(mFooterView);
        listview.setAdapter(adapter);

        pageno = 1;
        info_page_list(pageno);

        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            boolean isSlidingToLast = false;

            public void onScrollStateChanged(RecyclerView view, int scrollState) {

                super.onScrollStateChanged(view, scrollState);

                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // 当不滚动时
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个可见的ItemPosition
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();

                    // 判断是否接近底部，并且还有更多数据
                    if (lastVisibleItem >= (totalItemCount - 3) && list_flag) {
                        // Cleared before the request so further idle events cannot ask for the
                        // same page again while it is loading.
                        list_flag = false;
                        pageno = pageno + 1;
                        info_page_list(pageno);
                    }
                }

            }


            @Override

            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dy > 0) {

                    //大于0表示，正在向下滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向上滚动
                    isSlidingToLast = false;
                }
            }
        });

        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tv_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls a static method on MainActivity, then closes this screen.
                MainActivity.handleCutMainDialog();
                finish();

            }
        });




    }

    public  void refresh()
    {
        // Restarting at page 1 makes the callback clear datas, so the list is replaced rather than
        // appended to.
        pageno = 1;
        info_page_list(pageno);
    }

    public void info_page_list(int pageNo){

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("pagenumber",String.valueOf(pageNo));
        hashMap.put("pagesize",String.valueOf(20));
        String url = "https://app.example/ai2026/a_creator.php?commend=creatorlist";

        RemoteDataHandler.asyncListPost(url, hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Responses with any other code change nothing, so list_flag keeps its earlier
                // value and paging stays stopped if a scroll had cleared it.
                if (data.getCode() == 200) {
                    String responseList = data.getJson();
                    // Only the exact text "[]" counts as an empty page. It stops paging and, on
                    // the first page, shows the empty-list tip.
                    if (responseList.equals("[]"))
                    {
                        list_flag = false;
                        if (pageno == 1) {
                            face_info.setVisibility(View.GONE);
                            networkTips.setVisibility(View.VISIBLE);
                        } else {
                            face_info.setVisibility(View.VISIBLE);
                        }
                    }else {
                        networkTips.setVisibility(View.GONE);
                        if (data.isHasMore()) {
                            list_flag = true;
                            face_info.setVisibility(View.GONE);
                        } else {
                            list_flag = false;
                            face_info.setVisibility(View.VISIBLE);
                        }
                    }

                    // Uses the field, so a response counts as page 1 whenever pageno is 1 at the
                    // moment it arrives.
                    if (pageno==1)
                        datas.clear();
                    ArrayList<OrderList> orderList =OrderList.newInstanceList(responseList);

                    // The visibility of tv_duration follows whether getZong() is exactly "0".
                    if (data.getZong().equals("0"))
                    {
                        tv_duration.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tv_duration.setVisibility(View.GONE);
                    }

                    datas.addAll(orderList);
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
