/*
 * Shows search results in a two-column staggered grid and pages through them from the search
 * endpoint, twenty items per request. initViews reads the arguments, builds the list and adapter,
 * sends the first request, and wires pull-to-refresh and scroll-end paging, which both go through
 * ListViewInFo. The fields pageno and list_flag are shared between those listeners and the reply
 * callback. The listeners change pageno before a request, and the callback sets list_flag from the
 * server's has-more answer or rolls pageno back on a failed reply. A page-1 reply rebuilds the
 * list, and later pages append to it.
 */
package com.quarivia.dou.android.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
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

public class SearchVideoFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ArrayList<VideoNewList> user_list;
    private SucaiAdapter adapter;
    private MyApp myApp;
    private String keyword;
    private String type;
    private int topof;
    private String type_id;

    private int pageno = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts false, so no scroll paging happens until a successful reply reports more data.
     */
    private boolean list_flag = false;
    private RelativeLayout loading;

    /**
     * The arguments cross over: keyword is stored under DATA and data under TYPE, and initViews
     * reads them back the same way, so the type field ends up holding the data argument.
     */
    public static SearchVideoFragment newInstance(String data,String keyword, String type_id, int topof) {
        SearchVideoFragment resourceFragment = new SearchVideoFragment();
        Bundle arg = new Bundle();
        arg.putString("DATA", keyword);
        arg.putString("TYPE", data);
        arg.putString("TYPEID", type_id);
        arg.putInt("TOPOF", topof);
        resourceFragment.setArguments(arg);
        return resourceFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faxian_re;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        Bundle arg = getArguments();
        keyword = arg.getString("DATA");
        type_id = arg.getString("TYPEID");
        type = arg.getString("TYPE");
        topof = arg.getInt("TOPOF");
        // type_id must be non-null here, or equals throws. Unless topof is 2, a type_id other than
        // "0" forces the video type to "0". For example, topof 1 with type_id "5" sends videotype
        // "0", while topof 2 keeps the passed type.
        if(topof != 2 && !type_id.equals("0"))
        {
            type = "0";
        }
        myApp = (MyApp) mActivity.getApplication();
        user_list = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_view);
        loading = (RelativeLayout)view.findViewById(R.id.loading);
        // Shown from the start and hidden 500 ms after the first code 200 reply.
        loading.setVisibility(View.VISIBLE);
        MyStaggerGrildLayoutManger myManager = new MyStaggerGrildLayoutManger(getActivity(), 2, 1);
        recyclerView.setLayoutManager(myManager);
        adapter = new SucaiAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        Log.e(TAG,"333222吗你你你那你"+arg);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // 刷新动画监听, 这个方法会在刷新时回调
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull, and the spinner stops as soon as
                // the request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset the field before the request, so later scroll loads continue from
                        // page 1.
                        pageno = 1;
                        ListViewInFo(keyword,type_id,pageno,type);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        ListViewInFo(keyword,type_id,pageno,type);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MyStaggerGrildLayoutManger manager = (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] lastVisi = manager.findLastVisibleItemPositions(new int[2]);
                    int itemCount = manager.getItemCount();
                    // Only the first column's last visible position is checked. With 41 items
                    // (header plus 40), a load starts once it reaches 38. list_flag stops paging
                    // while a page is pending and after the server reports no more.
                    if(lastVisi[0] >= (itemCount-3)
                            && list_flag)
                    {
                        // The page is advanced before the request, which is sent with this new
                        // value.
                        list_flag = false;
                        pageno = pageno+1;
                        ListViewInFo(keyword,type_id,pageno,type);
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
     * Sends one page request. The pageno parameter shadows the field and names the page fetched;
     * the callback compares the two to decide on a rollback.
     */
    public void ListViewInFo(String key,String type_id,int pageno,String type)
    {
        final HashMap<String, String> map = new HashMap<>();
        map.put("keyword", key);
        map.put("videotype",type);
        map.put("type_id",type_id);
        map.put("video_id","0");
        map.put("video_xy","2");
        map.put("pagenumber",String.valueOf(pageno));
        // Twenty items per page, which is where the 41-item example in the scroll listener comes
        // from: one header plus two pages.
        map.put("pagesize", String.valueOf(20));

        RemoteDataHandler.asyncListPost("https://www.videoapp.example/app/a_searchsucai.php?commend=searchsucailist", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any code other than 200 leaves the list and adapter untouched.
                if (data.getCode() == 200) {
                    String data_json = data.getJson();
                    if(data.isHasMore()) {
                        list_flag = true;
                    }
                    else
                    {
                        list_flag = false;
                    }
                    ArrayList<VideoNewList> newtest = VideoNewList.newInstanceList(data_json);
                    // This tests the pageno passed in, not the field at reply time.
                    if(pageno == 1)
                    {
                        // Page 1 discards the old rows and puts an item with video_id "0" at
                        // position 0, ahead of the received videos, so after pages 1 and 2 of 20
                        // each the list holds 41 items.
                        user_list.clear();
                        VideoNewList addList = new VideoNewList();
                        addList.setVideo_id("0");
                        user_list.add(addList);
                    }
                    user_list.addAll(newtest);

                    // The same list object is handed to the adapter on every reply, and then the
                    // whole grid is redrawn.
                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading.setVisibility(View.GONE);

                        }
                    }, 500);
                } else if (pageno > 1 && SearchVideoFragment.this.pageno == pageno) {
                    SearchVideoFragment.this.pageno = pageno - 1;
                    list_flag = true;
                }
            }
        });
    }
}
