/*
 * Shows the member's music list in a paged list, plays one track at a time through a single shared
 * MediaPlayer, and hands a chosen track back to the calling screen. onCreate builds the list and
 * footer and loads page 1; when scrolling stops near the end, the next page loads while list_flag
 * allows it. A tap on a new row resets the player and prepares it asynchronously, and onPrepared
 * starts playback. A tap on the selected row toggles pause and start instead. setAdapterPlayOrStop
 * switches the on-screen row between its play and idle views, while completion or a failed prepare
 * clears both selection trackers.
 */
package com.quarivia.dou.android.ui.creator;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.adapter.MyMusicListViewAdapter;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.MusicList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.common.view.audio.AudioColumnView;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.XCRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyMusicListActivity extends BaseActivity  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private final static String TAG= MyMusicListActivity.class.getSimpleName();

    private Toolbar toolbar;
    private ImageView btn_back_id;

    private MyApp myApp;
    private MyMusicListViewAdapter adapter;
    private ArrayList<MusicList> datas;
    private XCRecyclerView listview;
    /**
     * Page number last requested. The load callback reads this field, not its parameter, to decide
     * whether to replace or append rows.
     */
    private int pageno = 1;
    /**
     * Gate for loading the next page. It is set true only by a non-empty response that reports
     * more data, and cleared before each next-page request. A failed request therefore leaves
     * paging off.
     */
    private boolean list_flag = false;
    /**
     * Footer row whose face_info text is shown once the list has reached its end.
     */
    private View mFooterView;
    private TextView face_info;
    private TextView networkTips;
    private RelativeLayout layout_view;
    /**
     * Result code passed to setResult together with the music_id and music_path extras.
     */
    public static final int FINSH_RESULT=108;

    /**
     * One player reused for every row. It is created in initMediaPlayer and released and nulled in
     * onDestroy, so the null checks elsewhere skip work after that.
     */
    private MediaPlayer mMediaPlayer;
    // 使用 Int 类型来保存当前条目，方便判断是不是同一个条目
    private int mCurrentPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymusic_list);

        myApp = (MyApp) getApplication();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);

        adapter = new MyMusicListViewAdapter(this);
        datas = new ArrayList<MusicList>();
        listview = (XCRecyclerView)findViewById(R.id.recycler_view);
        listview.setLayoutManager(new LinearLayoutManager(this));
        //FooterView
        mFooterView = LayoutInflater.from(this).inflate(R.layout.layout_points_footer, listview, false);
        face_info = (TextView) mFooterView.findViewById(R.id.face_info);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        layout_view = (RelativeLayout) findViewById(R.id.layout_view);
        networkTips = (TextView)findViewById(R.id.networkTips);
        networkTips.setText("------暂无任何原创歌曲------");
        //FooterView
        listview.addFooterView(mFooterView);
        listview.setAdapter(adapter);
        // pageno is reset before the first load so the callback sees page 1 and clears any old
        // rows.
        pageno = 1;
        info_page_list(1);


        /**
         * RecyclerView的滑动监听
         */
        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            //用来标记是否正在向上滑动
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //最后一个可见的itemPosition接近末尾时加载下一页
                    if (lastVisibleItem >= layoutManager.getItemCount() - 3) {
                        if (list_flag) {
                            // Clearing the flag first stops further idle events from requesting
                            // the same page again while this request is still pending.
                            list_flag = false;
                            pageno = pageno + 1;
                            info_page_list(pageno);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy>0){
                    isSlidingToLast=true;
                }else {
                    isSlidingToLast=false;
                }
            }
        });


        //返回
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initEvent();
        // Creates the player only if none exists, and registers this activity for its prepared and
        // completion callbacks.
        initMediaPlayer();
    }

    /**
     * 设置点击事件
     */
    public void initEvent() {
        adapter.setOnItemClickListener(new MyMusicListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int dataPosition) {
                Log.e(TAG,"prepare fail Exception" + position);
                // viewHolder 接口回调的 position
                // 获取当前选中的条目
                int currentPos = adapter.getSelectPosition();
                // 判断当前条目是不是之前开启的条目
                if (currentPos != position) {
                    // 在这里来记录当前点击条目的位置
                    adapter.setSelectPosition(position);
                    // A value of -1 means no row was selected, so there is no earlier row to
                    // redraw.
                    if (currentPos != -1) {
                        // 执行刷新操作
                        adapter.notifyItemChanged(currentPos);
                    }
                    adapter.notifyItemChanged(position);

                    // For a newly picked row, startOrStopAudio finds a different mCurrentPosition
                    // and reloads the player with this row's URL. Playback then begins in
                    // onPrepared.
                    startOrStopAudio(dataPosition, datas.get(dataPosition));
                } else {
                    // Tapping the selected row again toggles the player without reloading the
                    // track.
                    if (mMediaPlayer != null ){
                        if(mMediaPlayer.isPlaying()){
                            mMediaPlayer.pause();
                            setAdapterPlayOrStop(position, false);
                        } else {
                            mMediaPlayer.start();
                            setAdapterPlayOrStop(position, true);
                        }
                    }
                }
            }

            @Override
            public void onUseClick(String music_id , String music_path) {
                // Ends this screen, returning the chosen track's id and path.
                gotoClipActivity(music_id,music_path);
            }
        });
    }
    public void refresh(){
        // Returning to page 1 makes the next response replace datas instead of appending to it.
        pageno = 1;
        info_page_list(pageno);
    }

    /**
     * Activity生命周期方法 OnPause 中将 mMediaPlayer 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // The selection is kept on pause, so tapping the same row later resumes playback rather
        // than reloading the track.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setAdapterPlayOrStop(mCurrentPosition, false);
        }
    }

    /**
     * Posts the member id, the page number and a page size of 20. Only responses with code 200
     * change the list or the flags.
     */
    public void info_page_list(int page_no){
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id",myApp.getMember_id());
        params.put("pagenumber", String.valueOf(page_no));
        String pageSize = String.valueOf(20);
        params.put("pagesize", pageSize);
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_order.php?commend=musiclist", params, new RemoteDataHandler.Callback() {
            @Override public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String recommends = data.getJson();
                    // The list container is shown on every successful response, including an empty
                    // one.
                    layout_view.setVisibility(View.VISIBLE);
                    // A "[]" body on page 1 shows the empty-list tip and hides the footer; on
                    // later pages it shows the end-of-list footer. Paging stays off.
                    if (recommends.equals("[]")){
                        if (pageno == 1) {
                            face_info.setVisibility(View.GONE);
                            networkTips.setVisibility(View.VISIBLE);
                        } else {
                            face_info.setVisibility(View.VISIBLE);
                        }
                    } else {
                        networkTips.setVisibility(View.GONE);
                        if (data.isHasMore()) {
                            list_flag = true;
                            face_info.setVisibility(View.GONE);
                        } else {
                            list_flag = false;
                            face_info.setVisibility(View.VISIBLE);
                        }
                    }
                    // Page 1 replaces the current rows; later pages are appended. For example, two
                    // full pages give 40 rows.
                    if (pageno == 1){
                        datas.clear();
                    }
                    ArrayList<MusicList> userlists = MusicList.newInstanceList(recommends);
                    datas.addAll(userlists);
                    adapter.setList(datas);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }



    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onDestroy() {
        // Releasing the player and nulling it means any later listener callbacks skip their player
        // work.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 歌曲播放完毕监听方法
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the row's views, then clears both the adapter selection and mCurrentPosition. The
        // next tap on the same row then counts as new and prepares the track again.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            setAdapterPlayOrStop(mCurrentPosition, false);
        }
        // 恢复按钮为播放
        int currentPos = adapter.getSelectPosition();
        adapter.setSelectPosition(-1);
        adapter.notifyItemChanged(currentPos);
        // 重置为默认值
        mCurrentPosition = -1;
    }

    /**
     * 歌曲准备好监听方法
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        // Reached through prepareAsync in resetMediaPlayer. mCurrentPosition already holds the new
        // row, so that row switches to its playing views.
        if (mMediaPlayer != null) {
            // 开始播放
            mMediaPlayer.start();
            setAdapterPlayOrStop(mCurrentPosition, true);

        }
    }

    /**
     * 对 mMediaPlayer 进行初始化
     */
    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // 当歌曲准备好的时候进行回调
            mMediaPlayer.setOnPreparedListener(this);
            // 当歌曲播放结束时候的回调
            mMediaPlayer.setOnCompletionListener(this);
        }
    }

    /**
     * The player must be reset before setDataSource can be called on a player that was already
     * used. Any exception is logged and the current selection is cleared.
     */
    private void resetMediaPlayer(String music_url) {
        try {
            if (mMediaPlayer != null) {
                // 进行重置
                mMediaPlayer.reset();
                // 设置数据源
                mMediaPlayer.setDataSource(music_url);
                // 准备歌曲 最终会回调 onPrepared() 方法
                mMediaPlayer.prepareAsync();
            }
        } catch (RuntimeException e) {
            // setDataSource and prepareAsync can throw either a runtime exception or a checked
            // exception. Both paths log the error and drop the selection so the row returns to
            // idle.
            Log.e(TAG,"prepare fail RuntimeException");
            clearFailedSelection();
        } catch (Exception e) {
            Log.e(TAG,"prepare fail Exception");
            clearFailedSelection();
        }
    }

    /**
     * Resets both trackers so that a later tap on any row, including the one that failed, is
     * handled as a fresh pick and retried.
     */
    private void clearFailedSelection() {
        mCurrentPosition = -1;
        int currentPos = adapter.getSelectPosition();
        adapter.setSelectPosition(-1);
        // The -1 check keeps this from notifying a change at an invalid position when nothing was
        // selected.
        if (currentPos != -1) {
            adapter.notifyItemChanged(currentPos);
        }
    }

    private void startOrStopAudio(int outerPos, MusicList data) {
        // 判断当前条目是不是之前开启的条目
        if (mCurrentPosition != outerPos) {
            // 进行播放，只有 outerPos 条目 和之前不一样的时候才进行
            mCurrentPosition = outerPos;
            resetMediaPlayer(data.getMusic_url());

        } else {
            // 没有重置 Current position 是去暂停
            // 或者进行 开始播放
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    setAdapterPlayOrStop(outerPos, false);
                } else {
                    mMediaPlayer.start();
                    setAdapterPlayOrStop(outerPos, true);
                }
            }
        }
    }

    /**
     * 修改适配器里面的布局显示
     */
    private void setAdapterPlayOrStop(int position, boolean isPlay) {
        Log.e(TAG,"setAdapterPlayOrStop fail Exception" + position);
        Log.e(TAG,"setAdapterPlayOrStop fail isPlay" + isPlay);
        // Positions outside datas, such as -1 when nothing is playing, are ignored.
        if (position >= 0 && position < datas.size()) {
            RecyclerView.ViewHolder temp = listview.findViewHolderForAdapterPosition(position);
            // The holder is null when the row is not currently laid out on screen, and then
            // nothing is changed here.
            if (temp != null) {
                AudioColumnView audioColumnView = temp.itemView.findViewById(R.id.audio_column_view);
                CardView play_cv = temp.itemView.findViewById(R.id.local_play_cv);
                CardView move_cv = temp.itemView.findViewById(R.id.local_cv);
                // While playing, play_cv is shown, local_cv is hidden and the column view is
                // started; stopping reverses all three.
                if (isPlay) {
                    play_cv.setVisibility(View.VISIBLE);
                    move_cv.setVisibility(View.GONE);
                    audioColumnView.start();
                } else {
                    play_cv.setVisibility(View.GONE);
                    move_cv.setVisibility(View.VISIBLE);
                    audioColumnView.stop();
                }
            }
        }
    }

    /**
     * The extras use the same keys the adapter's use callback supplies. setResult must come before
     * finish so the result reaches the starting activity.
     */
    private void gotoClipActivity(String musicId, String music_path){
        Intent intent = new Intent();
        intent.putExtra("music_id",musicId);
        intent.putExtra("music_path",music_path);
        setResult(FINSH_RESULT, intent);
        finish();
    }
}
