package com.quarivia.dou.android.ui.mediapick.activity;

import com.quarivia.dou.android.adapter.MyPhotovFaceAdapter;
import com.quarivia.dou.android.utils.Image;

import java.util.ArrayList;

/**
 * The media pick of the creation screens (extras edit_type, template_type, action_type): a video of
 * the device, answered as VideoPickActivity does (video_path, video_duration, width, height).
 */
public class MediaPickActivity extends VideoPickActivity {
    @Override
    protected void show(ArrayList<Image> videos) {
        MyPhotovFaceAdapter adapter = new MyPhotovFaceAdapter(this);
        adapter.setDatas(videos);
        gv_video.setAdapter(adapter);
    }
}
