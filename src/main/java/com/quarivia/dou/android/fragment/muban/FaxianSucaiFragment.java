/*
 * Shows a two-column staggered grid of material items that come entirely from the remote list
 * endpoint, with no held first page. newInstance puts an id and a type into the arguments, and
 * initViews reads them, builds the grid with SucaiAdapter and at once asks for page 1 through
 * ListViewInFo. Pull-to-refresh asks for page 1 again and a scroll near the end asks for the next
 * page, both merged into user_list by the same callback. list_flag starts false, so paging stays
 * closed until a successful response reports more data.
 */
package com.quarivia.dou.android.fragment.muban;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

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
import java.util.Map;

public class FaxianSucaiFragment extends BaseFragment {

    private static final String DATA = "DATA";
    private static final String DATA2 = "TYPE";
    private RecyclerView recyclerView;
    private RelativeLayout loading;
    private MyApp myApp;
    private SucaiAdapter adapter;
    private ArrayList<VideoNewList> user_list;
    private String videotype;
    /**
     * Last page requested; starts at 1 for the initial request.
     */
    private int pageno= 1;
    /**
     * Starts false, so no scroll load can happen before the first response; hasMore or a
     * failed-page rollback sets it.
     */
    private boolean  list_flag = false;
    private String mId;
    private SwipeRefreshLayout swipeRefreshLayout;




    public FaxianSucaiFragment() {
    }

    /**
     * The two strings become the arguments that initViews reads with no null check, so create the
     * fragment here.
     */
    public static FaxianSucaiFragment newInstance(String s, String param2) {
        FaxianSucaiFragment fragment = new FaxianSucaiFragment();
        Bundle args = new Bundle();
        args.putString(DATA, s);
        args.putString(DATA2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faxian_re;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        myApp = (MyApp) mActivity.getApplication();
        user_list = new ArrayList<VideoNewList>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        loading = (RelativeLayout) view.findViewById(R.id.loading);
        // The int[2] used by the scroll listener matches these two spans.
        recyclerView.setLayoutManager(new MyStaggerGrildLayoutManger(getActivity(),2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new SucaiAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        // Read before the first request below, which needs mId and videotype.
        Bundle arguments = getArguments();
        mId = arguments.getString(DATA);
        videotype = arguments.getString(DATA2);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After one second, page 1 is requested again and the spinner is stopped straight
                // away rather than on the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageno =1;
                        ListViewInFo(mId,videotype,pageno);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);// 1秒表示1000毫秒
            }
        });




        // Initial load of page 1. On a non-200 reply the rollback branch does nothing because the
        // page is 1, so list_flag stays false and only a refresh asks again.
        ListViewInFo(mId,videotype,pageno);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //拿到LayoutManager
                MyStaggerGrildLayoutManger manager = (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();
                //加载更多数据
                if (newState == recyclerView.SCROLL_STATE_IDLE) {

                    // Only element 0, the first column's last visible position, is compared below.
                    int[] lastVisibleItemPositions = manager.findLastVisibleItemPositions(new int[2]);
                    // 判断是否滑动到了最后一个item

                    int totalItemCount = manager.getItemCount();

                    // Example: with 21 items (header plus 20) the threshold is 18, so a
                    // first-column position of 18 or more requests the next page while list_flag
                    // is set.
                    if (lastVisibleItemPositions[0] >= totalItemCount - 3&&list_flag) {

                        // The page number advances before the request, and list_flag stays off
                        // until the response arrives.
                        list_flag = false;
                        pageno++;
                        ListViewInFo(mId,videotype,pageno);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    //大于0表示，正在向下滚动
                    isSlidingToLast = true;

                } else {
                    //小于等于0 表示停止或向上滚动
                    isSlidingToLast = false;
                }
            }
        });

    }






    @Override
    protected void initData() {


    }




    /**
     * The page arrives as a parameter so the callback can compare it with the pageno field on
     * failure.
     */
    public void ListViewInFo(String memberid,String videoid,int pageno){

        Map<String, String> maps = new HashMap<>();
        maps.put("my_member_id", memberid);
        maps.put("videotype", videoid);
        maps.put("video_id", "0");
        // Unlike the requests in the other two fragments, no video_xy field is sent.
        maps.put("pagenumber", String.valueOf(pageno));
        maps.put("pagesize", String.valueOf(20));


        String url = "https://www.app-server.example/app/a_videodesc.php?commend=videolist";

        RemoteDataHandler.asyncListPost(url, maps,new RemoteDataHandler.Callback(){
            @Override
            public void dataLoaded(ResponseData responseData) {

                // Any other code leaves the list and the loading view as they were, and steps a
                // failed later page back so the same page is asked for again.
                if (responseData.getCode() == 200){
                    String data = responseData.getJson();
                    // false keeps paging closed until a later page-1 response reports more.
                    if(responseData.isHasMore()){
                        list_flag=true;

                    }else{
                        list_flag=false;
                    }
                    ArrayList<VideoNewList> lists = VideoNewList.newInstanceList(data);
                    // Reads the pageno parameter, which shadows the field. The initial request and
                    // refresh both ask for page 1, so their responses replace the list while later
                    // pages are appended.
                    if(pageno==1){
                        user_list.clear();
                        VideoNewList video_id = new VideoNewList();
                        video_id.setVideo_id("0");
                        // The header here carries only the video id; no member_guanxi is set.
                        user_list.add(video_id);
                    }
                    user_list.addAll(lists);
                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The overlay stays visible until the first successful response.
                            loading.setVisibility(View.GONE);
                        }
                    },100);

                } else if (FaxianSucaiFragment.this.pageno == pageno && pageno > 1) {
                    // Example: page 2 fails while the field is still 2, so it drops to 1 and the
                    // next scroll asks for page 2 again; if a refresh has already reset the field
                    // to 1, the values differ and it is left alone.
                    FaxianSucaiFragment.this.pageno = pageno - 1;
                    list_flag = true;
                }

            }

        });
    }
}
