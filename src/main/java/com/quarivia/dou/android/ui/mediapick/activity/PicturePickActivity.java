/*
 * Offers saved faces from the server when the caller names an order type and a member is signed
 * in, and otherwise opens the album screen at once. A picture from the album goes through one of
 * two crop screens or comes back as it is, so onActivityResult sees up to two rounds, PICK and
 * then CROP, and each album or crop round that yields a picture ends in answer. A tapped face is
 * answered directly from the grid instead. Backing out of a crop reopens the album; backing out of
 * the album closes the screen unless the face grid is showing.
 */
package com.quarivia.dou.android.ui.mediapick.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.activity.MyPhotoxActivity;
import com.quarivia.dou.android.adapter.MyFaceAdapter;
import com.quarivia.dou.android.common.SystemConstants;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.MyFaceList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.cropview.RxActivity;
import com.quarivia.dou.android.ui.mediaeditor.crop.CropFaceActivity;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks a picture for its caller. Extras: edit_type ("0", or the caller's order type, whose saved
 * faces it offers first) and crop_type ("0" the picture as it is, "1" a square face crop, "2" a free
 * crop). Answers RESULT_CODE with image (the local file), width and height, or with face_id and
 * face_image for a saved face.
 */
public class PicturePickActivity extends BaseActivity {
    /**
     * The result code of every answer, face or picture, used instead of RESULT_OK.
     */
    public static final int RESULT_CODE = 200;
    /**
     * Request codes that tell the album round from the crop round in onActivityResult.
     */
    private static final int PICK = 1;
    private static final int CROP = 2;
    /**
     * Kept in a field because it is read only later, when the album answers.
     */
    private String crop_type;
    private GridView gv_face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_pick);
        crop_type = getIntent().getStringExtra("crop_type");
        String edit_type = getIntent().getStringExtra("edit_type");
        gv_face = findViewById(R.id.gv_face);
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());
        findViewById(R.id.tv_album).setOnClickListener(v -> openAlbum());
        gv_face.setOnItemClickListener((parent, view, position, id) -> {
            MyFaceList face = (MyFaceList) parent.getItemAtPosition(position);
            // A face answer carries only face_id and face_image, with no image, width or height
            // extras.
            setResult(RESULT_CODE, new Intent().putExtra("face_id", face.getUser_face_id())
                    .putExtra("face_image", face.getFace_image()));
            finish();
        });
        // On re-creation the album or the face request was already started by the first run, so
        // returning here keeps them from starting twice.
        if (savedInstanceState != null) {
            return;
        }
        MyApp myApp = (MyApp) getApplication();
        String member_id = myApp.getMember_id();
        // The literal string "null" counts as not signed in, as do a missing or empty id; a
        // missing or "0" edit_type also goes straight to the album.
        if (edit_type == null || edit_type.equals("0") || member_id == null || member_id.isEmpty() || member_id.equals("null")) {
            openAlbum();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("member_id", member_id);
        map.put("sign", myApp.getMember_key());
        map.put("type_id", edit_type);
        RemoteDataHandler.asyncPost(SystemConstants.URL_MY_FACELIST, map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A failed request and an empty list both fall back to the album, so the user
                // never lands on an empty face grid.
                ArrayList<MyFaceList> faces = data.getCode() == 200 ? MyFaceList.newInstanceList(data.getJson()) : null;
                if (faces == null || faces.isEmpty()) {
                    openAlbum();
                    return;
                }
                MyFaceAdapter adapter = new MyFaceAdapter(PicturePickActivity.this, edit_type);
                adapter.setDatas(faces);
                gv_face.setAdapter(adapter);
                // This visibility is what onActivityResult reads to decide whether a cancelled
                // album closes the screen.
                findViewById(R.id.layout_face).setVisibility(View.VISIBLE);
            }
        });
    }

    private void openAlbum() {
        startActivityForResult(new Intent(this, MyPhotoxActivity.class), PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == MyPhotoxActivity.FINSH_RESULT && data != null) {
            String path = data.getStringExtra("image");
            Uri picture = Uri.fromFile(new File(path));
            // crop_type "1" goes to CropFaceActivity and "2" to RxActivity; anything else, null
            // included, answers the album's own path, width and height.
            if ("1".equals(crop_type)) {
                startActivityForResult(new Intent(this, CropFaceActivity.class).setData(picture), CROP);
            } else if ("2".equals(crop_type)) {
                startActivityForResult(new Intent(this, RxActivity.class).setData(picture), CROP);
            } else {
                answer(path, data.getStringExtra("width"), data.getStringExtra("height"));
            }
        } else if (requestCode == CROP && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = data.getData().getPath();
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Only the header is decoded, so outWidth and outHeight are filled without loading the
            // bitmap; if the file cannot be decoded they are -1.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, size);
            answer(path, String.valueOf(size.outWidth), String.valueOf(size.outHeight));
        } else if (requestCode == CROP) {
            openAlbum();
        } else if (findViewById(R.id.layout_face).getVisibility() != View.VISIBLE) {
            finish();
        }
    }

    private void answer(String image, String width, String height) {
        setResult(RESULT_CODE, new Intent().putExtra("image", image).putExtra("width", width).putExtra("height", height));
        finish();
    }
}
