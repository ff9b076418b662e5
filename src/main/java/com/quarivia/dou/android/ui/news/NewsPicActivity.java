/*
 * Shows the current member's pictures, 20 per page, in a ListView with a header that links to
 * AddHeiActivity and a "load more" footer. ListViewInFo posts one page request, and its callback
 * replaces or extends news_list, which is the same list object the adapter reads. Reaching the
 * bottom while idle sends message 0 to mHandler, which advances pageno and loads the next page. A
 * pull-to-refresh reloads page 1. list_flag keeps a scroll from requesting another page while one
 * is pending or when the server reports no more. Rows can download their image, and rows can be
 * deleted after a confirmation dialog and a server call.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.manager.AndroidDownloadManager;
import com.quarivia.dou.android.manager.AndroidDownloadManagerListener;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.pic.AddHeiActivity;
import com.quarivia.dou.android.utils.FileUtils;
import com.quarivia.dou.android.view.dialog.DialogTips;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsPicActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private MyAdapter adapter;
    private ListView listview;
    private ImageView btn_back_id;
    private ArrayList<VideoNewList> news_list;
    private RoundTextView activity_selectimg_send;
    private MyApp myApp;
    /**
     * The page most recently requested; callbacks compare their own page against it to discard
     * responses that are out of date.
     */
    private int pageno = 1;
    /**
     * Footer row shown only while the server reports more pages; it is removed before it is added,
     * so the list never holds two copies.
     */
    private View moreView;
    /**
     * ListView position of the last visible row, counting the header and the footer, updated on
     * every onScroll.
     */
    private int lastItem;
    /**
     * True while a page request is pending or after the last page; only false lets the next scroll
     * to the bottom load a page.
     */
    private boolean list_flag = false;
    private String flag;
    public LayoutInflater mInflater;
    private LinearLayout message_id;
    private SwipeRefreshLayout swipeRefreshLayout;//this is our SwipeRefreshLayout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_newspic);
        myApp = (MyApp) getApplication();
        mInflater = LayoutInflater.from(this);
        listview = (ListView) findViewById(R.id.listview);
        // Header row, added at ListView position 0, so ListView positions sit one above adapter
        // positions.
        RelativeLayout mLlSearch = (RelativeLayout) mInflater.inflate(R.layout.index_newsmypic_item, null);
        message_id = (LinearLayout)mLlSearch.findViewById(R.id.message_id);// 添加

        message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tongzhi = new Intent(NewsPicActivity.this,AddHeiActivity.class);
                NewsPicActivity.this.startActivity(tongzhi);
                NewsPicActivity.this.finish();
                NewsPicActivity.this.overridePendingTransition(R.anim.bottom_in,
                        R.anim.bottom_silent);
            }
        });
        // The header is added before setAdapter, which older platform versions need for
        // addHeaderView to work.
        listview.addHeaderView(mLlSearch);
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        // The adapter starts with no data list, so it shows no rows until the first successful
        // response calls setDatas.
        adapter = new MyAdapter(NewsPicActivity.this ,NewsPicActivity.this);
        // This list becomes the adapter's data through setDatas, so the clear and addAll calls in
        // the callback change what the adapter shows.
        news_list = new ArrayList<VideoNewList>();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(this);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        activity_selectimg_send = (RoundTextView) findViewById(R.id.activity_selectimg_send);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh runs after a 1000 ms delay. The spinner is stopped right after the
                // request is sent, not when the response arrives.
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
        ListViewInFo(this.pageno);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsPicActivity.this.finish();
                NewsPicActivity.this.overridePendingTransition(R.anim.bottom_silent,
                        R.anim.bottom_out);
            }
        });
        activity_selectimg_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent tongzhi = new Intent(NewsPicActivity.this,AddHeiActivity.class);
                NewsPicActivity.this.startActivity(tongzhi);
                NewsPicActivity.this.finish();
                NewsPicActivity.this.overridePendingTransition(R.anim.bottom_in,
                        R.anim.bottom_silent);
            }
        });
    }
    /**
     * Resetting pageno to 1 also makes any callback for a later page, still pending, fail its page
     * check and be ignored.
     */
    public void refresh() {
        this.pageno = 1;
        ListViewInFo(this.pageno);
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
     *加载我的图片
     */
    public void ListViewInFo(int pageno) {
        // pagesize is fixed at 20, and the offset calculation in the callback uses the same
        // figure.
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("pagenumber", String.valueOf(pageno));
        params.put("pagesize", String.valueOf(20));
        // The pageno argument is what gets sent, and the callback reads it too. list_flag blocks
        // page loads from scrolling until this request's response arrives.
        list_flag = true;
        RemoteDataHandler.asyncListPost("https://api.videoapp.example/app/a_video.php?commend=videomypic", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A response for a page other than the one last asked for is out of date.
                if (pageno != NewsPicActivity.this.pageno) {
                    return;
                }
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // For page 3 the offset is (3-1)*20 = 40. With the header at position 0,
                    // ListView position 40 is the last row already loaded from page 2.
                    int offset = 0;
                    if(pageno == 1) {
                        // Page 1 empties the shared list first, so a refresh replaces all rows and
                        // does not append to them.
                        NewsPicActivity.this.news_list.clear();
                        NewsPicActivity.this.adapter.notifyDataSetChanged();
                    }else {
                        offset = (pageno -1) * 20;
                    }
                    // When more pages exist, the next load is allowed and the footer is attached
                    // again. When none remain, list_flag stays true, so scrolling loads nothing
                    // until a refresh.
                    if(data.isHasMore()) {
                        NewsPicActivity.this.list_flag = false;
                        NewsPicActivity.this.listview.removeFooterView(NewsPicActivity.this.moreView);
                        NewsPicActivity.this.listview.addFooterView(NewsPicActivity.this.moreView);
                    }else {
                        NewsPicActivity.this.list_flag = true;
                        NewsPicActivity.this.listview.removeFooterView(NewsPicActivity.this.moreView);
                    }
                    // Called before the new rows are added, so the selection points at a row from
                    // the earlier pages.
                    NewsPicActivity.this.listview.setSelection(offset);
                    ArrayList<VideoNewList> list = VideoNewList.newInstanceList(json);
                    NewsPicActivity.this.news_list.addAll(list);
                    // Passes the same list object every time; the adapter keeps only this
                    // reference.
                    NewsPicActivity.this.adapter.setDatas(news_list);
                    NewsPicActivity.this.adapter.notifyDataSetChanged();
                }else {
                    // On a non-200 code the current items are kept and only the footer is dropped.
                    // A failed later page is stepped back so it can be requested again.
                    NewsPicActivity.this.listview.removeFooterView(NewsPicActivity.this.moreView);
                    if (pageno > 1 && NewsPicActivity.this.pageno == pageno) {
                        NewsPicActivity.this.pageno = pageno - 1;
                        NewsPicActivity.this.list_flag = false;
                    }
                    Toast.makeText(NewsPicActivity.this , "加载列表失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Message 0 moves to the next page before requesting it, so the callback's check against
     * this.pageno matches the request.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                NewsPicActivity.this.pageno = NewsPicActivity.this.pageno + 1;
                ListViewInFo(NewsPicActivity.this.pageno);
                NewsPicActivity.this.adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 5 and visibleItemCount 8 give lastItem 12.
        this.lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and any footer, so this holds only when the very last
        // ListView row is visible and scrolling has stopped.
        if (lastItem == listview.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
            if(!list_flag) {
                // list_flag blocks further loads until this page's response arrives.
                list_flag = true;
                mHandler.sendEmptyMessage(0);
            }
        }
    }
    /**
     *网络图片列表
     */
    public class MyAdapter extends BaseAdapter {
        Context context;
        private Activity activity;
        private LayoutInflater inflater;
        /**
         * Null until the first successful load, and then the activity's news_list itself, so
         * deletions here also change that list.
         */
        private ArrayList<VideoNewList> datas;
        private MyApp myApp;

        public MyAdapter(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
            this.inflater = LayoutInflater.from(context);
            // The application object supplies the member id sent with each delete request.
            myApp = (MyApp) context.getApplicationContext();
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
        public Object getItem(int i) {
            return datas.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A row's child views are looked up only when a new view is inflated; a recycled view
            // gets its holder back from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.listview_newsmypic_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text_news_membername = (TextView) view.findViewById(R.id.text_news_membername);
                viewHolder.text_news_start = (TextView) view.findViewById(R.id.text_news_start);
                viewHolder.text_news_dell = (ImageView) view.findViewById(R.id.text_news_dell);
                viewHolder.xiazai = (TextView) view.findViewById(R.id.xiazai); //下载
                viewHolder.cover = (ImageView) view.findViewById(R.id.cover);
                viewHolder.coverxin = (ImageView) view.findViewById(R.id.coverxin);
                viewHolder.testid = (LinearLayout) view.findViewById(R.id.testid);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)view.getTag();
            }

            final VideoNewList news = datas.get(position);

            // A null time shows an empty label, which keeps a recycled row from showing the time
            // of the item it held before.
            if(news.getVideo_time() == null) {
                viewHolder.text_news_membername.setText("");
            }else {
                viewHolder.text_news_membername.setText(SystemHelper.getTimeStr(news.getVideo_time()));
            }

            // Two images per row: the cover loads video_avatar and coverxin loads video_url, each
            // showing the same placeholder until it loads.
            Glide.with(MyApp.getContext())
                    .load(news.getVideo_avatar())
                    .placeholder(R.drawable.noooo)  //占位图
                    .into(viewHolder.cover);

            Glide.with(MyApp.getContext())
                    .load(news.getVideo_url())
                    .placeholder(R.drawable.noooo)  //占位图
                    .into(viewHolder.coverxin);

            // Listeners are set on every bind so each one acts on the item now at this position.
            viewHolder.xiazai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downLoadImage(news.getVideo_url()); // 下载图片
                }
            });

            viewHolder.coverxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageBrower(1, news.getStrace_picd());
                }
            });
            viewHolder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageBrower(0, news.getStrace_picd());
                }
            });

            viewHolder.text_news_dell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is removed by its video id after the server confirms.
                    info_dell(news.getVideo_id(), position);
                }
            });
            return view;
        }

        /**
         * The download manager is created and started on a new thread. On success the file is
         * handed to FileUtils.saveImage, and both outcomes are logged under "downloadVideo".
         */
        private void downLoadImage(String urlss) {
            new Thread(() -> {
            new AndroidDownloadManager(context,urlss).setListener( new AndroidDownloadManagerListener() {
                @Override
                public void onPrepare() {
                    Log.d("downloadVideo", "onPrepare");
                }



                @Override
                public void onSuccess(String filePath) {
                    Toast.makeText(context,"图片已保存到相册",Toast.LENGTH_SHORT).show();
                    FileUtils.saveImage(context,new File(filePath));
                    Log.d("downloadVideo", "onSuccess >>>>" + filePath);
                }

                @Override
                public void onFailed(Throwable e) {
                    Toast.makeText(context,"图片下载失败，请重新下载！",Toast.LENGTH_SHORT).show();
                    Log.e("downloadVideo", "onFailed", e);
                }
            }).download();
            }).start();
        }

        private  void imageBrower(int position, String[] tag){
            Log.d("downloadVideo", "onSuccess >>>>" + tag);
        }

        class ViewHolder {
            TextView text_news_membername;
            TextView text_news_start;
            ImageView text_news_dell;
            TextView xiazai;
            ImageView cover;
            ImageView coverxin;
            LinearLayout testid;
        }
        //删除信息
        public void info_dell(String video_id, int position) {
            DialogTips dialog = new DialogTips(context, "提 示",
                    "您确定要删除该条图片吗？删除后无法复原。", "确 定", true, true);
            dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                public void onClick(
                        DialogInterface dialogInterface,
                        int i) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("video_id", video_id);
                    params.put("member_id", myApp.getMember_id());
                    RemoteDataHandler.asyncPost("https://api.videoapp.example/app/a_news.php?commend=picxiufudell", params, new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            if(data.getCode() == 200) {
                                Toast.makeText(NewsPicActivity.MyAdapter.this.context , "删除成功",Toast.LENGTH_SHORT).show();
                                // The row is found by id, not by position, so an earlier change in
                                // the list does not remove the wrong row. Only the first match is
                                // removed, and TextUtils.equals accepts null ids.
                                for (int k = 0; k < datas.size(); k++) {
                                    if (TextUtils.equals(video_id, datas.get(k).getVideo_id())) {
                                        datas.remove(k);
                                        break;
                                    }
                                }
                                // The list is shared with the activity, so the activity's adapter
                                // is notified to redraw without the removed row.
                                NewsPicActivity.this.adapter.notifyDataSetChanged();

                            }
                        }
                    });
                }
            });
            dialog.show();
        }
    }
}
