/*
 * Presents a two-column staggered feed of videos chosen by the member id and video type from the
 * fragment arguments, fetched in pages of 20. initViews reads the arguments, attaches the adapter,
 * fires the page 1 request and installs refresh and scroll listeners. ListViewInFo's callback
 * rebuilds user_list on page 1 (placeholder first) or appends later pages, then notifies the
 * adapter. Paging state lives in pageno and list_flag: the scroll listener raises pageno and
 * clears the flag, and the callback sets the flag from hasMore or rolls pageno back on failure.
 */
package com.quarivia.dou.android.fragment.muban;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.VideoAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;

public class FaxianReFragment extends BaseFragment {
    private ArrayList<VideoNewList> user_list;
    private RelativeLayout loading;
    private RecyclerView recyclerView;
    /**
     * Current page number, 1-based. It is incremented by the scroll listener and decremented by
     * the callback when the request for it fails.
     */
    private  int pageno=1;
    private VideoAdapter adapter;
    private  String mId;
    private MyApp myApp;
    private SwipeRefreshLayout swipeRefreshLayout;
    private  String videotype;
    /**
     * Allows a load-more only while true. It becomes true after a response reporting more data or
     * after a failed later page, and false while a page request is pending.
     */
    private  boolean  list_flag=false;

    /**
     * Factory that stores the member id as DATA and the video type as TYPE in the arguments Bundle
     * read by initViews.
     */
    public static FaxianReFragment newInstance(String param1,String param2) {
        FaxianReFragment fragment = new FaxianReFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", param1);
        bundle.putString("TYPE", param2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faxian_re;
    }

    //初始化数据
    @Override
    protected void initData() {}
    //初始化控件
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Arguments are read first because the request at the end of initViews sends mId and
        // videotype.
        Bundle arg= getArguments();
        mId= arg.getString("DATA");
        videotype=arg.getString("TYPE");
        Log.e(TAG, "第一页销毁了 x"+videotype);
        myApp=(MyApp)this.mActivity.getApplication();
        user_list=new ArrayList<>();
        recyclerView=(RecyclerView)view.findViewById(R.id.recycler_view);
        loading=(RelativeLayout)view.findViewById(R.id.loading);
        MyStaggerGrildLayoutManger manager = new MyStaggerGrildLayoutManger(getActivity(), 2, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter=new VideoAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //视图加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 is requested again 1000 ms after the pull. The callback then
                        // clears user_list, and the indicator is stopped without waiting for the
                        // response.
                        pageno=1;
                        ListViewInFo(mId, videotype,pageno);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);

            }
        });

        // Initial request. The loading overlay stays until a 200 response arrives.
        ListViewInFo(mId, videotype,pageno);


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MyStaggerGrildLayoutManger gridLayoutManager = (MyStaggerGrildLayoutManger)recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的itemposition
                    int[] lastVisiblePositions = gridLayoutManager.findLastVisibleItemPositions(new int[2]);
                    // Example: with three pages loaded there are 61 items (the placeholder plus
                    // 60), so the threshold is 58. A stop where the first span's last visible
                    // position is 58 or higher requests page 4 when list_flag is true.
                    int totalItemCount = gridLayoutManager.getItemCount();

                    //判断是否滚动到底部
                    if (lastVisiblePositions[0]>=totalItemCount-3&&list_flag) {
                        //加载更多功能的代码
                        list_flag=false;
                        // Flag cleared before the page advances, so only one load-more is in
                        // flight. The callback restores the flag.
                        pageno+=1;
                        ListViewInFo(mId, videotype,pageno);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    //大于0表示正在向下滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向上滚动
                    isSlidingToLast = false;
                }
            }
        });


    }
    /**
     * Only logs after the base teardown. No paging state or list is reset here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "第一页销毁了 ");
    }
    //获取列表数据
    public  void  ListViewInFo(String my_member_id,String videotype,int num){
        // Posts the member id, type, fixed video_id 0 and video_xy 2, the page number and a page
        // size of 20.
        String commend = "videolist";
        String uri = "https://www.app-host.example/app/a_videodesc.php?commend=" +commend;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("my_member_id", my_member_id);
        params.put("videotype", videotype);
        params.put("video_id", "0");
        params.put("video_xy", "2");
        params.put("pagenumber", String.valueOf(num));
        params.put("pagesize", String.valueOf(20));

        RemoteDataHandler.asyncListPost(uri, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A non-200 response leaves the list and the loading view as they were, and steps a
                // failed later page back so it can be requested again.
                if (data.getCode() == 200) {

                    String brand_list = data.getJson();
                    if (data.isHasMore()){
                        list_flag=true;
                    }
                    else{
                        list_flag=false;
                    }

                    ArrayList<VideoNewList> beans = VideoNewList.newInstanceList(brand_list);
                    // Uses the num that was requested, not the field pageno when the response
                    // arrives.
                    if(num==1){
                        user_list.clear();
                        // A page 1 response puts a placeholder with video_id 0 and member_guanxi
                        // set to this fragment's videotype at the front of a cleared list.
                        VideoNewList first=new VideoNewList();
                        first.setVideo_id("0");
                        first.setMember_guanxi(FaxianReFragment.this.videotype);
                        user_list.add(first);
                    }
                    user_list.addAll(beans);
                    // The adapter holds the same list instance across pages, and
                    // notifyDataSetChanged rebinds every row.
                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();

                    // Hides the overlay 100 ms after a successful response. Later successes repeat
                    // this with no visible change.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading.setVisibility(View.GONE);
                        }
                    }, 100);


                } else if (num == pageno && num > 1) {
                    // Example: page 4 fails while pageno is 4, so pageno becomes 3 and list_flag
                    // true, letting the next near-bottom stop ask for page 4 again. If pageno has
                    // moved (for instance a refresh reset it to 1), the failure is ignored.
                    pageno = num - 1;
                    list_flag=true;
                }

            }
        });

    }
}
