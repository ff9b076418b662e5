/*
 * Fetches a page of sound materials from a remote service, lists them in a vertical RecyclerView,
 * previews one at a time with a single shared MediaPlayer, and hands a chosen item to a view model
 * shared with the parent fragment. initObject builds the adapter and player, which initData and
 * initEvent then use. initData's async callback fills mList for display and xmList with one
 * CloudMaterialBean per row. The adapter's select position, mCurrentPosition and mPrepared
 * together track which row owns the player and whether it may resume. Row visuals are switched
 * directly on visible view holders by setAdapterPlayOrStop.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.SucaiList;
import com.quarivia.dou.android.ui.common.LazyFragment;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;
import com.quarivia.dou.android.ui.common.view.audio.AudioColumnView;
import com.quarivia.dou.android.ui.mediaeditor.audio.adapter.ReSoundAdapter;
import com.quarivia.dou.android.ui.mediaeditor.audio.viewmodel.SoundEffectViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoundNetFragment extends LazyFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    public static final String TAG = SoundNetFragment.class.getSimpleName();
    private ReSoundAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private SoundEffectViewModel mSoundEffectViewModel;
    /**
     * Holds one bean per row of mList, so click callbacks can look up a row's bean by its index.
     */
    private List<CloudMaterialBean> xmList = new ArrayList<>();
    /**
     * -1 means no row currently owns the player's data source.
     */
    private int mCurrentPosition = -1;

    private MediaPlayer mMediaPlayer;
    /**
     * True once the current source has finished preparing.
     */
    private boolean mPrepared;
    private String type_id;
    private ArrayList<SucaiList> mList;

    /**
     * The first argument is stored under "DATA" and the second under "TYPE"; only "TYPE" is read
     * in this file.
     */
    public static SoundNetFragment newInstance(String type_id,String column_id) {
        SoundNetFragment fragment = new SoundNetFragment();
        Bundle args = new Bundle();
        args.putString("DATA", type_id);
        args.putString("TYPE", column_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.choice_recyclerview);
    }

    @Override
    protected void initObject() {
        // Scoping to the parent fragment means any fragment that asks the same parent gets this
        // same instance, which is how onUseClick's selection reaches other screens.
        mSoundEffectViewModel = new ViewModelProvider(requireParentFragment(), mFactory).get(SoundEffectViewModel.class);
        mRecyclerView.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Without this, each notifyItemChanged from a selection change would cross-fade the row.
        itemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ReSoundAdapter(mActivity);
        mList =new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter);
        // Created once here and reused for every preview; only onDestroyView releases it.
        initMediaPlayer();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After completion the selection and mCurrentPosition are cleared, so tapping the same row
        // again takes the new-selection path and reloads its source instead of trying to resume.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            setAdapterPlayOrStop(mCurrentPosition, false);
        }
        int selectPosition = mAdapter.getSelectPosition();
        mAdapter.setSelectPosition(-1);
        mAdapter.notifyItemChanged(selectPosition);
        mCurrentPosition = -1;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mMediaPlayer != null) {
            // Setting this lets the resume branch in onItemClick start playback; until then taps
            // on the selected row do nothing.
            mPrepared = true;
            mMediaPlayer.start();
            setAdapterPlayOrStop(mCurrentPosition, true);
        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_sound_net;
    }
    @Override
    protected void initData() {
       // Reads the second argument given to newInstance.
       type_id = getArguments().getString("TYPE");
       Log.e(TAG,"aaaprepare fail Exception"+type_id);
        HashMap<String, String> params = new HashMap<>();
        params.put("video_type", type_id);
        params.put("pagenumber", "1");
        // Only the first page of 20 items is requested.
        params.put("pagesize",  String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://media-service.example/ai2026/a_sound.php?commend=soundtop",  params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                // Any other code leaves the list and adapter unchanged.
                if (responseData.getCode()==200){
                    ArrayList<SucaiList> newData = SucaiList.newInstanceList(responseData.getJson());
                    mList=new ArrayList<>();
                    mList.addAll(newData);
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                    for(int i=0;i<mList.size();i++){
                        CloudMaterialBean cloudMaterialBean=new CloudMaterialBean();
                        // Each bean takes its path, preview image, id and name from the SucaiList
                        // at the same index i.
                        cloudMaterialBean.setLocalPath(mList.get(i).getPath());//设置路径
                        cloudMaterialBean.setPreviewUrl(mList.get(i).getVideo_image());
                        cloudMaterialBean.setId(mList.get(i).getGoods_id());
                        cloudMaterialBean.setName(mList.get(i).getGoods_name());
                        xmList.add(cloudMaterialBean);
                    }
                }
            }
        });
    }
    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new ReSoundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int columnPosition) {
                // Example: row 2 selected, user taps row 5: selection moves to 5, rows 2 and 5
                // redraw, and row 5's source is loaded. Tapping row 5 again pauses or resumes it.
                int selectPosition = mAdapter.getSelectPosition();
                if (selectPosition != position) {//播放
                    mAdapter.setSelectPosition(position);
                    if (selectPosition != -1) {
                        mAdapter.notifyItemChanged(selectPosition);
                    }
                    mAdapter.notifyItemChanged(position);
                    startOrStopAudio(columnPosition, xmList.get(columnPosition));
                } else {//暂停或者开始
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                            setAdapterPlayOrStop(position, false);
                        } else if (mPrepared) {
                            mMediaPlayer.start();
                            setAdapterPlayOrStop(position, true);
                        }
                    }
                }
            }
            @Override
            public void onUseClick(int columnPosition) {
                // The bean is picked by the adapter-supplied column position, not by the tapped
                // row position.
                mSoundEffectViewModel.setSelectCutContent(xmList.get(columnPosition));
            }
        });

    }
    /**
     * 初始化媒体播放器
     */
    private void initMediaPlayer() {
        // The null check lets this be called again without creating a second player.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
        }
    }

    /**
     * 重置音频数据源
     */
    private void resetMediaPlayer(String localPath) {
        try {
            if (mMediaPlayer != null) {
                // reset returns the player to the idle state so setDataSource is accepted;
                // clearing mPrepared blocks resume until onPrepared fires for the new source.
                mMediaPlayer.reset();
                mPrepared = false;
                mMediaPlayer.setDataSource(localPath);
                mMediaPlayer.prepareAsync();
            }
        } catch (RuntimeException runtimeException) {
            Log.e(TAG, "prepare fail RuntimeException");
            clearSelection();
        } catch (Exception e) {
            Log.e(TAG, "prepare fail Exception");
            clearSelection();
        }
    }

    /**
     * Same selection reset as onCompletion but leaves the player untouched; the redraw is skipped
     * when nothing was selected.
     */
    private void clearSelection() {
        int selectPosition = mAdapter.getSelectPosition();
        mAdapter.setSelectPosition(-1);
        if (selectPosition != -1) {
            mAdapter.notifyItemChanged(selectPosition);
        }
        mCurrentPosition = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is paused, and the current row is switched back to its idle look.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setAdapterPlayOrStop(mCurrentPosition, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field makes every later null check in this class skip the player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 切换播放或暂停
     *
     * @param currentPosition 当前item位置
     */
    private void startOrStopAudio(int currentPosition, CloudMaterialBean cutBean) {
        // A different position loads a new source; the same position toggles pause and play.
        // onItemClick only calls this when the selection changed.
        if (mCurrentPosition != currentPosition) {
            // This is set before prepareAsync is called. onPrepared runs later, so it already
            // sees the new position when it updates the row.
            mCurrentPosition = currentPosition;
            resetMediaPlayer(cutBean.getLocalPath());
        } else {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    setAdapterPlayOrStop(currentPosition, false);
                } else {
                    mMediaPlayer.start();
                    setAdapterPlayOrStop(currentPosition, true);
                }
            }
        }
    }

    /**
     * 播放或暂停音频列表
     *
     * @param currentPosition 当前item位置
     * @param isPlay          是否播放
     */
    private void setAdapterPlayOrStop(int currentPosition, boolean isPlay) {
        // Rejects -1 (no current row) and indices past the loaded list.
        if (currentPosition < 0 || currentPosition >= mList.size()) {
            return;
        }
        RecyclerView.ViewHolder viewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(currentPosition);
        // Null when the row is not currently laid out, in which case nothing is changed.
        if (viewHolderForAdapterPosition != null) {
            AudioColumnView audioColumnView = viewHolderForAdapterPosition.itemView.findViewById(R.id.audio_column_view);
            CardView localPlayCardView = viewHolderForAdapterPosition.itemView.findViewById(R.id.local_play_cv);
            CardView localCardView = viewHolderForAdapterPosition.itemView.findViewById(R.id.local_cv);
            // INVISIBLE rather than GONE keeps both cards' space in the layout, so the row does
            // not change size when toggling.
            if (isPlay) {
                localPlayCardView.setVisibility(View.VISIBLE);
                localCardView.setVisibility(View.INVISIBLE);
                audioColumnView.start();
            } else {
                localPlayCardView.setVisibility(View.INVISIBLE);
                localCardView.setVisibility(View.VISIBLE);
                audioColumnView.stop();
            }
        }
    }
}
