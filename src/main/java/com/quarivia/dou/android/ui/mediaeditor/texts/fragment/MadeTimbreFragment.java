/*
 * Lets the user pick a voice timbre from a server-supplied list, or make a new one from a video.
 * The list is fetched through RemoteDataHandler and placed after a fixed 添加 placeholder in
 * mBubblesList. It is shown in a grid whose header view clears the choice. Each choice is pushed
 * via updateTimbre to whichever of MusicEditPanelFragment and EditMusicActivity has a live static
 * instance. Picking 添加 opens VideoPickActivity; a returned video of at least 25 seconds goes
 * through HMS audio extraction, conversion and a multipart upload, and an accepted upload reloads
 * the list and auto-selects its first server entry.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MadeTimbreFragment extends AudioFragment {
    private static final String TAG = "MadeTimbreFragment";
    private ConstraintLayout mBubblesLoadingLayout;
    private LoadingIndicatorView mBubblesIndicatorView;
    private RecyclerView mBubblesRecyclerView;
    private MusicBubblesAdapter textBubblesAdapter;
    /**
     * The same list object is passed to the adapter and later cleared and refilled in place, so
     * the adapter must be notified after each change; after any successful fetch, index 0 holds
     * the 添加 placeholder and server entries start at index 1.
     */
    private List<CloudMaterialBean> mBubblesList;
    private View cancelBubblesHeader;
    /**
     * Request code for the video picker, matched in onActivityResult to tell its result apart from
     * other activity results.
     */
    private static final int VIDEO_CHOOSE = 5;
    private MyApp myApp;
    /**
     * Set to 1 by initData and before the post-upload reload; BubblesInFo's parameter of the same
     * name shadows this field, so the request uses whatever value is passed in.
     */
    private int mCurrentPage = 0;
    private  RelativeLayout rlHead;
    /**
     * Extension appended to the converted audio file name in convertAllAudio.
     */
    private String transferFormat = "mp3";
/**
 * Rebuilt from scratch on every successful fetch with a non-empty body; it keeps the raw SoundList
 * entries that the bubble beans are built from.
 */
private ArrayList<SoundList> mList;
    private String video_path;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_edit_made_bubbles;
    }

    @Override
    protected void initView(View view) {
        mBubblesLoadingLayout = view.findViewById(R.id.loading_layout);
        mBubblesIndicatorView = view.findViewById(R.id.indicator);

        mBubblesRecyclerView = view.findViewById(R.id.rl_pic);
    }
//获取声音列表
    public  void BubblesInFo(int mCurrentPage, int isRetryOrLoadMore) {
        // Sends member_id, music_type "vocal", the page number and a fixed page size of 20, so
        // only one page of up to 20 server sounds is shown at a time.
        HashMap<String, String> memberHashMap = new HashMap<>();
        String member_id = myApp.getMember_id();
        memberHashMap.put("member_id",   member_id);
        memberHashMap.put("music_type", "vocal");
        memberHashMap.put("page_number", String.valueOf(mCurrentPage));
        memberHashMap.put("page_size", String.valueOf(20));

        RemoteDataHandler.asyncListPost("https://api.app.example/ai2026/a_sound.php?commend=soundlist", memberHashMap,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {

                     Log.e("MadeTimbreFragment", "ExtractAudio mSelectPosition : "+data);
                        // On a non-200 code, mBubblesList is left as it was and only the loading
                        // overlay is hidden.
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            // Clearing before re-adding the placeholder keeps repeated fetches
                            // from stacking duplicates, whether the fetch comes from initData or
                            // from the post-upload reload.
                            mBubblesList.clear();
                            CloudMaterialBean addMaterialBean = new CloudMaterialBean();
                            addMaterialBean.setPreviewUrl("");
                            addMaterialBean.setId("");
                            // The placeholder has an empty id and preview URL; it is the entry the
                            // item click at adapter position 1 treats as "open the video picker".
                            addMaterialBean.setName("添加");
                            mBubblesList.add(addMaterialBean);
                            Log.e("MadeTimbreFragment", "ExtractAudio mSelectPosition : "+json);
                            if (!TextUtils.isEmpty(json)) {
                                ArrayList<SoundList> list = SoundList.newInstanceList(json);
                                mList = new ArrayList<>();
                                mList.addAll(list);

                                for (int i = 0; i < mList.size(); i++) {
                                    CloudMaterialBean dateBean = new CloudMaterialBean();
                                    SoundList dataDTO =mList.get(i);
                                    dateBean.setPreviewUrl(dataDTO.getMusic_image());
                                    // The bean's id takes music_sound, its name takes music_id and
                                    // its localPath takes music_url; id and localPath are the two
                                    // values later handed to updateTimbre.
                                    dateBean.setId(dataDTO.getMusic_sound());
                                    dateBean.setName(dataDTO.getMusic_id());
                                    dateBean.setLocalPath(dataDTO.getMusic_url());
                                    mBubblesList.add(dateBean);
                                }
                               // Only the post-upload reload passes 1. The header sits at adapter
                               // position 0 and the placeholder at 1, so adapter position 2 and
                               // list index 1 both mean the first server entry; that entry is
                               // highlighted and sent to both editors.
                               if (isRetryOrLoadMore==1) {
                                   textBubblesAdapter.setSelectPosition(2);
                                   if (MusicEditPanelFragment.mMusicEditPanelFragment != null) {
                                       MusicEditPanelFragment.mMusicEditPanelFragment.updateTimbre(mBubblesList.get(1).getId(), mBubblesList.get(1).getLocalPath());
                                   }
                                   if (EditMusicActivity.mEditMusicActivity != null) {
                                       EditMusicActivity.mEditMusicActivity.updateTimbre(mBubblesList.get(1).getId(), mBubblesList.get(1).getLocalPath());
                                   }
                               }

                            }
                            // Runs even when the body is empty, so the grid then shows only the 添加
                            // placeholder.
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
      // columns, itemWidth and itemHeight size only the header view; the grid's own column count
      // is spanCount below.
      int columns=4;
      int itemWidth=0;
      int itemHeight=0;
        if (FoldScreenUtil.isFoldable()) {
            //大屏展开状态，显示8列
            if (FoldScreenUtil.isFoldableScreenExpand(context)) {
                columns = 8;
                // Unfolded large screens use 8 columns for the header. On a 1080 px wide screen at
                // density 3 this gives (1080 − 168) / 8 = 114 px width and 114 − 78 = 36 px height.
                itemWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56)) / columns;
                itemHeight = itemWidth - SizeUtils.dp2Px(context, 26);
            } else {
                // Folded or non-foldable screens use 4 columns in portrait and 8 in landscape; in
                // portrait, a 1080 px screen at density 3 gives (1080 − 168) / 4 = 228 px width
                // and 228 − 78 = 150 px height.
                columns = ScreenUtil.isPortrait(context) ? 4 : 8;
                itemWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56)) / columns;
                itemHeight = itemWidth - SizeUtils.dp2Px(context, 26);
            }
        } else {
            columns = ScreenUtil.isPortrait(context) ? 4 : 8;
            itemWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56)) / columns;
            itemHeight = itemWidth - SizeUtils.dp2Px(context, 26);
        }
        mBubblesList = new ArrayList<>();

        textBubblesAdapter = new MusicBubblesAdapter(mActivity, mBubblesList, R.layout.adapter_music_bubbles_item);
        mBubblesRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));

        // Kept separate from columns: an unfolded screen uses 7 grid spans while its header is
        // sized for 8 columns.
        int spanCount = 4;
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(mActivity)) {
            //大屏展开状态，显示7列
            spanCount = 7;
        } else {
            spanCount = !ScreenUtil.isPortrait(context) ? 8 : 4;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount);
        // Checked so that running initObject again on the same RecyclerView does not stack a
        // second 8 dp spacing decoration.
        int itemDecorationCount = mBubblesRecyclerView.getItemDecorationCount();
        if (itemDecorationCount == 0) {
            mBubblesRecyclerView.addItemDecoration(new GridItemDividerDecoration(SizeUtils.dp2Px(mActivity, 8), SizeUtils.dp2Px(mActivity, 8), ContextCompat.getColor(mActivity, R.color.transparent)));
        }
        // This grid manager replaces the horizontal linear one set just above, so the grid layout
        // is the one in effect.
        mBubblesRecyclerView.setLayoutManager(gridLayoutManager);
        // With no item animator, selection changes via notifyItemChanged and notifyDataSetChanged
        // redraw at once without change animations.
        mBubblesRecyclerView.setItemAnimator(null);
        mBubblesRecyclerView.setAdapter(textBubblesAdapter);
        // The RecyclerView is passed only so the inflater can resolve layout params; attachToRoot
        // is false because the adapter owns the header's placement.
        cancelBubblesHeader = LayoutInflater.from(mActivity).inflate(R.layout.adapter_bubbles_music_header, mBubblesRecyclerView, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        cancelBubblesHeader.setLayoutParams(layoutParams);
        textBubblesAdapter.addHeaderView(cancelBubblesHeader);
        // rlHead is recoloured by both click handlers, showing the highlighted style when the
        // header is tapped and the normal style when any item is tapped.
        rlHead=cancelBubblesHeader.findViewById(R.id.rl_head);

    }

    @Override
    protected void initData() {
        mBubblesLoadingLayout.setVisibility(View.VISIBLE);
        mBubblesIndicatorView.show();
        // Passing 0 means the first load selects nothing and sends no timbre to the editors.
        mCurrentPage=1;
        BubblesInFo(mCurrentPage,0);
    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected void initEvent() {
        // Uses cancelBubblesHeader, textBubblesAdapter and rlHead, so initObject must have run
        // before this method.
        cancelBubblesHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlHead.setBackground( mActivity.getResources().getDrawable(R.drawable.edit_text_style_shape));

                if (MusicEditPanelFragment.mMusicEditPanelFragment != null) {
                    // Empty id and path are what both editors receive when the user clears the
                    // timbre choice.
                    MusicEditPanelFragment.mMusicEditPanelFragment.updateTimbre("", "");
                }
                if (EditMusicActivity.mEditMusicActivity != null) {
                    EditMusicActivity.mEditMusicActivity.updateTimbre("", "");
                }
                // The adapter uses -1 to mean nothing is selected; only the previously selected
                // row is redrawn, since it is the only row whose look changes.
                int currentPosition = textBubblesAdapter.getSelectPosition();
                textBubblesAdapter.setSelectPosition(-1);
                if (currentPosition != -1) {
                    textBubblesAdapter.notifyItemChanged(currentPosition);
                }
            }
        });
        textBubblesAdapter.setOnItemClickListener(new MusicBubblesAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, int musicBubblesBeanId) {
                // Any item tap clears the header's highlighted look, including a tap on 添加.
                rlHead.setBackground( mActivity.getResources().getDrawable(R.drawable.text_bubble_normal_bg));
                // 位置1为"添加"项，不作为选中项
                if (position != 1) {
                    textBubblesAdapter.setSelectPosition(position);
                    textBubblesAdapter.notifyDataSetChanged();
                }
                Log.e("MadeTimbreFragment", "ExtractAudio position : "+position);
                Log.e("MadeTimbreFragment", "ExtractAudio dataPosition : "+musicBubblesBeanId);
                if (position == 1) {
                    Intent intent = new Intent(mActivity, VideoPickActivity.class);
                    startActivityForResult(intent, VIDEO_CHOOSE);
                } else {
                    // musicBubblesBeanId, not the adapter position, is used as the index into
                    // mBubblesList.
                    if (MusicEditPanelFragment.mMusicEditPanelFragment != null) {
                        MusicEditPanelFragment.mMusicEditPanelFragment.updateTimbre(mBubblesList.get(musicBubblesBeanId).getId(), mBubblesList.get(musicBubblesBeanId).getLocalPath());
                    }
                    if (EditMusicActivity.mEditMusicActivity != null) {
                        EditMusicActivity.mEditMusicActivity.updateTimbre(mBubblesList.get(musicBubblesBeanId).getId(), mBubblesList.get(musicBubblesBeanId).getLocalPath());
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
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    // 返回参数：200为选择视频成功
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode======================" + requestCode);
        if (requestCode == VIDEO_CHOOSE) {
            // A result with any other code, or with a missing or empty video_path, is ignored and
            // no loading overlay is shown.
            if (resultCode == 200) {
                if (data != null) {
                    video_path = data.getStringExtra("video_path");
                    if (!TextUtils.isEmpty(video_path)) {
                        int audioDuration1 = getAudioDuration(video_path);
                        // 25 * 1000 is in milliseconds; a 20-second clip gives 20000 < 25000 and
                        // is rejected, and so is a file whose duration can't be read, because
                        // getAudioDuration then returns 0.
                        if (audioDuration1<25*1000){

                            Toast toast = Toast.makeText(mActivity, "歌手音乐不能低于25秒", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }


                        // The overlay is shown only after the clip passes the length check; later
                        // steps of the chain hide it when the list reloads or when a step fails.
                        mBubblesLoadingLayout.setVisibility(View.VISIBLE);
                        mBubblesIndicatorView.show();
                        Log.e(TAG, "requestCode======================" + video_path);
                        beginExtractAudio(video_path);
                    }
                }
            }
        }

    }

    private void beginExtractAudio(String path) {
        // Output file name based on the current time.
        String fileName = "audio_" + System.currentTimeMillis();
        // When using the AudioLib function, pay attention to add "/" at the end of the output path.
        realExtractAudio(path, mActivity.getFilesDir().getAbsolutePath() + File.separator, fileName);
    }
    // Extract audio APIs.
    private void realExtractAudio(String input, String output, String fileName) {
        HAEAudioExpansion.getInstance().extractAudio(mActivity, input, output, fileName, new AudioExtractCallBack() {
            @Override
            public void onSuccess(String fileName) {
                // 转音频格式
                Log.e("MadeTimbreFragment", "ExtractAudio onSuccess : "+ fileName);
                // The callback's view and toast work is run inside runOnUiThread, so it executes
                // on the main thread.
                mActivity.runOnUiThread(() -> {
                    // "vocal" is carried through conversion into the upload's file_type field,
                    // matching the music_type the list request asks for.
                    convertAllAudio(fileName,"vocal");
                    Log.e("MadeTimbreFragment", "ExtractAudio onSuccess : "+ fileName);
                });
            }

            @Override
            public void onProgress(int progress) {
                //回调处理进度
                Log.e("MadeTimbreFragment", "ExtractAudio onProgress : "+ progress);
            }

            @Override
            public void onFail(int errorCode) {
                // 回调处理失败状态，errorCode为错误码
                Log.e("MadeTimbreFragment", "ExtractAudio onFail : "+ errorCode);
                mActivity.runOnUiThread(() -> {
                    // Error 1006 gets the file_exists message. Every error hides the loading
                    // indicator.
                    if (errorCode == 1006){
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
                Log.e("MadeTimbreFragment", "ExtractAudio onCancel.");
                mActivity.runOnUiThread(() -> {
                        mBubblesLoadingLayout.setVisibility(View.GONE);
                        mBubblesIndicatorView.hide();
                        Toast.makeText(mActivity, getResources().getString(R.string.dm_extract_cancel), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void convertAllAudio(String choosePath, String fileType) {
        // filePath already begins with "/", so appending it to the storage directory gives, for
        // example, "<dir>/audio_sound_12345.mp3" when the timestamp is 12345.
        String filePath = "/audio_sound_" + System.currentTimeMillis() + "";
        String transOutPath = FileUtil.getAudioFormatStorageDirectory(mActivity) + filePath + "." + this.transferFormat;
        transformAudio(choosePath, transOutPath,fileType);
    }
    /**
     * 获取音视频时长方法
     * @param path  音视频路径
     * @return 时长（毫秒），路径无效时为0
     */
    public  int getAudioDuration(String path) {
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // If the file has no duration key, extractMetadata returns null and Long.parseLong
            // throws NumberFormatException, a subclass of IllegalArgumentException, so that case
            // also returns 0.
            duration = (int) Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (IllegalArgumentException e) {
            duration = 0;
        } finally {
            // release() is declared to throw IOException; if it does, the result is forced to 0
            // even when a duration had already been read.
            try { mmr.release(); } catch (java.io.IOException e) { duration = 0; }
        }
        return duration;
    }
    private void transformAudio(String inputFilePath, String outputFilePath, String fileType) {
        HAEAudioExpansion.getInstance().transformAudio(mActivity, inputFilePath, outputFilePath, new OnTransformCallBack() {
            @Override
            public void onSuccess(String outputFilePath) {
                Log.e("MadeTimbreFragment","查看踩踩踩=====3======最终文字===="+"onSuccess=======" + outputFilePath);
                // A successful conversion goes straight to upload, with the converted file path
                // and the type passed down from convertAllAudio.
                music_path(outputFilePath,fileType);
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                // A failed conversion ends the chain here, so the overlay shown in
                // onActivityResult is hidden and nothing is uploaded.
                mBubblesLoadingLayout.setVisibility(View.GONE);
                mBubblesIndicatorView.hide();
                Log.e("MadeTimbreFragment","查看踩踩踩=====3======最终文字===="+"onFail=======" + errCode);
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

    public void music_path(String path, String fileType) {
        String file_url = "https://api.app.example/ai2026new/music_ai_up.php";
        // The converted file is wrapped in a File and sent to the fixed upload endpoint along with
        // the type.
        uploadFile(file_url, new File(path), fileType);
    }

    public void uploadFile(String file_url, File file, String fileType) {
        Log.e("MadeTimbreFragment","查看踩踩踩=====3======最终文字===="+"member_id=======" + myApp.getMember_id());
        Log.e("MadeTimbreFragment","查看踩踩踩=====3======最终文字===="+"type=======" + fileType);
        Log.e("MadeTimbreFragment","查看踩踩踩=====3======最终文字===="+"file=======" + file);

        // Form fields are member_id and file_type; the audio file goes in the multipart part named
        // "pic_1".
        HashMap<String, String> parmsMap = new HashMap<>();
        parmsMap.put("member_id", myApp.getMember_id());
        parmsMap.put("file_type", fileType);

        HashMap<String, File> fileHashMap = new HashMap<>();
        fileHashMap.put("pic_1", file);
        RemoteDataHandler.asyncMultipartPost(file_url, parmsMap, fileHashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e("MadeTimbreFragment","查看踩踩踩=====3======最终文字===="+"data=======" + data);
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    Log.e("MadeTimbreFragment","查看踩踩踩=====3======最终文字===="+"文件上传成功=======" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String type_id = jsonObject.getString("id");
                        Log.e("MadeTimbreFragment","查看踩踩踩=====3======最终文字===="+"文件上传成功===type_id====" + type_id);
                        // The server reports a rejected file with an id of "0"; any other id
                        // counts as accepted and triggers a reload of the list.
                        if (!type_id.equals("0")) {
                            int isRetryOrLoadMore=1;
                            // The assignment resets the page field to 1 and passes it on; flag 1
                            // makes BubblesInFo select the first server entry and push it to the
                            // editors.
                            BubblesInFo(mCurrentPage=1,isRetryOrLoadMore);
                        }else {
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
                    // A non-200 upload response only hides the overlay and logs, with no message
                    // to the user.
                    mBubblesLoadingLayout.setVisibility(View.GONE);
                    mBubblesIndicatorView.hide();
                    Log.e("MadeTimbreFragment","查看踩踩踩=====3======最终文字===="+"文件上传失败=======");
                }
            }
        });
    }

}
