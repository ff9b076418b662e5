package com.quarivia.dou.android.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.huawei.hms.audioeditor.sdk.AudioExtractCallBack;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.adapter.SoundMyAdapter;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.dialogs.BottomDialoSound;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ArticleList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.ai.AudioEditView;
import com.quarivia.dou.android.ui.ai.TimerUtils;
import com.quarivia.dou.android.ui.ai.ViewUtil;
import com.quarivia.dou.android.ui.ai.util.Utils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediapick.activity.PicturePickActivity;
import com.quarivia.dou.android.ui.mediapick.activity.VideoPickActivity;
import com.quarivia.dou.android.utils.DensityUtil;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.DateUtils;
import com.quarivia.dou.android.view.WaveCanvas;
import com.quarivia.dou.android.view.WaveSurfaceView;
import com.quarivia.dou.android.view.dialog.DialogQuan;
import com.quarivia.dou.android.wavelibrary.utils.SoundFile;
import com.quarivia.dou.android.wavelibrary.view.MyWaveformView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioEditActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = AudioEditActivity.class.getSimpleName();
    public static AudioEditActivity mAudioEditActivity = null;
    /**
     * Price in points, shown in the save tip and sent with the charge.
     */
    private static int zhifu_price = 100;
    private TextView member_points;

    private Toolbar toolbar;
    //***录音权限****
    private BottomDialoSound dialogs;
    private int mGrantedCount = 0;
    private static final int REQ_PERMISSION_CODE = 0x1000;


    private RelativeLayout tips;
    private RelativeLayout layout_no;
    private ImageView close;
    private TextView audioMaker;
    private TextView audioControl;
    private String member_ok = "0";
    private MediaPlayer voicePlayer;
    private TextView tvStartTime;
    private TextView tvEndTime;
    public static final int FINSH_RESULT = 200;
    private String video_path;
    float mDensity;
    private int width;
    private String mFileName;
    private int totalTime = 0;
    SoundFile mSoundFile;
    File mFile;
    Thread mLoadSoundFileThread;
    boolean mLoadingKeepGoing;
    private WaveCanvas waveCanvas;
    private RelativeLayout loading;
    private RelativeLayout switchBtn;
    private ImageView switchBtnOff;
    private ImageView switchBtnOn;
    private String path;
    private AudioRecord audioRecord;
    private TextView new_index;
    private static final int VIDEO_CHOOSE = 5;
    private WaveSurfaceView waveSfv;
    private MyWaveformView waveView;
    private ImageView iv_play;
    private String face_path;
    private static final int CROP_CHOOSE = 4;
    private RecyclerView mRecyclerView;

    private SoundMyAdapter mSoundAdapter;
    private  TextView record_setting;
    private List<ArticleList> mMySoundList;
    private String article_id;
    private List<String> localInstruments;
    private boolean isRun;
    private int virtualPosition;
    /**
     * Cursor refresh period in ms: 20 ms means 50 updates per second.
     */
    private int refreshInterval = 20;
    /**
     * Main-looper handler that only moves the edit view's cursor. Its messages come from runnable.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message code is the cursor position in milliseconds, not a message type.
            audioEditView.updateCursor(msg.what);
        }
    };
    private int mNyPosition = -1;
    private MyApp myApp;
    private int data_count = 0;
    private int voiceDuration;
    private AudioEditView audioEditView;
    private int currentStartTime;
    private int screenWidth;

    // 录音相关
    private static final int FREQUENCY = 16000;
    private static final int CHANNELCONGIFIGURATION = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIOENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private int recBufSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_edit);
        myApp = (MyApp) getApplication();
        // Base name for this instance's .pcm and .wav files under path. Every recording in the
        // instance reuses it.
        mFileName = System.currentTimeMillis() + "";

        mAudioEditActivity = this;
        path = getExternalCacheDir().getAbsolutePath() + "/debug";
        Utils.createDir(path);
        mMySoundList = new ArrayList<>();

        dialogs = new BottomDialoSound(this) {
            @Override
            public void onConfirm(String type) {
                Log.e(TAG, "onCreate!----" + mGrantedCount);
            }
        };
        toolbar = findViewById(R.id.toolbar);

        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        width = dm.widthPixels;

        // Right-edge reference for the end label margin: the screen width less 30 dp.
        screenWidth = ScreenUtil.getScreenWidth(MyApp.getContext()) - ScreenUtil.dp2px(30);
        // Ticks before a recording starts are ignored because the counter is still -1.
        timerCounter.start();
        initView();
        if (waveSfv != null) {
            waveSfv.setLine_off(0);
            waveSfv.setZOrderOnTop(true);
            waveSfv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

    }

    private void initView() {
        loading = findViewById(R.id.loading);
        new_index = findViewById(R.id.new_index);
        record_setting = findViewById(R.id.tv_record_setting_show);
        layout_no = findViewById(R.id.layout_no);
        tips = findViewById(R.id.tips);
        close = findViewById(R.id.close);
        audioEditView = findViewById(R.id.audio_edit_view);
        switchBtn = findViewById(R.id.iv_record);
        switchBtn.setOnClickListener(this);
        switchBtnOff = findViewById(R.id.iv_record_off);

        switchBtnOn = findViewById(R.id.iv_record_on);

        switchBtnOff.setEnabled(false);
        audioMaker = findViewById(R.id.iv_record_mark);
        audioMaker.setOnClickListener(this);

        audioControl = findViewById(R.id.iv_record_control);
        audioControl.setOnClickListener(this);

        iv_play = findViewById(R.id.iv_play);
        // Tag "0" means idle and "1" means playing. The click handler toggles on it.
        iv_play.setTag("0");

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(iv_play.getTag())) {
                    stopPlay();
                } else {
                    startPlayVoice(false);
                }
            }
        });

        timeCounter = findViewById(R.id.tv_record_time);
        timeCounter.setText(DateUtils.formatTime(totalTime));
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen only while isEdit is false. Message 2 from the timer
                // clears it.
                if (isEdit == false) {
                    finish();
                }

            }
        });
        waveSfv = findViewById(R.id.wavesfv);
        waveView = findViewById(R.id.waveview);
        member_points = findViewById(R.id.member_points);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tips.setVisibility(View.GONE);
            }
        });
        layout_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "0" means no membership, so the VIP dialog opens; any other value goes to
                // payment.
                if (member_ok.equals("0")) {
                    info_member_vip();

                    return;
                } else {
                    zhifutubiFind();
                }
            }
        });
        mRecyclerView = findViewById(R.id.audio_sound);
        mSoundAdapter = new SoundMyAdapter(this, mNyPosition, -1, mMySoundList);
        LinearLayoutManager mLayoutManager_cate = new LinearLayoutManager(this);
        mLayoutManager_cate.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager_cate);
        mRecyclerView.setAdapter(mSoundAdapter);
        mSoundAdapter.setOnItemClickListener(new SoundMyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mNyPosition = position;
                // The selected sound's id is kept for the avatar upload that follows the crop
                // result.
                article_id = mMySoundList.get(position).getArticle_id();
                mSoundAdapter.setSeclection(position);
                mSoundAdapter.notifyDataSetChanged();
                Intent intent = new Intent(AudioEditActivity.this, PicturePickActivity.class);
                intent.putExtra("edit_type", "0");
                intent.putExtra("crop_type", "1");
                startActivityForResult(intent, CROP_CHOOSE);
                Log.e(TAG, "--------My发言人----" + article_id);
            }
        });
        record_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivityForResult(new Intent(AudioEditActivity.this, VideoPickActivity.class), VIDEO_CHOOSE);
            }
        });

        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        audioEditView.setOnScrollListener(new AudioEditView.OnScrollListener() {
            @Override
            public void onScrollThumb(AudioEditView.ScrollInfo scrollInfo) {
                currentStartTime = scrollInfo.getStartTime();
                // Thumb times are in ms; labels take whole seconds, and mStartTime and mEndTime
                // keep fractional seconds.
                tvStartTime.setText(TimerUtils.intToTime(scrollInfo.getStartTime() / 1000));
                mStartTime = scrollInfo.getStartTime() / 1000.0F;
                tvEndTime.setText(TimerUtils.intToTime(scrollInfo.getEndTime() / 1000));
                mEndTime = scrollInfo.getEndTime() / 1000.0F;
                // Centers the label on the thumb. A thumb at 200 px with an 80 px label gives a
                // margin of 160.
                int marginStart = (int) scrollInfo.getStartPx() - tvStartTime.getWidth() / 2;
                // Measured from the right edge of screenWidth. Example: screenWidth 1000, end at
                // 900, label 80 gives 60.
                int marginEnd = (int) (screenWidth - scrollInfo.getEndPx() - tvEndTime.getWidth() / 2);
                ViewUtil.setMargins(tvStartTime, marginStart, 0, 0, 0);
                ViewUtil.setMargins(tvEndTime, 0, 0, marginEnd, 0);

                // When the cursor reaches the right thumb, playback stops and both the cursor
                // clock and the player rewind to the start time.
                if (scrollInfo.getIndexPx() == scrollInfo.getEndPx()) {
                    stopPlay();
                    virtualPosition = scrollInfo.getStartTime();
                    if (voicePlayer != null) {
                        voicePlayer.seekTo(scrollInfo.getStartTime());
                    }
                }
            }

            @Override
            public void onScrollCursor(AudioEditView.ScrollInfo scrollInfo) {
                if (voicePlayer != null) {
                    voicePlayer.seekTo(scrollInfo.getIndexTime());
                    virtualPosition = scrollInfo.getIndexTime();
                }
            }


        });

        // The record button is shown only if permission was already granted at creation.
        if (checkPermissionss()) {
            switchBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        info_member();
    }

    @Override
    protected void onDestroy() {
        // Cancel the timer so its thread stops ticking after the activity is gone.
        if (timer_speed != null) {
            timer_speed.cancel();
            timer_speed = null;
        }
        release();
        if (mAudioEditActivity == this) {
            mAudioEditActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        stopPlay();

        // Stop capture and drop the canvas, so the next record click creates a new one.
        if (waveCanvas != null) {
            waveCanvas.Stop();
            waveCanvas.clear();
            waveCanvas = null;
            delAudio();
        }
        super.onPause();
    }

    /**
     * Resumes the prepared player. With isFirst it also jumps to the left thumb's start time.
     */
    private void startPlayVoice(boolean isFirst) {

        if (voicePlayer != null) {

            voicePlayer.start();
            if (isFirst) {
                voicePlayer.seekTo(currentStartTime);
            }


        }
        isRun = true;
        iv_play.setTag("1");
        iv_play.setImageResource(R.drawable.ugcjoin_record_pause);
        // Drop any pending run before posting. Two queued copies would each add 20 ms per tick,
        // and the cursor would move at double speed.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, refreshInterval);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode======================" + requestCode);
        switch (requestCode) {
            case CROP_CHOOSE:
                // Only FINSH_RESULT with a non-empty image path starts the upload. Called on the
                // UI thread, runOnUiThread runs the upload at once.
                if (resultCode == FINSH_RESULT && data != null) {
                    face_path = data.getStringExtra("image");
                    if (TextUtils.isEmpty(face_path))
                        return;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Log.e(TAG, "startEdit");
                            asyncImage(face_path);

                        }
                    });
                }
                break;
            case VIDEO_CHOOSE:
                if (resultCode == FINSH_RESULT && data != null) {
                    video_path = data.getStringExtra("video_path");
                    loading.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(video_path))
                        return;
                    beginExtractAudio(video_path);

                }
                break;
        }
    }

    private void beginExtractAudio(String sourceAudioPath) {
        String audioPath = this.getFilesDir().getAbsolutePath() + File.separator;
        // A millisecond timestamp keeps each extraction in a separate file.
        String fileName = "audio_" + System.currentTimeMillis();
        realExtractAudio(sourceAudioPath, audioPath, fileName);
    }

    private void realExtractAudio(String sourceAudioPath, String audioPath, String fileName) {
        // The extracted file is written into the app files directory. On success totalTime comes
        // from the file's metadata, and the status is set to 2 so the timer task does not count.
        // Views are only touched through runOnUiThread.
        HAEAudioExpansion.getInstance().extractAudio(this, sourceAudioPath, audioPath, fileName, new AudioExtractCallBack() {
            @Override
            public void onSuccess(String fileName) {
                Log.e(TAG, "ExtractAudio onSuccess : " + fileName);
                totalTime = getAudioDuration(fileName);
                runOnUiThread(() -> {
                    currentStatus = 2;

                    new_index.setText("开始分离人声");
                    // the extracted sound is taken as the voice, as a recording is
                    music_path = fileName;
                    initWaveView(fileName);

                });
            }


            @Override
            public void onProgress(int progress) {
                Log.e(TAG, "ExtractAudio onProgress : " + progress);
            }

            @Override
            public void onFail(int errorCode) {
                Log.e(TAG, "ExtractAudio onFail : " + errorCode);
                runOnUiThread(() -> {
                    ToastWrapper.makeText(getApplicationContext(), "音频提取失败").show();
                    loading.setVisibility(View.GONE);
                });
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "ExtractAudio onCancel.");
                runOnUiThread(() -> {
                    ToastWrapper.makeText(getApplicationContext(), "音频提取失败").show();
                    loading.setVisibility(View.GONE);
                });
            }
        });
    }

    /**
     * Returns the media duration in milliseconds. A path that setDataSource rejects gives 0. So
     * does missing duration metadata, because Long.parseLong(null) throws NumberFormatException,
     * which is an IllegalArgumentException. The retriever is always released.
     */
    public int getAudioDuration(String audioPath) {
        // release() may declare a checked exception; it is passed on unchanged
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            long duration = 0;
            try {
                mmr.setDataSource(audioPath);
                // A 12.5 s file reports "12500" here, which becomes 12500.
                duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (IllegalArgumentException ex) {
                duration = 0;
            } finally {
                mmr.release();
            }

            return (int) duration;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows any Throwable without declaring it. The cast to T is erased at runtime, so checked
     * exceptions pass through unchanged. The RuntimeException return type lets callers write
     * "throw sneakyThrow(t)" so the compiler sees the branch end; the method never returns
     * normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void initWaveView(String sound) {
        loadFromFile(sound);
    }

    private void loadFromFile(final String sound) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mFile = new File(sound);
        mLoadingKeepGoing = true;
        Log.e(TAG, "loadFromFile====mFile===" + mFile);
        // Load the sound file in a background thread
        mLoadSoundFileThread = new Thread() {
            @Override
            public void run() {
                try {
                    mSoundFile = SoundFile.create(mFile.getAbsolutePath(), null);
                    Log.e(TAG, "loadFromFile====mSoundFile===" + mSoundFile);
                    if (mSoundFile == null) {

                        return;
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "loadFromFile====mSoundFile===" + e.toString());


                    return;
                }
                if (mLoadingKeepGoing) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            // Hand the sound file to the waveform before making it visible, then
                            // start playback last.
                            finishOpeningSoundFile();
                            audioEditView.setVisibility(View.VISIBLE);
                            waveSfv.setVisibility(View.INVISIBLE);
                            iv_play.setVisibility(View.VISIBLE);


                            waveView.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);


                            audioMaker.setVisibility(View.VISIBLE);
                            audioControl.setVisibility(View.VISIBLE);
                            playVoice(sound);

                            Log.e(TAG, "loadFromFile====mSoundFile===" + mSoundFile);
                        }
                    };
                    runOnUiThread(runnable);
                }
            }
        };
        mLoadSoundFileThread.start();
    }

    private void finishOpeningSoundFile() {
        waveView.setSoundFile(mSoundFile);
        Log.e(TAG, "finishOpeningSoundFile====mSoundFile===" + mSoundFile);
    }

    /**
     * A reused player is stopped and reset back to the idle state, because setDataSource is only
     * valid there. Playback and the duration handed to the edit view start in onPrepared, once
     * asynchronous preparation ends.
     */
    private void playVoice(String url) {
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayer();
            voicePlayer.setVolume(0.5f, 0.5f);
        } else {
            voicePlayer.stop();
            voicePlayer.reset();
        }
        voicePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            voicePlayer.setDataSource(url);
            voicePlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
        voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                Log.e(TAG, "时长" + mp.getDuration());
                voiceDuration = mp.getDuration();
                audioEditView.setDuration(voiceDuration);
            }
        });
        virtualPosition = 0;
        isRun = true;
        iv_play.setTag("1");
        iv_play.setImageResource(R.drawable.ugcjoin_record_pause);
        // Same guard as in startPlayVoice, so only one cursor loop is ever queued.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, refreshInterval);
    }
    private void stopPlay() {
        stopVoice();
        iv_play.setTag("0");
        iv_play.setImageResource(R.drawable.ugcjoin_record_start);
    }
    /**
     * Drives the cursor from its own clock instead of reading the player position. Each run adds
     * refreshInterval to virtualPosition, sends it as the message code, and reposts itself. The
     * loop ends at the first run after isRun goes false or the player is null. Example: starting
     * at 0, after 50 runs the cursor is at 1000 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isRun) {
                if (voicePlayer != null) {
                    virtualPosition += refreshInterval;
                    handler.sendEmptyMessage(virtualPosition);
                    handler.postDelayed(this, refreshInterval);
                }
            }
        }
    };

    /**
     * Pause rather than stop, so the player stays prepared and start() resumes from the same
     * position.
     */
    private void stopVoice() {
        isRun = false;
        if (voicePlayer != null) {
            voicePlayer.pause();
        }
    }

    private void release() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    /**
     * 初始化录音
     */
    private void initAudio() {

        Log.e(TAG, "initAudio");
        // 设置recoder的参数
        File out2 = new File(path + "/" + mFileName + ".wav");

        File out1 = new File(path + "/" + mFileName + ".pcm");
        // Old files with this base name are removed only when both the .wav and the .pcm exist.
        if (out2.exists() && out1.exists()) {
            out2.delete();
            out1.delete();
        }


        // Minimum capture buffer for 16 kHz mono 16-bit input. That input produces 32000 bytes per
        // second.
        recBufSize = AudioRecord.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(AUDIO_SOURCE, FREQUENCY, CHANNELCONGIFIGURATION, AudioFormat.ENCODING_DEFAULT, recBufSize);
        waveCanvas = new WaveCanvas();
        // Consumes every message from the canvas without acting on it.
        Handler.Callback call = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                return true;
            }
        };
        // Draws the wave around the vertical middle of the surface.
        waveCanvas.baseLine = waveSfv.getHeight() / 2;
        waveCanvas.Start(audioRecord, recBufSize, waveSfv, mFileName, path, call, (width - DensityUtil.dip2px(30)) / 2, this);

    }

    /**
     * Returns to state 0 with the counter frozen. It removes the .wav and .pcm only when both
     * exist.
     */
    private void delAudio() {
        Log.e(TAG, "delAudio");
        totalTime = 0;
        synchronized (this) {
            mTimeCounter = -1;
        }
        currentStatus = 0;
        switchBtnOn.setVisibility(View.GONE);
        switchBtnOff.setVisibility(View.VISIBLE);
        audioEditView.setVisibility(View.INVISIBLE);
        waveSfv.setVisibility(View.INVISIBLE);

        waveView.setVisibility(View.INVISIBLE);


        audioMaker.setVisibility(View.GONE);
        audioControl.setVisibility(View.GONE);
        video_path = null;
        audioEditView.reset();
        File out2 = new File(path + "/" + mFileName + ".wav");
        File out1 = new File(path + "/" + mFileName + ".pcm");
        if (out2.exists() && out1.exists()) {
            out2.delete();
            out1.delete();
        }
        waveSfv.setVisibility(View.VISIBLE);
        waveView.setVisibility(View.INVISIBLE);
        iv_play.setVisibility(View.GONE);

        // Show the zeroed total first, then clear any pending edit flag.
        mHandler.sendEmptyMessage(3);

        mHandler.sendEmptyMessage(2);


    }

    private Timer timer_speed;

    /**
     * Elapsed recording time in ms, or -1 while nothing is being timed.
     */
    private int mTimeCounter = -1;// -1 mark the no started state
    private TextView timeCounter;
    /**
     * Bound to the looper of the creating thread, the main thread for an Activity field. what=3
     * shows totalTime, what=1 shows the running counter (or totalTime when the counter is -1), and
     * what=2 clears isEdit once. It overrides dispatchMessage, so any Runnable posted to it is not
     * run.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case 3:
                    timeCounter.setText(DateUtils.formatTime(totalTime));
                    break;

                case 1:
                    if (mTimeCounter == -1) {
                        timeCounter.setText(DateUtils.formatTime(totalTime));
                    } else {
                        timeCounter.setText(DateUtils.formatTime(mTimeCounter));
                    }


                    break;
                case 2:
                    if (isEdit) {
                        timeCounter.setText(DateUtils.formatTime(totalTime));
                        isEdit = false;
                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Started once from onCreate; a Thread may only be started once. It schedules a 100 ms timer
     * that counts only while mTimeCounter is not -1 and the status is not 2 (stopped). Example: 10
     * s of recording is 100 ticks, so mTimeCounter reaches 10000.
     */
    private Thread timerCounter = new Thread(new Runnable() {
        @Override
        public void run() {
            TimerTask timerTask;
            try {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        synchronized (AudioEditActivity.this) {
                            if (mTimeCounter == -1 || currentStatus == 2) {
                                return;

                            } else {
                                mTimeCounter = mTimeCounter + 100;
                                mHandler.sendEmptyMessage(1);

                                mHandler.sendEmptyMessage(2);
                            }
                        }
                    }
                };
                if (timer_speed == null) {

                    timer_speed = new Timer();
                }
                timer_speed.schedule(timerTask, 0, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * 0 means no record started
     * 1 means recording
     * ,2means stop recording
     */
    private int currentStatus = 0;


    private boolean isEdit = false;
    private boolean isMyEdit = false;
    private float mStartTime;
    private float mEndTime;

    /**
     * Record button: starts a capture when none is running. It stops one only from status 1
     * (recording). The mark button discards from status 1 or 2. The control button asks to save
     * from status 1 or 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_record:
                if (waveCanvas == null || !waveCanvas.isRecording) {
                    currentStatus = 1;
                    mTimeCounter = 0;

                    switchBtnOn.setVisibility(View.VISIBLE);
                    switchBtnOff.setVisibility(View.GONE);
                    waveSfv.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(View.GONE);
                    audioMaker.setVisibility(View.GONE);
                    audioControl.setVisibility(View.GONE);
                    waveView.setVisibility(View.INVISIBLE);
                    audioEditView.setVisibility(View.INVISIBLE);
                    initAudio();

                } else {
                    if (currentStatus != 0) {
                        if (currentStatus == 1) {
                            currentStatus = 2;
                            synchronized (this) {
                                // Copy the counter before it is set to -1, or the recorded length is
                                // lost.
                                totalTime = mTimeCounter;
                                audioMaker.setVisibility(View.VISIBLE);
                                audioControl.setVisibility(View.VISIBLE);
                                // -1 freezes the timer task and makes message 1 show totalTime.
                                mTimeCounter = -1;
                            }
                            switchBtnOn.setVisibility(View.GONE);
                            switchBtnOff.setVisibility(View.VISIBLE);
                            waveCanvas.Stop();
                            waveCanvas.clearMarkPosition();
                            waveCanvas = null;
                            // Load the finished .wav for the waveform and playback only after
                            // capture has stopped.
                            mFromFile();
                        }
                    }

                }
                break;
            case R.id.iv_record_mark:
                if (currentStatus != 0) {
                    if (currentStatus == 1 || currentStatus == 2) {
                        if (currentStatus == 1) {
                            // Stop capture first, as onPause does, so the files go with it.
                            waveCanvas.Stop();
                            waveCanvas.clear();
                            waveCanvas = null;
                        }
                        currentStatus = 0;
                        Log.e(TAG, "000delAudio");
                        delAudio();

                    }
                } else {
                    currentStatus = 0;

                }
                break;
            case R.id.iv_record_control:
                if (currentStatus != 0) {
                    if (currentStatus == 1 || currentStatus == 2) {
                        putTip();

                    }
                } else {
                    currentStatus = 0;
                }
                break;
            default:
                break;
        }
    }

    private void mFromFile() {

        Log.e(TAG, "mFromFile");
        mFile = new File(path + "/" + mFileName + ".pcm");
        pcm_path = Uri.parse(mFile.getAbsolutePath()).toString();
        music_path = path + "/" + mFileName + ".wav";
        initWaveView(music_path);
        Log.e(TAG, "mOpeningSoundFile====mSoundFile===" + music_path);
    }

    private String mCallbackAddress;
    private String mBucket;
    private static String music_url;
    private static String music_path;
    private static String pcm_path;
    private OSS mOss;
    private String music_objectName;

    /**
     * Builds a new client on every call. Temporary credentials come from the STS endpoint; connect
     * and socket timeouts are 15 s, with up to 5 concurrent requests and 2 retries.
     */
    public void initOSS(String endpoint, String bucket) {
        // 通过服务端 STS 地址获取临时凭证
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.example/sts/sts.php");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // mSocket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider, conf);
        mBucket = bucket;
    }

    public void setCallbackAddress(String callbackAddress) {
        mCallbackAddress = callbackAddress;
    }

    // 点击保存
    public void putTip() {
        // totalTime is in milliseconds. A recording's counter grows in 100 ms steps, so the
        // accepted recorded lengths are 10000 to 60000 inclusive. Durations read from metadata can
        // also be accepted at 9999.
        if (totalTime < 9999) {
            ToastWrapper.makeText(getApplicationContext(), "音频时长不能低于10秒").show();
            return;
        }
        if (totalTime > 60000) {
            ToastWrapper.makeText(getApplicationContext(), "音频时长不能高于60秒").show();
            return;
        }

        tips.setVisibility(View.VISIBLE);
        member_points.setText("所需" + zhifu_price + "图币");

    }

    // 点击保存 准备提交
    public void asyncPutMusic(final String path) {
        // 更新上传状态
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isMyEdit = true;
                new_index.setText("开始上传音频");

            }
        });

        // Object keys are unique per millisecond under music/.
        music_objectName = "music/" + System.currentTimeMillis() + ".wav";
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "media-bucket");
        setCallbackAddress("https://api.example/callback.php");
        // 判断文件是否存在
        if (music_objectName.equals("")) {
            Log.e(TAG, "ObjectNull");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Log.e(TAG, "FileNotExist");
            Log.e(TAG, path);
            return;
        }
        // 开始异步上传
        PutObjectRequest put = new PutObjectRequest(mBucket, music_objectName, path);
        // Ask the SDK to check the upload with a CRC-64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // OSS calls callbackUrl after the upload and replaces ${object} in the body with the
        // object key.
        if (mCallbackAddress != null) {
            // 传入上传回调参数
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is the fixed bucket prefix plus the key. It is stored statically
                // for shangchuangFace, which runs only after this success.
                music_url = "https://media-bucket.example/" + music_objectName;
                Log.e(TAG, "ObjectNull" + "====================" + music_url);
                runOnUiThread(new Runnable() {
                    @Override

                    public void run() {
                        new_index.setText("音频上传成功");

                        shangchuangFace();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                        ToastWrapper.makeText(getApplicationContext(), "音频上传失败").show();
                    }
                });
            }
        });
    }

    /**
     * Sends the member, avatar and uploaded audio URL. On code 200 with the expected fields, it
     * refreshes the sound list. The loading overlay is hidden whatever the result.
     */
    public void shangchuangFace() {
        new_index.setText("正在复刻声音");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("image_url", myApp.getMember_avatar());
        hashMap.put("music_url", music_url);
        RemoteDataHandler.asyncLoginPost("https://api.example/ai2026new/ali_sound.php", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                Log.e(TAG, "shangchuangFace" + "====================" + responseData);
                loading.setVisibility(View.GONE);
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        JSONObject jo = new JSONObject(json);

                        String voiceName = jo.getString("voiceName");
                        String data_arrays = jo.getString("data_array");

                        new_index.setText("声音复刻成功");

                        infolist();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastWrapper.makeText(getApplicationContext(), "声音复刻失败").show();

                }
            }
        });



    }

    /**
     * 检查录音权限，未授予时弹出说明并申请
     *
     * @return 已授予时为 true
     */
    private boolean checkPermissionss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (permissions.size() != 0) {
                dialogs.show();
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQ_PERMISSION_CODE);
            } else {

                return true;
            }


            return false;
        }
        return true;
    }

    /**
     * 请求权限回调方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQ_PERMISSION_CODE:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//选择了“始终允许”
                        mGrantedCount++;

                    }
                }
                // Granted only when every requested permission was granted. Any denial leads to
                // the settings prompt.
                if (mGrantedCount == permissions.length) {
                    dialogs.dismiss();
                    switchBtnOn.setEnabled(true);

                } else {
                    dialogs.dismiss();
                    startPermissionsActivity();
                }
                // Reset so the next request result counts from zero.
                mGrantedCount = 0;
                break;
        }
    }

    private void startPermissionsActivity() {
        // Cancelling this prompt closes the activity.
        final DialogQuan qd11 = new DialogQuan(this, "您需要打开麦克风使用权限", "进入应用信息页面后，打开权限一栏，选择麦克风，点击允许即可", "设 置", true, true);
        qd11.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        qd11.SetOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        qd11.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 is not handled in onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * Replaces, rather than appends to, the list contents. With three or more saved sounds the
     * record button is hidden.
     */
    public void infolist() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_infos.php?commend=soundlist", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();

                    try {
                        JSONObject jo = new JSONObject(json);
                        String data_arrays = jo.getString("data_array");
                        data_count = Integer.parseInt(jo.getString("count"));
                        if (data_count > 2) {
                            switchBtn.setVisibility(View.GONE);

                        }
                        List<ArticleList> sgBeanList = ArticleList.newInstanceList(data_arrays);
                        mMySoundList.clear();
                        mMySoundList.addAll(sgBeanList);

                        mSoundAdapter.notifyDataSetChanged();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uploads the cropped image under aiface/. On success it attaches the image to the sound
     * chosen in the list (article_id).
     */
    public void asyncImage(final String path) {
        loading.setVisibility(View.VISIBLE);
        final String  objectName = "aiface/" + System.currentTimeMillis() + ".jpg";
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "media-bucket");
        setCallbackAddress("https://api.example/callback.php");

        // 判断文件是否存在
        if (objectName.equals("")) {
            Log.e(TAG, "ObjectNull");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Log.e(TAG, "FileNotExist");
            Log.e(TAG, path);
            return;
        }

        // 开始异步上传
        PutObjectRequest put = new PutObjectRequest(mBucket, objectName, path);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (mCallbackAddress != null) {
            // 传入上传回调参数
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override

                    public void run() {

                        uploadPicHead("https://media-bucket.example/" + objectName);

                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                        ToastWrapper.makeText(getApplicationContext(), "头像上传失败").show();
                    }
                });
            }
        });
    }

    public void uploadPicHead(String headssImg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("head_image", headssImg);
        hashMap.put("article_id", article_id);
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_infos.php?commend=avatar", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                loading.setVisibility(View.GONE);
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        JSONObject jo = new JSONObject(json);
                        String member_id = jo.getString("member_id");

                        // A member_id of "0" in the response marks a failed update.
                        if (!member_id.equals("0")) {
                            infolist();
                        } else {
                            ToastWrapper.makeText(getApplicationContext(), "头像上传失败").show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastWrapper.makeText(getApplicationContext(), "头像上传失败").show();
                }
            }
        });
    }

    public void info_member_vip() {
        final BottomDialogVip vip_dialog = new BottomDialogVip(this, this, 0) {
            @Override
            public void onConfirm(String num) {
                if (num.equals("buy")) {

                }
            }
        };
        vip_dialog.show();
        vip_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e(TAG, "vip_dialog!----dismiss");
            }
        });
    }


    /**
     * 初始化用户状态判断
     */
    public void info_member() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("order_type", "2");
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_default.php?commend=zhizuomemberdiy", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        JSONObject jo = new JSONObject(json);
                        member_ok = jo.getString("member_ok");
                        myApp.setMember_points(jo.getString("member_points"));
                        infolist();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 检查图币余额后支付
     */
    public void zhifutubiFind() {
        tips.setVisibility(View.GONE);
        if (zhifu_price < 1) return;
        int members_points = Integer.valueOf(myApp.getMember_points());
        Log.e(TAG, "898989=============zhifu_price=========" + zhifu_price);
        if (members_points < zhifu_price) {
            final BottomDialogDemo dialog = new BottomDialogDemo(this, this) {
                @Override
                public void onConfirm(String num) {
                    if (num.equals("yes_ok")) {
                        loading.setVisibility(View.VISIBLE);
                        zhifutubi();
                    }

                }
            };
            dialog.show();
        } else {
            loading.setVisibility(View.VISIBLE);
            zhifutubi();
        }
    }

    public void zhifutubi() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sign", myApp.getMember_key());
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("zhifu_type", "50");
        hashMap.put("zhifu_price", zhifu_price + "");
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_video.php?commend=tempzhifu", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {

                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        JSONObject jo = new JSONObject(json);
                        String member_id = jo.getString("member_id");
                        String log_id = jo.getString("log_id");
                        // The balance is updated from the response before success is checked.
                        myApp.setMember_points(jo.getString("member_points"));
                        // A member_id of "0" marks a failed charge; the overlay is hidden then, as
                        // on a failed request.
                        if (!member_id.equals("0")) {
                            new_index.setText("图币支付成功");
                            asyncPutMusic(music_path);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                loading.setVisibility(View.GONE);
                ToastWrapper.makeText(getApplicationContext(), "图币支付失败").show();
            }
        });

    }
}
