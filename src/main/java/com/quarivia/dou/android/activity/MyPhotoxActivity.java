/*
 * Shows the device's external-storage images in a grid and returns the one the user taps to the
 * caller. On start it checks storage permissions. Once they are granted, the nested loader
 * callback queries MediaStore, drops missing, small and GIF files, and hands the list through
 * updateSource to the adapter. Tapping a cell resolves its path with getRealFilePathFromUri and
 * finishes with result code FINSH_RESULT, carrying the path and the image's width and height. If a
 * permission is denied, a dialog either opens the app's settings page or closes the screen.
 */
package com.quarivia.dou.android.activity;

import android.Manifest;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.MyPhotoxAdapter;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.utils.Image;
import com.quarivia.dou.android.view.dialog.DialogQuan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPhotoxActivity extends BaseActivity {
    /**
     * Result code sent back with a picked image by both setResult calls; callers must match on
     * this value, not on RESULT_OK.
     */
    public static final int FINSH_RESULT = 104;
    /**
     * The only request code onActivityResult reacts to; results with any other code, such as the
     * settings screen's 0, are ignored.
     */
    private static final int REQUEST_CROP_PHOTO = 102;

    private MyPhotoxAdapter mAdapter;
    /**
     * Mirrors the adapter's data with an extra empty Image at index 0; see updateSource.
     */
    private ArrayList<Image> images;

    private static final int REQ_PERMISSION_CODE = 0x1000;

    /**
     * Files shorter than 10 * 1024 = 10240 bytes are dropped when the loader rows are read.
     */
    private static final int MIN_IMAGE_FILE_SIZE = 10 * 1024;
    /**
     * This prefix and GIF_TYPE as a suffix are tested against each row's MIME type: image/jpeg is
     * kept, while image/gif and non-image types are dropped.
     */
    private static final String IMAGE_TYPE = "image";
    private static final String GIF_TYPE = "gif";

    private static final int LOADER_ID = 0x0100;
    /**
     * Counts the granted entries in the latest permission response, and is reset to 0 after each
     * response so a repeated request starts counting again.
     */
    private int mGrantedCount = 0;
    private LoadCallBack mLoad = new LoadCallBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);


        final GridView gv_photo = (GridView) findViewById(R.id.gv_photo);
        ImageView backButton = (ImageView) findViewById(R.id.btn_back_id);
        mAdapter = new MyPhotoxAdapter(this);
        images = new ArrayList<>();
        gv_photo.setAdapter(mAdapter);

        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = (Image) gv_photo.getItemAtPosition(position);
                // Stored paths are plain absolute paths with no scheme, so Uri.parse yields a
                // scheme-less Uri and getRealFilePathFromUri returns the same path unchanged.
                gotoClipActivity(Uri.parse(image.getPath()),image.getWidth(),image.getHeight());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the settings screen checks the permissions again;
        // initLoader reuses an existing loader for LOADER_ID instead of creating a second one.
        if (checkPermissionss()) {
            getLoaderManager().initLoader(LOADER_ID, null, mLoad); //查询本地图片
        }
    }

    /**
     * The local list always begins with an empty Image placeholder. The adapter receives only the
     * new images, without the placeholder. On null or empty input the adapter is given an empty
     * list.
     */
    private void updateSource(ArrayList<Image> newImages){
        images.clear();
        images.add(new Image());
        if (newImages == null||newImages.size()==0){
            mAdapter.setDatas(new ArrayList<Image>());
            mAdapter.notifyDataSetChanged();
            return;
        }
        images.addAll(newImages);
        mAdapter.setDatas(newImages);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true below API 23, where storage permissions are granted at install, or when both
     * are already held. Otherwise it requests only the missing ones and returns false, which
     * leaves starting the load to onRequestPermissionsResult.
     */
    private boolean checkPermissionss() {//获取动态权限权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size()!=0){
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_CODE) {
            for (int grantResult: grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    mGrantedCount++;
                }
            }
            // Loading starts only if every requested permission came back granted; for example,
            // two requested and one granted gives 1 != 2, so the settings dialog is shown instead.
            if (mGrantedCount == permissions.length){
                getLoaderManager().initLoader(LOADER_ID, null, mLoad);
            }else {
                startPermissionsActivity();
            }
            mGrantedCount = 0;
        }
    }
    /**
     * Confirming opens the app details settings; cancelling closes this screen with the same exit
     * animation the back button uses.
     */
    private void startPermissionsActivity() {
        DialogQuan dialogQuan =new  DialogQuan(this,"您需要打开存储访问权限","进入应用信息页面后，打开权限一栏，选择存储，点击允许即可","设 置",true,true);
        dialogQuan.SetOnSuccessListener( new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        dialogQuan.SetOnCancelListener( new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
            }
        });
        dialogQuan.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 is not handled in onActivityResult; permissions are checked again in
        // onStart when the user returns.
        startActivityForResult(intent,0);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Converts the returned data Uri to a file path and passes it back under the image extra
        // with the same result code as a direct pick, but without width and height.
        if (requestCode == REQUEST_CROP_PHOTO && resultCode == RESULT_OK && null != data) {
            String path = getRealFilePathFromUri(this, data.getData());
            Intent intent =new Intent();
            intent.putExtra("image",path);
            setResult(FINSH_RESULT,intent);
            finish();
        }
    }

    /**
     * slat and slng carry the tapped image's width and height strings and are forwarded unchanged
     * as the width and height extras.
     */
    private void gotoClipActivity(Uri uri ,String slat, String slng) {
        if (uri == null) {
            return;
        }
        String path = getRealFilePathFromUri(this, uri);
        Log.e("jiejie","------crop--------" +path);
        Intent intent =new Intent();
        intent.putExtra("image",path);
        intent.putExtra("width",slat);
        intent.putExtra("height",slng);
        setResult(FINSH_RESULT,intent);
        finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    /**
     * 根据Uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    public static String getRealFilePathFromUri(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives the default canceled result.
        finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    //加载本地图片
    private class LoadCallBack implements LoaderManager.LoaderCallbacks<Cursor>{

        /**
         * Column names read from each row. The loader query passes a null projection, so all
         * columns are returned and these names are used only to find column indexes.
         */
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_ID) {
                // Rows are sorted by _ID descending, so the highest ids come first in the grid.
                return new CursorLoader(MyPhotoxActivity.this.getBaseContext(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        IMAGE_PROJECTION[0] + " DESC");
            }
            // Any other loader id yields no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            ArrayList<Image> images = new ArrayList<>();
            if (data != null && data.getCount() > 0) {
                data.moveToFirst();
                int IdColumn = data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]);
                int pathColumn = data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]);
                int dateColumn = data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]);
                int widthColumn = data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]);
                int heightColumn = data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]);
                int typeColumn = data.getColumnIndexOrThrow(IMAGE_PROJECTION[5]);
                // A continue inside this do-while jumps to the moveToNext condition, so skipped
                // rows still advance the cursor.
                do {
                    int id = data.getInt(IdColumn);
                    String path = data.getString(pathColumn);
                    String width = data.getString(widthColumn);
                    String height = data.getString(heightColumn);
                    String type = data.getString(typeColumn);
                    long date = data.getLong(dateColumn);
                    File file = new File(path);
                    // A row whose file no longer exists on disk or is under 10240 bytes is skipped
                    // before an Image is built.
                    if (!file.exists() || file.length() < MIN_IMAGE_FILE_SIZE) {
                        continue;
                    }
                    Image image = new Image();
                    image.setId(id);
                    image.setPath(path);
                    image.setDate(date);
                    image.setWidth(width);
                    image.setHeight(height);
                    if (type != null && type.startsWith(IMAGE_TYPE) && !type.endsWith(GIF_TYPE)) {
                        images.add(image);
                    }
                } while (data.moveToNext());
            }
            // Called even when no rows survive the filters, so the grid is emptied instead of
            // keeping old items.
            updateSource(images);
        }
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // When the cursor is released, the grid is cleared through the null branch of
            // updateSource.
            updateSource(null);
        }
    }
}
