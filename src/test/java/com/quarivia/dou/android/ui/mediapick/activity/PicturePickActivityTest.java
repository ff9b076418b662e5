/*
 * Robolectric tests of the picture picker. Each test opens PicturePickActivity with an intent
 * carrying edit_type and crop_type extras, drives the screens the picker starts, and checks the
 * result code and extras it finishes with. The pick helper follows the common path: from the
 * picker to MyPhotoxActivity's grid, then the chosen photo's answer is handed back to the picker.
 * The crop test continues from there into CropFaceActivity. setUp gives every test a fresh
 * backend, an emptied device media store and both storage permissions.
 */
package com.quarivia.dou.android.ui.mediapick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.activity.MyPhotoxActivity;
import com.quarivia.dou.android.ui.mediaeditor.crop.CropFaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PicturePickActivityTest {
    private MyApp app;

    @Before
    public void setUp() {
        // The backend and device media are reset first, so each test sees only what it seeds
        // itself and not what an earlier test in the same process left.
        Backend.fresh();
        DeviceMedia.reset();
        app = (MyApp) RuntimeEnvironment.getApplication();
        // The permissions are granted on the application before any test builds the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the picker as its callers do and picks the newest photo of the device. */
    private PicturePickActivity pick(String editType, String cropType) {
        Intent intent = new Intent(app, PicturePickActivity.class).putExtra("edit_type", editType).putExtra("crop_type", cropType);
        PicturePickActivity pick = Robolectric.buildActivity(PicturePickActivity.class, intent).setup().get();
        // The picker starts MyPhotoxActivity itself; Screens.open builds that started screen so
        // its photo grid can be driven here.
        MyPhotoxActivity photos = Screens.open(pick, MyPhotoxActivity.class);
        GridView grid = photos.findViewById(R.id.gv_photo);
        // The grid fills after setup, so the click waits until at least one photo is listed.
        // Position 0 is the newest photo, as the helper's description says.
        Backend.waitFor("the device's photos", () -> grid.getCount() > 0);
        grid.performItemClick(null, 0, 0);
        // Handing the photo screen's answer back lets the picker either finish with its own result
        // or, with crop_type "1", go on to the cropper.
        Screens.answer(pick, photos);
        return pick;
    }

    @Test
    public void photoIsAnsweredAsPickedOrCroppedSquare() throws Exception {
        File photo = DeviceMedia.addPicture("photo.png", 400, 300);

        // With edit_type "0" and crop_type "0", the picker answers with the untouched file: its
        // path, and its 400 by 300 size given as strings.
        PicturePickActivity asPicked = pick("0", "0");
        assertEquals(200, shadowOf(asPicked).getResultCode());
        Intent picked = shadowOf(asPicked).getResultIntent();
        assertEquals(photo.getPath(), picked.getStringExtra("image"));
        assertEquals("400", picked.getStringExtra("width"));
        assertEquals("300", picked.getStringExtra("height"));

        // With crop_type "1" the pick goes through CropFaceActivity. Tapping card_add there and
        // answering the picker yields a new 720 by 720 file from the 400 by 300 source.
        PicturePickActivity square = pick("0", "1");
        CropFaceActivity crop = Screens.open(square, CropFaceActivity.class);
        crop.findViewById(R.id.card_add).performClick();
        Screens.answer(square, crop);
        Intent cropped = shadowOf(square).getResultIntent();
        assertEquals(200, shadowOf(square).getResultCode());
        // Only the cropped file's existence is checked, since its path is chosen by the cropper.
        assertTrue(new File(cropped.getStringExtra("image")).isFile());
        assertEquals("720", cropped.getStringExtra("width"));
        assertEquals("720", cropped.getStringExtra("height"));
    }

    @Test
    public void savedFaceOfTheOrderTypeIsOfferedFirst() {
        // A signed-in member is needed so the picker can load that member's saved faces. edit_type
        // "2" with crop_type "1" is the case under test.
        app.setMember_id("1002");
        app.setMember_key("k1002");
        Intent intent = new Intent(app, PicturePickActivity.class).putExtra("edit_type", "2").putExtra("crop_type", "1");
        PicturePickActivity pick = Robolectric.buildActivity(PicturePickActivity.class, intent).setup().get();
        GridView faces = pick.findViewById(R.id.gv_face);
        // Exactly one saved face is expected for member 1002 in the fresh backend, and layout_face
        // must be visible once it has loaded.
        Backend.waitFor("the saved faces", () -> faces.getCount() == 1);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.layout_face).getVisibility());

        // Clicking the face answers at once, with no photo grid or cropper in between, giving the
        // face's id and image address.
        faces.performItemClick(null, 0, 0);

        assertEquals(200, shadowOf(pick).getResultCode());
        assertEquals("501", shadowOf(pick).getResultIntent().getStringExtra("face_id"));
        assertEquals("https://media.example/media/avatar2.png", shadowOf(pick).getResultIntent().getStringExtra("face_image"));
    }
}
