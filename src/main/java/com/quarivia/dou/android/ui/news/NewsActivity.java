/*
 * Shows the signed-in member's own videos as a paged list with pull-to-refresh and load-more on
 * scroll, and can also open a chat panel from launch extras. ListViewInFo posts the member id and
 * a page number; its callback drops replies for pages no longer current, clears the rows on page
 * 1, appends parsed rows to news_list and hands that list to MyAdapter. Scrolling to the bottom
 * sends message 0 to mHandler, which bumps pageno and fetches again, with pageno and list_flag as
 * the shared state guarding this. Each row opens a detail screen or, after a confirm dialog and a
 * server delete, drops its video from the list.
 */
package com.quarivia.dou.android.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.ChatinfoFragment;
import com.quarivia.dou.android.dialog.BottomDialogFabu;
import com.quarivia.dou.android.uikit.modules.chat.base.ChatInfo;
import com.quarivia.dou.android.uikit.modules.chat.base.OfflineMessageBean;
import com.quarivia.dou.android.uikit.thirdpush.OfflineMessageDispatcher;
import com.quarivia.dou.android.view.RoundRectLayout;
import com.quarivia.dou.android.view.dialog.DialogTips;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the list's scroll listener, so onScroll and onScrollStateChanged together
 * decide when the next page is fetched.
 */
public class NewsActivity extends BaseActivity implements AbsListView.OnScrollListener {

    public LayoutInflater mInflater;

    private ListView listview;
    private ImageView btn_back_id;
    private RoundTextView activity_selectimg_send;
    private MyApp myApp;
    private MyAdapter adapter;
    private View moreView;
    private ArrayList<VideoNewList> news_list;
    private  LinearLayout message_id;
    /**
     * Page most recently asked for, starting at 1: the handler increments it, refresh resets it,
     * and a failed later page steps it back. Response callbacks compare their own page against it
     * to ignore stale replies.
     */
    private int pageno=1;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while a request is in flight, or after the server reported no more data;
     * onScrollStateChanged only triggers a page load while it is false.
     */
    private boolean list_flag=false;//flag为false表示加载更多

    /**
     * Set by chat from the intent; the fragment is only created while the IM SDK reports a
     * logged-in status.
     */
    private ChatinfoFragment mChatFragment;
    private ChatInfo mChatInfo;

    private String flag;

    //加载下一页
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 0 is the only message handled. It advances the page before fetching, so the
            // next page is asked for.
            if (msg.what == 0) {
                pageno = pageno + 1;
                ListViewInFo(pageno);
                // This runs before the async reply arrives, so it only redraws the rows already
                // held.
                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_news);
        myApp = (MyApp) getApplication();
        mInflater = LayoutInflater.from(this);

        listview = findViewById(R.id.listview);
        // The header is added with addHeaderView, so it takes list position 0 and is counted by
        // listview.getCount() in the bottom-of-list check.
        RelativeLayout index_newsmy_layout = (RelativeLayout) mInflater.inflate(R.layout.index_newsmy_item, null);
        message_id = index_newsmy_layout.findViewById(R.id.message_id);
        message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = BottomDialogFabu.newVideo(NewsActivity.this);
                startActivity(intent);
                // finish runs right after starting the new-video screen, so this list is not left
                // underneath it.
                finish();
                NewsActivity.this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });
        listview.addHeaderView(index_newsmy_layout);

        // moreView is the loading footer; only the page callback attaches it, and only when the
        // server reports more data.
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        adapter = new MyAdapter(this, this);
        // The adapter has no data until the first response calls setDatas, so getCount returns 0
        // until then.
        news_list = new ArrayList<VideoNewList>();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(this);

        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        activity_selectimg_send = (RoundTextView) findViewById(R.id.activity_selectimg_send);

        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //下拉刷新数据
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh starts 1000 ms after the pull, and the spinner is hidden as soon as
                // the request is sent, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        pageno = 1;
        ListViewInFo(pageno);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsActivity.this.finish();
                NewsActivity.this.overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
            }
        });

        activity_selectimg_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = BottomDialogFabu.newVideo(NewsActivity.this);
                startActivity(intent);
                finish();
                NewsActivity.this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        // The same chat handling runs again from onNewIntent when the activity receives a new
        // intent.
        chat(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        chat(intent);
    }

    /**
     * Builds the chat target either from a third-party push payload (chat type and sender) or from
     * a ChatInfo already stored under the chatInfo key; with neither, or with no extras at all,
     * nothing happens. Push data is written back into the bundle so the fragment reads it through
     * the same key.
     */
    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // 尝试解析是第三方推送消息，如果是则会设置默认的会话信息
        OfflineMessageBean offlineMessageBean = OfflineMessageDispatcher.parseOfflineMessage(intent);
        if (offlineMessageBean != null) {
            mChatInfo = new ChatInfo();
            mChatInfo.setType(offlineMessageBean.chatType);
            mChatInfo.setId(offlineMessageBean.sender);
            bundle.putSerializable("chatInfo", mChatInfo);
        } else {
            mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            if (mChatInfo == null) {
                return;
            }
        }

        // When the IM SDK is not logged in, mChatInfo is kept but no fragment is shown.
        // commitAllowingStateLoss lets the replace of empty_view go through even if the activity's
        // state was already saved.
        int loginStatus = V2TIMManager.getInstance().getLoginStatus();
        if (loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
            mChatFragment = new ChatinfoFragment();
            mChatFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();

        }
    }

    //刷新数据
    public void refresh() {
        // Resetting pageno to 1 makes any reply still pending for a later page stale, and the
        // page-1 reply clears the list before adding rows.
        pageno = 1;
        ListViewInFo(pageno);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Requests one page for the current member. The parameter, not the field, is sent as
     * pagenumber, and the callback compares the two to discard replies that arrive after pageno
     * has moved on.
     */
    public void ListViewInFo(int pageno){
        HashMap<String, String> rawParams = new HashMap<>();
        rawParams.put("member_id", myApp.getMember_id());
        rawParams.put("pagenumber", String.valueOf(pageno));
        // This size of 20 must match the 20 used for the row offset in the callback.
        rawParams.put("pagesize", String.valueOf(20));
        // list_flag blocks page loads from scrolling until this request's response arrives.
        list_flag = true;
        RemoteDataHandler.asyncListPost("https://www.videoapp.example/app/a_video.php?commend=videomy", rawParams,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // A response for a page other than the one last asked for is out of date.
                        if (pageno != NewsActivity.this.pageno) {
                            return;
                        }
                        if (data.getCode() == 200) {
                            String re_data = data.getJson();

                            int current_pageno=0;
                            // Reads the parameter, the page this request asked for. Page 1 empties
                            // the list so a refresh replaces rows instead of appending.
                            if (pageno == 1) {
                                // 数据清空，重新加载
                                news_list.clear();
                                adapter.notifyDataSetChanged();
                                current_pageno=0;

                            } else {
                                // Rows before this page are (pageno-1) pages of 20, so page 3
                                // gives 40; the value is only used for setSelection below.
                                current_pageno=(pageno-1)*20;
                            }


                            //判断是否有更多数据
                            boolean hasmore = data.isHasMore();
                            // With more data, the footer is removed and added again so it appears
                            // once at the end, and list_flag false re-arms scroll loading. Without
                            // more, list_flag stays true so scrolling requests nothing until a new
                            // request reports more.
                            if (hasmore) {
                                list_flag = false;//改变标记
                                listview.removeFooterView(moreView);//先干掉原来的
                                listview.addFooterView(moreView);
                            } else {
                                list_flag = true;//改变标记
                                listview.removeFooterView(moreView);
                            }

                            //当前位置，显示刚加载的数据
                            listview.setSelection(current_pageno);

                            ArrayList<VideoNewList> news=VideoNewList.newInstanceList(re_data);
                            news_list.addAll(news);

                            // setDatas hands the adapter the same news_list object, so removals
                            // from the adapter's datas also change news_list.
                            adapter.setDatas(news_list);
                            adapter.notifyDataSetChanged();

                        } else {
                            // On a non-200 code the loading footer is removed and the rows already
                            // shown stay as they are. A failed later page is stepped back so it can
                            // be requested again.
                            listview.removeFooterView(moreView);//先干掉原来的
                            // The step back only happens when no newer request has changed pageno
                            // meanwhile; on page 1 neither pageno nor list_flag changes.
                            if (pageno > 1 && NewsActivity.this.pageno == pageno) {
                                NewsActivity.this.pageno = pageno - 1;
                                list_flag = false;
                            }

                            Toast.makeText(NewsActivity.this, "加载列表失败，请稍后重试", Toast.LENGTH_SHORT).show();

                        }
                    }

                });

    }


    /**
     * List position of the last visible row, header and footer included, updated on every scroll
     * callback.
     */
    private int lastItem;//最后一个item

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int totalItemCount) {
        // i is the first visible position and i2 the visible count, so rows 5 to 14 on screen
        // (i=5, i2=10) give 14.
        lastItem=i+i2-1;//当前屏幕的最后一个item
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

        // getCount includes the header and any attached footer, so this fires when the final list
        // entry, the loading footer whenever one is attached, is visible and scrolling has
        // stopped.
        if (lastItem == listview.getCount() - 1 && i == SCROLL_STATE_IDLE&&!list_flag) {//当最后一个item就是list的最后一个

            // list_flag blocks further loads until this page's response arrives.
            list_flag = true;
            mHandler.sendEmptyMessage(0);//执行handler
        }
    }

    /**
     * Binds rows from datas, which is null until setDatas is called. Row clicks open the detail
     * screen by video id, and the delete icon goes through info_dell.
     */
    public class MyAdapter extends BaseAdapter {
        private  ArrayList<VideoNewList> datas;
        private  Context context;

        private MyApp myApp;

        public MyAdapter(Context context, Activity activity) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.myApp = (MyApp) (context.getApplicationContext());
        }

        @Override
        public int getCount() {
            // Returning 0 for null datas lets the list show empty before the first page arrives.
            return datas == null ? 0 : datas.size();
        }

        public ArrayList<VideoNewList> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<VideoNewList> datas) {
            this.datas = datas;
        }

        @Override
        public Object getItem(int position) { return datas.get(position);}

        @Override
        public long getItemId(int position) { return position; }

        private LayoutInflater inflater;

        class ViewHolder {
            TextView text_news_membername, text_news_start, text_news_read;
            ImageView text_news_dell;
            ImageView cover;
            LinearLayout testid, message_id;
            RoundRectLayout Layout_video_view;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag
            // only when convertView is null; otherwise the cached holder is reused, so every text,
            // image and listener below is set again on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_newsmy_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text_news_membername = convertView.findViewById(R.id.text_news_membername);
                viewHolder.text_news_start = convertView.findViewById(R.id.text_news_start);
                viewHolder.text_news_dell = convertView.findViewById(R.id.text_news_dell);
                viewHolder.text_news_read = convertView.findViewById(R.id.text_news_read);
                viewHolder.cover = convertView.findViewById(R.id.cover);
                viewHolder.testid = convertView.findViewById(R.id.testid);
                viewHolder.message_id = convertView.findViewById(R.id.message_id);
                viewHolder.Layout_video_view = convertView.findViewById(R.id.Layout_video_view);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final VideoNewList item = datas.get(position);
            // A null video time shows an empty string instead of calling getTimeStr.
            viewHolder.text_news_start.setText(item.getVideo_time()==null?"":SystemHelper.getTimeStr(item.getVideo_time()));


            viewHolder.text_news_membername.setText(item.getMember_truename());
            // Glide loads the cover from the video URL through the application context, showing
            // the placeholder drawable until the image arrives.
            Glide.with(MyApp.getContext())
                    .load(item.getVideo_url())
                    .placeholder(R.drawable.noooo)
                    .into(viewHolder.cover);


            final VideoNewList news = datas.get(position);

            // Both the read text and the row's message_id area open NewsDetalisActivity with this
            // video's id.
            viewHolder.text_news_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NewsDetalisActivity.class);
                    intent.putExtra("video_id", news.getVideo_id());
                    context.startActivity(intent);
                    NewsActivity.this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                }
            });

            viewHolder.message_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NewsDetalisActivity.class);
                    intent.putExtra("video_id", news.getVideo_id());
                    context.startActivity(intent);
                    NewsActivity.this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                }
            });


            viewHolder.text_news_dell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is removed by its video id after the server confirms.
                    info_dell(news.getVideo_id(),position);
                }
            });

            return convertView;
        }

            /**
             * The delete request is only sent when the dialog's success button is pressed; a
             * non-200 reply leaves the rows unchanged and shows nothing. The position argument is
             * not used for the removal, which matches by video id instead.
             */
            public void info_dell(final String video_id,final int position) {
                final DialogTips dialog = new DialogTips(context, "提 示", "您确定要删除该条视频分析吗？删除后无法复原。", "确 定", true, true);

                //设置按钮的点击事件
                dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        HashMap<String, String> rawParams = new HashMap<>();//post传值
                        rawParams.put("video_id", video_id);
                        rawParams.put("member_id", myApp.getMember_id());

                        RemoteDataHandler.asyncPost("https://www.videoapp.example/app/a_news.php?commend=videodoudell", rawParams,
                                new RemoteDataHandler.Callback() {
                                    @Override
                                    public void dataLoaded(ResponseData data) {
                                        if (data.getCode() == 200) {
                                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                            // Only the first row with a matching id is removed;
                                            // since datas is the activity's news_list, the row
                                            // also leaves the list that later pages append to.
                                            for (int k = 0; k < datas.size(); k++) {
                                                if (TextUtils.equals(video_id, datas.get(k).getVideo_id())) {
                                                    datas.remove(k);
                                                    break;
                                                }
                                            }
                                            // adapter is the activity's field, which holds this
                                            // same adapter instance.
                                            adapter.notifyDataSetChanged();

                                        }
                                    }

                                });
                    }
                });

                dialog.show();
            }

    }




}
