/*
 * Shows a grid of reference-music entries fetched from a paged server list, and lets the user add
 * a new entry by picking a video. Picking a video starts a chain: onActivityResult checks the
 * duration, beginExtractAudio and realExtractAudio pull the audio track with HAEAudioExpansion,
 * convertAllAudio and transformAudio transcode it to mp3, and uploadFile posts the result. After a
 * successful upload, BubblesInFo reloads page 1 and selects the new entry. A selection is pushed
 * to the static MusicEditPanelFragment and EditMusicActivity instances when they exist. The
 * lifecycle hooks must run in order: initView finds the views, initObject builds mBubblesList and
 * the adapter, initData starts the first load, and initEvent wires the clicks.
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

import androidx.annotation.Nullable;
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
import com.quarivia.dou.android.ui.common.AudioFragment;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;
import com.quarivia.dou.android.ui.common.utils.FoldScreenUtil;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.view.decoration.GridItemDividerDecoration;
import com.quarivia.dou.android.ui.common.view.loading.LoadingIndicatorView;
import com.quarivia.dou.android.ui.mediaeditor.texts.adapter.MusicBubblesAdapter;
import com.quarivia.dou.android.ui.mediapick.activity.VideoPickActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参考音乐面板：加载参考音乐列表，并支持从视频中提取音频上传
 */
public class MadeSingerFragment extends AudioFragment {

    /**
     * Log tag used by most of the log calls in this class. A few calls repeat the same literal
     * instead.
     */
    private static final String TAG = "MadeSingerFragment";

    /**
     * 字幕气泡类型列表
     */
    private RecyclerView mBubblesRecyclerView;

    /**
     * 气泡类型数据源
     */
    private List<CloudMaterialBean> mBubblesList;

    /**
     * 字幕 Adapter
     */
    private MusicBubblesAdapter textBubblesAdapter;

    /**
     * 文字气泡加载布局
     */
    private ConstraintLayout mBubblesLoadingLayout;

    /**
     * 文字气泡加载动画控件
     */
    private LoadingIndicatorView mBubblesIndicatorView;

    /**
     * 当前页码
     */
    private int mCurrentPage = 0;

    /**
     * Header row inflated in initObject and sized to one grid cell. Clicking it clears the current
     * reference selection.
     */
    private View cancelBubblesHeader;

    /**
     * Application object, cast in onCreate. It supplies the member_id sent with both the list
     * request and the upload.
     */
    private MyApp myApp;
    /**
     * Extension that convertAllAudio appends to the transcoded file name. With "mp3" the target
     * ends in ".mp3".
     */
    private String transferFormat = "mp3";
    /**
     * Path returned by the video picker in onActivityResult. It is kept as a field but then passed
     * on explicitly to beginExtractAudio.
     */
    private String video_path;
    private RelativeLayout rlHead;
    /**
     * Rebuilt from each successful list response. It holds the raw parsed SoundList entries behind
     * mBubblesList, without the leading placeholder.
     */
    private ArrayList<SoundList> mList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate is called, so the value is already set while the base
        // class's onCreate runs.
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        // mActivity is used here, so it must already be set by the time onCreate runs.
        myApp = (MyApp) mActivity.getApplication();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_edit_made_bubbles;
    }

    @Override
    protected int setViewLayoutEvent() {
        // Returns 0 for the base class hook.
        return 0;
    }

    @Override
    protected void initViewModelObserve() {
    }

    @Override
    protected void initView(View view) {
        //文字气泡列表加载框
        mBubblesLoadingLayout = (ConstraintLayout) view.findViewById(R.id.loading_layout);
        //文字气泡列表加载按钮
        mBubblesIndicatorView = (LoadingIndicatorView) view.findViewById(R.id.indicator);
        //气泡列表
        mBubblesRecyclerView = (RecyclerView) view.findViewById(R.id.rl_pic);
    }

    /**
     * Requests one page of 20 "reference" entries and rebuilds mBubblesList from scratch, so each
     * call replaces the list rather than appending a page. type 0 only refreshes the grid. type 1
     * also selects the new upload and pushes it to the timbre listeners. Both the success and
     * failure branches hide the loading overlay, and no toast is shown on failure.
     */
    public void BubblesInFo(int page, int type) {
        HashMap<String, String> nameValueParameters = new HashMap<>();
        nameValueParameters.put("member_id", myApp.getMember_id());
        nameValueParameters.put("music_type", "reference");
        nameValueParameters.put("page_number", String.valueOf(page));
        nameValueParameters.put("page_size", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://app.sample.example/ai2026/a_sound.php?commend=soundlist", nameValueParameters,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData responseData) {
                        Log.e(TAG, "ExtractAudio mSelectPosition : " + responseData);
                        if (responseData.getCode() == 200) {
                            String data = responseData.getJson();
                            // Clearing first and then re-adding the "添加" placeholder keeps that
                            // entry at index 0 of mBubblesList on every load. If the response has
                            // no data, the placeholder is the only entry left.
                            mBubblesList.clear();
                            CloudMaterialBean bean = new CloudMaterialBean();
                            bean.setPreviewUrl("");
                            bean.setId("");
                            bean.setName("添加");
                            mBubblesList.add(bean);
                            Log.e(TAG, "ExtractAudio mSelectPosition : " + data);
                            if (!TextUtils.isEmpty(data)) {
                                // 解析数据
                                ArrayList<SoundList> list = SoundList.newInstanceList(data);
                                mList = new ArrayList<>();
                                mList.addAll(list);
                                // 遍历解析后的数据，创建 CloudMaterialBean 对象并添加到 mBubblesList
                                for (int i = 0; i < mList.size(); i++) {
                                    // Field mapping: the preview comes from music_image, the id
                                    // from music_sound, the name from music_id, and the local path
                                    // from music_url. The click handlers later read the id and
                                    // local path back out.
                                    CloudMaterialBean bean1 = new CloudMaterialBean();
                                    SoundList entity = (SoundList) mList.get(i);
                                    bean1.setPreviewUrl(entity.getMusic_image());
                                    bean1.setId(entity.getMusic_sound());
                                    bean1.setName(entity.getMusic_id());
                                    bean1.setLocalPath(entity.getMusic_url());
                                    mBubblesList.add(bean1);
                                }
                                if (type == 1) {
                                    // 选中新上传的参考音乐
                                    textBubblesAdapter.setSelectPosition(2);
                                    if (MusicEditPanelFragment.mMusicEditPanelFragment != null) {
                                        MusicEditPanelFragment.mMusicEditPanelFragment.updateTimbre(mBubblesList.get(1).getId(), mBubblesList.get(1).getLocalPath());
                                    }
                                    if (EditMusicActivity.mEditMusicActivity != null) {
                                        EditMusicActivity.mEditMusicActivity.updateTimbre(mBubblesList.get(1).getId(), mBubblesList.get(1).getLocalPath());
                                    }
                                }
                            }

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
        // Grid cell size example for a portrait phone with span 4 and a 1080 px wide screen: if
        // dp2Px gives 3 px per dp, the width is (1080 - 168) / 4 = 228 and the height is 228 - 78
        // = 150. These values size the header cell only.
        setTimeoutEnable();
        int gridLayoutItemWidth;
        int gridLayoutItemHeight = 0;
        int spacing = 8;
        int span = 4;
        // 在折叠屏上，收起、分屏等状态在手机界面编辑中应显示为竖屏状态
        if (!FoldScreenUtil.isFoldable() || !FoldScreenUtil.isFoldableScreenExpand(context)) {
            if (!ScreenUtil.isPortrait(context)) {
                span = 8;
            }
            gridLayoutItemWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, spacing * 2 + 40)) / span;
            gridLayoutItemHeight = gridLayoutItemWidth - SizeUtils.dp2Px(context, 26);
        } else {
            span = 8;
            spacing = 8;
            gridLayoutItemWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, spacing * 2 + 40)) / span;
            gridLayoutItemHeight = gridLayoutItemWidth - SizeUtils.dp2Px(context, 26);
        }

        //文字气泡数据列表
        mBubblesList = new ArrayList<>();
        //字幕Adapter
        textBubblesAdapter = new MusicBubblesAdapter(mActivity, mBubblesList,R.layout.adapter_music_bubbles_item);
        // This linear manager is replaced a few lines below by the GridLayoutManager, which is the
        // one in effect.
        mBubblesRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        // The grid span is worked out again here: 7 columns on an expanded foldable, 8 in
        // landscape, and otherwise the value from above. So the grid column count can differ from
        // the span used to compute gridLayoutItemWidth.
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(mActivity)) {
            span = 7;
        } else if (!ScreenUtil.isPortrait(context)) {
            span = 8;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, span);
        // The count check stops repeated runs of initObject from stacking another spacing
        // decoration on the same RecyclerView.
        if (mBubblesRecyclerView.getItemDecorationCount() == 0) {
            mBubblesRecyclerView.addItemDecoration(new GridItemDividerDecoration(SizeUtils.dp2Px(mActivity, spacing), SizeUtils.dp2Px(mActivity, spacing), ContextCompat.getColor(mActivity, R.color.transparent)));
        }
        mBubblesRecyclerView.setLayoutManager(gridLayoutManager);
        // 去掉局部刷新的闪烁
        mBubblesRecyclerView.setItemAnimator(null);
        mBubblesRecyclerView.setAdapter(textBubblesAdapter);
        // The header gets the computed cell size so it lines up with the adapter's own items.
        // rlHead is kept so both click handlers can switch its background.
        cancelBubblesHeader = LayoutInflater.from(mActivity).inflate(R.layout.adapter_bubbles_music_header, mBubblesRecyclerView, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(gridLayoutItemWidth, gridLayoutItemHeight);
        cancelBubblesHeader.setLayoutParams(layoutParams);
        textBubblesAdapter.addHeaderView(cancelBubblesHeader);
        rlHead = cancelBubblesHeader.findViewById(R.id.rl_head);

    }

    @Override
    protected void initData() {
        // The overlay stays visible until BubblesInFo's callback hides it, on success or on
        // failure.
        mBubblesLoadingLayout.setVisibility(View.VISIBLE);
        mBubblesIndicatorView.show();
        // 初始化加载分页
        mCurrentPage = 1;
        // type 0: the first load only fills the grid and selects nothing.
        BubblesInFo(mCurrentPage, 0);
    }

    @Override
    protected void initEvent() {
        // Clearing a selection sends empty id and path strings to both listeners. Only the row
        // that was selected before is refreshed; -1 means nothing was selected and there is
        // nothing to refresh.
        cancelBubblesHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消参考音乐选择
                rlHead.setBackground(mActivity.getResources().getDrawable(R.drawable.edit_text_style_shape));
                if (MusicEditPanelFragment.mMusicEditPanelFragment != null) {
                    MusicEditPanelFragment.mMusicEditPanelFragment.updateReference("", "");
                }
                if (EditMusicActivity.mEditMusicActivity != null) {
                    EditMusicActivity.mEditMusicActivity.updateReference("", "");
                }
                int oldSelectPosition = textBubblesAdapter.getSelectPosition();
                textBubblesAdapter.setSelectPosition(-1);
                if (oldSelectPosition != -1) {
                    textBubblesAdapter.notifyItemChanged(oldSelectPosition);
                }
            }
        });

        // Item clicks first restore the header's normal background. Position 1 opens the video
        // picker and leaves the selection as it is. Any other position becomes the selection and
        // sends the id and local path at itemPosition to both reference listeners.
        textBubblesAdapter.setOnItemClickListener(new MusicBubblesAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, int itemPosition) {
                // 具体点击逻辑
                rlHead.setBackground(mActivity.getResources().getDrawable(R.drawable.text_bubble_normal_bg));
                if (position != 1) {
                    textBubblesAdapter.setSelectPosition(position);
                    // The whole list is refreshed so that the previously selected item loses its
                    // highlight as well.
                    textBubblesAdapter.notifyDataSetChanged(); // 刷新视图
                }


                if (position == 1) {
                    Intent intent = new Intent(mActivity, VideoPickActivity.class);
                    // The picked video comes back through onActivityResult under VIDEO_CHOOSE.
                    startActivityForResult(intent, VIDEO_CHOOSE);
                } else {
                    if (MusicEditPanelFragment.mMusicEditPanelFragment != null) {
                        MusicEditPanelFragment.mMusicEditPanelFragment.updateReference(mBubblesList.get(itemPosition).getId(), mBubblesList.get(itemPosition).getLocalPath());
                    }
                    if (EditMusicActivity.mEditMusicActivity != null) {
                        EditMusicActivity.mEditMusicActivity.updateReference(mBubblesList.get(itemPosition).getId(), mBubblesList.get(itemPosition).getLocalPath());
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


    /**
     * Request code that onActivityResult uses to recognise the video picker's result.
     */
    private static final int VIDEO_CHOOSE = 0x05;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MadeSingerFragment", "requestCode======================" + requestCode);
        // Only a result code of 200 with a non-empty "video_path" extra goes on to extraction.
        if (requestCode == VIDEO_CHOOSE && resultCode == 200) {
            if (data != null) {
                video_path = data.getStringExtra("video_path");
                if (TextUtils.isEmpty(video_path)) return;

                int mediaFileDuration = getAudioDuration(video_path);
                // Duration is in milliseconds, so a 35 s clip (35000) is refused with a toast and
                // a 40 s clip (40000) passes. The loading overlay is shown only after this check
                // passes.
                if (mediaFileDuration < 40 * 1000) {
                    Toast toast = Toast.makeText(mActivity,
                            "参考音乐不能低于40秒", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                mBubblesLoadingLayout.setVisibility(View.VISIBLE);
                mBubblesIndicatorView.show();
                String file_type = getFileExtension(video_path);
                Log.e("MadeSingerFragment", "requestCode======================" + getFileExtension(video_path));
                beginExtractAudio(video_path);
            }
        }
    }


    private void beginExtractAudio(String path) {
        // The audio is extracted into the app's private files directory. The trailing separator
        // lets the SDK join the directory and the name directly.
        String targetPath = mActivity.getFilesDir().getAbsolutePath() + File.separator;
        // The millisecond timestamp gives each extraction a different base name, so repeated picks
        // do not reuse a name.
        String fileSimpleName = "audio_" + System.currentTimeMillis();
        realExtractAudio(path, targetPath, fileSimpleName);
    }


    private void realExtractAudio(String originPath, String targetPath, String targetName) {
        // Every callback that touches views is posted to the UI thread with runOnUiThread.
        // onProgress only logs.
        HAEAudioExpansion.getInstance().extractAudio(mActivity, originPath, targetPath, targetName, new AudioExtractCallBack() {
            @Override
            public void onSuccess(String audioPath) {
                Log.e(TAG, "ExtractAudio onSuccess : " + audioPath);
                mActivity.runOnUiThread(() -> {
                    // "reference" becomes the file_type that uploadFile finally sends to the
                    // server.
                    convertAllAudio(audioPath, "reference");
                    Log.e(TAG, "ExtractAudio onSuccess : " + audioPath);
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
                    // For error 1006 the file-exists toast is shown. Every failure code hides
                    // the loading overlay.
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
                    mBubblesLoadingLayout.setVisibility(View.GONE);
                    mBubblesIndicatorView.hide();
                    Toast.makeText(mActivity, getResources().getString(R.string.dm_extract_cancel), Toast.LENGTH_SHORT).show();
                });
            }
        });

    }

    private void convertAllAudio(String newPath, String file_type) {
        // The target is the SDK's audio-format storage directory plus "/audio_sound_<millis>.mp3"
        // while transferFormat is "mp3".
        String src_path = "/audio_sound_" + System.currentTimeMillis();
        String dstPath = FileUtil.getAudioFormatStorageDirectory(mActivity) + src_path + "." + transferFormat;
        transformAudio(newPath, dstPath, file_type);
    }

    /**
     * Returns the media duration in milliseconds. A missing duration makes Long.parseLong throw
     * NumberFormatException, which extends IllegalArgumentException, so that case also returns 0.
     * The finally block releases the retriever on every path.
     */
    public int getAudioDuration(String videoPath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                // The duration is returned as a string of milliseconds. A file the retriever
                // rejects with IllegalArgumentException yields 0, and onActivityResult then
                // refuses it as too short.
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The cast to int keeps durations up to about 24 days exact, which is well past
                // the 40 s threshold checked by the caller.
                return (int) Long.parseLong(duration);
            } catch (IllegalArgumentException e) {
                return 0;
            } finally {
                retriever.release();
            }
        } catch (IOException e) {
            // release() 声明了受检异常，这里原样抛出
            throw sneakyThrow(e);
        }
    }

    /**
     * 音频转码
     *
     * @param originPath
     * @param targetPath
     */
    private void transformAudio(String originPath, String targetPath, String file_type) {
        // A successful transcode goes straight on to the upload. A failure hides the loading
        // overlay, while a cancel only shows a toast and leaves the overlay as it is.
        HAEAudioExpansion.getInstance().transformAudio(mActivity, originPath, targetPath, new OnTransformCallBack() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                mBubblesLoadingLayout.setVisibility(View.GONE);
                mBubblesIndicatorView.hide();
                Log.e("MadeSingerFragment", "查看踩踩踩=====3======最终文字====onFail=======" + errorCode);
            }

            @Override
            public void onSuccess(String audioPath) {
                Log.e("MadeSingerFragment", "查看踩踩踩=====3======最终文字====onSuccess=======" + audioPath);
                music_path(audioPath, file_type);
            }

            @Override
            public void onCancel() {
                Toast.makeText(mActivity, "Cancel", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Sends the transcoded file to the music upload endpoint. file_type is passed through
     * unchanged.
     */
    public void music_path(String path, String file_type) {
        uploadFile("https://app.sample.example/ai2026new/music_ai_up.php", new File(path), file_type);
    }

    /**
     * Posts member_id and file_type as form fields and the audio file under the "pic_1" part name.
     * The response decides whether the list is reloaded with the new entry or the overlay is
     * hidden with an error.
     */
    public void uploadFile(String url, File file, String file_type) {
        HashMap<String, String> nameValueParameters = new HashMap<>();
        nameValueParameters.put("member_id", myApp.getMember_id());
        nameValueParameters.put("file_type", file_type);
        HashMap<String, File> fileParameters = new HashMap<>();
        fileParameters.put("pic_1", file);
        RemoteDataHandler.asyncMultipartPost(url, nameValueParameters, fileParameters, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e("MadeSingerFragment", "查看踩踩踩=====3======最终文字====data=======" + data);
                if (data.getCode() == 200) {
                    String data1 = data.getJson();
                    Log.e("MadeSingerFragment", "查看踩踩踩=====3======最终文字====文件上传成功=======" + data1);
                    try {
                        JSONObject jsonObject = new JSONObject(data1);
                        String type_id = jsonObject.getString("id");
                        Log.e("MadeSingerFragment", "查看踩踩踩=====3======最终文字====文件上传成功===type_id====" + type_id);
                        // An id of "0" means the server rejected the file. Any other id reloads
                        // page 1 with type 1 so the new entry is selected and pushed to the timbre
                        // listeners. If "id" is missing, getString throws JSONException, which
                        // hides the loading overlay and shows a toast.
                        if (type_id.equals("0")) {
                            mBubblesLoadingLayout.setVisibility(View.GONE);
                            mBubblesIndicatorView.hide();
                            Toast toast = Toast.makeText(mActivity,
                                    "文件验证失败", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            mCurrentPage = 1;
                            BubblesInFo(mCurrentPage, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mBubblesLoadingLayout.setVisibility(View.GONE);
                        mBubblesIndicatorView.hide();
                        Toast toast = Toast.makeText(mActivity,
                                "文件验证失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    // A non-200 response hides the overlay and only logs, without showing a toast.
                    mBubblesLoadingLayout.setVisibility(View.GONE);
                    mBubblesIndicatorView.hide();
                    Log.e("MadeSingerFragment", "查看踩踩踩=====3======最终文字====文件上传失败=======");
                }

            }
        });
    }


    //获取文件后缀
    public String getFileExtension(String filePath) {
        // Returns the text after the last dot: "clip.mp4" gives "mp4", and "clip" with no dot
        // gives "". A trailing dot gives "". A dot only in a folder name, as in "dir.v/clip",
        // gives "v/clip".
        if (filePath == null) {
            return "";
        }
        if (!filePath.contains(".")) {
            return "";
        }
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }

    /**
     * The type T is inferred as RuntimeException at the call site, so the checked exception is
     * rethrown unchanged without being declared. Writing "throw sneakyThrow(e)" lets the compiler
     * see that the enclosing method does not fall through without returning.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
