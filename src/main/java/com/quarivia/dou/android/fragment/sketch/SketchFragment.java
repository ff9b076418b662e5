/*
 * Shows a member's orders in a two-column staggered grid that loads 20 rows per page from a remote
 * list service. initViews reads the DATA and TYPE arguments and requests page 1. A scroll listener
 * then requests the next page when the grid comes to rest near its end. Each successful page is
 * merged into user_list, handed to the adapter, and followed by a news-list fetch cached on the
 * application object. A long press opens a delete confirmation; a confirmed delete removes the row
 * locally and reloads from page 1. pageno and list_flag are shared by the scroll listener, the
 * loaders and the reload paths.
 */
package com.quarivia.dou.android.fragment.sketch;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.SketchAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.common.dialog.CommonBottomDialog;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;

public class SketchFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Backing list given to the adapter; after a page-1 load, index 0 holds the placeholder row.
     */
    private ArrayList<OrderList> user_list;
    private MyApp myApp;
    private SketchAdapter adapter;
    private RelativeLayout loading;
    /**
     * Last page requested; the page-1 branch in ListViewInFo and the failure rollback both depend
     * on it.
     */
    private int pageno = 1;
    /**
     * True only after a successful response reported more data; it is cleared before each request
     * so one scroll cannot start two loads.
     */
    private boolean list_flag = false;
    private String mId;
    private String videotype;

    /**
     * The DATA and TYPE keys must match the getString calls in initViews and initData.
     */
    public static SketchFragment newInstance(String data, String videoType) {
        SketchFragment fragment = new SketchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", data);
        bundle.putString("TYPE", videoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        myApp = (MyApp) mActivity.getApplication();
        user_list = new ArrayList<OrderList>();
        recyclerView = view.findViewById(R.id.recycler_view);
        loading = (RelativeLayout) view.findViewById(R.id.loading);

        // Two spans, so findLastVisibleItemPositions below fills one entry per column.
        MyStaggerGrildLayoutManger grildLayoutManger = new MyStaggerGrildLayoutManger(getActivity(),2,1);
        recyclerView.setLayoutManager(grildLayoutManger);
        adapter = new SketchAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        Bundle mArguments = getArguments();
        mId = mArguments.getString("DATA");
        videotype = mArguments.getString("TYPE");
        // The first load runs before the scroll listener is attached; list_flag stays false until
        // that response arrives.
        ListViewInFo(mId, pageno);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                MyStaggerGrildLayoutManger Manager = (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();

                if(newState == recyclerView.SCROLL_STATE_IDLE){

                    int lastVisibleLastItem[] = Manager.findLastVisibleItemPositions(new int[ 2 ]);
                    int itemCount1 = Manager.getItemCount();
                    // Only the first column's last visible position is tested. After page 1 there
                    // are 21 items (the placeholder plus 20), so the next load starts once that
                    // position reaches 18.
                    if(lastVisibleLastItem[0] >= itemCount1 - 3 &&
                            list_flag){
                        // Cleared before the request so further idle events do nothing until the
                        // response sets it again from isHasMore.
                        list_flag = false;
                        pageno++;
                        ListViewInFo(mId, pageno);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy>0 表示向下滑动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });

        // Only long presses are handled here; the adapter supplies the order id and its position.
        adapter.setOnItemLongClickListener(new SketchAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(String order_id, int position) {
                showDeleteDialogOne(order_id,position);
                Log.e(TAG, "SketchFragment===================" + mId);
            }
        });

    }

    @Override
    protected void initData() {
        // Reads DATA again; it holds the same value that initViews stores in mId.
        Bundle arguments = getArguments();
        mId = arguments.getString("DATA");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_order;
    }

    /**
     * Guards against stacking a second confirmation; both dialog callbacks reset it.
     */
    private boolean isShow = false;
    private void showDeleteDialogOne(String order_id, int position) {
        // A new dialog is built on every call, and the listener is attached even when show is
        // skipped.
        CommonBottomDialog dialog = new CommonBottomDialog(getActivity());
        if (!isShow){
            isShow = true;//防止重复调起
            dialog.show("您确定要删除所选创作吗？","确 定","取 消");
        }
        dialog.setOnDialogClickLister(new CommonBottomDialog.OnDialogClickLister() {
            @Override
            public void onCancelClick() {
                isShow = false;
            }
            @Override
            public void onAllowClick() {
                isShow = false;
                HashMap<String, String> postMap = new HashMap<String, String>();
                postMap.put("order_id", order_id);
                // The deleting member is the app's logged-in member, not the mId whose list is
                // shown.
                postMap.put("member_id", myApp.getMember_id());
                RemoteDataHandler.asyncPost("https://app.service.example/ai2026/a_order.php?commend=orderdell", postMap, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData responseData) {
                        if (responseData.getCode() == 200) {
                            // The row of order_id is removed; the adapter position may be out of
                            // date once another deletion has come back.
                            for (int k = 0; k < user_list.size(); k++) {
                                if (TextUtils.equals(order_id, user_list.get(k).order_id)) {
                                    user_list.remove(k);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // The page-1 reload clears and rebuilds user_list, which also fixes
                            // any positions shifted by the removal above.
                            pageno = 1;
                            ListViewInFo(mId, pageno);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reloads from page 1, which clears the list and rebuilds it.
     */
    public void updateOnex() {
        pageno = 1;
        // Blocks scroll-triggered loads until the page-1 response decides whether more pages
        // exist.
        list_flag = false;
        ListViewInFo(mId, pageno);
    }

    public void updateOne(String orderid, String socketMessages) {
        for (OrderList orderList: user_list){
            if (orderList.getOrder_id().equals(orderid)){

            }
        }
    }
    /**
     * member_id is the member whose orders are listed (the DATA argument); my_member_id is the
     * viewer from MyApp.
     */
    public void ListViewInFo(String mId, int pageno) {
        HashMap<String, String> postMap = new HashMap<String, String>();
        postMap.put("purpose_type","5");
        postMap.put("member_id", mId);
        // The first load sends pageno as 1, and each later page number comes from incrementing the
        // field in the scroll listener.
        postMap.put("my_member_id", myApp.getMember_id());
        postMap.put("page", String.valueOf(pageno));
        postMap.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://app.service.example/ai2026/a_order.php?commend=list", postMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    Log.e(TAG, "order_fabu!--okkkkkk--" + json);
                    // The loading overlay is hidden only on success, so a failed first page leaves
                    // it visible.
                    loading.setVisibility(View.GONE);
                    list_flag = responseData.isHasMore();
                    ArrayList<OrderList> list = OrderList.newInstanceList(json);
                    // Reads the field, not the parameter. Page 1 clears the list and puts a
                    // placeholder at index 0 with order_id "0" and videotype in member_guanxi, so
                    // server rows start at position 1.
                    if (SketchFragment.this.pageno == 1) {
                        user_list.clear();
                        OrderList order1 = new OrderList();
                        order1.setOrder_id("0");
                        order1.setMember_guanxi(videotype);
                        user_list.add(order1);
                    }
                    // Later pages are appended after the rows already loaded, keeping the server's
                    // order.
                    user_list.addAll(list);
                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();
                    // Runs after every successful page, so each scroll load also refreshes the
                    // cached news list.
                    ListViewLog();
                } else if (pageno > 1 && SketchFragment.this.pageno == pageno) {
                    SketchFragment.this.pageno = pageno - 1;
                    list_flag = true;
                }
            }
        });
    }
    /**
     * Fetches one page of up to 100 news items for the logged-in member and stores the raw JSON on
     * MyApp without parsing it.
     */
    public void ListViewLog() {
        HashMap<String, String> postMap = new HashMap<String, String>();
        postMap.put("member_id", myApp.getMember_id());
        postMap.put("order_id", "0");
        postMap.put("video_type", "0");
        postMap.put("page", "1");
        postMap.put("pagesize", "100");
        RemoteDataHandler.asyncListPost("https://app.service.example/ai2026/a_order.php?commend=newslist", postMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    // Overwrites the previous cache; a failed response leaves the old value in
                    // place.
                    myApp.setNews_list(json);
                }
            }
        });
    }
}
