/*
 * Shows the member's template videos in a paged list with a pull-to-refresh wrapper, a header that
 * opens a publish dialog, and a footer shown while more pages exist. ListViewInFo posts the member
 * id, page number and page size 20; its callback drops replies for any page other than the current
 * pageno field, replaces the list on page 1 and appends on later pages. Scrolling to the last row
 * while idle sends message 0 to mHandler, which raises pageno and loads the next page, with
 * list_flag keeping loads from overlapping. The inner adapter reads the activity's news_list,
 * draws each row's cover, date and published state, and opens the detail screen or deletes a
 * template after confirmation. onCreate, onResume and refresh all restart from page 1.
 */
package com.quarivia.dou.android.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.flyco.roundview.RoundTextView;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.dialog.BottomDialogFabuMuban;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.view.dialog.DialogTips;

import java.util.ArrayList;
import java.util.HashMap;

public class MubanActivity extends BaseActivity implements AbsListView.OnScrollListener{
    private static final String TAG = MubanActivity.class.getSimpleName();
    public LayoutInflater mInflater;
    private ListView listview;
    private MyAdapter adapter;
    private RoundTextView activity_selectimg_send;
    private ImageView btn_back_id;
    private LinearLayout message_id;
    private View moreView;
    /**
     * Index of the last visible row, counted over all list rows including header and footer; set
     * by onScroll and compared with the row count in onScrollStateChanged.
     */
    private int lastItem;
    private MyApp myApp;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows from all fetched pages; once handed over by setDatas it is the same list object the
     * adapter reads, so clearing it or removing from it changes what the list shows.
     */
    private ArrayList<VideoNewList> news_list;
    private String flag;
    /**
     * Highest page requested so far, starting at 1; replies are checked against it to discard
     * stale ones, and a failed later page steps it back.
     */
    private int pageno = 1;
    /**
     * When true, scroll-triggered page loads are suppressed: it is set while a request is pending
     * and stays true once the server reports no more pages.
     */
    private boolean list_flag = false;
    /**
     * Tracks whether a publish dialog is open, so repeated taps on the header or the send button
     * do not stack dialogs.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_newsmuban);
        myApp = (MyApp) getApplication();
        mInflater = LayoutInflater.from(this);
        listview = findViewById(R.id.listview);
        //header
        RelativeLayout header = (RelativeLayout) mInflater.inflate(R.layout.index_newsmymuban_item, null);
        // The header scrolls with the list; tapping its message_id area opens the same publish
        // dialog as the send button.
        message_id = header.findViewById(R.id.message_id);
        message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog object is built on every tap but shown only when isShow is false;
                // confirming or dismissing it clears isShow so a later tap can open one again.
                BottomDialogFabuMuban   dialog = new BottomDialogFabuMuban(MubanActivity.this) {
                    @Override
                    public void onConfirm(String text) {
                        isShow = false;
                    }
                };
                if (!isShow) {
                    isShow = true;
                    dialog.show();
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShow = false;
                    }
                });
            }
        });
        // Added before setAdapter, which older platform versions require for header views; the
        // header takes list position 0, so adapter row n sits at list position n + 1.
        listview.addHeaderView(header);
        //header
        //moreview
        moreView =  getLayoutInflater().inflate(R.layout.list_more_load, null);
        //moreview
        adapter = new MyAdapter(this,this);
        // news_list is not given to the adapter here, so until the first successful reply the
        // adapter has no data and getCount returns 0.
        news_list = new ArrayList<VideoNewList>();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The activity itself receives the scroll callbacks that trigger loading of further pages.
        listview.setOnScrollListener(this);
        btn_back_id = findViewById(R.id.btn_back_id);
        activity_selectimg_send = findViewById(R.id.activity_selectimg_send);
        //刷新
        swipeRefreshLayout =  findViewById(R.id.swipe_layout);
        //刷新控件的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull gesture, and the spinner is hidden
                // right after the request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        swipeRefreshLayout.setRefreshing(false); // false 表示收回 下拉刷新
                    }
                }, 1000);
            }
        });
        //刷新
        pageno = 1;
        // Loads the first page; onResume follows onCreate and starts a page-1 load again.
        ListViewInFo(pageno);
        //返回链接
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition applies a slide-out animation to the transition that
                // finish starts.
                finish();
                //启动动画
                MubanActivity.this.overridePendingTransition(R.anim.bottom_silent,
                        R.anim.bottom_out);
            }
        });
        //发布模板
        activity_selectimg_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same one-at-a-time guard as the header tap; both share isShow, so only one
                // publish dialog can be open from either entry point.
                BottomDialogFabuMuban   dialog = new BottomDialogFabuMuban(MubanActivity.this) {
                    @Override
                    public void onConfirm(String text) {
                        isShow = false;
                    }
                };
                if (!isShow) {
                    isShow = true;
                    dialog.show();
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShow = false;
                    }
                });
            }
        });
    }

    /**
     * Empties the shared list and redraws at once so old rows vanish while page 1 is fetched;
     * resetting pageno to 1 also makes a reply still pending for a later page get discarded.
     */
    public void refresh() {
        news_list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        ListViewInFo(pageno);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the foreground the loaded pages are dropped and page 1 is
        // fetched again, so a user who had scrolled deep into the list sees only the first page's
        // rows.
        news_list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        ListViewInFo(pageno);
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
     * Adapter over the list given to setDatas; rows reuse views through ViewHolder, and their
     * click handlers capture the row's item at bind time.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        /**
         * Null until setDatas is first called; getCount treats null as empty, which is what lets
         * the list be attached before any data arrives.
         */
        private ArrayList<VideoNewList> datas;
        private LayoutInflater inflater;
        private MyApp myApp;

        public MyAdapter(Context context, Activity activity) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            myApp = (MyApp) this.context.getApplicationContext();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        public ArrayList<VideoNewList> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<VideoNewList> datas) {
            this.datas = datas;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when rows are removed or pages are reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed, with its child views kept in
            // a ViewHolder tag; recycled rows reuse that holder, and only data and listeners are
            // bound again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_newsmymuban_item, null);
                holder = new ViewHolder();
                holder.text_news_start = convertView.findViewById(R.id.text_news_start);
                holder.text_news_word = convertView.findViewById(R.id.text_news_word);
                holder.text_news_read = convertView.findViewById(R.id.text_news_read);
                holder.cover = convertView.findViewById(R.id.cover);
                holder.text_news_dell = convertView.findViewById(R.id.text_news_dell);
                holder.message_id = convertView.findViewById(R.id.message_id);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final VideoNewList newsx = datas.get(position);
            // A missing video time shows as empty text instead of being passed to the time
            // formatter.
            holder.text_news_start.setText( newsx.getVideo_time() == null? "": SystemHelper.getTimeStr(newsx.getVideo_time()));
            //视频封面图
            Glide.with(MyApp.getContext())
                    .load( newsx.getVideo_image())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.cover);

            // A Video_show value of "1" renders the published label in the #FE3799 font color
            // through an HTML font tag; every other value gets the plain unpublished label.
            final   VideoNewList news = datas.get(position);
            if(news.getVideo_show().equals("1")){
                holder.text_news_word.setText(Html.fromHtml("<font color='#FE3799'>"+"已发表"+"</font>"));
            }else{
                holder.text_news_word.setText("未发表");
            }
            // Opens the detail screen for this row's video id with a slide-up animation; listeners
            // are set again on every getView call, so a recycled row never keeps an earlier item's
            // id.
            holder.message_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //视频详情页面
                    Intent intent = new Intent(context, MubanDetalisActivity.class);
                    intent.putExtra("video_id", news.getVideo_id());
                    context.startActivity(intent);
                    //启动动画
                    MubanActivity.this.overridePendingTransition(R.anim.bottom_in,
                            R.anim.bottom_silent);
                }
            });
            // The position is passed along, but the delete callback searches by video id, since
            // rows can shift between this bind and the server's reply.
            holder.text_news_dell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed by its video id after the server confirms.
                    info_dell( newsx.getVideo_id(), position);
                }
            });
            return convertView;
        }

        // 删除模板作品
        public void info_dell(final String video_id,final int position) {
            // Asks for confirmation first; only the tips dialog's success button posts the video
            // id and member id to the delete endpoint.
            Log.e(TAG, "video_id: " + video_id +
                    " getMember_id: " + myApp.getMember_id());
            DialogTips dialogTips = new DialogTips(context, "提示", "您确定要删除该条模板作品吗？删除后无法复原。", "确定",  true, true);
            dialogTips.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("video_id",video_id);
                    map.put("member_id", myApp.getMember_id());
                    RemoteDataHandler.asyncPost("https://www.app.example/app/a_muban.php?commend=mubandell", map,
                            new RemoteDataHandler.Callback() {
                                @Override
                                public void dataLoaded(ResponseData data) {
                                    // On code 200 the first row with a matching id is removed from
                                    // datas, which is news_list itself, so the activity's list
                                    // loses it too; if no row matches, the list is left unchanged.
                                    // Any other code only shows a failure toast.
                                    if(data.getCode() == 200){
                                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                        for (int k = 0; k < datas.size(); k++) {
                                            if (TextUtils.equals(video_id, datas.get(k).getVideo_id())) {
                                                datas.remove(k);
                                                break;
                                            }
                                        }
                                        // The activity's adapter field refers to this same adapter
                                        // instance.
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });
            dialogTips.show();
        }



        /**
         * Child views of one row layout, cached as the row view's tag.
         */
        class ViewHolder {
            TextView  text_news_start;
            TextView  text_news_word;
            TextView  text_news_read;
            ImageView cover;
            ImageView text_news_dell;
            CardView     message_id;
        }
    }

    //reload
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from onScrollStateChanged; pageno is raised before the load so that
            // the reply's page check matches the new page. Example: on page 2, reaching the bottom
            // makes pageno 3 and requests rows 41 to 60.
            if (msg.what == 0) {
                pageno += 1;
                ListViewInFo(pageno);
                adapter.notifyDataSetChanged();
            }
        }
    };

    //加载数据
    public void ListViewInFo(final int pageno) {
        // The pageno parameter hides the field of the same name, and the callback compares the two
        // to spot stale replies. Each request asks for 20 rows, the page size also used for the
        // scroll offset below.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("member_id", myApp.getMember_id());
        map.put("pagenumber", String.valueOf(pageno));
        map.put("pagesize", String.valueOf(20));
        // list_flag blocks page loads from scrolling until this request's response arrives.
        list_flag = true;
        RemoteDataHandler.asyncListPost("https://www.app.example/app/a_video.php?commend=videomymuban", map,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // A reply for a page other than the one last asked for is out of date.
                        if (pageno != MubanActivity.this.pageno) {
                            return;
                        }
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            if (json.equals("[]")) {
                            }
                            // firstItem is the position the list jumps to after a page lands: 0
                            // for page 1, otherwise the number of rows in earlier pages, e.g. page
                            // 3 gives (3 - 1) * 20 = 40.
                            int firstItem = 0;
                            // Page 1 replaces everything loaded before, so a refresh or resume
                            // does not append duplicate rows.
                            if (pageno == 1) {
                                MubanActivity.this.news_list.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                firstItem = (pageno - 1) * 20;
                            }
                            // hasMore decides whether scrolling may load again: true clears
                            // list_flag and keeps exactly one footer, false sets list_flag so the
                            // bottom no longer triggers loads until a page-1 load reports more.
                            if (data.isHasMore()) {
                                list_flag = false;
                                //防止多次加入底部
                                listview.removeFooterView(moreView);
                                listview.addFooterView(moreView);
                            } else {
                                list_flag = true;
                                listview.removeFooterView(moreView);
                            }
                            // setSelection runs before this page's rows are added, and its
                            // position counts all list rows, including the header.
                            listview.setSelection(firstItem);
                            // New rows are appended to news_list, and that same list is handed to
                            // the adapter again, so after the first success the adapter's data is
                            // always news_list.
                            ArrayList<VideoNewList> list = VideoNewList.newInstanceList(json);
                            news_list.addAll(list);
                            adapter.setDatas(news_list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // On failure the footer goes away and the publish button is hidden. A
                            // failed later page is stepped back so it can be requested again.
                            listview.removeFooterView(moreView);
                            if (pageno > 1 && MubanActivity.this.pageno == pageno) {
                                MubanActivity.this.pageno = pageno - 1;
                                list_flag = false;
                            }
                            activity_selectimg_send.setVisibility(View.GONE);
                            Toast.makeText(MubanActivity.this, "加载列表失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a first visible row of 10 with 12 rows visible gives lastItem 21; positions
        // include the header and the footer.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // A load starts only when the last visible row is the list's last row (footer included),
        // the scroll has come to rest and list_flag is clear. Example: a header, 20 rows and a
        // footer give getCount 22, so lastItem must be 21.
        if (lastItem == listview.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !list_flag) {
            //发送消息给handler
            // list_flag blocks further loads until this page's response arrives.
            list_flag = true;
            // The load is posted to mHandler instead of being started inside the scroll callback.
            mHandler.sendEmptyMessage(0);
        }
    }
}
