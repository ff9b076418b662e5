/*
 * Shows a vertically paged music player in which each page of the VerticalViewPager shows one
 * entry of mMusicList. A single looping VideoView is moved into whichever page is selected and
 * plays that entry through a caching proxy URL. initView fills the list from MainActivity's music
 * list and posts startPlay for the starting page. startPlay also parses the entry's timeline,
 * starts a 100 ms handler loop that writes the matching text into the page's subtitle view, and
 * hands off to videoPosition. videoPosition records the current entry, requests another page when
 * fewer than three entries remain ahead, and wires the buttons that leave this screen.
 */
package com.quarivia.dou.android.ui.template;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.MusicList;
import com.quarivia.dou.android.modle.MusicTmeLine;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.template.adapter.MusicPlayerAdapter;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.videoplay.myplayer.activity.BaseActivity;
import com.quarivia.dou.android.videoplay.myplayer.util.Utils;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.ProxyVideoCacheManager;
import com.quarivia.dou.android.videoplay.myplayer.widget.VerticalViewPager;
import com.quarivia.dou.android.videoplay.myplayer.widget.controller.TikTokController;
import com.quarivia.dou.android.videoplay.videocontroller.component.MusicControlView;
import xyz.doikki.videoplayer.player.VideoView;
import com.quarivia.dou.android.view.CircleProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicPlayerActivity extends BaseActivity<VideoView> {
    /**
     * Set in initView and onResume, and cleared in onDestroy only while it still points at the
     * instance being destroyed, so destroying an older instance never clears a newer one's
     * reference; the adapter, controls and intents all receive it as their context.
     */
    public static MusicPlayerActivity mMusicPlayerActivity = null;

    private static final String TAG = MusicPlayerActivity.class.getSimpleName();
    /**
     * The same list object is handed to MusicPlayerAdapter, so it must be changed in place with
     * addAll or clear followed by notifyDataSetChanged, never reassigned.
     */
    private List<MusicList> mMusicList = new ArrayList<>();
    /**
     * Only a holder for MainActivity's music list before it is copied into mMusicList.
     */
    private List<MusicList> list = new ArrayList<>();
    private MyApp myApp;
    private RelativeLayout mask_zhuan;
    private int num;
    private ImageView ivBack;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_musicvideoplayer;
    }


    private VerticalViewPager mViewPager;
    private MusicPlayerAdapter mOrderPlayerAdapter;
    private TikTokController mController;
    private PreloadManager mPreloadManager;
    /**
     * Position of the entry now playing; onPageSelected uses it to skip re-selection, and the
     * preload calls use it as the centre of preloading.
     */
    private int mCurPos;
    private ImageView ivMenu;
    private LinearLayout mExpandableTextView;


    /**
     * Created on the thread that constructs the activity, so the subtitle loop runs on that
     * thread's Looper; onDestroy sets it to null after removing the loop.
     */
    private Handler handler = new Handler();

    private String music_id;


    @Override
    protected int getTitleResId() {
        return R.string.str_tiktok_2;
    }

    @Override
    protected void initView() {
        super.initView();
        myApp = (MyApp) getApplication();
        mMusicPlayerActivity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        //immersive
        StatusBarUtil.immersive(this);
        //padding status bar height
        StatusBarUtil.setPaddingSmart(this, toolbar);

        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(this);


        Intent intent = getIntent();
        // Used only when from_type is not 1, as an index into mMusicList after addData has dropped
        // its first entry.
        int index = intent.getIntExtra("index", 0);
        music_id = intent.getStringExtra("music_id");
        member_id = intent.getStringExtra("member_id");
        // 1 means the start page is found by music_id; any other value means the start page is the
        // index extra.
        from_type = intent.getIntExtra("from_type", 0);

        // Must exist before any startPlay, which clears and refills it; both startPlay calls below
        // are posted, so they run after this line.
        mMusicTmeLine = new ArrayList<>();

        Log.e("BBBBBBBBBBBBBBBBBB", "music_id=======" + music_id);
        Log.e("BBBBBBBBBBBBBBBBBB", "from_type=======" + from_type);
        if (from_type == 1) {
            list = MainActivity.getMusicList();
            addDataFrom(list);
            Log.e("BBBBBBBBBBBBBBBBBB", "music_id=======" + music_id);
            int position = -1;
            // Linear search by music_id where the first match wins. If no entry matches, the
            // first entry is used.
            for (int i = 0; i < mMusicList.size(); i++) {
                // A null music_id extra matches nothing, so the search falls through to position
                // 0.
                if (mMusicList.get(i).getMusic_id().equals(music_id)) {
                    position = i;
                    break;
                }
            }
            if (position < 0) {
                position = 0;
            }
            Log.e("BBBBBBBBBBBBBBBBBB", "position=======" + position);
            mViewPager.setCurrentItem(position);
            // Copied into an effectively final local so the anonymous Runnable can capture it.
            int finalPosition = position;
            // Posted so the pager has laid out its child pages first; startPlay looks for the page
            // among the attached children, and before layout it would find none and play nothing.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay(finalPosition);
                }
            });
        } else {
            list = MainActivity.getMusicList();
            // Example: with a source list of five entries and index 0, the page shown is the
            // source's second entry, because addData removes the first.
            addData(list);
            mViewPager.setCurrentItem(index);
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay(index);
                }
            });
        }
    }

    /**
     * Used after page 1 is reloaded from the server: it jumps back to the first entry and, after
     * layout, plays it.
     */
    private void initView_start() {

        mViewPager.setCurrentItem(0);
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(0);
            }
        });

    }

    /**
     * One VideoView serves every page; setLooping keeps the current track repeating until another
     * page is selected.
     */
    private void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setLooping(true);

        mController = new TikTokController(this);

        mController.addControlComponent(new MusicControlView(mMusicPlayerActivity));


        mController.setEnableOrientation(false);
        mVideoView.setVideoController(mController);
    }

    private TextView lay_out_222_text;
    private CircleProgress mDownload;
    private TextView text_loading;
    private LinearLayout lay_out_333;
    private LinearLayout lay_out_222;
    private LinearLayout lay_out_111;
    private ProgressBar mprogressBar;

    private TextView lay_out_333_text;

    private void initViewPager() {
        ivBack = findViewById(R.id.iv_back);
        ivMenu = findViewById(R.id.iv_add);
        lay_out_333 = findViewById(R.id.lay_out_333);
        lay_out_222 = findViewById(R.id.lay_out_222);
        mDownload = findViewById(R.id.view_download);
        mprogressBar = findViewById(R.id.progressBar);
        lay_out_111 = findViewById(R.id.lay_out_111);
        mask_zhuan = findViewById(R.id.loading);
        lay_out_222_text = findViewById(R.id.lay_out_222_text);
        lay_out_333_text = findViewById(R.id.lay_out_333_text);
        text_loading = findViewById(R.id.new_index);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = findViewById(R.id.vvp);
        // Keeps up to four pages on each side attached, so nearby pages are children that
        // startPlay can find when they are selected.
        mViewPager.setOffscreenPageLimit(4);

        Log.e("新的", "mRecyclerViewPager==========播放=======22222=======" + mMusicList);
        mOrderPlayerAdapter = new MusicPlayerAdapter(mMusicList, mMusicPlayerActivity);
        mViewPager.setAdapter(mOrderPlayerAdapter);
        mViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Page index captured when a drag begins; onPageScrolled compares against it to learn
            // the direction, e.g. dragging from page 5 reports position 4, so mIsReverseScroll
            // becomes true.
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    return;
                }
                //用于判断翻页的方向
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Settling back on the page that is already playing must not release and restart
                // the player.
                if (position == mCurPos) return;
                startPlay(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                //记录当前滚动的位置
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Preloading around mCurPos runs only while the pager is idle and is paused during
                // dragging or settling, with the scroll direction passed through.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });


    }

    /**
     * Returns the first line whose half-open range contains the time, so a line from 1000 to 3000
     * matches 1000 and 2999 but not 3000; an empty list or a gap between lines gives null.
     */
    private MusicTmeLine findSubtitleForTime(List<MusicTmeLine> vttLines, long currentTime) {
        for (MusicTmeLine line : vttLines) {
            if (currentTime >= line.video_time && currentTime < line.video_end) {
                return line;
            }
        }
        return null;
    }

    private Runnable subtitleRunnable;
    private TextView subtitleView;
    private ArrayList<MusicTmeLine> mMusicTmeLine;

    /**
     * The runnable re-posts itself every 100 ms until removeCallbacks is called with it; startPlay
     * and each action button remove it before the field is replaced or the screen closes.
     */
    private void startSubtitleUpdate(final VideoView mediaPlayer) {
        subtitleRunnable = new Runnable() {
            @Override
            public void run() {

                long currentTime = mediaPlayer.getCurrentPosition();
                MusicTmeLine currentSubtitle = findSubtitleForTime(mMusicTmeLine, currentTime);
                if (currentSubtitle != null) {
                    // Reads mMusicTmeLine on each tick, so clearing and refilling it in startPlay
                    // changes the text source without restarting the loop.
                    subtitleView.setText(currentSubtitle.video_name);
                } else {
                    subtitleView.setText("");
                }
                handler.postDelayed(this, 100);
            }
        };
        handler.post(subtitleRunnable);
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private void startPlay(int position) {
        // Each attached child's tag is cast to the adapter's ViewHolder, and its mPosition is
        // compared with the requested position; if no attached child matches, playback does not
        // change.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            MusicPlayerAdapter.ViewHolder viewHolder = (MusicPlayerAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {

                // Stops the previous page's subtitle loop and empties its timeline before the next
                // entry's lines are loaded.
                handler.removeCallbacks(subtitleRunnable);
                mMusicTmeLine.clear();

                // Releasing and detaching lets the single VideoView be added to the new page's
                // container, since a view can have only one parent.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);

                MusicList pageVideoBean = mMusicList.get(position);
                String url = pageVideoBean.music_url;
                // Playback uses the URL returned by ProxyVideoCacheManager rather than the raw
                // music_url.
                String proxyUrl = ProxyVideoCacheManager.getProxy(mMusicPlayerActivity).getProxyUrl(url);

                // default scale type
                mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                
                // These views belong to the selected page; videoPosition attaches a click listener
                // to mExpandableTextView, so it must run after this assignment.
                mExpandableTextView = mViewPager.getChildAt(i).findViewById(R.id.expandable_text);
                subtitleView = mViewPager.getChildAt(i).findViewById(R.id.text_subtitle);

                String music_timeline = pageVideoBean.music_timeline;
                // The entry's timeline text is parsed into time ranges that the subtitle loop
                // searches.
                ArrayList<MusicTmeLine> mMusicTmeLines = MusicTmeLine.newInstanceList(music_timeline);
                mMusicTmeLine.addAll(mMusicTmeLines);
                startSubtitleUpdate(mVideoView);


                Log.e("xxxxxxxxxxxxxxxxxxxxxxxx", "startPlay: " + "position: " + position + "  url: " + proxyUrl);
                mVideoView.setUrl(proxyUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);


                // Index 0 places the video beneath the page's other child views.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                // Updated before videoPosition so later page changes and preload calls use the new
                // position.
                mCurPos = position;
                videoPosition(position);
                break;
            }
        }
    }

    /**
     * Expects the combined list to be non-empty, since remove(0) removes index 0 of mMusicList
     * after appending. Paging state is copied from MainActivity so further loads continue from the
     * page it had reached.
     */
    public void addData(List<MusicList> dataList) {
        mMusicList.addAll(dataList);
        mMusicList.remove(0);
        mOrderPlayerAdapter.notifyDataSetChanged();
        page_no = MainActivity.getPage_music_num();
        list_flag = MainActivity.getFlag_music_list();
    }

    /**
     * Same as addData but keeps every entry, so positions match MainActivity's list one to one.
     */
    public void addDataFrom(List<MusicList> dataList) {
        mMusicList.addAll(dataList);
        mOrderPlayerAdapter.notifyDataSetChanged();
        page_no = MainActivity.getPage_music_num();
        list_flag = MainActivity.getFlag_music_list();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken back from a second player of this class that was opened on top.
        mMusicPlayerActivity = this;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (mMusicPlayerActivity == this) {
            mMusicPlayerActivity = null;
        }
        // Drops pending preload work and stops the subtitle loop so no callback touches views
        // after destruction.
        mPreloadManager.removeAllPreloadTask();
        if (handler != null && subtitleRunnable != null) {
            handler.removeCallbacks(subtitleRunnable);
            handler = null;
            subtitleRunnable = null;
        }
    }

    private String member_id;
    private String music_url;
    private int from_type = 0;
    /**
     * True while the server reports more pages; taken from MainActivity at start and then from
     * each non-empty response.
     */
    private boolean list_flag = false;
    private int page_no = 1;
    /**
     * Blocks a second page request while one is in flight; cleared at the start of every callback,
     * whatever the response code.
     */
    private boolean mLoadingMore = false;

    /**
     * Page 1 sends the current music_id and replaces the list, then restarts playback at the first
     * entry; later pages send "0" and append. A non-200 code or an empty or "[]" body leaves the
     * list and list_flag unchanged. The page size is 20.
     */
    public void ListViewInFo(final int no) {
        // The local shadows the field, so the field keeps its value for later calls.
        String music_id = no > 1 ? "0" : this.music_id;
        HashMap<String, String> urlParam = new HashMap<String, String>();
        urlParam.put("member_id", myApp.getMember_id());
        urlParam.put("music_id", music_id);
        urlParam.put("page", String.valueOf(no));
        urlParam.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_order.php?commend=musiclist", urlParam, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                mLoadingMore = false;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (json != null && !json.equals("") && !json.equals("[]")) {
                        list_flag = data.isHasMore();

                        ArrayList<MusicList> mMusicLists = MusicList.newInstanceList(json);

                        if (no == 1) {
                            mMusicList.clear();
                        }
                        mMusicList.addAll(mMusicLists);
                        mOrderPlayerAdapter.notifyDataSetChanged();

                        if (no == 1) {
                            initView_start();
                        }


                    }
                }
            }
        });

    }

    /**
     * Example: with 20 entries, position 18 leaves 20 - 18 = 2 < 3 and requests page_no + 1 if
     * list_flag is set and nothing is loading; position 17 leaves 3 and does not.
     */
    public void videoPosition(int position) {

        MusicList pageVideoBean = mMusicList.get(position);
        // These fields are what the button listeners below read when clicked, so they always
        // describe the page shown last.
        music_id = pageVideoBean.music_id;
        music_url = pageVideoBean.music_url;

        if (mMusicList.size() - position < 3) {
            if (list_flag && !mLoadingMore) {
                mLoadingMore = true;
                page_no += 1;
                ListViewInFo(page_no);
            }
        }


        ivMenu.setVisibility(View.INVISIBLE);
        lay_out_222_text.setVisibility(View.VISIBLE);
        lay_out_333_text.setText("制作视频");


        Log.e(TAG, "music_id >>>>" + music_id);

        // Listeners are replaced on every page change; each stops the subtitle loop, starts the
        // next screen and finishes this one.
        lay_out_333.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(subtitleRunnable);
                Intent intent = new Intent(mMusicPlayerActivity, MadeActivity.class);
                intent.putExtra("from_id", "1");
                intent.putExtra("edit_type", "edit");
                intent.putExtra("template_type", "");
                intent.putExtra("extra_from_self_mode", true);
                intent.putExtra("music_id", music_id);
                intent.putExtra("music_url", music_url);
                intent.putExtra("index_id", 1);
                startActivity(intent);
                finish();

            }
        });

        lay_out_222.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(subtitleRunnable);
                Intent intent = new Intent(mMusicPlayerActivity, EditMusicActivity.class);
                intent.putExtra("from_id", "1");
                intent.putExtra("music_id", music_id);
                startActivity(intent);
                finish();

            }
        });
        // Unlike the other buttons, this one passes from_id "0" and no music id.
        lay_out_111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(subtitleRunnable);
                Intent intent = new Intent(mMusicPlayerActivity, EditMusicActivity.class);
                intent.putExtra("from_id", "0");
                startActivity(intent);
                finish();
            }
        });

        mExpandableTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(subtitleRunnable);
                Intent intent = new Intent(mMusicPlayerActivity, EditMusicActivity.class);
                intent.putExtra("from_id", "1");
                intent.putExtra("music_id", music_id);
                startActivity(intent);
                finish();


            }
        });

    }

    public void updateOne(String Msg, String Url) {
        for (MusicList msg : mMusicList) {

        }


    }


}
