/*
 * Lists a member's videos for the type in the arguments in a two-column staggered grid, twenty per
 * request, headed by an item marked "like". initViews sends the first request and sets up
 * pull-to-refresh and scroll-end paging, which both go through ListViewInFo. pageLoading guards
 * only scroll-started pages: the scroll listener raises it, and only replies for pages above 1
 * lower it. list_flag holds the last successful reply's has-more answer, and a failed later page
 * steps pageno back so the next scroll retries it.
 */
package com.quarivia.dou.android.fragment.setmy;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.SearchAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;

public class LikeMubanFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ArrayList<VideoNewList> user_list;
    private SearchAdapter adapter;
    private MyApp myApp;
    private String mId;
    private String videotype;

    private int pageno = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean list_flag = false;
    /**
     * Set only by the scroll listener. Page-1 requests from the first load and from refreshes
     * neither set nor clear it.
     */
    private boolean pageLoading = false;
    private RelativeLayout loading;

    public static LikeMubanFragment newInstance(String data, String type) {
        LikeMubanFragment resourceFragment = new LikeMubanFragment();
        Bundle arg = new Bundle();
        arg.putString("DATA", data);
        arg.putString("TYPE", type);
        resourceFragment.setArguments(arg);
        return resourceFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faxian_re;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        myApp = (MyApp) mActivity.getApplication();
        user_list = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_view);
        // Its starting visibility comes from the layout; the reply callback only ever hides it.
        loading = (RelativeLayout)view.findViewById(R.id.loading);
        MyStaggerGrildLayoutManger myManager = new MyStaggerGrildLayoutManger(getActivity(), 2, 1);
        recyclerView.setLayoutManager(myManager);
        adapter = new SearchAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        Bundle arg = getArguments();
        mId = arg.getString("DATA");
        videotype = arg.getString("TYPE");
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // 刷新动画监听, 这个方法会在刷新时回调
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull, and the spinner stops as soon as
                // the request is sent, not on the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset first, because the request is sent with the page in this field.
                        pageno = 1;

                        ListViewInFo(mId,videotype,pageno);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        ListViewInFo(mId,videotype,pageno);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MyStaggerGrildLayoutManger manager = (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] lastVisi = manager.findLastVisibleItemPositions(new int[2]);
                    int itemCount = manager.getItemCount();
                    // With 41 items, loading starts when the first column's last visible position
                    // reaches 38, provided the last reply reported more and no scroll-started page
                    // is pending.
                    if(lastVisi[0] >= (itemCount-3)
                            && list_flag && !pageLoading)
                    {
                        // Advanced before the request, which is sent with the new page number.
                        pageLoading = true;
                        pageno = pageno+1;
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
     * Same endpoint and fields as the face list's request, plus video_xy "2". The pageno parameter
     * is the requested page, not the field.
     */
    public void ListViewInFo(String mId,String videotype,int pageno)
    {
        final HashMap<String, String> map = new HashMap<>();
        map.put("member_id", mId);
        map.put("videotype",videotype);
        map.put("video_id","0");
        map.put("video_xy","2");
        map.put("pagenumber",String.valueOf(pageno));
        map.put("pagesize", String.valueOf(20));

        RemoteDataHandler.asyncListPost("https://www.videoapp.example/app/a_videodesc.php?commend=myvideolist", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A page-1 reply leaves pageLoading alone, so a refresh reply cannot end a pending
                // scroll load early. A reply for page 2 or later clears it whether or not it
                // succeeded.
                if (pageno > 1) {
                    pageLoading = false;
                }
                if (data.getCode() == 200) {
                    String data_json = data.getJson();
                    if(data.isHasMore()) {
                        list_flag = true;
                    }
                    else
                    {
                        // A failed reply keeps the previous list_flag, so after a rollback the
                        // same page can be requested again.
                        list_flag = false;
                    }
                    ArrayList<VideoNewList> newtest = VideoNewList.newInstanceList(data_json);
                    // The pageno passed in is read, not the field when the reply arrives.
                    if(pageno == 1)
                    {
                        // Page 1 resets the list to one item with video_id "0" and member_guanxi
                        // "like", and the received videos follow it.
                        user_list.clear();
                        VideoNewList addList = new VideoNewList();
                        addList.setVideo_id("0");
                        addList.setMember_guanxi("like");
                        user_list.add(addList);
                    }
                    user_list.addAll(newtest);

                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();
                    // A code 200 reply hides the overlay, after 100 ms. Nothing in this class
                    // shows it again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading.setVisibility(View.GONE);

                        }
                    }, 100);
                }
                else
                {
                    // The rollback happens only while the field still holds this page. If page 3
                    // fails with the field at 3, the field drops to 2, so the next qualifying
                    // scroll requests page 3 again.
                    if (pageno > 1 && LikeMubanFragment.this.pageno == pageno) {
                        LikeMubanFragment.this.pageno = pageno - 1;
                    }
                    loading.setVisibility(View.GONE);
                }
            }
        });
    }
}
