package com.quarivia.dou.android.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.mediapick.activity.MediaPickActivity;
import com.quarivia.dou.android.view.LabelImageView;
import com.quarivia.dou.android.view.dialog.DialogTips;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the member's own videos 20 per page, with a header row and the send button both opening
 * the media picker. Scrolling to the last row while idle loads the next page. Pull-to-refresh and
 * every onResume reload from page 1.
 */
public class NewsMpgActivity extends BaseActivity implements AbsListView.OnScrollListener {


    private ListView listview;    //定义数据列表视图
    private ArrayList<VideoNewList> news_list; //作品列表显示
    private MyAdapter adapter;
    private int pageno = 1;
    private View moreView;    //获取更多的列表视图
    /**
     * Index of the last visible row, counted like ListView positions, so the header and footer
     * rows are included.
     */
    private int lastItem;
    private LinearLayout message_id;
    private ImageView btn_back_id;
    private RoundTextView activity_selectimg_send;
    /**
     * True while a page request is pending or once the server reports no more pages. While true,
     * reaching the bottom does not request another page.
     */
    private boolean list_flag = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyApp myApp;
    private String flag;
    public LayoutInflater mInflater;
    private boolean isShow = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_newsmpg);//设置数据资源

        myApp = (MyApp) getApplication();
        mInflater = LayoutInflater.from(this);

        listview = findViewById(R.id.listview);


        RelativeLayout mLayout = (RelativeLayout) mInflater.inflate(R.layout.index_newsmymg_item, null);
        message_id = mLayout.findViewById(R.id.message_id);
        message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewsMpgActivity.this, MediaPickActivity.class);
                intent.putExtra("edit_type", "face");
                //模板ID
                intent.putExtra("template_type", "");
                startActivity(intent);
                // The list finishes here, so leaving the picker does not come back to it.
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });
        listview.addHeaderView(mLayout);


        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        // The adapter has no data list until the first response calls setDatas, so getCount
        // returns 0 until then.
        adapter = new MyAdapter(this, this);
        news_list = new ArrayList<>();


        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //        为listView对象添加滚动监听器
        listview.setOnScrollListener(this);


        btn_back_id = findViewById(R.id.btn_back_id);
        activity_selectimg_send = findViewById(R.id.activity_selectimg_send);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner stops after a fixed 1 second, whether or not the page-1 request has
                // answered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();//执行刷新代码
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });


        // onResume also runs after onCreate, so page 1 is requested twice on first open. Each
        // page-1 response clears the list before adding, so the rows are not duplicated.
        pageno = 1;
        ListViewInFo(pageno);

        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//关闭页面
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
            }
        });

        activity_selectimg_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewsMpgActivity.this, MediaPickActivity.class);
                intent.putExtra("edit_type", "face");
                //模板ID
                intent.putExtra("template_type", "");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });
    }

    public void refresh() {
        news_list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        ListViewInFo(pageno);
    }


    /**
     * Called after {@see #onRestoreInstanceState}, {@see #onRestart}, or
     * {@see #onPause}. This is usually a hint for your activity to start
     * interacting with the user, which is a good indicator that the activity
     * became active and ready to receive input. This sometimes could also be a
     * transit state toward another resting state. For instance, an activity may
     * be relaunched to {@see #onPause} due to configuration changes and the
     * activity was visible, but wasn't the top-most activity of an activity
     * task. {
     *
     * @see #onResume} is guaranteed to be called before {@see #onPause} in this
     * case which delivers a sensible sequence of call backs for anyone who is
     * managing foreground resources.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Any return to this screen drops the later pages and starts again from page 1.
        news_list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        ListViewInFo(pageno);
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * Perform any final cleanup before an activity is destroyed. This can
     * happen either because the activity is finishing (someone called
     * {@see Activity#finish} on it, or because the system is temporarily
     * destroying this instance of the activity to save space. You can
     * distinguish between these two scenarios with the {@see
     * Activity#isFinishing} method.
     * <p>
     * <p>
     * <em>
     * Note: do not count on this method
     * being called as a place for saving data! For example, if an activity is
     * editing data in a content provider, those edits should be committed in
     * either {@see #onPause} or {@see #onSaveInstanceState}, not here. This method is usually implemented to
     * free resources like threads that are associated with an activity, so that
     * a destroyed activity does not leave such things around while the rest of
     * its application is still running. There are situations where the system
     * will simply kill the activity's hosting process without calling this
     * method (or any others) in it, so it should not be used to do things that
     * are intended to remain around after the process goes away.
     * </em>
     * </p>
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    /**
     * @param pageNumber 加载列表
     */
    public void ListViewInFo(int pageNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("pagenumber", String.valueOf(pageNumber));

        params.put("pagesize", String.valueOf(20));
        list_flag = true;

        RemoteDataHandler.asyncListPost("https://www.video-app.example/app/a_video.php?commend=videomympg", params, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                // A response for a page other than the one last asked for is out of date.
                if (pageNumber != pageno) {
                    return;
                }
                if (data.getCode() == 200) {
                    int pageCount;
                    String json = data.getJson();
                    json.equals("[]");
                    // This reads the pageNumber argument, the page this request asked for, not
                    // the pageno field.
                    if (pageNumber == 1) {
                        news_list.clear(); //        notifyDataSetChanged()通知系统修改此数据列发生变化并更新他
                        adapter.notifyDataSetChanged();
                        pageCount = 0;
                    } else {
                        // This keeps the last row already seen on screen. For page 3, 40 rows
                        // exist before the new ones, and position 40 is item 39 because the header
                        // sits at position 0.
                        pageCount = (pageNumber - 1) * 20;
                    }

                    if (data.isHasMore()) {
                        list_flag = false;
                        // Removing first keeps the footer present at most once. Removing a footer
                        // that is not attached is harmless.
                        listview.removeFooterView(moreView);
                        listview.addFooterView(moreView);
                    } else {
                        list_flag = true;
                        listview.removeFooterView(moreView);
                    }
                    // The selection is set before the new rows are added, so the offset counts
                    // only earlier pages.
                    listview.setSelection(pageCount);

                    ArrayList<VideoNewList> notes = VideoNewList.newInstanceList(json);
                    news_list.addAll(notes);
                    // The adapter shares this same list object, so any clear or remove on
                    // news_list also changes the adapter's data.
                    adapter.setDatas(news_list);
                    adapter.notifyDataSetChanged();
                } else {
                    //移除moreView
                    listview.removeFooterView(moreView);
                    // A failed later page is stepped back so it can be requested again.
                    if (pageNumber > 1 && pageno == pageNumber) {
                        pageno = pageNumber - 1;
                        list_flag = false;
                    }
                    activity_selectimg_send.setVisibility(View.GONE);
                    Toast toast = Toast.makeText(NewsMpgActivity.this, "加载列表失败", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }

    //创建匿名内部类Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                pageno++;//加载更多
                //获取数据，并添加到视图上
                ListViewInFo(pageno);
                //通知发生数据发送改变
                adapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * 当滚动状态改变时有调用该方法，以下是该方法的三个状态
     * scrollState有三种状态，分别是SCROLL_STATE_IDLE、SCROLL_STATE_TOUCH_SCROLL、SCROLL_STATE_FLING
     * SCROLL_STATE_IDLE是当屏幕停止滚动时
     * SCROLL_STATE_TOUCH_SCROLL是当用户在以触屏方式滚动屏幕并且手指仍然还在屏幕上时
     * SCROLL_STATE_FLING是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
     * 当滚到最后一行且停止滚动时，执行加载
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // listview.getCount includes the header and footer. The load fires only when the bottom
        // row is visible and scrolling has stopped.
        if (lastItem == listview.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!list_flag) {
                // list_flag blocks further loads until this page's response arrives.
                list_flag = true;
                mHandler.sendEmptyMessage(0);
            }
        }
    }


    /**
     * Binds one video per row. position here counts items only; the header is not included.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<VideoNewList> datas;
        private MyApp myApp;


        public MyAdapter(Context c, Activity activity) {
            this.context = c;
            this.inflater = LayoutInflater.from(c);
            myApp = (MyApp) c.getApplicationContext();
        }

        @Override
        public int getCount() {
            // datas stays null until the first page loads.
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
            // The row position serves as the id, so ids shift when a row is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their holder, so every field below must be set on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_newsmymg_item, null);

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

            // This is an adapter position, which excludes the header row.
            final VideoNewList video = datas.get(position);

            holder.text_news_start.setText((video.getVideo_time() == null ? "" : SystemHelper.getTimeStr(video.getVideo_time())));

            Glide.with(MyApp.getContext())
                    .load(video.getVideo_image())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.cover);
            if (video.getVideo_meili().equals("1")) {
                holder.cover.setLabelHeight(28);
                holder.cover.setLabelDistance(30);
                holder.cover.setLabelOrientation(2);
                holder.cover.setLabelText("TOP");
                holder.cover.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
                holder.cover.setLabelTextStyle(Typeface.BOLD);
                holder.cover.setLabelBackgroundColor(Color.parseColor("#FE3799"));
            } else {
                holder.cover.setLabelHeight(0);
                holder.cover.setLabelDistance(0);
                holder.cover.setLabelOrientation(0);
                holder.cover.setLabelText("");
                holder.cover.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
                holder.cover.setLabelTextStyle(Typeface.BOLD);
                holder.cover.setLabelBackgroundColor(Color.parseColor("#FE3799"));
            }
            // A value of "1" shows the published text. Any other value, "0" included, shows the
            // unpublished text.
            if (video.getVideo_show().equals("1")) {
                holder.text_news_word.setText(Html.fromHtml("<font color='#FE3799'>已发表</font>"));
            } else {
                holder.text_news_word.setText("未发表");
            }


            // Listeners are rebound on every bind so they capture this row's video, not the one
            // from an earlier bind.
            holder.message_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyAdapter.this.context, NewsMpgDetalisActivity.class);
                    intent.putExtra("video_id", video.getVideo_id());
                    context.startActivity(intent);
                    // This calls the outer activity's transition, not one on the adapter context.
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                }
            });

            holder.text_news_dell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The row is removed by its video id after the server confirms.
                    info_dell(video.getVideo_id(), position);
                }
            });

            return convertView;
        }

        /**
         * Asks for confirmation, then asks the server to delete the video. Only a 200 response
         * removes the row of video_id. Any other code leaves the list unchanged and shows
         * nothing.
         */
        public void info_dell(final String video_id, final int positions) {
            final DialogTips dialog = new DialogTips(context, "提示", "您确定要删除该条作品吗？删除后无法复原。", "确定", true, true);
            dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("video_id", video_id);

                    params.put("member_id", myApp.getMember_id());

                    RemoteDataHandler.asyncPost("https://www.video-app.example/app/a_videolikeface.php?commend=biaoartiledell", params, new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            if (data.getCode() == 200) {
                                Toast toast = Toast.makeText(MyAdapter.this.context, "删除成功", Toast.LENGTH_SHORT);
                                toast.show();
                                // Because datas is news_list, this also shrinks the activity's
                                // list.
                                for (int k = 0; k < datas.size(); k++) {
                                    if (TextUtils.equals(video_id, datas.get(k).getVideo_id())) {
                                        datas.remove(k);
                                        break;
                                    }
                                }
                                //更新
                                adapter.notifyDataSetChanged();  //  通知listView刷新
                            }
                        }

                    });
                }
            });
            dialog.show();
        }


        /**
         * Caches row views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            TextView text_news_start, text_news_word, text_news_read;
            LabelImageView cover;
            ImageView text_news_dell;
            CardView message_id;

        }
    }

}
