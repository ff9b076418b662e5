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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.aliyun.AudioPlayer;
import com.quarivia.dou.android.aliyun.AudioPlayerCallback;
import com.quarivia.dou.android.aliyun.Auth;
import de.hdodenhof.circleimageview.CircleImageView;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.PCMToWav;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is about the AI to broadcast
 *
 * include: nan_type, nv_type, fang_type, tong_type
 */
public class AudioAiFragment extends BaseFragment {
    public static final String TAG = AudioAiFragment.class.getSimpleName();

    /**
     * Each of the four lists shows one voice group; the tab labels nan, nv, fang and tong choose
     * which single list is visible.
     */
    private RecyclerView mNanType;
    private RecyclerView mNvType;
    private RecyclerView mFangType;
    private RecyclerView mTongType;
    /**
     * Adapters and entity lists come in pairs; a click handler flips the mIsSelected flags in its
     * own list and then calls notifyDataSetChanged on the matching adapter, so highlights in one
     * list never affect another.
     */
    private RecyclerViewAdapter mNanAdapter;
    private List<ItemEntity> mNanEntityList;
    private RecyclerViewAdapter mNvAdapter;
    private List<ItemEntity> mNvEntityList;
    private RecyclerViewAdapter mFangAdapter;
    private List<ItemEntity> mFangEntityList;
    private RecyclerViewAdapter mTongAdapter;
    private List<ItemEntity> mTongEntityList;
    private ImageView mConfirmIv;
    private TextView nan ;
    private TextView nv ;
    private TextView fang ;
    private TextView tong ;
    /**
     * Speech speed in percent, set only as the seek bar progress plus 50, so 50 to 200 with
     * setMax(150); Initialize and the seek bar divide it by 100 to get speed_level, e.g. 100 gives
     * "1.0".
     */
    private int speedVal = 100;

    /**
     * Index of the currently highlighted item in each list, used to clear the old flag before
     * setting the new one; all start at 0 while no item is flagged, so the first clear changes
     * nothing.
     */
    private int mNanPosition = 0;
    private int mNvPosition = 0;
    private int mFangPosition = 0;
    private int mTongPosition = 0;

    private View mView;

    /**
     * layout_see holds the editing controls and layout_in the progress message; the add button
     * swaps them while synthesis runs, and the ERROR event swaps them back.
     */
    private RelativeLayout layout_see;
    private RelativeLayout layout_in;

    private TextView tvTitle;

    private Button playBtn;
    private Button addBtn;
    private ImageView clear;
    private EditText editText ;
    private SeekBar speedSeek ;
    private TextView textView_speed ;
    private TextView joiner_tv_msg;

    private EditPreviewViewModel mEditPreviewViewModel;
    private boolean isShowKeyBoard = false;

    /**
     * Set by Initialize only while b_savewav is on; defaultSelectSound reads it as the source of
     * the WAV conversion, so it must still name the file the latest synthesis wrote.
     */
    private String outputPath;//合成音频该路径

    /**
     * Supplies the member id and VIP flag that the add button checks before synthesizing.
     */
    private MyApp myApp;
    public static AudioAiFragment newInstance() {
        return new AudioAiFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        myApp= (MyApp) mActivity.getApplication();
    }
    /**
     * A single engine instance serves both previews and the saved synthesis; it is built when the
     * fragment object is constructed and goes through Initialize again after each tts_release.
     */
    NativeNui nui_tts_instance = new NativeNui(Constants.ModeType.MODE_TTS);
    final String Tag = getClass().getName();

    @Override
    protected void initView(View view) {
        mView = view;
        mNanType = mView.findViewById(R.id.audio_nan);
        mNvType = mView.findViewById(R.id.audio_nv);
        mFangType = mView.findViewById(R.id.audio_fang);
        mTongType = mView.findViewById(R.id.audio_tong);
        mConfirmIv = mView.findViewById(R.id.iv_certain);
        nan = mView.findViewById(R.id.nan);
        nv = mView.findViewById(R.id.nv);
        fang = mView.findViewById(R.id.fang);
        tong = mView.findViewById(R.id.tong);

        layout_see = mView.findViewById(R.id.layout_see);
        layout_in = mView.findViewById(R.id.layout_in);
        // The editing controls start visible and the progress view hidden; only a saved synthesis
        // swaps them.
        layout_in.setVisibility(View.GONE);
        layout_see.setVisibility(View.VISIBLE);
        tvTitle = mView.findViewById(R.id.tv_title);
        joiner_tv_msg=mView.findViewById(R.id.joiner_tv_msg);
        editText = mView.findViewById(R.id.edit_text);
        addBtn = mView.findViewById(R.id.btn_add);
        playBtn = mView.findViewById(R.id.btn_play);
        speedSeek = mView.findViewById(R.id.speedSeek);
        // The seek bar range 0 to 150 is shifted by 50 when read, giving speeds of 50 to 200
        // percent.
        speedSeek.setMax(150);
        clear = mView.findViewById(R.id.close);
        textView_speed = mView.findViewById(R.id.textView_speed);
        // The label starts at the same value as the default speedVal of 100.
        textView_speed.setText("100");

        // confirm to dubbing
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(view1 -> {
            // Leaves through the activity's back handling; no audio is added on this path.
            mActivity.onBackPressed();
        }));

        // set the data and init the man
        mNanEntityList = createAudioChangeItemsNan();
        // Tapping a voice both selects and previews it: the running synthesis is cancelled, the
        // engine is initialized again if needed, font_name is set to the item's mType and the
        // current text is spoken, then the highlight moves to the tapped item.
        mNanAdapter = new RecyclerViewAdapter(mActivity, mNanEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Cancelling and stopping first keeps an older preview from overlapping the new
                // one in mAudioTrack.
                if (nui_tts_instance != null){
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                // Covers a failed first initialization or an engine released by the add button or
                // onDestroy; Initialize applies the previous renyuan, which the lines below then
                // replace with the tapped voice.
                if(!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                // Kept in renyuan so that a later Initialize re-applies the same voice.
                renyuan = mNanEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                ttsText = editText.getText().toString();
                // Empty text only shows the toast. The voice selection above still applies.
                if (TextUtils.isEmpty(ttsText)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.text_to_speech_toast_1), Toast.LENGTH_SHORT).show();
                } else {
                    nui_tts_instance.startTts("1", "", ttsText);
                }
                // Example: with mNanPosition 0 and a tap on position 3, item 0 is cleared, item 3
                // is flagged and mNanPosition becomes 3 before the rebind.
                mNanEntityList.get(mNanPosition).mIsSelected = false;
                mNanEntityList.get(position).mIsSelected = true;
                mNanPosition = position;
                mNanAdapter.notifyDataSetChanged();
            }
        });
        // Each list scrolls horizontally through its own LinearLayoutManager; a layout manager can
        // be attached to only one RecyclerView, so four are created.
        LinearLayoutManager nanLinearLayoutManager = new LinearLayoutManager(mActivity);
        nanLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNanType.setLayoutManager(nanLinearLayoutManager);
        mNanType.setAdapter(mNanAdapter);

        // set the data and init the woman
        mNvEntityList = createAudioChangeItemsNv();
        // Same select-and-preview flow as the nan list, using mNvEntityList, mNvPosition and
        // mNvAdapter.
        mNvAdapter = new RecyclerViewAdapter(mActivity, mNvEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nui_tts_instance != null){
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if(!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                renyuan = mNvEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                ttsText = editText.getText().toString();
                if (TextUtils.isEmpty(ttsText)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.text_to_speech_toast_1), Toast.LENGTH_SHORT).show();
                } else {
                    nui_tts_instance.startTts("1", "", ttsText);
                }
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

        // set the data and init the dialect
        mFangEntityList = createAudioChangeItemsFang();
        // Same flow over mFangEntityList; its mType values repeat voices from other lists, but the
        // highlight here is tracked only by mFangPosition.
        mFangAdapter = new RecyclerViewAdapter(mActivity, mFangEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nui_tts_instance != null){
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if(!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                renyuan = mFangEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                ttsText = editText.getText().toString();
                if (TextUtils.isEmpty(ttsText)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.text_to_speech_toast_1), Toast.LENGTH_SHORT).show();
                } else {
                    nui_tts_instance.startTts("1", "", ttsText);
                }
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

        // set the data and init the children
        mTongEntityList = createAudioChangeItemsTong();
        // Same flow over mTongEntityList, mTongPosition and mTongAdapter.
        mTongAdapter = new RecyclerViewAdapter(mActivity, mTongEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nui_tts_instance != null){
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if(!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                renyuan = mTongEntityList.get(position).mType;
                if (nui_tts_instance != null) {
                    nui_tts_instance.setparamTts("font_name", renyuan);
                }
                ttsText = editText.getText().toString();
                if (TextUtils.isEmpty(ttsText)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.text_to_speech_toast_1), Toast.LENGTH_SHORT).show();
                } else {
                    nui_tts_instance.startTts("1", "", ttsText);
                }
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
    /**
     * Resets all four tab labels to the unselected color so that each tab handler can then color
     * only the tapped one.
     */
    private void clearCheckTitle() {
        nan.setTextColor(getResources().getColor(R.color.ciyaotwo));
        nv.setTextColor(getResources().getColor(R.color.ciyaotwo));
        fang.setTextColor(getResources().getColor(R.color.ciyaotwo));
        tong.setTextColor(getResources().getColor(R.color.ciyaotwo));
    }

    @Override
    protected void initObject() {
        //new touch detection logic timeout handle
        setTimeoutEnable();
        //add the timeout window outside touch

        if (mActivity instanceof VideoClipsActivity) {
            (( VideoClipsActivity) mActivity).registerMyOnTouchListener(onTouchListener);
        }
        // Using mActivity as the owner gives this fragment the activity's shared
        // EditPreviewViewModel, whose timeout and keyboard state the event handlers read.
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
    }

    @Override
    protected void initViewModelObserve() {
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    protected void initData() {
        // Copies the engine's model assets into the path from getModelPath and runs the first
        // Initialize; a failure in either step is only logged, and later taps retry Initialize
        // because initialized stays false.
        tvTitle.setText(R.string.audio_second_ai);
        tvTitle.setTextSize(16);
        asset_path=CommonUtils.getModelPath(mActivity);
        if (!CommonUtils.copyAssetsData(mActivity)) {
            Log.i(TAG, "copy assets failed");
            return;
        }
        Log.i(TAG, "copy assets data done");
        // Initialize also sets initialized from the same return code, so this branch only repeats
        // that and logs a failure.
        if(Initialize(asset_path)==0) {
            initialized = true;
        }
        else
        {
            Log.e(TAG, "init failed");
        }
    }

    @Override
    protected void initEvent() {
        // On ACTION_DOWN the edit box takes focus and the view model's keyboard flag is copied
        // into isShowKeyBoard; returning false leaves the touch unconsumed, so the EditText still
        // handles it itself.
        editText.setOnTouchListener(
        new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!editText.requestFocus()) {
                                editText.requestFocus();
                            }
                            Boolean value = mEditPreviewViewModel.getKeyBordShow().getValue();
                            if (value != null) {
                                isShowKeyBoard = value;
                            }
                        }
                        return false;
                    }
                });

        // Clears only the text; the chosen voice, the speed and any running preview stay as they
        // are.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        // Each tab handler resets all label colors, colors its own label and shows only its list
        // while hiding the other three; selections in hidden lists are kept.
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
              // The label shows the shifted value, e.g. progress 100 shows 150; the engine is not
              // touched while dragging.
              int speed = progress + 50;
              if(progress == 50){
                  seekBar.setProgress(50);
                  textView_speed.setText(speed+"");
              }else{
                  textView_speed.setText(speed+"");
              }
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {

          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
              if(seekBar.getId() == R.id.speedSeek)
              {
                  // The engine gets the new speed only when the drag ends, e.g. progress 100 gives
                  // speedVal 150 and speed_level "1.5"; Initialize re-applies speedVal after any
                  // re-initialization.
                  speedVal = seekBar.getProgress() + 50;
                  if (nui_tts_instance != null) {
                      nui_tts_instance.setparamTts("speed_level", String.valueOf(speedVal / 100.0f));
                  }
              }

          }
      });

        // Replays the current text with the voice already set, using the same cancel,
        // initialize-if-needed and start steps as a voice tap but leaving the selection unchanged.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nui_tts_instance != null){
                    nui_tts_instance.cancelTts("");
                    mAudioTrack.stop();
                }
                if(!initialized) {
                    Log.e(TAG, "init tts");
                    Initialize(asset_path);
                }
                ttsText = editText.getText().toString();
                if (TextUtils.isEmpty(ttsText)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.text_to_speech_toast_1), Toast.LENGTH_SHORT).show();
                } else {
                    nui_tts_instance.startTts("1", "", ttsText);
                }
            }
        });

        // Synthesis for the timeline needs non-empty text, a logged-in member and the VIP flag;
        // when a check fails, the handler ends with a toast, the login screen or the VIP dialog.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ttsText = editText.getText().toString();
                if (TextUtils.isEmpty(ttsText)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.text_to_speech_toast_1), Toast.LENGTH_SHORT).show();
                } else {
                    // A null id, an empty id and the literal text "null" all count as logged out
                    // and open IndexActivity with index_type "video".
                    if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {
                        Intent intent = new Intent(mActivity, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        startActivity(intent);
                    }else {

                        // Only the value "1" counts as VIP; any other value shows BottomDialogVip
                        // instead.
                        if(myApp.getMember_vip().equals("1")){
                            // Releasing the engine and clearing initialized forces the Initialize
                            // call below, which is the only place that opens a new .pcm file into
                            // output_file.
                            if (nui_tts_instance != null){
                                nui_tts_instance.cancelTts("");
                                mAudioTrack.stop();
                                nui_tts_instance.tts_release();
                                initialized=false;
                            }
                            if(!initialized) {
                                Log.e(TAG, "init tts");
                                // b_savewav must be true before Initialize runs, because
                                // Initialize uses it to decide whether to open the output file and
                                // the START callback uses it to decide whether to start playback.
                                b_savewav = true;
                                Initialize(asset_path);
                            }

                            // INVISIBLE keeps the space of the editing controls in the layout
                            // while the progress view is shown.
                            layout_see.setVisibility(View.INVISIBLE);
                            layout_in.setVisibility(View.VISIBLE);
                            joiner_tv_msg.setText("智能生成中");
                            // With hecheng set, the END event hands the finished file to
                            // defaultSelectSound; the ERROR event clears it and restores the
                            // controls.
                            hecheng = true;
                            nui_tts_instance.startTts("1", "", ttsText);
                        }else{
                            new BottomDialogVip(getActivity(),getActivity(),0).show();
                        }
                    }

                }
            }
        });

        // When the shared timeout fires, the fragment closes itself unless isBackground is set, in
        // which case the event is ignored.
        mEditPreviewViewModel.getTimeout().observe(this, aBoolean -> {
            if (aBoolean) {
                if (isBackground) {
                    return;
                }
                mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving unregisters the timeout touch listener from the host activity and destroys the
        // timeout manager; onDestroy repeats both steps.
        super.onBackPressed();
        if (mActivity instanceof VideoClipsActivity) {
            (( VideoClipsActivity) mActivity).unregisterMyOnTouchListener(onTouchListener);
        }
        mEditPreviewViewModel.destroyTimeoutManager();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity instanceof VideoClipsActivity) {
            (( VideoClipsActivity) mActivity).unregisterMyOnTouchListener(onTouchListener);
        }
        // Stops playback and releases the engine, then closes output_file in case a synthesis was
        // still writing into it.
        mAudioTrack.stop();
        nui_tts_instance.tts_release();
        initialized=false;
        if (output_file != null) {
            try {
                output_file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mEditPreviewViewModel.destroyTimeoutManager();
    }



    /**
     * Item data
     *
     * include: mTitle, mIconId, mIsSelected, mType
     */
    public class ItemEntity {

        /**
         * mTitle and mIconId are shown in the list cell, mType is the voice name passed to the
         * engine as font_name, and mIsSelected drives the highlight in bind.
         */
        public String mTitle;
        public int mIconId;
        public boolean mIsSelected = false;
        public String mType;

        public ItemEntity(String title, int iconId,String type) {
            mTitle = title;
            mIconId = iconId;
            mType = type;
        }
    }

    //create audio nan item
    private List<ItemEntity> createAudioChangeItemsNan() {
        List<ItemEntity> items = new ArrayList<>();
        // Every item uses the same avatar drawable, and only mType reaches the engine, so the
        // order here sets only the display order.
        items.add(new ItemEntity("小刚", R.drawable.avatar,"xiaogang"));
        items.add(new ItemEntity("思诚", R.drawable.avatar ,"sicheng"));
        items.add(new ItemEntity("艾诚", R.drawable.avatar,"aicheng"));
        items.add(new ItemEntity("艾达", R.drawable.avatar,"aida"));
        items.add(new ItemEntity("艾硕", R.drawable.avatar,"aishuo"));
        items.add(new ItemEntity("小泽", R.drawable.avatar,"xiaoze"));
        items.add(new ItemEntity("剩尼", R.drawable.avatar,"stanley"));
        items.add(new ItemEntity("侃比", R.drawable.avatar,"kenny"));
        items.add(new ItemEntity("艾飞", R.drawable.avatar,"aifei"));
        items.add(new ItemEntity("亚群", R.drawable.avatar,"yaqun"));
        items.add(new ItemEntity("大虎", R.drawable.avatar,"dahu"));
        items.add(new ItemEntity("艾伦", R.drawable.avatar,"ailun"));
        items.add(new ItemEntity("老铁", R.drawable.avatar,"laotie"));
        items.add(new ItemEntity("艾侃", R.drawable.avatar,"aikan"));
        return items;
    }

    //create audio nv item
    private List<ItemEntity> createAudioChangeItemsNv() {
        List<ItemEntity> items = new ArrayList<>();
        items.add(new ItemEntity("小云", R.drawable.avatar,"xiaoyun"));
        items.add(new ItemEntity("若兮", R.drawable.avatar,"ruoxi"));
        items.add(new ItemEntity("思琪", R.drawable.avatar,"siqi"));
        items.add(new ItemEntity("思佳", R.drawable.avatar,"sijia"));
        items.add(new ItemEntity("艾琪", R.drawable.avatar,"aiqi"));
        items.add(new ItemEntity("艾佳", R.drawable.avatar,"aijia"));
        items.add(new ItemEntity("宁儿", R.drawable.avatar,"ninger"));
        items.add(new ItemEntity("瑞琳", R.drawable.avatar,"ruilin"));
        items.add(new ItemEntity("思悦", R.drawable.avatar,"siyue"));
        items.add(new ItemEntity("艾雅", R.drawable.avatar,"aiya"));
        items.add(new ItemEntity("艾夏", R.drawable.avatar,"aixia"));
        items.add(new ItemEntity("艾美", R.drawable.avatar,"aimei"));
        items.add(new ItemEntity("艾雨", R.drawable.avatar,"aiyu"));
        items.add(new ItemEntity("艾悦", R.drawable.avatar,"aiyue"));
        items.add(new ItemEntity("艾婧", R.drawable.avatar,"aijing"));
        items.add(new ItemEntity("小美", R.drawable.avatar,"xiaomei"));
        items.add(new ItemEntity("艾娜", R.drawable.avatar,"aina"));
        items.add(new ItemEntity("伊娜", R.drawable.avatar,"yina"));
        items.add(new ItemEntity("思婧", R.drawable.avatar,"sijing"));
        items.add(new ItemEntity("姗姗", R.drawable.avatar,"shanshan"));
        items.add(new ItemEntity("小玥", R.drawable.avatar,"chuangirl"));
        items.add(new ItemEntity("青青", R.drawable.avatar,"qingqing"));
        items.add(new ItemEntity("翠姐", R.drawable.avatar,"cuijie"));
        items.add(new ItemEntity("佳佳", R.drawable.avatar,"jiajia"));
        items.add(new ItemEntity("桃子", R.drawable.avatar,"taozi"));
        items.add(new ItemEntity("柜姐", R.drawable.avatar,"guijie"));
        items.add(new ItemEntity("莎莎", R.drawable.avatar,"stella"));
        items.add(new ItemEntity("瑞丽", R.drawable.avatar,"rosa"));
        items.add(new ItemEntity("小仙", R.drawable.avatar,"xiaoxian"));
        // Titles may repeat, as here, while mType stays distinct within each list.
        items.add(new ItemEntity("小美", R.drawable.avatar,"maoxiaomei"));
        items.add(new ItemEntity("巧薇", R.drawable.avatar,"qiaowei"));
        items.add(new ItemEntity("老妹", R.drawable.avatar,"laomei"));
        items.add(new ItemEntity("知甜", R.drawable.avatar,"zhitian"));
        items.add(new ItemEntity("知青", R.drawable.avatar,"zhiqing"));

        return items;
    }

    //create audio dialect item
    private List<ItemEntity> createAudioChangeItemsFang() {
        List<ItemEntity> items = new ArrayList<>();
        // This list reuses mType values that also appear in the nan and nv lists and repeats some
        // titles; picking one here sets the same engine voice as picking it there.
        items.add(new ItemEntity("粤语女声", R.drawable.avatar,"shanshan"));
        items.add(new ItemEntity("四川女声", R.drawable.avatar,"chuangirl"));
        items.add(new ItemEntity("台湾女声", R.drawable.avatar,"qingqing"));
        items.add(new ItemEntity("东北女声", R.drawable.avatar,"cuijie"));
        items.add(new ItemEntity("湖南男声", R.drawable.avatar,"xiaoze"));
        items.add(new ItemEntity("粤语女声", R.drawable.avatar,"jiajia"));
        items.add(new ItemEntity("粤语女声", R.drawable.avatar,"taozi"));
        items.add(new ItemEntity("东北男声", R.drawable.avatar,"dahu"));
        items.add(new ItemEntity("东北老铁", R.drawable.avatar,"laotie"));
        items.add(new ItemEntity("天津男声", R.drawable.avatar,"aikan"));
        items.add(new ItemEntity("台湾女声", R.drawable.avatar,"zhiqing"));

        return items;
    }

    //create audio children item
    private List<ItemEntity> createAudioChangeItemsTong() {
        List<ItemEntity> items = new ArrayList<>();
        items.add(new ItemEntity("思彤", R.drawable.avatar,"sitong"));
        items.add(new ItemEntity("艾彤", R.drawable.avatar,"aitong"));
        items.add(new ItemEntity("悦儿", R.drawable.avatar,"yuer"));
        items.add(new ItemEntity("马树", R.drawable.avatar,"mashu"));
        items.add(new ItemEntity("小北", R.drawable.avatar,"xiaobei"));

        return items;
    }


    /**
     * Custom RecycleView adapter
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        /**
         * The adapter holds the caller's list object, so flag changes made by the click handlers
         * show up on the next notifyDataSetChanged without passing a new list.
         */
        private Context context;
        private List<ItemEntity> list;
        private OnItemClickListener onItemClickListener;

        //constructor
        public RecyclerViewAdapter(Context context, List<ItemEntity> list, OnItemClickListener onItemClickListener) {
            this.context = context;
            this.list = list;
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflates audio_edit_entry_item without attaching it, since RecyclerView attaches the
            // item view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_edit_entry_item, viewGroup, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The bound position is captured in the click listener, and it stays valid because the
            // lists never change size after they are created.
            holder.bind(list.get(position), position, onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * custom ViewHolder
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView mItemImg;
            private TextView mTitleTv;

            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            public void bind(final ItemEntity entity, final int position, final OnItemClickListener itemClickListener) {
                mItemImg.setImageResource(entity.mIconId);
                mTitleTv.setText(entity.mTitle);
                // Both states use a border width of 4; only the border and title colors tell a
                // selected item from an unselected one.
                if(entity.mIsSelected)
                {
                    mItemImg.setBorderWidth(4);
                    mItemImg.setBorderColor(getResources().getColor(R.color.nv));
                    mTitleTv.setTextColor(getResources().getColor(R.color.nv));
                }
                else
                {
                    mItemImg.setBorderWidth(4);
                    mItemImg.setBorderColor(getResources().getColor(R.color.white));
                    mTitleTv.setTextColor(getResources().getColor(R.color.white));
                }
                // A new listener is set on every bind, which replaces the one left from the view's
                // previous position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(position);
                    }
                });

            }

            private void initView(View itemView) {
                mItemImg = itemView.findViewById(R.id.img_item);
                mTitleTv = itemView.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * custom onItemClickListener
     */
    public interface OnItemClickListener {

        /**
         * Receives the adapter position of the tapped item; each list supplies its own
         * implementation in initView.
         */
        void onItemClick(int position);
    }


    // nui tts

    boolean initialized = false;
    /**
     * Last text read from the edit box; each handler refreshes it just before it calls startTts.
     */
    private String ttsText = new String();
    String asset_path;
    /**
     * Voice name sent as font_name; it starts at an entry of the nan list and every Initialize
     * re-applies it.
     */
    private String renyuan = "aida";
    /**
     * Opened in Initialize, and closed by the END or ERROR event or by onDestroy.
     */
    private OutputStream output_file = null;
    /**
     * Set only by the add button and cleared only by the ERROR event; while it is set, START skips
     * playback and each data chunk is also written to output_file.
     */
    private boolean b_savewav = false;
    /**
     * Set by the add button and cleared by the ERROR event; while it is set, END adds the result
     * to the timeline.
     */
    private boolean hecheng =false;
    /**
     * Starts the engine with these callbacks and a ticket, then applies fixed parameters and the
     * current voice. While b_savewav is set, it also opens a new .pcm file. It returns the
     * tts_initialize code, which initialized records, and the parameters are applied whatever that
     * code is.
     */
    private int Initialize(String path) {
        // The callbacks registered here receive the events and audio chunks of later startTts
        // calls on this engine.
        int ret = nui_tts_instance.tts_initialize(new INativeTtsCallback() {
            @Override
            public void onTtsEventCallback(INativeTtsCallback.TtsEvent event, String task_id, int ret_code) {

                if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_START) {
                    // Playback starts only for previews; a saved synthesis leaves mAudioTrack
                    // unstarted.
                    if(!b_savewav)
                    {
                        mAudioTrack.play();
                    }

                    Log.e(TAG, "start play");
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_END) {
                    // The end of a saved synthesis closes the .pcm file before defaultSelectSound
                    // converts it, so the converter reads a complete file.
                    Log.e(TAG, "play end");
                    if(b_savewav)
                    {
                        try {
                            output_file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (hecheng){// synthesized audio goes to the timeline
                        defaultSelectSound();
                    }
                } else if(event == INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE) {
                    // PAUSE and RESUME are mirrored on mAudioTrack so that playback follows the
                    // engine.
                    mAudioTrack.pause();
                    Log.i(TAG, "play pause");
                } else if(event == INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME) {

                    mAudioTrack.play();
                } else if(event == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
                    // An error closes any open output file and clears b_savewav; if a saved
                    // synthesis was running, it also restores the editing controls and shows a
                    // failure toast.
                    Log.e(TAG, "tts error " + ret_code);
                    if(b_savewav && output_file != null)
                    {
                        try {
                            output_file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        b_savewav = false;
                    }
                    if (hecheng && mActivity != null) {
                        hecheng = false;
                        // runOnUiThread puts the view changes on the main thread, whatever thread
                        // delivers this event.
                        mActivity.runOnUiThread(() -> {
                            layout_in.setVisibility(View.GONE);
                            layout_see.setVisibility(View.VISIBLE);
                            Toast.makeText(mActivity, "生成失败", Toast.LENGTH_SHORT).show();
                        });
                    }
                }
            }

            @Override
            public void onTtsDataCallback(String info, int info_len, byte[] data) {
                // Logs any info text; each non-empty audio chunk goes to mAudioTrack and, while
                // b_savewav is set, the same bytes are appended to output_file.
                if (info.length()>0) {
                    Log.e(TAG, "info: "+info);
                }
                if (data.length>0) {
                    mAudioTrack.setAudioData(data);
                    Log.e(TAG, "write:"+data.length);
                    if(b_savewav)
                    {
                        try {
                            output_file.write(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onTtsVolCallback(int vol) {
                Log.e(TAG, "tts vol "+vol);
            }
        }, genTicket(path), Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        // A non-zero code is only logged; the parameters below are still applied and the code is
        // returned.
        if (ret != 0)
        {
            Log.e(TAG, "create failed");
        }

        // The 16000 here matches the rate that defaultSelectSound passes to PCMToWav when it wraps
        // the saved chunks, so changing one without the other would mislabel the saved audio.
        nui_tts_instance.setparamTts("sample_rate", "16000");
        nui_tts_instance.setparamTts("enable_subtitle", "1");
        nui_tts_instance.setparamTts("font_name", renyuan);
        nui_tts_instance.setparamTts("pitch_level", "0");
        nui_tts_instance.setparamTts("volume", "2.0");
        // Example: speedVal 150 is sent as "1.5"; this keeps the chosen speed across
        // re-initializations.
        nui_tts_instance.setparamTts("speed_level", String.valueOf(speedVal / 100.0f));
        if(b_savewav)
        {
            try {
                // The path is the files dir, the HAEApplication tag, "project/", the project id,
                // then sound_ plus the current millisecond time and .pcm, so each saved synthesis
                // gets its own file.
                outputPath = mActivity.getFilesDir().getAbsolutePath()+File.separator + HAEApplication.getInstance().getTag()
                        + "project/" + EditorManager.getInstance().getEditor().getProjectId() +"/"+ "sound_" + System.currentTimeMillis()+ ".pcm";
                // Closes a file still open from an earlier synthesis before the field is replaced.
                if (output_file != null) {
                    output_file.close();
                }
                output_file = new FileOutputStream(outputPath);
                Log.e(TAG, "start 88888888888888888888语速"+output_file);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // initialized reflects only this call's result, so after a failed re-initialization later
        // taps retry.
        initialized = ret == 0;
        return ret;
    }

    /**
     * Builds the engine ticket by adding the gateway url, the workspace path and mode_type to the
     * object from Auth.getAliYunTicket; on JSONException it prints the trace and returns ticket as
     * it was first set.
     */
    private String genTicket(String workspace) {
        String ticket = "";
        try {
            JSONObject object = Auth.getAliYunTicket();
            object.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            object.put("workspace", workspace);
            object.put("mode_type","2");
            ticket = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ticket;
    }

    /**
     * Shared player for every preview; the engine callbacks feed it chunks and start, pause or
     * resume it, while its own callbacks only log.
     */
    private AudioPlayer mAudioTrack  = new AudioPlayer(new AudioPlayerCallback() {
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
     * Runs from the END event after a saved synthesis: converts the .pcm at outputPath into a new
     * .wav, adds that to the timeline through the view model, seeks the timeline and selects the
     * new asset, then closes this fragment on the main thread.
     */
    public void defaultSelectSound() {
        String pcmPath = mActivity.getFilesDir().getAbsolutePath()+File.separator + HAEApplication.getInstance().getTag()
                + "project/" + EditorManager.getInstance().getEditor().getProjectId() +"/"+ "sound_" + System.currentTimeMillis()+ ".wav";
        // The target is the .wav path built in pcmPath above, and the returned wavPath is what
        // gets added; the rate 16000 matches the engine's sample_rate.
        String wavPath =  PCMToWav.convertWaveFile(outputPath,pcmPath, 16000, 16, 2);
        Log.e(TAG, "play pause"+wavPath);
        VideoClipsActivity videoClipsActivity = (VideoClipsActivity) mActivity;
        if (videoClipsActivity == null) {
            return;
        }
        // addAudios may return null, in which case nothing is selected but the fragment still
        // closes.
        HVEAsset asset = mEditPreviewViewModel.addAudios(wavPath);
        if (asset != null) {

            HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
            HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
            if (editor == null) {
                return;
            }
            // The new asset's UUID is selected in the seek callback, so the selection happens
            // after the seek to the current time reports back.
            editor.seekTimeLine(timeLine.getCurrentTime(), () -> {
                mEditPreviewViewModel.setSelectedUUID(asset.getUuid());
            });
        }
        if (mActivity == null) {
            return;
        }
        // Closing and destroying the timeout manager are posted to the main thread because this
        // method runs from an engine event.
        mActivity.runOnUiThread(() -> {
            mActivity.onBackPressed();
            mEditPreviewViewModel.destroyTimeoutManager();
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dubbing_audio;
    }

    // new touch detection logic timeout
    VideoClipsActivity.TimeOutOnTouchListener onTouchListener = new VideoClipsActivity.TimeOutOnTouchListener() {
        @Override
        public boolean onTouch(MotionEvent ev) {
            // Every touch that the host activity forwards resets the inactivity timeout through
            // initTimeoutState.
            initTimeoutState();
            return false;
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the layout after a configuration change through the base class's
        // setDynamicViewLayoutChange.
        setDynamicViewLayoutChange();
    }



}
