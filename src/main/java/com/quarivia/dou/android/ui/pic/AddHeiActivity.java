/*
 * Lets the member pick one photo and submit it for restoring. Tapping the cover opens the picker
 * with request code PICK, and the returned path is kept in image and previewed. Submitting checks
 * the stored login and that a photo is picked, then disables the button and uploads the photo.
 * After the upload, it posts the member id, the key as sign and the uploaded URL. A 200 reply
 * opens the restore list and closes this screen; any failure re-enables the button so the member
 * can retry.
 */
package com.quarivia.dou.android.ui.pic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.manager.OssUploadManager;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.mediapick.activity.PicturePickActivity;
import com.quarivia.dou.android.ui.news.NewsPicActivity;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;

import java.util.HashMap;

/**
 * Hands an old photo in for restoring: the member picks a photo of the device, it is uploaded and
 * sent to a_aliyunossimage.php; the restored photo then shows in the photo-restore list
 * (NewsPicActivity), which this screen opens again.
 */
public class AddHeiActivity extends BaseActivity {
    /**
     * Request code that ties the picker launched from the cover to the check in onActivityResult.
     */
    private static final int PICK = 81;
    private MyApp myApp;
    private ImageView cover;
    /**
     * Path returned by the picker; it stays null until a pick succeeds, and submit refuses to run
     * while it is null.
     */
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hei);
        myApp = (MyApp) getApplication();
        cover = findViewById(R.id.cover);
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());
        cover.setOnClickListener(v -> startActivityForResult(new Intent(this, PicturePickActivity.class)
                .putExtra("edit_type", "0").putExtra("crop_type", "0"), PICK));
        findViewById(R.id.btn_ok).setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without an "image" extra leaves the
        // previous image and preview unchanged.
        if (requestCode == PICK && resultCode == PicturePickActivity.RESULT_CODE && data != null && data.getStringExtra("image") != null) {
            image = data.getStringExtra("image");
            Glide.with(this).load(image).into(cover);
        }
    }

    private void submit() {
        String id = myApp.getMember_id();
        String key = myApp.getMember_key();
        // An id or key that is null, empty or the literal text "null" counts as logged out, and
        // the member is sent to the index screen instead.
        if (id == null || id.isEmpty() || id.equals("null") || key == null || key.isEmpty() || key.equals("null")) {
            startActivity(new Intent(this, IndexActivity.class).putExtra("index_type", "video"));
            return;
        }
        if (image == null) {
            toastMessage("请先选择一张照片");
            return;
        }
        // The button is disabled so that repeated taps cannot start parallel uploads. Only
        // onFailed enables it again; on success the activity finishes.
        findViewById(R.id.btn_ok).setEnabled(false);
        // The object name is built from the current time in milliseconds, giving a name such as
        // upload/<millis>.png.
        OssUploadManager.upload(this, image, "upload/" + System.currentTimeMillis() + ".png", new OssUploadManager.Callback() {
            @Override
            public void onUploaded(String url) {
                HashMap<String, String> params = new HashMap<>();
                params.put("member_id", id);
                params.put("sign", key);
                params.put("pic", url);
                RemoteDataHandler.asyncPost("https://www.videoapp.example/app/a_aliyunossimage.php", params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            toastMessage("照片已提交修复");
                            startActivity(new Intent(AddHeiActivity.this, NewsPicActivity.class));
                            finish();
                        } else {
                            // A non-200 reply reuses the upload failure path, so a rejected
                            // submission and a failed upload look the same to the member: a toast,
                            // and the button enabled again.
                            onFailed();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                findViewById(R.id.btn_ok).setEnabled(true);
                toastMessage("提交失败，请重试");
            }
        });
    }
}
