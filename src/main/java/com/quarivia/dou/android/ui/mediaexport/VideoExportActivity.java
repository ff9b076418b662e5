/*
 * Exports the project of the shared editor to an MP4 and hands the file's path back to the screen
 * that opened this one. onCreate fills the name and cover from the intent and wires the buttons;
 * export checks the editor, hides the button and starts the export with this activity as its
 * callback. Progress updates the bar and label, a failure shows the button again for another try,
 * and success returns RESULT_OK with the path and closes. Leaving the screen interrupts any
 * running export.
 */
package com.quarivia.dou.android.ui.mediaexport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.videoeditor.sdk.HVEExportManager;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.bean.HVEVideoProperty;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;

import java.io.File;

/**
 * Exports a filled template (extras templateName, coverUrl, editor_uuid of the open editor) to a
 * video in its project folder; the screen that started it gets RESULT_OK with the file's path.
 */
public class VideoExportActivity extends BaseActivity implements HVEExportManager.HVEExportVideoCallback {
    private final HVEExportManager exportManager = new HVEExportManager();
    private View mExport;
    private ProgressBar mProgress;
    private TextView mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_export);
        mExport = findViewById(R.id.export);
        mProgress = findViewById(R.id.export_progress);
        mState = findViewById(R.id.export_state);
        ((TextView) findViewById(R.id.export_name)).setText(getIntent().getStringExtra("templateName"));
        Glide.with(this).load(getIntent().getStringExtra("coverUrl")).into((ImageView) findViewById(R.id.export_cover));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mExport.setOnClickListener(v -> export());
    }

    private void export() {
        HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
        // With no editor, or an editor for another project than the one named by editor_uuid, the
        // screen just closes without exporting.
        if (editor == null || !editor.getUuid().equals(getIntent().getStringExtra("editor_uuid"))) {
            finish();
            return;
        }
        // Hiding the button keeps a second export from being started while one runs;
        // onCompileFailed makes it visible again.
        mExport.setVisibility(View.GONE);
        String path = getFilesDir().getAbsolutePath() + File.separator + HAEApplication.getInstance().getTag()
                + "project/" + editor.getProjectId() + "/Export_" + VideoClipsActivity.getTime() + ".mp4";
        exportManager.exportVideo(editor, this, new HVEVideoProperty(720, 1280), path);
    }

    @Override
    public void onCompileProgress(long time, long duration) {
        // A zero duration would divide by zero, so such a report leaves the bar as it was.
        if (duration != 0) {
            // The product is taken in long before dividing and capped at 100; for example 4500 of
            // 9000 ms gives 450000 / 9000 = 50.
            int percent = (int) Math.min(100, time * 100 / duration);
            mProgress.setProgress(percent);
            mState.setText(getString(R.string.export_progress, percent));
        }
    }

    @Override
    public void onCompileFinished(String path, Uri uri) {
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        ToastWrapper.makeText(this, getString(R.string.export_success, path), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCompileFailed(int errorCode, String errorMessage) {
        mExport.setVisibility(View.VISIBLE);
        mState.setText(R.string.export_fail);
    }

    @Override
    protected void onDestroy() {
        // This stops an export that is still running once the screen and its views are gone, for
        // example after the back button.
        exportManager.interruptVideoExport();
        super.onDestroy();
    }
}
