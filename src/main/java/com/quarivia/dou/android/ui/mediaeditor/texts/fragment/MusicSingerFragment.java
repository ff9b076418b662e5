/*
 * Shows a grid of reference audio entries loaded from the server and lets the user add one by
 * picking a video, whose sound is taken out, turned into an mp3, uploaded and then shown as the
 * selected entry. The chain is onActivityResult, beginExtractAudio, realExtractAudio,
 * convertAllAudio, transformAudio, music_path, uploadFile, and finally BubblesInFo with yd set to
 * 1. mBubblesList is the backing list handed to the adapter, so each reload clears and refills it,
 * then calls notifyDataSetChanged. The loading layout is shown when a load or upload starts and
 * hidden at whichever step ends the chain. initObject builds the list, adapter and header that
 * BubblesInFo and initEvent rely on, so it must run before them.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.fragment;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.audioeditor.sdk.AudioExtractCallBack;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.SoundList;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;
import com.quarivia.dou.android.ui.common.utils.FoldScreenUtil;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.view.decoration.GridItemDividerDecoration;
import com.quarivia.dou.android.ui.common.view.loading.LoadingIndicatorView;
import com.quarivia.dou.android.ui.mediaeditor.texts.adapter.MusicBubblesAdapter;
import com.quarivia.dou.android.ui.mediapick.activity.VideoPickActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicSingerFragment extends BaseFragment {

    private static final String TAG = "MusicSingerFragment";
    /**
     * Page sent to the server; every load in this class resets it to 1 first.
     */
    private int mCurrentPage = 0;
    /**
     * Request code for the video picker; onActivityResult acts only on this code.
     */
    private static final int VIDEO_CHOOSE = 5;

    private ConstraintLayout mBubblesLoadingLayout;
    private LoadingIndicatorView mBubblesIndicatorView;
    /**
     * Backing list shared with textBubblesAdapter; index 0 is always the "添加" entry and server
     * entries follow from index 1.
     */
    private List<CloudMaterialBean> mBubblesList;
    private View cancelBubblesHeader;
    private RelativeLayout rlHead;
    private MusicBubblesAdapter textBubblesAdapter;
    private RecyclerView mBubblesRecyclerView;
    /**
     * Extension given to the converted audio file in convertAllAudio.
     */
    private String transferFormat = "mp3";
    private MyApp myApp;
    private String video_path;
    /**
     * Raw server items from the last successful load, replaced on each load.
     */
    private ArrayList<SoundList> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        // The cast needs the application to be MyApp; its member id is sent with the list request
        // and the upload.
        myApp = (MyApp) mActivity.getApplication();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_edit_music_bubbles;
    }

    @Override
    protected void initView(View view) {
        mBubblesLoadingLayout = view.findViewById(R.id.loading_layout);
        mBubblesIndicatorView = view.findViewById(R.id.indicator);
        mBubblesRecyclerView = view.findViewById(R.id.rl_pic);
    }

    /**
     * 加载参考音频列表
     *
     * @param page 页码
     * @param yd   为1时自动选中第一条
     */
    public void BubblesInFo(int page, int yd) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("member_id", myApp.getMember_id());// 会员id
        stringMap.put("music_type", "reference");// 类型id
        stringMap.put("page_number", String.valueOf(page));
        stringMap.put("page_size", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_sound.php?commend=soundlist", stringMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e(TAG, "ExtractAudio mSelectPosition : " + data);
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    mBubblesList.clear();

                    CloudMaterialBean music_data2 = new CloudMaterialBean();
                    music_data2.setPreviewUrl("");
                    music_data2.setId("");
                    music_data2.setName("添加");
                    mBubblesList.add(music_data2);
                    Log.e(TAG, "ExtractAudio mSelectPosition : " + json);
                    if (!TextUtils.isEmpty(json)) {
                        ArrayList<SoundList> list = SoundList.newInstanceList(json);
                        mList = new ArrayList<>();
                        mList.addAll(list);

                        for (int i = 0; i < mList.size(); i++) {
                            CloudMaterialBean music_data = new CloudMaterialBean();
                            SoundList soundList = mList.get(i);
                            music_data.setPreviewUrl(soundList.getMusic_image());
                            music_data.setId(soundList.getMusic_sound());
                            music_data.setName(soundList.getMusic_id());
                            music_data.setLocalPath(soundList.getMusic_url());
                            mBubblesList.add(music_data);
                        }

                        if (yd == 1) {
                            // Selection position 2 goes with mBubblesList.get(1), the first server
                            // entry, so the adapter positions here run one ahead of the list
                            // indexes. get(1) exists only when the parsed list has at least one
                            // item.
                            textBubblesAdapter.setSelectPosition(2);
                            if (EditMusicActivity.mEditMusicActivity != null) {
                                EditMusicActivity.mEditMusicActivity.updateTimbre(mBubblesList.get(1).getId(), mBubblesList.get(1).getLocalPath());
                            }
                        }
                    }
                    // Called after the list is rebuilt or cleared so the grid never shows rows
                    // from an older load.
                    textBubblesAdapter.notifyDataSetChanged();
                    mBubblesLoadingLayout.setVisibility(View.GONE);
                    mBubblesIndicatorView.hide();
                } else {
                    mBubblesLoadingLayout.setVisibility(View.GONE);
                    mBubblesIndicatorView.hide();
                }
            }
        });
    }


    @Override
    protected void initObject() {
        setTimeoutEnable();

        int mBubblesShow = 0;
        int mBubblesPlaceholderWidth = 0;
        int mBubblesPlaceholderHeight = 0;
        // Placeholder width splits the screen width, less 56dp, across mBubblesShow cells, and its
        // height is 26dp less than that. For example, on a 1080px-wide portrait screen at density
        // 3, 56dp is 168px: (1080 − 168) / 4 = 228px wide and 228 − 78 = 150px high.
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(context)) {
            //折叠屏展开
            mBubblesShow = 8;
            mBubblesPlaceholderWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56)) / mBubblesShow;
            mBubblesPlaceholderHeight = mBubblesPlaceholderWidth - SizeUtils.dp2Px(context, 26);
        } else {
            //普通手机、平板、折叠屏未展开
            mBubblesShow = ScreenUtil.isPortrait(context) ? 4 : 8;
            mBubblesPlaceholderWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56)) / mBubblesShow;
            mBubblesPlaceholderHeight = mBubblesPlaceholderWidth - SizeUtils.dp2Px(context, 26);
        }
        mBubblesList = new ArrayList<>();
        textBubblesAdapter = new MusicBubblesAdapter(mActivity, mBubblesList, R.layout.adapter_music_bubbles_item);
        mBubblesRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));


        // 4 columns by default, 7 on an unfolded foldable, 8 in landscape otherwise.
        int spanCount = 4;
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(mActivity)) {
            spanCount = 7;
        } else if (!ScreenUtil.isPortrait(context)) {
            spanCount = 8;
        }
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, spanCount);

        // Guarded so that running initObject again does not stack a second 8dp spacing decoration.
        if (mBubblesRecyclerView.getItemDecorationCount() == 0) {
            mBubblesRecyclerView.addItemDecoration(new GridItemDividerDecoration(
                    SizeUtils.dp2Px(mActivity, 8), SizeUtils.dp2Px(mActivity, 8),
                    ContextCompat.getColor(mActivity, R.color.transparent)));
        }

        // The grid manager replaces the horizontal linear manager set just above; the grid is what
        // lays out the items.
        mBubblesRecyclerView.setLayoutManager(mGridLayoutManager);
        // With no animator, the full and single-item refreshes below redraw at once instead of
        // cross-fading.
        mBubblesRecyclerView.setItemAnimator(null);
        mBubblesRecyclerView.setAdapter(textBubblesAdapter);

        //添加占位headerView
        cancelBubblesHeader = LayoutInflater.from(mActivity).inflate(R.layout.adapter_bubbles_music_header,
                mBubblesRecyclerView, false);
        RelativeLayout.LayoutParams cancelBubblesLp = new RelativeLayout.LayoutParams(mBubblesPlaceholderWidth,
                mBubblesPlaceholderHeight);
        cancelBubblesHeader.setLayoutParams(cancelBubblesLp);
        textBubblesAdapter.addHeaderView(cancelBubblesHeader);

        // rlHead is the header's background holder; the header click and the item click switch it
        // between the selected and normal drawables.
        rlHead = cancelBubblesHeader.findViewById(R.id.rl_head);
    }

    @Override
    protected void initData() {
        mBubblesLoadingLayout.setVisibility(View.VISIBLE);
        mBubblesIndicatorView.show();

        mCurrentPage = 1;
        // yd 0 loads the list without choosing an entry or telling EditMusicActivity anything.
        BubblesInFo(mCurrentPage, 0);

    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected void initEvent() {

        // The header acts as "no reference". It marks itself selected, sends empty id and path to
        // EditMusicActivity, and clears the adapter selection. It refreshes only the item that was
        // selected before, and skips that when nothing was.
        cancelBubblesHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlHead.setBackground(mActivity.getResources().getDrawable(R.drawable.edit_text_style_shape));

                if (EditMusicActivity.mEditMusicActivity != null) {
                    EditMusicActivity.mEditMusicActivity.updateReference("", "");
                }

                int previousSelectPosition = textBubblesAdapter.getSelectPosition();
                textBubblesAdapter.setSelectPosition(-1);
                if (previousSelectPosition != -1) {
                    textBubblesAdapter.notifyItemChanged(previousSelectPosition);
                }
            }
        });

        textBubblesAdapter.setOnItemClickListener(new MusicBubblesAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, int previousSelectPosition) {
                rlHead.setBackground(mActivity.getResources().getDrawable(R.drawable.text_bubble_normal_bg));
                if (position != 1) {
                    textBubblesAdapter.setSelectPosition(position);
                    textBubblesAdapter.notifyDataSetChanged();
                }

                if (position == 1) {
                    // 视频选择
                    Intent intent = new Intent(mActivity, VideoPickActivity.class);
                    startActivityForResult(intent, VIDEO_CHOOSE);
                } else {
                    if (EditMusicActivity.mEditMusicActivity != null) {
                        EditMusicActivity.mEditMusicActivity.updateReference(mBubblesList.get(previousSelectPosition).getId(), mBubblesList.get(previousSelectPosition).getLocalPath());
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(TAG, "requestCode======================" + requestCode);
        // The picker reports success with result code 200, not RESULT_OK, and gives the file in
        // the "video_path" extra.
        if (requestCode == VIDEO_CHOOSE && resultCode == 200) {
            if (data != null) {
                video_path = data.getStringExtra("video_path");
                if (TextUtils.isEmpty(video_path)) {
                    return;
                }

                // The duration is in milliseconds, so anything under 40 seconds is refused. For
                // example, 39500 is refused with a toast and nothing is shown as loading. A file
                // whose duration can't be read counts as 0 and is refused too.
                if (getAudioDuration(video_path) < 40000) {
                    Toast toast = Toast.makeText(mActivity, "歌手音乐不能低于40秒", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                // From here the loading views stay visible until a later step of the chain hides
                // them.
                mBubblesLoadingLayout.setVisibility(View.VISIBLE);
                mBubblesIndicatorView.show();

                getFileExtension(video_path);
                Log.e(TAG, "requestCode======================" + getFileExtension(video_path));
                beginExtractAudio(video_path);
            }
        }
    }

    /**
     * Writes the extracted audio into the app's private files directory. The current-millis name
     * keeps repeated picks from clashing.
     */
    private void beginExtractAudio(String inputFile) {
        String outPath = mActivity.getFilesDir().getAbsolutePath() + File.separator;

        String outName = "audio_" + System.currentTimeMillis();

        realExtractAudio(inputFile, outPath, outName);
    }

    /**
     * 提取音频
     *
     * @param outPath 输出路径
     * @param outName 文件名称
     */
    private void realExtractAudio(String inputFile, String outPath, String outName) {


        // The SDK reports results through this callback. UI work in each branch is posted with
        // runOnUiThread so the views are touched on the main thread.
        HAEAudioExpansion.getInstance().extractAudio(mActivity, inputFile, outPath, outName, new AudioExtractCallBack() {
            @Override
            public void onSuccess(String outPath) {
                Log.e(TAG, "ExtractAudio onSuccess : " + outPath);
                mActivity.runOnUiThread(() -> {
                    // The extracted file goes on to conversion with type "reference", which later
                    // becomes the upload's file_type.
                    convertAllAudio(outPath, "reference");
                    Log.e(TAG, "ExtractAudio onSuccess : " + outPath);
                });
            }

            @Override
            public void onProgress(int progress) {
                Log.e(TAG, "ExtractAudio onProgress : " + progress);
            }

            @Override
            public void onFail(int errorCode) {
                Log.e(TAG, "ExtractAudio onFail : " + errorCode);
                mActivity.runOnUiThread(() -> {
                    // Error 1006 is shown with the file_exists message; every error hides the
                    // loading indicator.
                    if (errorCode == 1006) {
                        mBubblesLoadingLayout.setVisibility(View.GONE);
                        mBubblesIndicatorView.hide();
                        Toast.makeText(mActivity, getResources().getString(R.string.file_exists), Toast.LENGTH_SHORT).show();
                    } else {
                        mBubblesLoadingLayout.setVisibility(View.GONE);
                        mBubblesIndicatorView.hide();
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "ExtractAudio onCancel.");
                mActivity.runOnUiThread(() -> {
                    // A cancelled extraction ends the chain, so the loading views are hidden along
                    // with the toast.
                    mBubblesLoadingLayout.setVisibility(View.GONE);
                    mBubblesIndicatorView.hide();
                    Toast.makeText(mActivity, getResources().getString(R.string.dm_extract_cancel), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }


    /**
     * Builds the target path as the SDK's audio storage directory plus
     * "/audio_sound_<millis>.<transferFormat>". For example, a time of 1700000000000 gives
     * ".../audio_sound_1700000000000.mp3".
     */
    private void convertAllAudio(String outPath, String type) {

        String transformName = "/" + "audio_sound" + "_" + System.currentTimeMillis();

        String output = "";
        output = FileUtil.getAudioFormatStorageDirectory(mActivity) + transformName + "." + transferFormat;

        transformAudio(outPath, output, type);
    }

    /**
     * Reads the duration metadata in milliseconds and narrows it to int. It returns 0 when
     * setDataSource rejects the path with IllegalArgumentException. The retriever is released in
     * every case, and a failure to release is rethrown unchecked.
     */
    public int getAudioDuration(String videoPath) {
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(videoPath);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = (int) Long.parseLong(durationStr);
        } catch (IllegalArgumentException ex) {
            // 視頻檔案可能受損或不存在
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return duration;
    }

    private void transformAudio(String input, String output, String type) {
        // Conversion is the step between extraction and upload. A success hands the converted file
        // to music_path, and a failure ends the chain by hiding the loading views.
        HAEAudioExpansion.getInstance().transformAudio(mActivity, input, output, new OnTransformCallBack() {
            @Override
            public void onFail(int errorCode, String s) {
                mBubblesLoadingLayout.setVisibility(View.GONE);
                mBubblesIndicatorView.hide();
                Log.e(TAG, "查看踩踩踩=====3======最终文字====onFail=======" + errorCode);
            }

            @Override
            public void onSuccess(String outPath) {
                // 转换成功后上传文件
                Log.e(TAG, "查看踩踩踩=====3======最终文字====onSuccess=======" + outPath);
                // type is still "reference" here, passed through from realExtractAudio.
                music_path(outPath, type);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onCancel() {
                Toast.makeText(mActivity, "Cancel", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void music_path(String input, String type) {
        File file = new File(input);

        String url = "https://api.example/ai2026new/music_ai_up.php";
        uploadFile(url, file, type);
    }


    /**
     * Posts member_id and file_type as form fields and the audio as the "pic_1" file part. The
     * server's JSON "id" decides the outcome. Any value other than "0" reloads page 1 with yd 1,
     * which selects the new first entry and sends it to EditMusicActivity. A "0", or a body that
     * is not JSON or lacks "id", hides the loading views and shows "文件验证失败".
     */
    public void uploadFile(String url, File file, String type) {
        Log.e(TAG, "查看踩踩踩=====3======最终文字====member_id======="+myApp.getMember_id());
        Log.e(TAG, "查看踩踩踩=====3======最终文字====type======="+type);
        Log.e(TAG, "查看踩踩踩=====3======最终文字====file======="+file);
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("member_id", myApp.getMember_id());// 会员id
        stringMap.put("file_type", type);// 类型id

        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("pic_1", file);

        RemoteDataHandler.asyncMultipartPost(url, stringMap, fileMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                Log.e(TAG, "查看踩踩踩=====3======最终文字====data======="+data);
                // A non-200 reply hides the loading views and logs the failure without telling the
                // user.
                if (data.getCode() == 200) {

                    String json = data.getJson();
                    Log.e(TAG, "查看踩踩踩=====3======最终文字====文件上传成功======="+json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String type_id = jsonObject.getString("id");
                        Log.e(TAG, "查看踩踩踩=====3======最终文字====文件上传成功===type_id====" + type_id);

                        if (!type_id.equals("0")) {
                            mCurrentPage = 1;
                            // The loading views stay visible here; BubblesInFo hides them once the
                            // reload answers.
                            BubblesInFo(mCurrentPage, 1);
                        } else {
                            mBubblesLoadingLayout.setVisibility(View.GONE);
                            mBubblesIndicatorView.hide();
                            Toast toast = Toast.makeText(mActivity, "文件验证失败", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mBubblesLoadingLayout.setVisibility(View.GONE);
                        mBubblesIndicatorView.hide();
                        Toast toast = Toast.makeText(mActivity, "文件验证失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                } else {

                    mBubblesLoadingLayout.setVisibility(View.GONE);
                    mBubblesIndicatorView.hide();
                    Log.e(TAG, "查看踩踩踩=====3======最终文字====文件上传失败=======");


                }
            }
        });

    }


    /**
     * 获取文件扩展名
     *
     * @param filename filename
     */
    public String getFileExtension(String filename) {
        // Takes everything after the last dot in the whole string, so "/a/clip.mp4" gives "mp4". A
        // dot in a folder name counts as well, so "/x.y/clip" gives "y/clip". Null or a dot-free
        // string gives "".
        if ((filename != null) && (filename.contains("."))) {
            return filename.substring(filename.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }
}
