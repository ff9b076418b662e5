/*
 * Crops and rotates one clip of the open project. It finds the clip by uuid on any video lane of
 * the EditorManager timeline, shows its frame at EditorCurrentTime on a fixed 720 by 1280 picture,
 * and starts CropView from the saved crop. Saved corners are fractions measured from the bottom
 * left, while CropView works in pixels from the top left, so onCreate and done convert in opposite
 * directions. Without the media extra or a matching clip the activity closes with no result.
 */
package com.quarivia.dou.android.ui.mediaeditor.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.ImageView;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEThumbnailCallback;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.bean.MediaData;
import com.quarivia.dou.android.ui.common.view.crop.CropView;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;

/**
 * Crops and turns a clip of the open project (extras editor_uuid, uuid of the clip, media with its
 * present crop and rotation, EditorCurrentTime within the clip). The result (RESULT_OK) carries the
 * crop as "hvecut" (a MediaData: corners as fractions of the picture from its bottom left, the
 * picture's size, the rotation) and "IsNoActionAfterReset" when the user reset it.
 */
public class CropNewActivity extends BaseActivity {
    /** The picture that the frame is drawn over. */
    private static final int PICTURE_WIDTH = 720;
    /**
     * The same size is used for the thumbnail request, the crop coordinates and the result's width
     * and height.
     */
    private static final int PICTURE_HEIGHT = 1280;

    private CropView mCropView;
    /**
     * Degrees, stepped by 90 with the rotate button and wrapped below 360.
     */
    private int mRotation;
    private boolean isReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_new);
        ImageView frame = findViewById(R.id.crop_frame_image);
        mCropView = findViewById(R.id.crop_view);
        MediaData media = getIntent().getParcelableExtra("media");
        HVEAsset asset = findAsset(getIntent().getStringExtra("uuid"));
        // Closes without setting any result.
        if (media == null || asset == null) {
            finish();
            return;
        }
        long time = getIntent().getLongExtra("EditorCurrentTime", 0);
        // Only the bitmap is used; the other callbacks do nothing.
        HVEThumbnailCallback show = new HVEThumbnailCallback() {
            @Override
            public void onImageAvailable(Bitmap bitmap, long timeStamp) {
                frame.setImageBitmap(bitmap);
            }

            @Override
            public void onImagePathAvailable(String path, long timeStamp) {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String code, Exception e) {
            }
        };
        // The time is passed as both start and end, so a single frame is requested; other asset
        // types get no picture.
        if (asset instanceof HVEVideoAsset) {
            ((HVEVideoAsset) asset).getThumbNail(PICTURE_WIDTH, PICTURE_HEIGHT, time, time, true, show);
        } else if (asset instanceof HVEImageAsset) {
            ((HVEImageAsset) asset).getThumbNail(PICTURE_WIDTH, PICTURE_HEIGHT, time, time, show);
        }
        mRotation = (int) media.getRotation();
        RectF picture = new RectF(0, 0, PICTURE_WIDTH, PICTURE_HEIGHT);
        // A crop is taken only when the right edge lies past the left edge; otherwise the whole
        // picture is the start frame.
        boolean cut = media.getGlRightTopX() > media.getGlLeftBottomX();
        // Example: glLeftBottomX 0.25, glRightTopY 0.75, glRightTopX 0.75 and glLeftBottomY 0.25
        // give left 180, top 320, right 540 and bottom 960.
        mCropView.initialize(picture, cut ? new RectF(media.getGlLeftBottomX() * PICTURE_WIDTH, (1 - media.getGlRightTopY()) * PICTURE_HEIGHT,
                media.getGlRightTopX() * PICTURE_WIDTH, (1 - media.getGlLeftBottomY()) * PICTURE_HEIGHT) : picture, mRotation);

        findViewById(R.id.crop_back).setOnClickListener(v -> finish());
        // Rotation steps 0, 90, 180, 270, then back to 0.
        findViewById(R.id.crop_rotate).setOnClickListener(v -> mRotation = (mRotation + 90) % 360);
        findViewById(R.id.crop_reset).setOnClickListener(v -> {
            mRotation = 0;
            isReset = true;
            // The frame returns to the full picture with no rotation.
            mCropView.initialize(picture, picture, 0);
        });
        findViewById(R.id.crop_done).setOnClickListener(v -> done());
    }

    /**
     * Returns the first clip on any video lane whose uuid matches, or null when there is no
     * timeline, no uuid or no match.
     */
    private static HVEAsset findAsset(String uuid) {
        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        if (timeLine == null || uuid == null) {
            return null;
        }
        for (HVEVideoLane lane : timeLine.getAllVideoLane()) {
            for (HVEAsset asset : lane.getAssets()) {
                if (uuid.equals(asset.getUuid())) {
                    return asset;
                }
            }
        }
        return null;
    }

    private void done() {
        RectF crop = mCropView.getCrop();
        MediaData cut = new MediaData();
        // The inverse of onCreate's conversion: a crop with left 180 and bottom 960 gives 0.25 and
        // 1 - 960 / 1280 = 0.25.
        cut.setGlLeftBottomX(crop.left / PICTURE_WIDTH);
        cut.setGlLeftBottomY(1 - crop.bottom / PICTURE_HEIGHT);
        cut.setGlRightTopX(crop.right / PICTURE_WIDTH);
        cut.setGlRightTopY(1 - crop.top / PICTURE_HEIGHT);
        cut.setHVEWidth(PICTURE_WIDTH);
        cut.setHVEHeight(PICTURE_HEIGHT);
        cut.setRotation(mRotation);
        // True only if reset was tapped and the final state is the full picture with no rotation.
        boolean noActionAfterReset = isReset && mRotation == 0
                && crop.equals(new RectF(0, 0, PICTURE_WIDTH, PICTURE_HEIGHT));
        setResult(RESULT_OK, new Intent().putExtra("hvecut", cut).putExtra("IsNoActionAfterReset", noActionAfterReset));
        finish();
    }
}
