/*
 * Lists one member's videos of a given type in a two-column staggered grid, twenty per request.
 * newInstance packs the member id and type into the arguments. onActivityCreated reads them, wires
 * the grid and adapter, requests page 1 and installs a scroll listener that asks for further
 * pages. ListViewInFo posts the request, and its callback builds user_list, refreshes the adapter
 * and, for types "0" and "1", hands the list to MainActivity. The listener and the callback share
 * pageno and list_flag, which together keep at most one page pending.
 */
package com.quarivia.dou.android.fragment.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.FindGoodsAdapter;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.magicindicator.CustomRecyclerView;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.myapplication.utils.MyStaggerGrildLayoutManger;
import com.quarivia.dou.android.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoOtherFragment extends Fragment {
    private MyApp myApp;

    /**
     * Page most recently requested; the scroll listener raises it, and a failed later page lowers
     * it back.
     */
    private int pageno = 1;
    /**
     * Starts false, so the listener requests nothing until a first page has succeeded and reported
     * more.
     */
    private boolean list_flag = false;
    /**
     * The same list instance goes to the adapter and to MainActivity on each successful page.
     */
    private ArrayList<OrderList> user_list;
    private CustomRecyclerView recyclerView;
    private Toolbar toolbar;
    private FindGoodsAdapter adapter;
    private String mId;
    private String videotype;

    /**
     * The keys "DATA" and "TYPE" must match those read in onActivityCreated; keeping them in the
     * arguments lets a recreated fragment read them again.
     */
    public static VideoOtherFragment newInstance(String memberId, String videoType) {
        VideoOtherFragment tab = new VideoOtherFragment();
        Bundle data = new Bundle();
        data.putString("DATA", memberId);
        data.putString("TYPE", videoType);
        tab.setArguments(data);
        return tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other_order, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before ListViewInFo runs, because the request takes my_member_id from it.
        myApp = (MyApp) getActivity().getApplication();
        user_list = new ArrayList<>();
        recyclerView = (CustomRecyclerView) getView().findViewById(R.id.recycler_view);
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);

        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);//设置标题栏

        // Two vertical spans; the scroll listener casts back to this manager and passes it a
        // two-slot array, one slot per span.
        recyclerView.setLayoutManager(new MyStaggerGrildLayoutManger(getActivity(), 2, MyStaggerGrildLayoutManger.VERTICAL));
        adapter = new FindGoodsAdapter(getActivity());
        // The adapter is attached before the first request, so the callback always has one to
        // fill.
        recyclerView.setAdapter(adapter);
        //----------动态列表数据
        Bundle args = getArguments();
        // Read without a null check, so the fragment must be built through newInstance; a null
        // type would also fail at videotype.equals in the callback.
        mId = args.getString("DATA");
        videotype = args.getString("TYPE");
        ListViewInFo(mId, pageno);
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
                    // Only column 0's last visible position is compared; column 1's value is
                    // ignored.
                    lastPositions = manager.findLastVisibleItemPositions(lastPositions);
                    int lastVisibleItemPosition = lastPositions[0];
                    // The count includes the leading placeholder entry added with page 1.
                    int itemCount = manager.getItemCount();

                    //判断是否滚动到底部，还有更多数据时加载下一页
                    if (lastVisibleItemPosition >= (itemCount - 5)) {
                        // For example, with 21 items (the leading entry plus 20), the next page
                        // loads once column 0 reaches position 16. list_flag holds the has-more
                        // flag from the last successful response and is cleared while a page is
                        // pending.
                        if (list_flag) {
                            // Clearing the flag before requesting means a second idle event before
                            // the reply arrives asks for nothing more.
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

    /**
     * Builds the request from the listed member, the member id held by MyApp, the video type and
     * the page at 20 per page, then applies the reply in dataLoaded.
     */
    public void ListViewInFo(String memberid, int page) {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("purpose_type", "4");
        hashmap.put("member_id", memberid);
        hashmap.put("my_member_id", myApp.getMember_id());
        hashmap.put("video_type", videotype);
        hashmap.put("order_id", "0");
        hashmap.put("page", String.valueOf(page));
        hashmap.put("pagesize", String.valueOf(20));

        RemoteDataHandler.asyncListPost("https://app.example/ai2026/a_order.php?commend=list", hashmap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A non-200 response leaves user_list unchanged and steps a failed later page
                // back, so the next scroll asks for it again.
                if (data.getCode() == 200) {
                    // list_flag takes the reply's has-more value, so paging reopens only when the
                    // reply reports more.
                    String json = data.getJson();
                    list_flag = data.isHasMore();
                    ArrayList<OrderList> list_Data = OrderList.newInstanceList(json);
                    // Tests the field rather than the page argument. On page 1 it empties the list
                    // and puts a placeholder first, with order id "0" and the type, ahead of the
                    // results; twenty results give 21 entries.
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

                    // Only types "0" and "1" are copied to MainActivity; any other type updates
                    // this fragment alone.
                    if (videotype.equals("0")) {
                        MainActivity.setFind_0_List(user_list, pageno, list_flag);
                    } else if (videotype.equals("1")) {
                        MainActivity.setFind_1_List(user_list, pageno, list_flag);
                    }
                } else if (page > 1 && pageno == page) {
                    pageno = page - 1;
                    list_flag = true;
                }
            }
        });
    }
}
