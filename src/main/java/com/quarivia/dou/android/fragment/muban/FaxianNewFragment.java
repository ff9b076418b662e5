/*
 * Shows one category of videos in a two-column staggered feed, paged from the videolist endpoint
 * with the category sent as purpose_type. newInstance places the category and a DATA value in the
 * fragment arguments. initViews resets paging and requests page one, and a scroll listener asks
 * for the next page when scrolling stops near the end. The loading flag holds back further scroll
 * requests until the pending one replies, and list_flag from each successful reply stops paging
 * once the server reports no more data. Each successful page is appended, and the whole list, page
 * and flag go to MainActivity.
 */
package com.quarivia.dou.android.fragment.muban;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.FaxianNewAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;

public class FaxianNewFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private FaxianNewAdapter adapter;
    private String mId;
    private String videotype;
    private MyApp myApp;
    /**
     * Page last requested, starting at 1.
     */
    private int pageno=1;
    private ArrayList<OrderList> user_list;
    private boolean list_flag=false;
    /**
     * True from a scroll-triggered request until its reply arrives, whatever the reply code.
     */
    private boolean loading=false;

    public static FaxianNewFragment newInstance(String data,String videotype) {
        FaxianNewFragment fragment = new FaxianNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", data);
        bundle.putString("TYPE", videotype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faxian_new;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {

        // Requires creation through newInstance, which supplies both the DATA and TYPE keys.
        Bundle bundle = getArguments();
        mId = bundle.getString("DATA");
        videotype = bundle.getString("TYPE");

        Log.e(TAG, "第一页销毁了 x"+videotype);

        myApp= (MyApp) mActivity.getApplication();
        user_list=new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new MyStaggerGrildLayoutManger(getActivity(), 2, RecyclerView.VERTICAL));
        adapter = new FaxianNewAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        // Paging restarts at page one with the freshly created list.
        pageno=1;
        list_flag=false;
        ListViewInFo(mId,videotype,pageno);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MyStaggerGrildLayoutManger manager= (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] i=new int[2];
                    // Example: with 20 items loaded the count is 20, so a load fires once position
                    // 17 or later is the last visible one in the first column.
                    int  a=manager.findLastVisibleItemPositions(i)[0];
                    int b=manager.getItemCount();
                    // 获取最后一个可见的ItemPosition
                    if (a >=b-3) {
                        // 接近底部且还有更多数据时加载下一页
                        if (list_flag && !loading){
                            // Set before the request, so another idle stop near the end is ignored
                            // until the reply clears it.
                            loading=true;
                            pageno=pageno+1;
                            ListViewInFo(mId,videotype,pageno);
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
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "第一页销毁了 ");
    }

    public void ListViewInFo(String order_id,String videotype_id,int page) {
        HashMap<String, String> map2 = new HashMap<>();
        // The category becomes purpose_type, and the page size is fixed at 20.
        map2.put("purpose_type",videotype_id);
        map2.put("order_id","0");
        map2.put("pagenumber",String.valueOf(page));
        map2.put("pagesize",String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://app.example/ai2026/a_videodesc.php?commend=videolist", map2, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared before the code check so that a failed reply still lets the next scroll
                // try again.
                loading=false;
                // Other codes leave the list and list_flag unchanged and step a failed later page
                // back, so the next scroll asks for it again.
                if (data.getCode() == 200) {
                    final String json = data.getJson();
                    list_flag=data.isHasMore();
                    Log.e(TAG, "FaxianReTopFragment========== "+json);
                    ArrayList<OrderList> list = OrderList.newInstanceList(json);
                    // Appends without clearing; page one starts clean because initViews creates a
                    // new list.
                    user_list.addAll(list);
                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();

                    // Hands the whole list, page and flag to MainActivity's slot 1.
                    MainActivity.setGoods_1_list(user_list,pageno,list_flag);
                } else if (page > 1 && pageno == page) {
                    // Example: page 3 fails while pageno is 3, so pageno becomes 2 and the next
                    // qualifying scroll requests page 3 again; if pageno has already moved on, it
                    // is left alone.
                    pageno = page - 1;
                }
            }
        });
    }
}
