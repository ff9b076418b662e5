/*
 * Lets the user voice the text of the selected word asset on the editing timeline with a synthetic
 * speaker, preview it, and add the result as an audio track. initObject reads the text from the
 * selected asset and builds four horizontal voice lists. Clicking a voice cancels any running
 * synthesis, sets the engine's font_name and synthesizes again. initEvent wires the tab switching,
 * the speed bar, the preview button and the add button. Initialize configures the one shared
 * NativeNui engine with a callback that feeds PCM chunks to mAudioTrack and, when b_savewav is
 * set, also writes them to a .pcm file. On the end event with hecheng set, defaultSelectSound
 * turns that file into a WAV, adds it through the view model and closes the panel.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.aliyun.AudioPlayer;
import com.quarivia.dou.android.aliyun.AudioPlayerCallback;
import com.quarivia.dou.android.aliyun.Auth;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.PCMToWav;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.view.LabelImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AiWordFragment extends BaseFragment {

    public static final String TAG = AiWordFragment.class.getSimpleName();

    /**
     * Obtained from the activity's ViewModelProvider in initObject, so the selected asset, the
     * audio import and the timeout state are shared with the hosting activity.
     */
    private EditPreviewViewModel mEditPreviewViewModel;
    private View mView;
    private ImageView mConfirmIv;
    /**
     * One horizontal voice list per group; each tab click in initEvent makes its own list VISIBLE
     * and sets the other three GONE, so at most one list shows at a time.
     */
    private RecyclerView mNanType;
    private RecyclerView mNvType;
    private RecyclerView mFangType;//方言
    private RecyclerView mTongType;//童声
    private TextView nan;
    private TextView nv;
    private TextView fang;//方言
    private TextView tong;//童声

    /**
     * Backing lists for the four adapters; the adapters hold these same List references, so
     * flipping mIsSelected here and calling notifyDataSetChanged repaints the highlight.
     */
    private List<ItemEntity> mNanEntityList;
    private List<ItemEntity> mNvEntityList;
    private List<ItemEntity> mFangEntityList;//方言
    private List<ItemEntity> mTongEntityList;//童声

    /**
     * layout_see holds the normal controls and layout_in the "generating" message; the add flow
     * swaps them, and the error callback swaps them back.
     */
    private RelativeLayout layout_see;
    private RelativeLayout layout_in;

    private TextView tvTitle;
    private TextView joiner_tv_msg;//提示
    private Button addBtn;//添加
    private Button playBtn;//播放
    private TextView textView_speed;//语速数值
    private SeekBar speedSeek;
    private String textNo;

    //语速
    private int speedVal = 100;

    private RecyclerViewAdapter mNanAdapter;
    /**
     * Index of the currently highlighted item in the male list, kept so the next click can clear
     * that item's flag before setting the new one; each list has its own index, so the lists keep
     * separate highlights.
     */
    private int mNanPosition = 0;
    private RecyclerViewAdapter mNvAdapter;
    private int mNvPosition = 0;
    private RecyclerViewAdapter mFangAdapter;//方言
    private int mFangPosition = 0;//方言
    private RecyclerViewAdapter mTongAdapter;//童声
    private int mTongPosition = 0;//童声

    //tts
    NativeNui nui_tts_instance = new NativeNui(Constants.ModeType.MODE_TTS);

    final String Tag = getClass().getName();
    private boolean isShowKeyBoard = false;

    /**
     * Voice id sent as font_name; Initialize reapplies it, so re-creating the engine keeps the
     * last chosen voice.
     */
    private String renyuan = "aida";//人员名字
    /**
     * Model path set in initData; Initialize passes it on to genTicket, where it becomes the
     * "workspace" entry.
     */
    String asset_path;
    private MyApp myApp;

    /**
     * Path of the .pcm file that Initialize opens when saving; defaultSelectSound reads it as the
     * source for the WAV conversion.
     */
    private String outputPath;//保存在本地的合成声音
    private OutputStream output_file = null;//保存在本地的合成声音
    /**
     * When true, the start event skips playback, every data chunk is appended to output_file, and
     * the end or error event closes the file; the add button sets it, and only the error event
     * clears it.
     */
    private boolean b_savewav = false;//保存在本地合成声音flag
    /**
     * Marks that the add flow is running: the end event then imports the audio through
     * defaultSelectSound, and the error event clears it and restores layout_see.
     */
    private boolean hecheng = false;//合成声音

    public static AiWordFragment newInstance() {
        return new AiWordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        // Kept for the add button, which checks the member id and VIP flag on it.
        myApp = (MyApp) mActivity.getApplication();
    }

    @Override
    protected void initView(View view) {
        mView = view;
        mNanType = view.findViewById(R.id.audio_nan);
        mNvType = view.findViewById(R.id.audio_nv);
        mFangType = view.findViewById(R.id.audio_fang);
        mTongType = view.findViewById(R.id.audio_tong);
        mConfirmIv = view.findViewById(R.id.iv_certain);
        nan = view.findViewById(R.id.nan);
        nv = view.findViewById(R.id.nv);
        fang = view.findViewById(R.id.fang);
        tong = view.findViewById(R.id.tong);
        layout_see = view.findViewById(R.id.layout_see);
        layout_in = view.findViewById(R.id.layout_in);
        // Starts with the normal controls showing and the "generating" message hidden.
        layout_in.setVisibility(View.GONE);
        layout_see.setVisibility(View.VISIBLE);
        tvTitle = view.findViewById(R.id.tv_title);
        joiner_tv_msg = view.findViewById(R.id.joiner_tv_msg);
        addBtn = view.findViewById(R.id.btn_add);
        playBtn = view.findViewById(R.id.btn_play);
        speedSeek = view.findViewById(R.id.speedSeek);
        //seekbar 设置属性拖动范围
        speedSeek.setMax(150);
        textView_speed = view.findViewById(R.id.textView_speed);
        // Shows the default speedVal of 100 before the bar is first moved.
        textView_speed.setText("100");

        // The confirm icon only leaves the panel; nothing is added to the timeline from here.
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(v -> {
            mActivity.onBackPressed();
        }));
    }

    /**
     * Resets all four tab titles to the unselected colour so the tab handler can then highlight
     * just the one that was clicked.
     */
    private void clearCheckTitle() {
        nan.setTextColor(getResources().getColor(R.color.ciyaotwo));
        nv.setTextColor(getResources().getColor(R.color.ciyaotwo));
        fang.setTextColor(getResources().getColor(R.color.ciyaotwo));
        tong.setTextColor(getResources().getColor(R.color.ciyaotwo));
    }

    @Override
    protected void initObject() {
        // Enables the inactivity timeout and registers onTouchListener with the activity, so every
        // touch restarts the timeout; onBackPressed and onDestroy unregister it.
        setTimeoutEnable();
        if (mActivity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) mActivity).registerMyOnTouchListener(onTouchListener);
        }
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
        HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
        HVETimeLine timeline = EditorManager.getInstance().getTimeLine();
        // If the editor, timeline or selection is missing, returns before any voice list is built;
        // ttsText then stays empty, so preview and add return at once.
        if (editor == null || timeline == null) {
            return;
        }
        HVEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        if (selectedAsset == null) {
            return;
        }
        // Only a WORD asset supplies text; any other asset type leaves ttsText empty.
        if (selectedAsset.getType() == HVEAsset.HVEAssetType.WORD) {
            ttsText = ((HVEWordAsset) selectedAsset).getText();
        }

        mNanEntityList = createAudioChangeItemsNan();
        // Cancels the engine and stops the player first, so the old speech does not overlap the
        // new one. It initializes the engine lazily if needed and returns on empty text before
        // touching the selection. Only then does it set font_name and start synthesis. For
        // example, clicking item 3 while mNanPosition is 0 clears item 0's flag, sets item 3's
        // flag and stores 3.
        mNanAdapter = new RecyclerViewAdapter(mActivity, mNanEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nui_tts_instance != null) {
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if (!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                if (TextUtils.isEmpty(ttsText)) {
                    return;
                }
                renyuan = mNanEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                nui_tts_instance.startTts("1", "", ttsText);
                mNanEntityList.get(mNanPosition).mIsSelected = false;
                mNanEntityList.get(position).mIsSelected = true;
                mNanPosition = position;
                mNanAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNanType.setLayoutManager(linearLayoutManager);
        mNanType.setAdapter(mNanAdapter);

        mNvEntityList = createAudioChangeItemsNv();
        // Same flow as the male list, but on the female entries, with their own selection index.
        mNvAdapter = new RecyclerViewAdapter(mActivity, mNvEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nui_tts_instance != null) {
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if (!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                if (TextUtils.isEmpty(ttsText)) {
                    return;
                }
                renyuan = mNvEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                nui_tts_instance.startTts("1", "", ttsText);
                mNvEntityList.get(mNvPosition).mIsSelected = false;
                mNvEntityList.get(position).mIsSelected = true;
                mNvPosition = position;
                mNvAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager nvLinearLayoutManager = new LinearLayoutManager(mActivity);
        nvLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNvType.setLayoutManager(nvLinearLayoutManager);
        mNvType.setAdapter(mNvAdapter);

        mFangEntityList = createAudioChangeItemsFang();
        // Same flow for the dialect entries; the ids here repeat ids from the male and female
        // lists, yet the highlight is tracked only by mFangPosition.
        mFangAdapter = new RecyclerViewAdapter(mActivity, mFangEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nui_tts_instance != null) {
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if (!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                if (TextUtils.isEmpty(ttsText)) {
                    return;
                }
                renyuan = mFangEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                nui_tts_instance.startTts("1", "", ttsText);
                mFangEntityList.get(mFangPosition).mIsSelected = false;
                mFangEntityList.get(position).mIsSelected = true;
                mFangPosition = position;
                mFangAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager fangLinearLayoutManager = new LinearLayoutManager(mActivity);
        fangLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFangType.setLayoutManager(fangLinearLayoutManager);
        mFangType.setAdapter(mFangAdapter);

        //童声
        mTongEntityList = createAudioChangeItemsTong();
        // Same flow for the child voices, with their own selection index mTongPosition.
        mTongAdapter = new RecyclerViewAdapter(mActivity, mTongEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nui_tts_instance != null) {
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if (!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                if (TextUtils.isEmpty(ttsText)) {
                    return;
                }
                renyuan = mTongEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                nui_tts_instance.startTts("1", "", ttsText);
                mTongEntityList.get(mTongPosition).mIsSelected = false;
                mTongEntityList.get(position).mIsSelected = true;
                mTongPosition = position;
                mTongAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager tongLinearLayoutManager = new LinearLayoutManager(mActivity);
        tongLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTongType.setLayoutManager(tongLinearLayoutManager);
        mTongType.setAdapter(mTongAdapter);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.cut_second_menu_word);
        tvTitle.setTextSize(16);
        // Fetched before the copy, so the lazy Initialize calls in the click handlers also have a
        // path even when the copy below fails.
        asset_path = CommonUtils.getModelPath(mActivity);
        // If the model data cannot be copied, returns without creating the engine; initialized
        // stays false, so the first voice, preview or add click tries Initialize again.
        if (CommonUtils.copyAssetsData(mActivity)) {
            Log.i(TAG, "copy assets data done");
        }else {
            Log.i(TAG, "copy assets failed");
            return;
        }

        // A return code of 0 means the engine was created.
        int ret = Initialize(asset_path);

        if (ret == 0) {
            initialized = true;
        }else {
            Log.e(TAG, "init failed");
        }
    }

    @Override
    protected void initEvent() {

        // Tab click: highlights this title with the same colour used for selected voice items and
        // shows only the male list.
        nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheckTitle();
                nan.setTextColor(getResources().getColor(R.color.nv));
                mNanType.setVisibility(View.VISIBLE);
                mNvType.setVisibility(View.GONE);
                mTongType.setVisibility(View.GONE);
                mFangType.setVisibility(View.GONE);
            }
        });

        nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheckTitle();
                nv.setTextColor(getResources().getColor(R.color.nv));
                mNanType.setVisibility(View.GONE);
                mTongType.setVisibility(View.GONE);
                mNvType.setVisibility(View.VISIBLE);
                mFangType.setVisibility(View.GONE);
            }
        });

        fang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheckTitle();
                fang.setTextColor(getResources().getColor(R.color.nv));
                mNanType.setVisibility(View.GONE);
                mNvType.setVisibility(View.GONE);
                mTongType.setVisibility(View.GONE);
                mFangType.setVisibility(View.VISIBLE);
            }
        });

        tong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheckTitle();
                tong.setTextColor(getResources().getColor(R.color.nv));
                mNanType.setVisibility(View.GONE);
                mNvType.setVisibility(View.GONE);
                mFangType.setVisibility(View.GONE);
                mTongType.setVisibility(View.VISIBLE);
            }
        });

        speedSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows progress + 50, so progress 50 displays 100 and progress 150
                // displays 200; both branches show the same value.
                int sizea = progress + 50;
                if (progress == 50) {
                    seekBar.setProgress(50);
                    textView_speed.setText("" + sizea);
                } else {
                    textView_speed.setText("" + sizea);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                switch (seekBar.getId()) {
                    case R.id.speedSeek:
                        // The speed reaches the engine only when the drag ends. For example,
                        // progress 25 gives speedVal 75 and a speed_level of "0.75". The value is
                        // also kept in speedVal, so a later Initialize applies it again.
                        speedVal = seekBar.getProgress() + 50;
                        if (nui_tts_instance != null) {
                            nui_tts_instance.setparamTts("speed_level", String.valueOf((float) speedVal / 100));
                        }
                        break;
                }
            }
        });

        // Preview: the same cancel, lazy-init and empty-text checks as a voice click, but it
        // resynthesizes with the voice already set.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nui_tts_instance != null) {
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if (!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                if (TextUtils.isEmpty(ttsText)) {
                    return;
                }
                nui_tts_instance.startTts("1", "", ttsText);
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ttsText)) {
                    return;
                }
                // A member id that is null, empty or the literal text "null" counts as not logged
                // in and opens IndexActivity with index_type "video" instead of synthesizing.
                if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {
                    Intent intent = new Intent(mActivity, IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                } else {
                    // Only a VIP value of "1" may generate. The engine is released and initialized
                    // is cleared so the check below always re-creates it, with b_savewav already
                    // true so that Initialize opens a fresh .pcm file.
                    if (myApp.getMember_vip().equals("1")) {
                        if (nui_tts_instance != null) {
                            nui_tts_instance.cancelTts("");
                            mAudioTrack.stop();
                            nui_tts_instance.tts_release();
                            initialized = false;
                        }
                        if (!initialized) {
                            Log.e(TAG, "init tts");
                            b_savewav = true;
                            Initialize(asset_path);
                        }

                        // Shows the progress message and sets hecheng before startTts, so the end
                        // callback knows to import the audio instead of only ending playback.
                        layout_see.setVisibility(View.INVISIBLE);
                        layout_in.setVisibility(View.VISIBLE);
                        joiner_tv_msg.setText("智能生成中");
                        hecheng = true;
                        nui_tts_instance.startTts("1", "", ttsText);

                    } else {
                        // Members without VIP get the VIP dialog and no synthesis.
                        new BottomDialogVip(getActivity(), getActivity(), 0).show();
                    }
                }

            }
        });

        // Observed with the fragment as lifecycle owner; on timeout the panel closes only while
        // not in the background.
        mEditPreviewViewModel.getTimeout().observe(this, aBoolean -> {
            if(aBoolean){
                if (!isBackground) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving the panel stops touch events from resetting the timeout and tears down the
        // timeout manager.
        super.onBackPressed();
        if (mActivity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) mActivity).unregisterMyOnTouchListener(onTouchListener);
        }
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    @Override
    protected void initViewModelObserve() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity instanceof VideoClipsActivity) {
            ((VideoClipsActivity) mActivity).unregisterMyOnTouchListener(onTouchListener);
        }
        // Stops playback, releases the engine and closes any .pcm stream still open, so a
        // synthesis cut off mid-way does not leave the file handle open.
        mAudioTrack.stop();
        nui_tts_instance.tts_release();
        initialized = false;
        if (output_file != null) {
            try {
                output_file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    /**
     * Plays the PCM chunks given to setAudioData; its callbacks only log.
     */
    private AudioPlayer mAudioTrack = new AudioPlayer(new AudioPlayerCallback() {
        @Override
        public void playStart() {
            Log.i(TAG, "start play");
        }

        @Override
        public void playOver() {
            Log.i(TAG, "play over");
        }

        @Override
        public void playSoundLevel(int level) {
        }
    });

    /**
     * Sets up the TTS engine with a callback and fixed parameters, and returns the engine's result
     * code (0 on success), which initialized records. When b_savewav is true it also opens a new
     * .pcm file for every synthesized chunk, so that flag must be set before this call.
     */
    private int Initialize(String path) {
        // Engine events drive both playback and saving; UI changes made from here go through
        // runOnUiThread.
        INativeTtsCallback ttsCallback = new INativeTtsCallback() {
            @Override
            public void onTtsEventCallback(INativeTtsCallback.TtsEvent event, String task_id, int ret_code)
            {
                // In the save flow playback is never started, so generating the track is silent,
                // while a preview plays as it synthesizes.
                if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_START) {
                    if(!b_savewav)
                        mAudioTrack.play();
                    Log.e(TAG, "start play");
                } else if(event == INativeTtsCallback.TtsEvent.TTS_EVENT_END){
                    Log.e(TAG, "play end");
                    // On end the saved file is closed before defaultSelectSound reads it, so the
                    // conversion sees the complete PCM data.
                    if(b_savewav) {
                        try {
                            output_file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (hecheng){
                        defaultSelectSound();
                    }
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE) {
                    mAudioTrack.pause();
                    Log.i(TAG, "play pause");
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME) {
                    mAudioTrack.play();
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
                    Log.e(TAG, "tts error " + ret_code);
                    if(b_savewav) {
                        try {
                            output_file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        b_savewav = false;
                    }
                    if (hecheng) {
                        hecheng = false;
                        mActivity.runOnUiThread(() -> {
                            layout_in.setVisibility(View.GONE);
                            layout_see.setVisibility(View.VISIBLE);
                        });
                    }
                }
            }

            @Override
            public void onTtsDataCallback(String info, int info_len, byte[] data)
            {
                // Non-empty info text, such as subtitle data enabled by enable_subtitle, is only
                // logged.
                if (info.length() > 0) {
                    Log.e(TAG, "info: " + info);
                }
                // Empty chunks are ignored; each non-empty chunk goes to the player and, while
                // saving, is appended to the open .pcm file.
                if (data.length > 0) {
                    mAudioTrack.setAudioData(data);
                    Log.e(TAG,"write:" + data.length);
                    if (b_savewav){
                        try {
                            output_file.write(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onTtsVolCallback(int vol)
            {
                Log.e(TAG, "tts vol " + vol);
            }
        };

        // A non-zero code is only logged; the parameters below are still set and the code is
        // returned to the caller.
        int ret = nui_tts_instance.tts_initialize(ttsCallback, genTicket(path), Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        if (ret != 0) {
            Log.e(TAG, "create failed");
        }

        // 16000 here must match the 16000 sample rate that defaultSelectSound passes to PCMToWav,
        // or the WAV header would misdescribe the data.
        nui_tts_instance.setparamTts("sample_rate", "16000");
        nui_tts_instance.setparamTts("enable_subtitle", "1");
        nui_tts_instance.setparamTts("font_name", renyuan);
        nui_tts_instance.setparamTts("pitch_level", "0");
        nui_tts_instance.setparamTts("volume", "2.0");
        // Reapplies the current speed, for example speedVal 150 becomes "1.5".
        nui_tts_instance.setparamTts("speed_level", String.valueOf((float) speedVal / 100));

        //保存在本地合成声音
        if (b_savewav) {
            try {
                //合成声音保存的地方
                outputPath = mActivity.getFilesDir().getAbsolutePath() + File.separator +
                        HAEApplication.getInstance().getTag() + "project/"
                        + EditorManager.getInstance().getEditor().getProjectId() + "/" + "sound_" + System.currentTimeMillis() + ".pcm";
                output_file = new FileOutputStream(outputPath);
                Log.e(TAG,"start 88888888888888888888语速"+output_file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        initialized = ret == 0;
        return ret;
    }

    /**
     * Builds the engine's JSON ticket from the object Auth returns, adding the gateway address,
     * the model path as workspace and mode_type "2"; on a JSON error it returns an empty string.
     */
    private String genTicket(String token) {
        String ticket = "";
        try {
            JSONObject object = Auth.getAliYunTicket();
            object.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            object.put("workspace", token);
            object.put("mode_type", "2");
            ticket = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ticket;
    }

    /**
     * Called from the end event of the add flow. It converts the saved PCM into a timestamped WAV
     * in the same project folder, using the 16000 Hz and 16-bit settings, and keeps the path that
     * PCMToWav returns.
     */
    public void defaultSelectSound() {
        String outSoundPath = mActivity.getFilesDir().getAbsolutePath() + File.separator +
                HAEApplication.getInstance().getTag() + "project/"
                + EditorManager.getInstance().getEditor().getProjectId() + "/" + "sound_" + System.currentTimeMillis() + ".wav";

        outSoundPath = PCMToWav.convertWaveFile(outputPath,outSoundPath,16000,16,2);
        Log.e(TAG, "play pause"+outSoundPath);
        VideoClipsActivity activity = (VideoClipsActivity) mActivity;
        if (activity == null) {
            return;
        }
        // If the audio was added, the timeline is sought to its current time and the new asset is
        // selected once the seek completes; if the editor is gone, it returns before closing the
        // panel.
        HVEAsset asset = mEditPreviewViewModel.addAudios(outSoundPath);
        if (asset != null) {
            HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
            HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
            if (editor == null) {
                return;
            }
            editor.seekTimeLine(timeLine.getCurrentTime(), () -> mEditPreviewViewModel.setSelectedUUID(asset.getUuid()));
        }
        if (null == mActivity) {
            return;
        }
        // Closing the panel runs on the UI thread, since this method is reached from the engine
        // callback.
        mActivity.runOnUiThread(() -> {
            mActivity.onBackPressed();
            mEditPreviewViewModel.destroyTimeoutManager();
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicViewLayoutChange();
    }

    /**
     * True only after Initialize got 0 from the engine; cleared whenever the engine is released,
     * which makes the click handlers initialize it again.
     */
    boolean initialized = false;
    //解析的文本
    private String ttsText = new String();

    /**
     * 触摸时重置超时计时
     */
    VideoClipsActivity.TimeOutOnTouchListener onTouchListener = new VideoClipsActivity.TimeOutOnTouchListener() {
        @Override
        public boolean onTouch(MotionEvent ev) {
            initTimeoutState();
            // Returning false leaves the touch unconsumed, so normal touch handling still runs
            // after the timeout is reset.
            return false;
        }
    };

    /**
     * Each entry holds a display title, the shared avatar, and the voice id that a click sends as
     * font_name; the list order sets the item positions used by the selection indexes.
     */
    private List<ItemEntity> createAudioChangeItemsNan() {
        List<ItemEntity> itemEntities = new ArrayList<>();
        itemEntities.add(new ItemEntity("小刚", R.drawable.avatar, "xiaogang"));
        itemEntities.add(new ItemEntity("思诚", R.drawable.avatar, "sicheng"));
        itemEntities.add(new ItemEntity("艾诚", R.drawable.avatar, "aicheng"));
        itemEntities.add(new ItemEntity("艾达", R.drawable.avatar, "aida"));
        itemEntities.add(new ItemEntity("艾硕", R.drawable.avatar, "aishuo"));
        itemEntities.add(new ItemEntity("小泽", R.drawable.avatar, "xiaoze"));
        itemEntities.add(new ItemEntity("剩尼", R.drawable.avatar, "stanley"));
        itemEntities.add(new ItemEntity("侃比", R.drawable.avatar, "kenny"));
        itemEntities.add(new ItemEntity("艾飞", R.drawable.avatar, "aifei"));
        itemEntities.add(new ItemEntity("亚群", R.drawable.avatar, "yaqun"));
        itemEntities.add(new ItemEntity("大虎", R.drawable.avatar, "dahu"));
        itemEntities.add(new ItemEntity("艾伦", R.drawable.avatar, "ailun"));
        itemEntities.add(new ItemEntity("老铁", R.drawable.avatar, "laotie"));
        itemEntities.add(new ItemEntity("艾侃", R.drawable.avatar, "aikan"));
        return itemEntities;
    }

    /**
     * Female voices; two entries share the same display title but have different voice ids.
     */
    private List<ItemEntity> createAudioChangeItemsNv() {
        List<ItemEntity> itemEntities = new ArrayList<>();
        itemEntities.add(new ItemEntity("小云", R.drawable.avatar, "xiaoyun"));
        itemEntities.add(new ItemEntity("若兮", R.drawable.avatar, "ruoxi"));
        itemEntities.add(new ItemEntity("思琪", R.drawable.avatar, "siqi"));
        itemEntities.add(new ItemEntity("思佳", R.drawable.avatar, "sijia"));
        itemEntities.add(new ItemEntity("艾琪", R.drawable.avatar, "aiqi"));
        itemEntities.add(new ItemEntity("艾佳", R.drawable.avatar, "aijia"));
        itemEntities.add(new ItemEntity("宁儿", R.drawable.avatar, "ninger"));
        itemEntities.add(new ItemEntity("瑞琳", R.drawable.avatar, "ruilin"));
        itemEntities.add(new ItemEntity("思悦", R.drawable.avatar, "siyue"));
        itemEntities.add(new ItemEntity("艾雅", R.drawable.avatar, "aiya"));
        itemEntities.add(new ItemEntity("艾夏", R.drawable.avatar, "aixia"));
        itemEntities.add(new ItemEntity("艾美", R.drawable.avatar, "aimei"));
        itemEntities.add(new ItemEntity("艾雨", R.drawable.avatar, "aiyu"));
        itemEntities.add(new ItemEntity("艾悦", R.drawable.avatar, "aiyue"));
        itemEntities.add(new ItemEntity("艾婧", R.drawable.avatar, "aijing"));
        itemEntities.add(new ItemEntity("小美", R.drawable.avatar, "xiaomei"));
        itemEntities.add(new ItemEntity("艾娜", R.drawable.avatar, "aina"));
        itemEntities.add(new ItemEntity("伊娜", R.drawable.avatar, "yina"));
        itemEntities.add(new ItemEntity("思婧", R.drawable.avatar, "sijing"));
        itemEntities.add(new ItemEntity("姗姗", R.drawable.avatar, "shanshan"));
        itemEntities.add(new ItemEntity("小玥", R.drawable.avatar, "chuangirl"));
        itemEntities.add(new ItemEntity("青青", R.drawable.avatar, "qingqing"));
        itemEntities.add(new ItemEntity("翠姐", R.drawable.avatar, "cuijie"));
        itemEntities.add(new ItemEntity("佳佳", R.drawable.avatar, "jiajia"));
        itemEntities.add(new ItemEntity("桃子", R.drawable.avatar, "taozi"));
        itemEntities.add(new ItemEntity("柜姐", R.drawable.avatar, "guijie"));
        itemEntities.add(new ItemEntity("莎莎", R.drawable.avatar, "stella"));
        itemEntities.add(new ItemEntity("瑞丽", R.drawable.avatar, "rosa"));
        itemEntities.add(new ItemEntity("小仙", R.drawable.avatar, "xiaoxian"));
        itemEntities.add(new ItemEntity("小美", R.drawable.avatar, "maoxiaomei"));
        itemEntities.add(new ItemEntity("巧薇", R.drawable.avatar, "qiaowei"));
        itemEntities.add(new ItemEntity("老妹", R.drawable.avatar, "laomei"));
        itemEntities.add(new ItemEntity("知甜", R.drawable.avatar, "zhitian"));
        itemEntities.add(new ItemEntity("知青", R.drawable.avatar, "zhiqing"));
        return itemEntities;
    }

    /**
     * Dialect voices; every id here also appears in the male or female list, and some titles
     * repeat with different ids.
     */
    private List<ItemEntity> createAudioChangeItemsFang() {
        List<ItemEntity> itemEntities = new ArrayList<>();
        itemEntities.add(new ItemEntity("粤语女声", R.drawable.avatar, "shanshan"));
        itemEntities.add(new ItemEntity("四川女声", R.drawable.avatar, "chuangirl"));
        itemEntities.add(new ItemEntity("台湾女声", R.drawable.avatar, "qingqing"));
        itemEntities.add(new ItemEntity("东北女声", R.drawable.avatar, "cuijie"));
        itemEntities.add(new ItemEntity("湖南男声", R.drawable.avatar, "xiaoze"));
        itemEntities.add(new ItemEntity("粤语女声", R.drawable.avatar, "jiajia"));
        itemEntities.add(new ItemEntity("粤语女声", R.drawable.avatar, "taozi"));
        itemEntities.add(new ItemEntity("东北男声", R.drawable.avatar, "dahu"));
        itemEntities.add(new ItemEntity("东北老铁", R.drawable.avatar, "laotie"));
        itemEntities.add(new ItemEntity("天津男声", R.drawable.avatar, "aikan"));
        itemEntities.add(new ItemEntity("台湾女声", R.drawable.avatar, "zhiqing"));
        return itemEntities;
    }

    private List<ItemEntity> createAudioChangeItemsTong() {
        List<ItemEntity> itemEntities = new ArrayList<>();
        itemEntities.add(new ItemEntity("思彤", R.drawable.avatar, "sitong"));
        itemEntities.add(new ItemEntity("艾彤", R.drawable.avatar, "aitong"));
        itemEntities.add(new ItemEntity("悦儿", R.drawable.avatar, "yuer"));
        itemEntities.add(new ItemEntity("马树", R.drawable.avatar, "mashu"));
        itemEntities.add(new ItemEntity("小北", R.drawable.avatar, "xiaobei"));
        return itemEntities;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dubbing_word;
    }

    /**
     * One adapter class serves all four lists; each instance shares its list with the fragment and
     * forwards clicks to the listener it was built with.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private Context context;
        private List<ItemEntity> list;
        private OnItemClickListener onItemClickListener;

        public RecyclerViewAdapter(Context context, List<ItemEntity> list, OnItemClickListener listener) {
            this.context = context;
            this.list = list;
            this.onItemClickListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.audio_main_entry_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // The bound index is the position in the fixed list, which the click handlers use to
            // index the entity list directly.
            viewHolder.bind(list.get(i), i, onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private LabelImageView mItemImg;
            private TextView mTitleTv;

            public ViewHolder(View view) {
                super(view);
                initView(view);
            }

            /**
             * Sets a new click listener on every bind, capturing that position; the lists never
             * change size, so the captured index stays valid.
             */
            public void bind(ItemEntity entity, int position, OnItemClickListener listener) {
                mItemImg.setImageResource(entity.mIconId);
                mTitleTv.setText(entity.mTitle);
                if (entity.mIsSelected) {
                    // Selected items use the same colour as the active tab title; all others are
                    // white.
                    mTitleTv.setTextColor(getResources().getColor(R.color.nv));
                } else {
                    mTitleTv.setTextColor(getResources().getColor(R.color.white));
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(position);
                    }
                });
            }

            private void initView(View view) {
                mItemImg = view.findViewById(R.id.img_item);
                mTitleTv = view.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Receives the adapter index of the tapped voice item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Voice item: mType is the engine voice id, and mIsSelected is the highlight flag that the
     * click handlers flip and bind reads.
     */
    public class ItemEntity {
        public int mIconId;
        public String mTitle;
        public String mType;
        public boolean mIsSelected = false;

        public ItemEntity(String title, int iconId, String type) {
            mTitle = title;
            mIconId = iconId;
            mType = type;
        }
    }

}
