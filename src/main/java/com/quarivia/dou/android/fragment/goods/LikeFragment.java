/*
 * Lists the works a member has liked in a two-column staggered grid. getLayoutId, initViews and
 * initData are BaseFragment hooks. initViews reads the arguments, sets up the grid and adapter,
 * requests page 1 and installs a scroll listener that fetches further pages of twenty. The reply
 * callback in ListViewInFo rebuilds or extends user_list, refreshes the adapter and passes it to
 * MainActivity.setLikeList. updateOnex reloads from page 1; pageno and list_flag are shared by the
 * listener, the callback and updateOnex.
 */
package com.quarivia.dou.android.fragment.goods;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.MyLikeAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;

public class LikeFragment extends BaseFragment {
    private MyApp myApp;
    private RecyclerView recyclerView;
    /**
     * Page most recently requested; raised by the listener, reset by updateOnex and lowered after
     * a failed later page.
     */
    private int pageno = 1;
    /**
     * True only after a successful reply reported more; cleared while a page is pending.
     */
    private boolean list_flag = false;
    /**
     * Same instance handed to the adapter and to MainActivity.setLikeList; entry 0 is a
     * placeholder after page 1.
     */
    private ArrayList<OrderList> user_list;
    private MyLikeAdapter adapter;
    private String mId;
    private String videotype;

    /**
     * "DATA" and "TYPE" must match the keys read in initViews.
     */
    public static LikeFragment newInstance(String memberId, String videoType) {
        LikeFragment tab = new LikeFragment();
        Bundle data = new Bundle();
        data.putString("DATA", memberId);
        data.putString("TYPE", videoType);
        tab.setArguments(data);
        return tab;
    }

    @Override
    protected int getLayoutId() {
        // Layout shared with GoodsFragment; it must contain recycler_view.
        return R.layout.fragment_order;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Must be set before ListViewInFo, which takes my_member_id from it.
        myApp = (MyApp) mActivity.getApplication();
        user_list = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The scroll listener casts back to this two-span manager.
        recyclerView.setLayoutManager(new MyStaggerGrildLayoutManger(getActivity(), 2, MyStaggerGrildLayoutManger.VERTICAL));
        adapter = new MyLikeAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        //----------动态列表数据
        Bundle args = getArguments();
        // Unlike GoodsFragment, mId is read only here, because initData is empty; arguments must
        // come from newInstance.
        mId = args.getString("DATA");
        videotype = args.getString("TYPE");
        // Reset before the first request so paging stays off until page 1 answers.
        pageno = 1;
        list_flag = false;
        ListViewInFo(mId, pageno);
        Log.e(TAG, "LikeFragment===================" + mId);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //用来标记是否正在向最后一个滑动
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MyStaggerGrildLayoutManger manager = (MyStaggerGrildLayoutManger) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后可见的ItemPosition
                    int[] lastPositions = new int[2];
                    // Only column 0's last visible position is compared.
                    lastPositions = manager.findLastVisibleItemPositions(lastPositions);
                    int lastVisibleItemPosition = lastPositions[0];
                    // Counts the placeholder too, so 20 results make 21.
                    int itemCount = manager.getItemCount();

                    //判断是否滚动到底部，还有更多数据时加载下一页
                    if (lastVisibleItemPosition >= (itemCount - 3)) {
                        // Loading starts when column 0 comes within 3 of the end. With 21 items,
                        // that means position 18 or later. list_flag comes from the last
                        // successful response and is cleared while a page is pending.
                        if (list_flag) {
                            // Clearing first stops repeated idle events from requesting while a
                            // reply is pending.
                            list_flag = false;
                            pageno++;
                            ListViewInFo(mId, pageno);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dy > 0) {
                    //大于0表示正在向下滑动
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

    public void updateOne(String order_id, String jindu) {
        for (OrderList order : user_list) {
            if (order.getOrder_id().equals(order_id)) {
            }
        }
    }

    /**
     * Sets member_guanxi on every entry whose member id equals member, in place, without notifying
     * the adapter.
     */
    public void updateOneGuan(String member, String guanxi) {
        for (OrderList order : user_list) {
            for (OrderList vid : user_list) {
                if (vid.getMember_id().equals(member)) {
                    //更改数据
                    vid.setMember_guanxi(guanxi);
                }
            }
        }
    }

    /**
     * This lists the liked works again from page 1, which clears the list and rebuilds it.
     */
    public void updateOnex() {
        // With list_flag false, the listener cannot request page 2 until the page-1 reply has
        // cleared and rebuilt the list.
        pageno = 1;
        list_flag = false;
        ListViewInFo(mId, pageno);
        Log.e(TAG, "GoodsFragment==========updateOnex=========" + mId);
    }

    /**
     * The request carries neither video_type nor order_id; videotype only tags the placeholder
     * entry.
     */
    public void ListViewInFo(String member, int page) {
        Log.e("999", "===============22====cccccccccccccccc=========33=======" + member);
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("purpose_type", "3");
        hashmap.put("member_id", member);
        hashmap.put("my_member_id", myApp.getMember_id());
        hashmap.put("page", String.valueOf(page));
        hashmap.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://app.example/ai2026/a_order.php?commend=list", hashmap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e("999", "===============22====cccccccccccccccc=========33=======" + data);
                // A non-200 response leaves user_list unchanged and steps a failed later page
                // back, so the next scroll asks for it again.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // list_flag follows the reply's has-more value, so paging resumes only when
                    // more is reported.
                    list_flag = data.isHasMore();
                    ArrayList<OrderList> list_Data = OrderList.newInstanceList(json);
                    // Tests the field, so a reply after updateOnex reset pageno to 1 empties the
                    // list and inserts the placeholder with order id "0" first.
                    if (pageno == 1) {
                        user_list.clear();
                        OrderList items = new OrderList();
                        items.setOrder_id("0");
                        items.setMember_guanxi(videotype);
                        user_list.add(items);
                    }
                    user_list.addAll(list_Data);
                    // The adapter gets the same list each time and is told the whole data set
                    // changed.
                    adapter.setList(user_list);
                    adapter.notifyDataSetChanged();
                    // Every successful page is mirrored, so MainActivity receives the page number
                    // and has-more flag along with the list.
                    MainActivity.setLikeList(user_list, pageno, list_flag);
                } else if (page > 1 && pageno == page) {
                    pageno = page - 1;
                    list_flag = true;
                }
            }
        });
    }
}
