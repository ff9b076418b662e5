package com.quarivia.dou.android.ui.mediapick.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.MyPhotovFaceAdapter;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.manager.OssUploadManager;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.mediapick.fragment.SucaiFragment;
import com.quarivia.dou.android.utils.Image;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The media pick of the creation screens (extras edit_type, template_type, action_type): a video of
 * the device, answered as VideoPickActivity does (video_path, video_duration, width, height).
 * Started without a result for edit_type "muban" (a template, of template_type, action_type 1066
 * for a picture template) or "face" (a face work), it publishes the picked video: uploads it and
 * hands it to the backend (a_muban.php addvideomuban, a_infos.php addvideompg), which keeps it for
 * review in the member's templates or face works. Started for a result, it also offers the online
 * materials (素材库: SucaiFragment of the edit_type, of kind "2", the video materials), whose pick is
 * answered with goods_id, video_url, video_image and video_duration; for edit_type "audio" they are
 * sound effects, answered with audio_path and audio_name.
 */
public class MediaPickActivity extends VideoPickActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getCallingActivity() == null) {
            return;
        }
        View online = findViewById(R.id.sucai_container);
        findViewById(R.id.layout_source).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_local).setOnClickListener(v -> {
            online.setVisibility(View.GONE);
            gv_video.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.tv_sucai).setOnClickListener(v -> {
            gv_video.setVisibility(View.GONE);
            online.setVisibility(View.VISIBLE);
            if (getSupportFragmentManager().findFragmentById(R.id.sucai_container) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.sucai_container,
                        SucaiFragment.newInstance(getIntent().getStringExtra("edit_type"), "2")).commit();
            }
        });
    }

    @Override
    protected void show(ArrayList<Image> videos) {
        MyPhotovFaceAdapter adapter = new MyPhotovFaceAdapter(this);
        adapter.setDatas(videos);
        gv_video.setAdapter(adapter);
    }

    @Override
    protected void picked(Image video) {
        String editType = getIntent().getStringExtra("edit_type");
        if (getCallingActivity() != null || !("muban".equals(editType) || "face".equals(editType))) {
            super.picked(video);
            return;
        }
        MyApp myApp = (MyApp) getApplication();
        String id = myApp.getMember_id();
        String key = myApp.getMember_key();
        if (id == null || id.isEmpty() || id.equals("null") || key == null || key.isEmpty() || key.equals("null")) {
            startActivity(new Intent(this, IndexActivity.class).putExtra("index_type", "video"));
            return;
        }
        gv_video.setEnabled(false);
        toastMessage("正在上传…");
        OssUploadManager.upload(this, video.getPath(), "uploadvideo/000" + System.currentTimeMillis() + ".mp4", new OssUploadManager.Callback() {
            @Override
            public void onUploaded(String url) {
                HashMap<String, String> params = new HashMap<>();
                params.put("member_id", id);
                params.put("sign", key);
                params.put("video_url", url);
                params.put("video_duration", String.valueOf(video.getDate()));
                params.put("width", video.getWidth());
                params.put("height", video.getHeight());
                params.put("template_type", String.valueOf(getIntent().getStringExtra("template_type")));
                params.put("action_type", String.valueOf(getIntent().getIntExtra("action_type", 0)));
                String publish = "muban".equals(editType) ? "https://www.videoapp.example/app/a_muban.php?commend=addvideomuban"
                        : "https://www.videoapp.example/app/a_infos.php?commend=addvideompg";
                RemoteDataHandler.asyncPost(publish, params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            toastMessage("发布成功，审核通过后公开");
                            finish();
                        } else {
                            failed();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                failed();
            }
        });
    }

    private void failed() {
        gv_video.setEnabled(true);
        toastMessage("发布失败，请重试");
    }
}
