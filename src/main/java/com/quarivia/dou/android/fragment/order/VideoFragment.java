/*
 * Shows a member's orders in a two-column staggered grid, 20 per page, appended as the user
 * scrolls. initViews first fills the grid from the page-1 answer cached in MyApp, then requests
 * page 1 from the server. The scroll listener requests the next page only while list_flag is true,
 * clearing it first. Each successful load replaces or extends the list behind a placeholder whose
 * order id is "0", passes it to MainActivity, and then refreshes a news list cached in MyApp. A
 * page-1 answer also replaces the cached order data, and a confirmed, successful long-click delete
 * removes the row and reloads from page 1.
 */
package com.quarivia.dou.android.fragment.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.OrderAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.dialog.CommonBottomDialog;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RelativeLayout loading;
    private OrderAdapter adapter;
    /**
     * Backing list shared with the adapter; its first entry is the placeholder, followed by orders
     * in page order.
     */
    private ArrayList<OrderList> order_list;
    /**
     * Last page requested; raised before each next-page request and moved back when that page
     * fails.
     */
    private int pageno = 1;
    private String mId;
    private MyApp myApp;
    /**
     * True only between a load that reported more pages and the next page request, which keeps one
     * page in flight at a time.
     */
    private boolean list_flag = false;
    private String videotype;
    /**
     * Keeps a second confirmation from being shown while one is open; either button clears it.
     */
    private boolean isShow = false;

    /**
     * The viewed member id goes under "DATA" and the type under "TYPE"; both are read from the
     * arguments without a null check, so the fragment must be built here.
     */
    public static  VideoFragment newInstance(String data,String type) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("DATA", data);
        args.putString("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void  initViews(View view, Bundle savedInstanceState) {
        myApp = (MyApp) mActivity.getApplication();
        order_list = new ArrayList<>();
        recyclerView   = (RecyclerView)view.findViewById(R.id.recycler_view);
        loading  = (RelativeLayout)view.findViewById(R.id.loading);

        // The scroll listener casts to this layout manager class, so it must stay this type.
        recyclerView.setLayoutManager(new MyStaggerGrildLayoutManger(getActivity(), 2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new OrderAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        Bundle args = getArguments();
        this.mId = args.getString("DATA");
        this.videotype = args.getString("TYPE");

        // Seeds the grid with the last cached page-1 answer so items appear before the network
        // answers; the placeholder is built the same way ListViewInFo builds it.
        ArrayList<OrderList> json_list = OrderList.newInstanceList(myApp.getOrder_list());
        //清空列表
        order_list.clear();
        OrderList list_int = new OrderList() ;
        list_int.setOrder_id("0");
        // The placeholder carries the type given to newInstance.
        list_int.setMember_guanxi(videotype);
        order_list.add(list_int);
        order_list.addAll(json_list);
        // 传新的数据源
        adapter.setList(order_list);
        adapter.notifyDataSetChanged();

        // The page-1 answer replaces the seeded list, because ListViewInFo clears it when pageno
        // is 1.
        ListViewInFo(mId,pageno);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            /**是否正在向下滚动**/
            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged( RecyclerView  recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MyStaggerGrildLayoutManger manager = (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();
                Log.e(TAG, "manager.getItemCount()==================="+manager.getItemCount());
                Log.e(TAG, "findLastVisibleItemPositions==================="+manager.findLastVisibleItemPositions(new int[2])[0] );
                Log.e(TAG, "manager.getItemCount()==========xxx========="+  manager.getItemCount());
                int[] lastitems_s = manager.findLastVisibleItemPositions(new int[2]);
                Log.e(TAG, "manager.getItemCount()==========yyyyyyyyyyy========="+  lastitems_s[0] );
                Log.e(TAG, "manager.getItemCount()==========list_flag========="+  list_flag );
                int lastitem = lastitems_s[0];
                int totalItemCount = manager.getItemCount();
                // Example: with 21 items (placeholder plus 20) the threshold is 16, so page 2 is
                // requested once the first span's last visible position reaches 16.
                if (lastitem >= totalItemCount - 5) {
                    if(list_flag == true){
                        list_flag = false;
                        pageno++;
                        ListViewInFo(mId,pageno);
                    }
                }
            }
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //   dy > 0 为向下滚动(包括缓慢拖动滑动到屏幕底部不松手也属于dy>0 )
                //   dy < 0 为向上滚动(包括缓慢拖动滑动到屏幕顶部不松手也属于dy<0)
                if (dy > 0) {
                    isSlidingToLast = true; // 大于0表示，正在向下滚动
                } else {
                    isSlidingToLast = false; // 小于等于0 表示停止或向上滚动
                }
            }
        });
        // The long click passes the order id used by the delete request and the local removal.
        adapter.setOnItemLongClickListener(new OrderAdapter.OnItemLongClickListener(){
            @Override
            public void onItemLongClick(String order_id,int position)
            {
                showDeleteDialogOne(order_id,position);
                Log.e(TAG, "VideoFragment==================="+mId);
            }
        });

    }

    /**
     * Reads the viewed member id again; initViews sets the same value along with the type.
     */
    @Override
    protected void  initData() {
        Bundle args = getArguments();
        this.mId = args.getString("DATA");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_order;
    }

    /**
     * A dialog is created on every long click but shown only when isShow is false; confirming
     * sends the order id and the logged-in member id.
     */
    private void  showDeleteDialogOne(final String order_id,final int position){

        CommonBottomDialog dialog = new CommonBottomDialog(getActivity());
        if(!isShow){
            isShow = true;
            dialog.show("您确定要删除所选创作吗？", "确 定", "取 消");
        }
        dialog.setOnDialogClickLister(new CommonBottomDialog.OnDialogClickLister() {
            @Override
            public void onCancelClick() {
                isShow = false;
            }

            @Override
            public void onAllowClick() {
                isShow = false;
                HashMap<String, String> map = new HashMap<>();
                map.put("order_id", order_id);
                map.put("member_id", myApp.getMember_id());
                RemoteDataHandler.asyncPost("https://app.example/ai2026/a_order.php?commend=orderdell", map, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        int code = data.getCode();
                        if (code == 200) {
                            // The row of order_id is removed; a position taken at the long click may
                            // be out of date once another deletion has come back.
                            for (int k = 0; k < order_list.size(); k++) {
                                if (TextUtils.equals(order_id, order_list.get(k).order_id)) {
                                    order_list.remove(k);
                                    break;
                                }
                            }
                            // Refreshes the grid so the row disappears before the page-1 reload
                            // answers.
                            adapter.notifyDataSetChanged();
                            // After a delete succeeds, the list is reloaded from page 1, which
                            // rebuilds the list and refreshes the cache in MyApp.
                            pageno = 1;
                            ListViewInFo(mId,pageno);
                        }
                    }
                });
            }
        });

    }

    /**
     * Restarts from page 1 and clears list_flag so no next page is requested until the reload
     * answers.
     */
    public  void  updateOnex(){
        pageno = 1;
        list_flag = false;
        ListViewInFo(mId,pageno);
    }

    public  void  updateOne( String varkey, String varvalue ){
        for (OrderList obj : order_list) {
            obj.getOrder_id().equals(varkey);
        }
    }

    /**
     * Sends both the viewed member id and the logged-in member id from MyApp; the callback tests
     * the field pageno, so a reset to 1 made while a request is pending makes the next successful
     * answer rebuild the list.
     */
    public void ListViewInFo(String memberId,int page){
        HashMap<String, String> map = new HashMap<>();
        map.put("purpose_type", "1");
        map.put("member_id", memberId);
        map.put("my_member_id", myApp.getMember_id());
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://app.example/ai2026/a_order.php?commend=list", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                int code = data.getCode();
                if (code == 200) {
                    String json = data.getJson();

                    loading.setVisibility(View.GONE);
                    // The has-more answer re-arms paging, or stops it at the last page.
                    list_flag = data.isHasMore();
                    ArrayList<OrderList> json_list = OrderList.newInstanceList(json);
                    if (pageno == 1) {
                        //清空列表
                        order_list.clear();
                        // Only page 1's raw answer is cached, so the next initViews seeds just the
                        // first page.
                        OrderList list_int = new OrderList() ;
                        list_int.setOrder_id("0");
                        list_int.setMember_guanxi(videotype);
                        order_list.add(list_int);
                        //第一页时缓存订单数据
                        myApp.setOrder_list(json);
                    }
                    order_list.addAll(json_list);
                    // 传新的数据源
                    adapter.setList(order_list);
                    adapter.notifyDataSetChanged();
                    // MainActivity receives the same list object with the current page and
                    // has-more flag.
                    MainActivity.setOrderList(order_list,pageno,list_flag);
                    // The news cache is refreshed after every successful page load, not only page
                    // 1.
                    ListViewLog();
                } else if (page > 1 && pageno == page) {
                    pageno = page - 1;
                    list_flag = true;
                }
            }
        });
    }
    /**
     * Fetches a fixed first page of up to 100 news entries for the logged-in member, with order id
     * and video type "0", and stores the raw answer in MyApp; a failed request keeps the previous
     * cache.
     */
    public void ListViewLog(){
        HashMap<String, String> map = new HashMap<>();
        map.put("member_id", myApp.getMember_id());
        map.put("order_id", "0");
        map.put("video_type", "0");
        map.put("page", "1");
        map.put("pagesize", "100");
        RemoteDataHandler.asyncListPost("https://app.example/ai2026/a_order.php?commend=newslist", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                int code = data.getCode();
                if (code == 200) {
                    String json = data.getJson();
                    myApp.setNews_list(json);

                }
            }
        });
    }
}
