/*
 * Lets the user pick a synthesized voice from a five-column grid, grouped under six category tabs,
 * and preview it. The preview streams a fixed sentence through a native stream-input TTS engine
 * into an AudioPlayer. On confirm, the typed text, the chosen voice and the tab index go to
 * VideoActivity. The grid starts from the list held by MyApp and is replaced by a remote fetch,
 * keyed by tab index, whenever a tab is selected. The click handler and the engine callbacks share
 * the preview state through is_started and is_first_data. initData needs mNanEntityList from
 * onCreate and mInfoList from initObject to exist already.
 */
package com.quarivia.dou.android.ui.mediaeditor.audio.fragment;

import android.content.BroadcastReceiver;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeStreamInputTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.SoundMadeAdapter;
import com.quarivia.dou.android.aliyun.AudioPlayer;
import com.quarivia.dou.android.aliyun.AudioPlayerCallback;
import com.quarivia.dou.android.aliyun.Auth;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ArticleList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.ai.util.Utils;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.view.tab.TabTopInfo;
import com.quarivia.dou.android.ui.common.view.tab.TabTopLayout;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.ui.myapplication.utils.GridSpacingItemDecoration;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AiVideoFragment extends BaseFragment {

    public static final String TAG = AiVideoFragment.class.getSimpleName();

    private ImageView mConfirmIv;//确定

    private RecyclerView mNanType;//男声
    private SoundMadeAdapter mNanAdapter;//男声
    /**
     * Backing list shared by reference with mNanAdapter; it is cleared and refilled in place so
     * the adapter keeps seeing the same list.
     */
    private List<ArticleList> mNanEntityList;

    private EditPreviewViewModel mEditPreviewViewModel;
    private TabTopLayout mTabTopLayout;

    private List<TabTopInfo<?>> mInfoList;
    /**
     * Tab titles in display order. A tab's position here is also the type_id sent to the server
     * and the TYPE argument that picks the first tab, so TYPE must be 0 to 5.
     */
    private final int[] aTabs = new int[]{
            R.string.hot,
            R.string.new_v,
            R.string.feature,
            R.string.baby,
            R.string.dialect,
            R.string.clone,
    };
    /**
     * Index of the selected tab, updated on tab change and handed to VideoActivity on confirm.
     */
    private int mCurrentIndex;
    private EditText mEditText;

    private TextView tvTitle;

    /**
     * Directory under the external cache, created in onCreate.
     */
    private String path;
    private int index_id;

    /**
     * Guards against starting a second preview while one runs. It is cleared on completion, on
     * failure, on a failed start and on every item click.
     */
    private boolean is_started = false;
    /**
     * Only pcm or wav chunks are fed to the player; this matches the "format" requested in
     * genParameters.
     */
    private String mEncodeType = "pcm";
    private String curTaskId = "";
    /**
     * When non-null, each audio chunk is also written here; write errors are printed and skipped.
     */
    private OutputStream mSynthesisAudioFile = null;
    /**
     * One engine instance, created in stream-input TTS mode, is reused for every preview and
     * stopped on item click and in onDestroy.
     */
    NativeNui stream_input_tts_instance = new NativeNui(Constants.ModeType.MODE_STREAM_INPUT_TTS);
    /**
     * Reset at each synthesis start so that only the first chunk of a task is logged.
     */
    private boolean is_first_data = true;
    private BroadcastReceiver mBroadcastReceiver = null;
    private MyApp myApp;
    private String old_name = "";
    /**
     * Voice id sent as "voice". It is replaced by a non-empty SOUND argument and by each grid
     * click.
     */
    private String font_name ="zhixiang";


    /**
     * params1 becomes SOUND, the voice to highlight and use first; param2 becomes TYPE, the
     * starting tab index.
     */
    public static AiVideoFragment newInstance(String params1, int param2) {
        AiVideoFragment fragment = new AiVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("SOUND", params1);
        arguments.putInt("TYPE", param2);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_ai_video;
    }

    @Override
    protected int setViewLayoutEvent() {
        return 11;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
        mNanEntityList = new ArrayList<>();
        path = mActivity.getExternalCacheDir().getAbsolutePath() + "/debug";
        Utils.createDir(path);
        // Seeds the grid from the list kept by MyApp so it has items before the first remote fetch
        // answers.
        mNanEntityList.addAll(ArticleList.newInstanceList(myApp.getMan_list()));
    }

    @Override
    protected void initView(View view) {
        mTabTopLayout = view.findViewById(R.id.tab_top_layout);
        // Mirrors the tab strip in right-to-left layouts; the else branch restores the normal
        // scale so an earlier flip does not stay.
        if (ScreenUtil.isRTL()) {
            mTabTopLayout.setScaleX(-1F);
        } else {
            mTabTopLayout.setScaleX(1F);
        }
        mConfirmIv = view.findViewById(R.id.iv_certain);
        tvTitle=view.findViewById(R.id.tv_title);
        mNanType = view.findViewById(R.id.yun_nan);
        mEditText = view.findViewById(R.id.edit_text);

    }


    /**
     * Starts a preview only when none is running; AsyncPlayTts sets the flag as well when the
     * engine accepts the request.
     */
    private void mStartOpen(String text) {
        if (!is_started) {
            Log.e(TAG, "play flow tts");
            if (0 == AsyncPlayTts(text)) {
                is_started = true;
            }
        }
    }

    /**
     * Builds the engine callbacks, then starts synthesis with a fresh ticket, the JSON parameters,
     * the text and verbose logging. It returns the engine's code, where 0 means the request was
     * accepted.
     */
    private int AsyncPlayTts(String text) {
        INativeStreamInputTtsCallback callback = new INativeStreamInputTtsCallback() {
            @Override
            public void onStreamInputTtsEventCallback(INativeStreamInputTtsCallback.StreamInputTtsEvent event, String taskId, String sessionId,
                                                      int retCode, String errMsg, String sentence, String sentenceinfo) {
                Log.i(TAG, "stream input tts event(" + event + ") session id(" + sessionId + ") task id(" + taskId + ") retCode("
                        + retCode + ") errMsg(" + errMsg + ")");

                // The player is started here so that the data chunks that follow are played as
                // they arrive; the task id is kept in curTaskId.
                if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED");
                    is_first_data = true;
                    curTaskId = taskId;
                    mAudioTrack.play();
                    Log.e(TAG, "start play");
                } else if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS:" + sentence);
                } else if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE
                        || event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED) {
                    // Completion and failure both end the preview: clearing is_started lets the
                    // next click start again, and isFinishSend(true) tells the player that no more
                    // data is coming.
                    is_started = false;
                    Log.e(TAG, "play end");

                    mAudioTrack.isFinishSend(true);

                    // On failure only, the code and message are turned into text by
                    // Utils.getMsgWithErrorCode and logged via runOnUiThread; nothing is shown to
                    // the user.
                    if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED) {
                        String error_info = "error_code(" + retCode + ") error_message(" + errMsg + ")";
                        Log.e(TAG, "STREAM_INPUT_TTS_EVENT_TASK_FAILED: " + error_info);
                        final String msg_text = Utils.getMsgWithErrorCode(retCode, errMsg);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, msg_text);
                            }
                        });
                    }
                } else if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN:" + sentenceinfo);
                } else if (event == StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_END) {
                    Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_END:" + sentenceinfo);
                }
            }

            @Override
            public void onStreamInputTtsDataCallback(byte[] data) {
                // Empty chunks are ignored entirely.
                if (data.length > 0) {
                    if (is_first_data) {
                        is_first_data = false;
                        Log.i(TAG, "Get first audio data.");
                    }
                    // With mEncodeType "pcm", every non-empty chunk reaches the player.
                    if (mEncodeType.equals("pcm") || mEncodeType.equals("wav")) {
                        mAudioTrack.setAudioData(data);
                    }
                    try {
                        if (mSynthesisAudioFile != null) {
                            mSynthesisAudioFile.write(data);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStreamInputTtsLogTrackCallback(Constants.LogLevel level, String log) {
                Log.i(TAG, "onStreamInputTtsLogTrackCallback log level:" + level + ", message -> " + log);
            }
        };
        // A new ticket is built on every call rather than reused.
        String token = genTicket();
        int ret = stream_input_tts_instance.asyncPlayStreamInputTts(callback, token, genParameters(),
                text, "", Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_VERBOSE), true);
        // A non-zero code means the engine refused to start; the flag is cleared so a later click
        // can retry.
        if (ret != 0) {
            Log.i(TAG, "play tts failed " + ret);
            is_started = false;
            final String msg_text = Utils.getMsgWithErrorCode(ret, "start");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "play tts failed " + msg_text);
                }
            });
        } else {
            is_started = true;
        }
        return ret;
    }

    /**
     * Returns the request parameters as a JSON string: 16000 Hz pcm with subtitles, and volume,
     * speech rate and pitch rate given as strings. With the default voice, this yields a string
     * such as {"enable_subtitle":true,"voice":"zhixiang","format":"pcm",...}. On a JSONException
     * it returns "".
     */
    private String genParameters() {
        String params = "";
        try {
            JSONObject all_params = new JSONObject();
            all_params.put("enable_subtitle", true);
            all_params.put("voice", font_name);
            all_params.put("format", "pcm");
            all_params.put("sample_rate", 16000);
            all_params.put("volume", "50");
            all_params.put("speech_rate", "0");
            all_params.put("pitch_rate", "0");

            params = all_params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            params = "";
        }
        Log.i(TAG, "user parameters:" + params);
        return params;
    }

    /**
     * Starts from the ticket given by Auth.getAliYunTicket and adds the gateway url and
     * log_track_level. That level is the integer of LOG_LEVEL_INFO, stored as a string. On a
     * fastjson error the empty string is passed to the engine as the token.
     */
    private String genTicket() {
        String token = "";
        try {
            com.alibaba.fastjson.JSONObject nlsTicket = Auth.getAliYunTicket();
            nlsTicket.put("url","wss://nls-gateway-cn-beijing.aliyuncs.com/ws/v1");
            nlsTicket.put("log_track_level", String.valueOf(Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_INFO)));
            token = nlsTicket.toString();
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            token = "";
        }
        // The ticket holds credentials, so only its size is logged
        Log.e(TAG, "user ticket length:" + token.length());
        return token;
    }

    @Override
    protected void initViewModelObserve() {

    }

    /**
     * Player shared by all previews. Its callbacks only log, and sound levels are ignored.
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
        public void playSoundLevel(int value) {

        }
    });

    @Override
    protected void initObject() {
        // Turns on the timeout that initEvent later observes.
        setTimeoutEnable();
        if (mActivity instanceof VideoActivity) {
            ((VideoActivity) mActivity).defaultShow();
        }
        // The view model is scoped to the host activity, so the timeout LiveData observed here is
        // the activity's instance.
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory)
                .get(EditPreviewViewModel.class);
        mInfoList = new ArrayList<>();
        int unSelectColor = ContextCompat.getColor(mActivity, R.color.white);
        int selectColor = ContextCompat.getColor(mActivity, R.color.tab_text_tint_color);
        int size = SizeUtils.dp2Px(mActivity, 12);
        // One tab per aTabs entry, in order, so an index in mInfoList equals the tab index and the
        // type_id; the icon size is 12 dp converted to pixels.
        for (int var : aTabs) {
            TabTopInfo<String> tab = new TabTopInfo<>(getString(var),
                    true, unSelectColor,
                    selectColor, 14, 14, size, size);
            mInfoList.add(tab);
        }
        mTabTopLayout.inflateInfo(mInfoList);
    }

    @Override
    protected void initData() {
        tvTitle.setText("口播叙事");
        tvTitle.setTextSize(16f);
        Bundle arguments = getArguments();
        old_name = arguments.getString("SOUND");
        // A missing or empty SOUND keeps the default voice, but old_name is still passed to the
        // adapter as the initial selection.
        if (old_name != null && !old_name.isEmpty()) {
            font_name = old_name;
        }
        index_id = arguments.getInt("TYPE");
        // Selects the starting tab and fetches its voices; a TYPE outside 0 to 5 makes
        // mInfoList.get throw.
        mTabTopLayout.defaultSelected(mInfoList.get(index_id));
        mCurrentIndex = index_id;
        infolist(mCurrentIndex);
        mNanAdapter = new SoundMadeAdapter(mActivity, old_name,-1, mNanEntityList);
        int spacingInPixels = com.quarivia.dou.android.utils.ScreenUtil.getPxByDp(8.0F);
        // The decoration and the layout manager both use 5 columns, so the spacing matches the
        // grid.
        mNanType.addItemDecoration(new GridSpacingItemDecoration(5, spacingInPixels, true));
        final GridLayoutManager manager = new GridLayoutManager(mActivity, 5);
        mNanType.setLayoutManager(manager);
        mNanType.setAdapter(mNanAdapter);
        // The current audio and engine are stopped and the flag is cleared first, because
        // mStartOpen does nothing while is_started is true. The voice id then comes from the
        // item's article link, that item is highlighted, and the sample sentence is played with
        // it.
        mNanAdapter.setOnItemClickListener(new SoundMadeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mAudioTrack.stop();
                stream_input_tts_instance.stopStreamInputTts();
                is_started = false;
                font_name = mNanEntityList.get(position).getArticle_link();
                mNanAdapter.setSeclection(font_name);
                mNanAdapter.notifyDataSetChanged();
                Log.e(TAG, "onItemClick===" + mCurrentIndex);
                mStartOpen("欢迎使用星语数字人声功能，让你的视频栩栩如生");
            }
        });
    }

    @Override
    protected void initEvent() {
        // Sends the typed text, the chosen voice and the tab index to VideoActivity, then closes
        // this screen through onBackPressed.
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(v -> {
            ((VideoActivity) mActivity).mStartOpen(mEditText.getText().toString(), font_name, mCurrentIndex);
            mActivity.onBackPressed();
        }));
        // A timeout closes the fragment only while it is not in the background.
        mEditPreviewViewModel.getTimeout().observe(this, isTimeout -> {
            if (isTimeout && !isBackground) {
                mActivity.onBackPressed();
            }
        });
        // Each tab change records the new index and refetches that tab's voices.
        mTabTopLayout.addTabSelectedChangeListener((index, prevInfo, nextInfo) -> {
            Log.e(TAG, "addTabSelectedChangeListener");
            mCurrentIndex = index;
            infolist(index);
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicViewLayoutChange();
    }

    @Override
    public void onBackPressed() {
        // Stops playback and tears down the timeout manager when the user goes back.
        super.onBackPressed();
        mAudioTrack.stop();
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered only if one was set.
        if (mBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
        mEditPreviewViewModel.destroyTimeoutManager();
        // Player and engine are both stopped so that no preview continues after the fragment is
        // destroyed.
        mAudioTrack.stop();
        stream_input_tts_instance.stopStreamInputTts();
    }

    /**
     * Posts member_id and the tab position as type_id. On code 200 the list is replaced in place
     * and the grid refreshed; any other code leaves the current list on screen.
     */
    public void infolist(int position) {
        HashMap<String, String> args = new HashMap<>();
        args.put("member_id", myApp.getMember_id());
        args.put("type_id", position + "");
        String url_noticelist = "https://app.example/ai2026/a_infos.php?commend=newsoundlist";
        RemoteDataHandler.asyncPost(url_noticelist, args, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e(TAG, "tabToOtherFragment run in default case" + data);
                if (data.getCode() == 200) {
                    ArrayList<ArticleList> list = ArticleList.newInstanceList(data.getJson());
                    mNanEntityList.clear();
                    mNanEntityList.addAll(list);
                    mNanAdapter.notifyDataSetChanged();
                }

            }
        });

    }

}
