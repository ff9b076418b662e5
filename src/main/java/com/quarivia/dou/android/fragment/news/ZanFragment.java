/*
 * Shows a paged list of creator entries, 20 rows per page fetched from a remote endpoint, beneath
 * a chat panel fixed to conversation quarivia2000001. initViews reads the member id and type from
 * the arguments that newInstance writes, wires up the list, footer and pull-to-refresh, and
 * requests page 1. When the list stops scrolling on its last row, the scroll listener sends
 * message 0 to mHandler, which advances pageno and requests the next page. The response callback
 * appends the new rows, or replaces them all for page 1. pageno and list_flag are shared by the
 * scroll listener, the handler, the refresh runnable and the callback.
 */
package com.quarivia.dou.android.fragment.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.MycreatorListViewAdapter;
import com.quarivia.dou.android.fragment.base.BaseFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.uikit.modules.chat.ChatinfoLayout;
import com.quarivia.dou.android.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ZanFragment extends BaseFragment implements AbsListView.OnScrollListener{
    private ListView recyclerView;
    private String videotype;
    /**
     * Index of the last visible row, footer included. It is compared with getCount() - 1, which
     * also counts the footer.
     */
    private int lastItem;
    private RelativeLayout loading;
    private MycreatorListViewAdapter adapter;
    private MyApp myApp;
    private ChatinfoLayout mChatLayout; // 消息列表面板
    /**
     * DATA becomes member_id and TYPE becomes videotype in every page request.
     */
    public static ZanFragment newInstance(String id, String type) {
        ZanFragment fragment = new ZanFragment();
        Bundle args = new Bundle();
        args.putString("DATA", id);
        args.putString("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }
    private String mId;
    private View moreView;

    private ArrayList<VideoNewList> user_list;
    /**
     * 1-based number of the page most recently requested. The callback compares its own page with
     * this value to tell whether a failure is for the current page.
     */
    private int pageno = 1;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Message 0 advances pageno before the request, so the next page is asked for. This
     * notifyDataSetChanged runs before the response arrives, and the callback notifies again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 用于实时更新listview
            if (msg.what == 0) {
                pageno = pageno + 1;
                ListViewInFo(mId, videotype, pageno);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faxian_zan;
    }
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId("quarivia2000001");
        chatInfo.setChatName("");
        myApp = (MyApp) mActivity.getApplication();
        user_list = new ArrayList<>();
        recyclerView = (ListView) view.findViewById(R.id.recycler_view);
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to show.
        recyclerView.addFooterView(moreView);
        loading = (RelativeLayout) view.findViewById(R.id.loading);
        mChatLayout = (ChatinfoLayout) view.findViewById(R.id.chat_layout);
        mChatLayout.setChatInfo(chatInfo);
        // The adapter starts with no data; the first successful response hands it user_list
        // through setDatas.
        adapter = new MycreatorListViewAdapter(mActivity, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(this);
        // The bundle must come from newInstance; without one, getString below has nothing to read
        // from.
        Bundle bundle = getArguments();
        mId = bundle.getString("DATA");
        videotype = bundle.getString("TYPE");
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 下拉刷新时延迟重新加载列表
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs after 1000 ms from page 1, then hides the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageno = 1;
                        ListViewInFo(mId, videotype, pageno);
                        // 刷新事件结束，隐藏刷新进度条
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        // Hides the loading view after 100 ms, whether or not the first response has arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.GONE);
            }
        }, 100);
        ListViewInFo(mId, videotype, pageno);
    }
    @Override
    protected void initData() {
    }

    /**
     * When true, scrolling to the end loads nothing more. It is set while a page request is in
     * flight and when the server reports no further pages. It is cleared when a page arrives with
     * more to come, or when a later page fails.
     */
    private boolean list_flag = false;

    public void ListViewInFo(String mId, String videotype, int pageno) {
        String url = "https://www.app.example/app/a_creator.php?commend=creatorlist";
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("member_id", mId);
        postData.put("videotype", videotype);
        postData.put("pagenumber", String.valueOf(pageno));
        // pagesize 20 matches the 20 used below to work out where a new page starts.
        postData.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost(url, postData, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Non-200 responses leave the list, footer and loading view as they were, and step
                // a failed later page back so it can be requested again.
                if (data.getCode() == 200) {
                    String news_comm = data.getJson();
                    int newposition = 0;
                    // Page 1 means a first load or a refresh, so the old rows are dropped before
                    // the new ones are added.
                    if (pageno == 1) {
                        user_list.clear();
                        adapter.notifyDataSetChanged();
                        newposition = 0;
                    } else {
                        // Index of the first row of the new page. Example: page 3 gives (3 - 1) *
                        // 20 = 40.
                        newposition = (pageno - 1) * 20;
                    }
                    if (data.isHasMore()) {
                        ZanFragment.this.list_flag = false;
                        // Removing before adding keeps exactly one copy of the footer, since
                        // ListView would otherwise attach it again.
                        recyclerView.removeFooterView(moreView);
                        recyclerView.addFooterView(moreView);
                    } else {
                        ZanFragment.this.list_flag = true;
                        // On the last page the footer goes away, and list_flag stays true until a
                        // later response reports more rows.
                        recyclerView.removeFooterView(moreView);
                    }
                    recyclerView.setSelection(newposition);
                    ArrayList<VideoNewList> commentList = VideoNewList.newInstanceList(news_comm);
                    // New rows are appended to the same user_list that was handed to the adapter
                    // on earlier pages.
                    user_list.addAll(commentList);
                    adapter.setDatas(user_list);
                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading.setVisibility(View.GONE);
                        }
                    }, 100);
                } else if (pageno > 1 && ZanFragment.this.pageno == pageno) {
                    ZanFragment.this.pageno = pageno - 1;
                    ZanFragment.this.list_flag = false;
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滚动停在最后一项且还有更多数据时加载下一页
        if (lastItem == recyclerView.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !list_flag) {
            //向handler发送执行下一次网络请求
            // list_flag blocks further loads until this page's response arrives.
            list_flag = true;
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with row 15 first and 6 rows visible, lastItem is 15 + 6 - 1 = 20.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initViews has found the chat layout.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }
}
