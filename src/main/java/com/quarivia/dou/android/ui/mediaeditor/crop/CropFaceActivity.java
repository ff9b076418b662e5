/*
 * Lets the user crop a square-aimed region out of an image file and hands the result back to the
 * caller. The image is found through the path of the launching intent's data URI and decoded once.
 * Its full pixel bounds then go to the crop view, which is asked for a 1:1 aspect. The confirm
 * button crops the decoded bitmap to the crop view's current rect, scales it to 720x720 and writes
 * it as a JPEG into the cache dir. The activity then returns that file's URI with RESULT_OK. The
 * close button and back both just finish the activity.
 */
package com.quarivia.dou.android.ui.mediaeditor.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.ui.common.view.crop.CropView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CropFaceActivity extends BaseActivity implements CropView.ICropListener {
    public static final String TAG = "CropFaceActivity";

    private CropView mCropView;
    /**
     * Full decoded source image; kept for the activity's life because cropBitmap cuts from it on
     * every confirm.
     */
    private Bitmap bitmap;
    private ImageView mPreview;
    private float mAssetWidth;
    private float mAssetHeight;
    private CardView mConfirm;
    private ImageView mClose;

    protected RectF mCurDefaultClipBound;
    /**
     * Image bounds in bitmap pixels, e.g. (0, 0, 1080, 1920) for a 1080x1920 image;
     * mCurDefaultClipBound starts as a separate copy of it.
     */
    protected RectF mRectVideoClipBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_face);

        // Order matters: initEdit and initView use the views looked up here, so findView must run
        // first.
        findView();
        initEdit();
        initView();
    }

    private void findView() {
        mPreview = findViewById(R.id.viewpreview);
        mCropView = findViewById(R.id.image_crop_view);
        mConfirm = findViewById(R.id.card_add);
        mClose = findViewById(R.id.back_crop_video);
    }

    private Uri imageUri;

    private void initEdit() {
        imageUri = getIntent().getData();

        mCropView.setVisibility(View.VISIBLE);
        mCropView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCropView.setIcropListener(this);

        // Only the URI's path is read, so it must name a readable file on disk; anything else
        // decodes to null.
        bitmap = BitmapFactory.decodeFile(imageUri.getPath());
        // A failed decode finishes without setting bounds, but onCreate still goes on to initView.
        if (bitmap == null) {
            finish();
            return;
        }
        mPreview.setImageBitmap(bitmap);

        mAssetHeight = bitmap.getHeight();
        mAssetWidth = bitmap.getWidth();
        mRectVideoClipBound = new RectF(0, 0, mAssetWidth, mAssetHeight);
        mCurDefaultClipBound = new RectF(mRectVideoClipBound);
        mCropView.initialize(mRectVideoClipBound, mRectVideoClipBound, 0);
        mCropView.applyAspect(1F, 1F);   //设置宽高比
    }

    private void release() {
        finish();
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    private void initView() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateUriAndReturn();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The rect from getCrop is used directly as pixel offsets into the source, with floats
     * truncated: (10.7, 20.2, 510.9, 520.4) gives x=10, y=20, w=500, h=500. Returns null when
     * there is no crop or createBitmap throws, e.g. for a rect outside the bitmap.
     */
    private Bitmap cropBitmap(Bitmap sourch) {
        RectF _cropbitmap = mCropView.getCrop();
        if (_cropbitmap == null) {
            return null;
        }

        Bitmap _bitmap = null;
        Bitmap _zoomedbitmap = null;

        float cropWidth = _cropbitmap.right - _cropbitmap.left;
        float cropHeight = _cropbitmap.bottom - _cropbitmap.top;
        try {
            _bitmap = Bitmap.createBitmap(sourch,
                    (int) _cropbitmap.left, (int) _cropbitmap.top,
                    (int) cropWidth, (int) cropHeight
            );

            // Always scaled to 720x720, whatever the crop's own aspect.
            _zoomedbitmap = zoomBitmap(_bitmap, 720, 720);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the scaled copy is returned, so the unscaled intermediate is freed here, even after
        // a failure, unless it is the source or the returned bitmap itself.
        if (_bitmap != null && _bitmap != sourch && _bitmap != _zoomedbitmap) {
            _bitmap.recycle();
        }

        //返回裁剪后的bitmap
        return _zoomedbitmap;
    }


    /**
     * Scales each axis separately, so a 500x400 input gets factors 1.44 and 1.8 and is stretched
     * to fill w x h; filtering is off.
     */
    public static Bitmap zoomBitmap(Bitmap bit, int w, int h) {

        //获得图片的宽高
        int width = bit.getWidth();
        int height = bit.getHeight();

        //计算新的宽高比列
        float scW = ((float) w) / width;
        float sch = ((float) h) / height;

        //创建新的matrix对象
        Matrix matrix = new Matrix();

        //新的matrix设置宽高比列
        matrix.postScale(scW, sch);

        //创建新的图片
        Bitmap bitmap = Bitmap.createBitmap(bit, 0, 0, width, height, matrix, false);

        return bitmap;
    }
    private void generateUriAndReturn() {
        Bitmap resultBitmap = cropBitmap(bitmap);
        if (resultBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }

        File folder = getCacheDir();
        // The name is unique per millisecond of the clock.
        File fileOutput = new File(folder, "cropped_" + System.currentTimeMillis() + ".jpg");

        Uri imageUri = Uri.fromFile(fileOutput);
        if (imageUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(imageUri);
                if (outputStream != null) {
                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
                Log.e("android", "Cannot open file: " + imageUri, e);
                // On an open failure no result is set and the activity stays open, so confirm can
                // be tried again; the finally block still runs.
                return;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Intent intent = new Intent();
            // The caller reads the cropped file's location from the result intent's data.
            intent.setData(imageUri);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * No action is taken on crop-view callbacks; the crop is only read when confirm is pressed.
     */
    @Override
    public void onMove() {

    }

    @Override
    public void onPlayState() {

    }
}
