/*
 * Shows a two-column staggered video feed whose first cell is a promotional entry built from
 * values on the application object, followed by pages fetched from the videolist endpoint.
 * initViews draws the feed at once from first-page JSON cached on the application, then requests
 * the current page. A reply for page one rebuilds the list and refreshes that cache, while later
 * replies append. When scrolling stops near the end, the next page is requested only if the last
 * successful reply reported more data. Each successful reply also passes the whole list, the page
 * number and the more-data flag to MainActivity.
 */
package com.quarivia.dou.android.fragment.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.MainIndexAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;

public class MainTopFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private MainIndexAdapter adapter;
    private MyApp myApp;
    /**
     * Page last requested; it starts at 1 and grows by one for each scroll-triggered load.
     */
    private int pageno=1;
    /**
     * Backing list handed to the adapter: index 0 is the promotional item, and the videos follow
     * in reply order.
     */
    private ArrayList<OrderList> user_list;
    /**
     * More-data flag from the last successful reply; it stays false until one arrives, so no
     * paging happens before the first page loads.
     */
    private boolean list_flag=false;

    /**
     * Stores data under the DATA argument key; nothing in this class reads it back.
     */
    public static MainTopFragment newInstance(String data) {
        MainTopFragment fragment = new MainTopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_top;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        // Reset paging so a rebuilt view starts again from the first page with a fresh list.
        pageno=1;
        list_flag=false;
        myApp= (MyApp) mActivity.getApplication();
        user_list=new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new MyStaggerGrildLayoutManger(getActivity(), 2, RecyclerView.VERTICAL));
        adapter = new MainIndexAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        // Must run after the adapter is attached, because ListViewInMain fills it straight away.
        ListViewInMain();


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast relies on the layout manager set in initViews.
                MyStaggerGrildLayoutManger manager= (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // One slot per column of the two-column layout; only the first column's last
                    // visible position is compared.
                    int[] i=new int[2];
                    int  a=manager.findLastVisibleItemPositions(i)[0];
                    // Example: with the promotional item plus 20 videos the count is 21, so a load
                    // fires once position 18 or later is the last visible one in the first column.
                    int b=manager.getItemCount();
                    // 获取最后一个可见的ItemPosition
                    if (a >=b-3) {
                        // 接近底部且还有更多数据时加载下一页
                        if (list_flag){
                            // pageno is advanced before the request, so the page-one check in the
                            // reply reads the newest requested page.
                            pageno=pageno+1;
                            ListViewInFo(pageno);
                        }
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // 大于0表示正在向下滚动
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "===================onPause================");
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "===================onResume================");

    }

    public void ListViewInMain(){
        // Rebuilds the first page from the JSON that a previous page-one reply cached on the
        // application, so the feed shows content before the network answers.
        ArrayList<OrderList> list = OrderList.newInstanceList(myApp.getMember_video_cout());
        Log.e(TAG, "===================onResume================"+myApp.getMember_video_cout());
        user_list.clear();
        // The promotional cell has goods id "0" and takes its image, name and video URL from
        // application values.
        OrderList ad_video=new OrderList();
        ad_video.setGoods_id("0");
        ad_video.setVideour_image(myApp.getWelcome_head());
        ad_video.setGoods_name(myApp.getMultiid());
        ad_video.setVideo_url(myApp.getAds_url());
        user_list.add(ad_video);
        user_list.addAll(list);
        adapter.setList(user_list);
        adapter.notifyDataSetChanged();

        // Fetches the current page next; if it is page one, its reply replaces this cached
        // content.
        ListViewInFo(pageno);
    }


    public void ListViewInFo(int page) {
        // purpose_type and order_id are fixed at "0" for this feed, with 20 items per page.
        HashMap<String, String> map = new HashMap<>();
        map.put("purpose_type","0");
        map.put("order_id","0");
        map.put("pagenumber",String.valueOf(page));
        map.put("pagesize",String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://app.example/ai2026/a_videodesc.php?commend=videolist", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A reply with any other code changes nothing, and pageno keeps its advanced
                // value.
                if (data.getCode() == 200) {
                    final String json = data.getJson();
                    list_flag=data.isHasMore();

                    ArrayList<OrderList> list = OrderList.newInstanceList(json);
                    // This tests the field rather than the page argument, so it reflects the
                    // newest request at the time the reply arrives.
                    if(pageno==1){
                        user_list.clear();
                        OrderList ad_video=new OrderList();
                        ad_video.setGoods_id("0");
                        ad_video.setVideour_image(myApp.getWelcome_head());
                        ad_video.setGoods_name(myApp.getMultiid());
                        ad_video.setVideo_url(myApp.getAds_url());
                        user_list.add(ad_video);
                        // Caches page one's raw JSON for ListViewInMain to show on the next build.
                        myApp.setMember_video_cout(json);
                    }
                    user_list.addAll(list);

                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();
                    // Hands the shared list together with the current page and flag to
                    // MainActivity's slot 0.
                    MainActivity.setGoods_0_list(user_list,pageno,list_flag);
                }
            }
        });
    }


}
