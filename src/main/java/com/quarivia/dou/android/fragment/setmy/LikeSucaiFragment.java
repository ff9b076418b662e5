/*
 * Shows a two-column staggered grid of video items for one member and video type, loaded page by
 * page from a remote list endpoint. initViews reads the DATA and TYPE arguments that newInstance
 * stores, wires up the adapter and requests page 1. Pull-to-refresh and scrolling near the end
 * call ListViewInFo again with a page number. The scroll listener and the response callback share
 * pageno and list_flag: the listener advances only when the last response allowed more, and the
 * callback rebuilds or extends user_list and hands it to the adapter.
 */
package com.quarivia.dou.android.fragment.setmy;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.SucaiAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;

public class LikeSucaiFragment extends BaseFragment {

    private MyApp myApp;
    /**
     * Page most recently requested, counted from 1; the response callback may step it back by one
     * when a later page fails.
     */
    private int pageno =1;
    private boolean list_flag = false;
    /**
     * Items collected across all loaded pages, led by the placeholder once page 1 has loaded; the
     * same list object is passed to the adapter after every successful response.
     */
    private ArrayList<VideoNewList> user_list;
    private RecyclerView recyclerView;
    private SucaiAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout loading;

    private String mId;
    private String videotype;

    /**
     * The two strings are stored under DATA and TYPE, which initViews reads back, so initViews
     * expects these arguments to be set.
     */
    public static LikeSucaiFragment newInstance(String data,String type) {

        LikeSucaiFragment fragment = new LikeSucaiFragment();
        Bundle args = new Bundle();
        args.putString("DATA", data);
        args.putString("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        myApp = (MyApp) mActivity.getApplication();
        user_list = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recycler_view);

        loading = (RelativeLayout) view.findViewById(R.id.loading);
        // Two spans laid out vertically, which is why findLastVisibleItemPositions below is given
        // an array of length 2.
        MyStaggerGrildLayoutManger layoutManger = new MyStaggerGrildLayoutManger(getActivity(),2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManger);
        adapter = new SucaiAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        Bundle args = getArguments();
        mId = args.getString("DATA"); //读出参数并赋值给成员变量
        videotype = args.getString("TYPE"); //读出参数并赋值给成员变量

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh waits one second on the main thread, then resets to page 1 and
                        // sends the request; the spinner is hidden as soon as the request is sent,
                        // not when the response arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                pageno=1;
                                ListViewInFo(mId,videotype,pageno);

                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000); // 延时1000毫秒
                    }
                });
        // Initial load, sent once the views, adapter and arguments are ready; pageno is still 1
        // here.
        ListViewInFo(mId,videotype,pageno);
        Log.e(TAG, "qqqqqqqqqqqqqqqq嘻嘻嘻嘻嘻嘻嘻嘻寻寻寻寻"+videotype);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false ;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MyStaggerGrildLayoutManger layoutManager = (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();
                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only the first column's last visible position is checked. Example: after
                    // page 1, itemCount is 21 (placeholder plus 20 items), so the next page starts
                    // loading once last[0] reaches 18.
                    int[] last = layoutManager.findLastVisibleItemPositions(new int[2]);
                    int itemCount = layoutManager.getItemCount();
                    // 判断是否滚动到底部
                    if (last[0] >= itemCount - 3) {
                        //加载更多功能的代码
                        if (list_flag){
                            // Paging advances only while list_flag is true. It starts false, is
                            // cleared when a page is requested and set from isHasMore of the last
                            // 200 response, so no second page is asked for before the first one answers.
                            list_flag = false;
                            pageno = 	pageno +1;
                            ListViewInFo(mId,videotype,pageno);
                        }
                    }
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dy > 0) {
                    // 大于0表示，正在向下滚动
                    isSlidingToLast = true;
                } else {
                    // 小于等于0 表示停止或向上滚动
                    isSlidingToLast = false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        Log.e(TAG, "qqqqqqqqqqqqqqqq嘻嘻嘻嘻嘻嘻嘻嘻寻寻寻寻");

    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faxian_re;
    }

    /**
     * Sends the member, type, page number and a fixed page size of 20, with video_id always "0".
     * Inside the callback, pageno means the page this request was sent for, while
     * LikeSucaiFragment.this.pageno is the field's current value.
     */
    public void ListViewInFo(String mid, String stype, int pageno) {

        HashMap<String, String> map = new HashMap<String,String>();
        map.put("member_id", mid);
        map.put("videotype", stype);
        map.put("video_id", "0");
        map.put("pagenumber", String.valueOf(pageno));
        map.put("pagesize", String.valueOf(20));
        RemoteDataHandler .asyncListPost("https://www.media-service.example/app/a_videodesc.php?commend=myvideolist", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e(TAG, "qqqqqqqqqqqqqqqq嘻嘻嘻嘻嘻嘻嘻嘻寻寻寻寻"+data.getCode());
                // Any other code leaves the list and the loading view as they were, and steps a
                // failed later page back so it can be requested again.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    Log.e(TAG, "qqqqqqqqqqqqqqqq嘻嘻嘻嘻嘻嘻嘻嘻寻寻寻寻"+json);
                    // The next scroll-triggered page is allowed only when the server reports that
                    // more items exist.
                    if ( data.isHasMore()) {
                        list_flag = true;
                    }else{
                        list_flag = false;
                    }
                    //进行json解析
                    ArrayList<VideoNewList> user_list1 = VideoNewList.newInstanceList(json);
                    // The reset reads the page number this request was sent for. Page 1 clears
                    // the list and puts a placeholder item with video_id "0" at position 0,
                    // ahead of the fetched items.
                    if (pageno == 1 ){
                        user_list.clear();
                        VideoNewList itemMode = new VideoNewList();
                        itemMode.setVideo_id("0");
                        user_list.add(itemMode);
                    }
                    user_list.addAll(user_list1);
                    // The adapter receives the whole accumulated list and then redraws everything,
                    // not just the appended range.
                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();
                    // The loading view is hidden 100 ms after each successful response; once GONE,
                    // later calls leave it GONE.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading.setVisibility(View.GONE);
                        }
                    }, 100); // 延时100毫秒
                } else if (pageno > 1 && LikeSucaiFragment.this.pageno == pageno) {
                    LikeSucaiFragment.this.pageno = pageno - 1;
                    list_flag = true;
                }
            }
        });
    }
}
