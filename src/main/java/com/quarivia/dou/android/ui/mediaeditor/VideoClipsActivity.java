/*
 * Opens a project in the video editor SDK, registers it in EditorManager and makes the project's
 * folder, then wires the preview, play and menu view models to the preview fragment. Menu clicks
 * pause playback, publish the chosen item and pass the id to handleMenu. handleMenu either runs an
 * operation on MenuViewModel or stacks a panel through OtherMenuControlViewRouter. Every touch
 * first reaches the registered timeout listeners. showExport hosts the export pages in a
 * navigation graph chosen by edit_type, and those pages call back for progress, success (which
 * sets the result's path and video_show) or failure. Back closes the top panel first, then the
 * export panel unless an export is running; onDestroy saves and stops the editor.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.LicenseException;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.AiWordFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.AudioAiFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.DouAudioAiFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.VideoOnFragment;
import com.quarivia.dou.android.ui.mediaeditor.menu.EditItemViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.EditMenuBean;
import com.quarivia.dou.android.ui.mediaeditor.menu.EditMenuContentLayout;
import com.quarivia.dou.android.ui.mediaeditor.menu.MenuConfig;
import com.quarivia.dou.android.ui.mediaeditor.menu.MenuViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.OtherMenuControlViewRouter;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.texts.fragment.PositionFragment;
import com.quarivia.dou.android.ui.mediaeditor.trackview.fragment.EditPreviewFragment;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The multi-track editor of a project (extra projectId: a draft on this device, or a new project):
 * the preview and its tracks (EditPreviewFragment), the menu that opens the panels (dubbing, audio
 * extraction, text), and the export panel, whose page follows edit_type: "face", "muban" (a
 * template: title and description are asked for), "temp" (a filled template) or any other.
 */
public class VideoClipsActivity extends BaseActivity {
    /** Told of every touch on the screen, so that an open panel's timeout starts again. */
    public interface TimeOutOnTouchListener {
        /**
         * dispatchTouchEvent calls this for every event but ignores the result; the event always
         * continues to the normal dispatch.
         */
        boolean onTouch(MotionEvent ev);
    }

    // second-level menu items (assets/menu/edit_menu.json)
    private static final int MENU_SPLIT = 101101;
    private static final int MENU_DELETE = 101105;
    private static final int MENU_COPY = 101208;
    private static final int MENU_DUBBING = 102101;
    private static final int MENU_EXTRACT = 102102;
    private static final int MENU_AUDIO_SPLIT = 202101;
    private static final int MENU_AUDIO_DELETE = 202105;
    private static final int MENU_AUDIO_COPY = 202107;
    private static final int MENU_TEXT_READ = 104101;
    private static final int MENU_TEXT_POSITION = 104102;
    private static final int MENU_TEXT_SPLIT = 205101;
    private static final int MENU_TEXT_COPY = 205103;

    /**
     * Called in order of registration; the same listener registered twice is called twice.
     */
    private final List<TimeOutOnTouchListener> touchListeners = new ArrayList<>();
    private String mEditType;
    private String mTemplateType;
    private HuaweiVideoEditor mEditor;
    private EditPreviewFragment mEditPreviewFragment;
    private EditPreviewViewModel mEditPreviewViewModel;
    private VideoClipsPlayViewModel mPlayViewModel;
    private EditItemViewModel mEditItemViewModel;
    private MenuViewModel mMenuViewModel;
    private OtherMenuControlViewRouter mMenuRouter;
    private EditMenuContentLayout mMenuContentLayout;
    private View mExportLayout;
    private View mTemplateInfo;
    private EditText mTitleEdit;
    private EditText mDescEdit;
    private View mProgressLayout;
    private ProgressBar mExportProgress;
    private TextView mExportState;
    /**
     * While true, back leaves the export panel open.
     */
    private boolean isExporting;
    /**
     * Returned as video_show with a successful export; it stays "0" unless setShow changes it.
     */
    private String mShow = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_clips);
        Intent intent = getIntent();
        // edit_type selects the menu set, whether the template title and description fields are
        // shown, and the export panel's first page.
        mEditType = intent.getStringExtra("edit_type");
        // template_type only decides which dubbing panel handleMenu opens.
        mTemplateType = intent.getStringExtra("template_type");

        mEditor = HuaweiVideoEditor.create(getApplicationContext(), intent.getStringExtra("projectId"));
        // If the SDK's license check fails, the message is shown and the activity closes before
        // the editor is registered or any view is built.
        try {
            mEditor.initEnvironment();
        } catch (LicenseException e) {
            ToastWrapper.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        EditorManager.getInstance().setEditor(mEditor);
        // the project's own folder: the panels write their speech and exports there
        new File(getFilesDir(), HAEApplication.getInstance().getTag() + "project/" + mEditor.getProjectId()).mkdirs();

        ViewModelProvider provider = new ViewModelProvider(this, mFactory);
        mEditPreviewViewModel = provider.get(EditPreviewViewModel.class);
        mPlayViewModel = provider.get(VideoClipsPlayViewModel.class);
        mEditItemViewModel = provider.get(EditItemViewModel.class);
        mMenuViewModel = provider.get(MenuViewModel.class);
        // The menu model's edit operations act through the preview model, so it is linked before
        // any menu can be clicked.
        mMenuViewModel.setEditPreviewViewModel(mEditPreviewViewModel);

        // initView builds the router with mMenuViewModel, so it must run after the view models are
        // fetched.
        initView();
        mEditPreviewFragment = new EditPreviewFragment();
        // commitNow attaches the fragment synchronously, so it can receive play callbacks right
        // away.
        getSupportFragmentManager().beginTransaction().replace(R.id.preview_container, mEditPreviewFragment).commitNow();
        mEditor.setPlayCallback(mEditPreviewFragment);

        mEditPreviewViewModel.getVideoDuration().observe(this, duration -> mPlayViewModel.setVideoDuration(duration));
        mEditPreviewViewModel.getSeekTime().observe(this, time -> mPlayViewModel.setCurrentTime(time));
        mEditPreviewViewModel.getCurrentTime().observe(this, time -> mEditPreviewFragment.setSeekBarProgress(time));
        // Runs after the observers, so the first duration and time reach the player and the seek
        // bar.
        mEditPreviewViewModel.updateTimeLine();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_export).setOnClickListener(v -> showExport());
        mExportLayout = findViewById(R.id.export_layout);
        mTemplateInfo = findViewById(R.id.template_info);
        mTitleEdit = findViewById(R.id.iv_title);
        mDescEdit = findViewById(R.id.iv_desc);
        mProgressLayout = findViewById(R.id.export_progress_layout);
        mExportProgress = findViewById(R.id.export_progress);
        mExportState = findViewById(R.id.export_state);
        // The template fields appear only for "muban"; the title field starts with the video_name
        // extra, if there is one.
        mTemplateInfo.setVisibility("muban".equals(mEditType) ? View.VISIBLE : View.GONE);
        mTitleEdit.setText(getIntent().getStringExtra("video_name"));

        mMenuContentLayout = findViewById(R.id.edit_menu_content_layout);
        // The router stacks panels in fragment_container, and onBackPressed pops them one at a
        // time.
        mMenuRouter = new OtherMenuControlViewRouter(getSupportFragmentManager(), R.id.fragment_container, mMenuContentLayout, mMenuViewModel);
        mMenuContentLayout.setOnMenuClickListener(new EditMenuContentLayout.OnMenuClickListener() {
            @Override
            public void onFirstMenuClick(EditMenuBean bean) {
                // First and second level clicks pause playback before acting; operate-bar clicks
                // go straight to handleMenu without pausing.
                pauseTimeLine();
                mEditItemViewModel.getItemsFirstSelected().setValue(bean);
            }

            @Override
            public void onSecondMenuClick(EditMenuBean bean) {
                pauseTimeLine();
                mEditItemViewModel.getItemsSecondSelected().setValue(bean);
                handleMenu(bean.getId());
            }

            @Override
            public void onOperateMenuClick(EditMenuBean bean) {
                handleMenu(bean.getId());
            }

            @Override
            public void onOperateBackClick() {
                // An empty UUID clears the preview's selection.
                mEditPreviewViewModel.setSelectedUUID("");
            }
        });
        MenuConfig.getInstance().initMenuConfig(this, mEditType);
        // The menus come from MenuConfig loaded for this edit type; the second list starts empty.
        mMenuContentLayout.initFirstMenuData(MenuConfig.getInstance().getEditMenus(), new ArrayList<>(), mEditType);
    }

    private void handleMenu(int id) {
        // Ids not listed here do nothing.
        switch (id) {
            case MENU_SPLIT:
                mMenuViewModel.splitAsset();
                break;
            case MENU_COPY:
                mMenuViewModel.copyMainLaneAsset();
                break;
            case MENU_DELETE: {
                HVEAsset asset = mEditPreviewViewModel.getMainLaneAsset();
                // Nothing happens without a selected main-lane clip.
                if (asset == null) {
                    break;
                }
                // The last clip on the main lane is never deleted: with one clip only a toast
                // appears, while with two the selected one is removed.
                if (EditorManager.getInstance().getMainLane().getAssets().size() == 1) {
                    ToastWrapper.makeText(this, getString(R.string.lastvideo), Toast.LENGTH_SHORT).show();
                    break;
                }
                mMenuViewModel.deleteVideo(asset);
                break;
            }
            case MENU_DUBBING:
                // the drafts of the quick "Dou" videos and their drama variants are dubbed by their own panel
                boolean dou = "92".equals(mTemplateType) || "93".equals(mTemplateType) || "94".equals(mTemplateType);
                // A panel is shown through the router, so back closes it before anything else.
                mMenuRouter.showFragment(id, dou ? DouAudioAiFragment.newInstance() : AudioAiFragment.newInstance());
                break;
            case MENU_EXTRACT:
                mMenuRouter.showFragment(id, VideoOnFragment.newInstance());
                break;
            case MENU_AUDIO_SPLIT:
                mMenuViewModel.splitAudio();
                break;
            case MENU_AUDIO_DELETE:
                mMenuViewModel.deleteAudio();
                break;
            case MENU_AUDIO_COPY:
                mMenuViewModel.copyAudio();
                break;
            case MENU_TEXT_READ:
                showTextPanel(id, AiWordFragment.newInstance());
                break;
            case MENU_TEXT_POSITION:
                showTextPanel(id, new PositionFragment());
                break;
            case MENU_TEXT_SPLIT:
                mMenuViewModel.splitText();
                break;
            case MENU_TEXT_COPY:
                mMenuViewModel.copyText();
                break;
            default:
                break;
        }
    }

    /** The text panels work on the selected text. */
    private void showTextPanel(int id, Fragment panel) {
        // Only a selected WORD asset opens the text panels; otherwise a toast asks the user to
        // select text first.
        HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
        if (asset == null || asset.getType() != HVEAsset.HVEAssetType.WORD) {
            ToastWrapper.makeText(this, getString(R.string.select_text_first), Toast.LENGTH_SHORT).show();
            return;
        }
        mMenuRouter.showFragment(id, panel);
    }

    public HuaweiVideoEditor getEditor() {
        return mEditor;
    }

    public String getEditType() {
        return mEditType;
    }

    public void pauseTimeLine() {
        if (mEditor != null) {
            mEditor.pauseTimeLine();
        }
    }

    /** A panel changed the texts: the tracks show them. */
    public void onConfigword() {
        mEditPreviewFragment.onConfigword();
    }

    public void registerMyOnTouchListener(TimeOutOnTouchListener listener) {
        touchListeners.add(listener);
    }

    public void unregisterMyOnTouchListener(TimeOutOnTouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A copy is iterated, so a listener may unregister itself inside onTouch without breaking
        // the loop.
        for (TimeOutOnTouchListener listener : new ArrayList<>(touchListeners)) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- export

    /** The time as it goes into the names of exported files. */
    public static String getTime() {
        // Gives seventeen digits from the year down to milliseconds; Locale.US keeps them ASCII
        // digits on any device. Two calls within the same millisecond give the same string.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /** Opens the export panel on the page of this edit type. */
    private void showExport() {
        // A second tap while the panel is open does nothing, so a running export page is not
        // replaced.
        if (mExportLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        pauseTimeLine();
        mExportLayout.setVisibility(View.VISIBLE);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.export_container);
        // The host is created once and reused when the panel opens again.
        if (host == null) {
            host = new NavHostFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.export_container, host).setPrimaryNavigationFragment(host).commitNow();
        }
        NavController controller = host.getNavController();
        // The graph is inflated again on every opening, so the start page follows the current edit
        // type.
        NavGraph graph = controller.getNavInflater().inflate(R.navigation.nav_graph_export);
        if ("face".equals(mEditType)) {
            graph.setStartDestination(R.id.face_export);
        } else if ("muban".equals(mEditType)) {
            graph.setStartDestination(R.id.muban_export);
        } else if ("temp".equals(mEditType)) {
            // "face" opens face_export, "muban" muban_export, "temp" pic_export, and any other
            // value, null included, opens audio_export.
            graph.setStartDestination(R.id.pic_export);
        } else {
            graph.setStartDestination(R.id.audio_export);
        }
        controller.setGraph(graph);
    }

    public String getIv_title() {
        // Whitespace is trimmed at both ends, so a title of spaces only comes back empty.
        return mTitleEdit.getText().toString().trim();
    }

    public String getIv_desc() {
        return mDescEdit.getText().toString().trim();
    }

    /** "1" when the work is to be shown to others. */
    public void setShow(String show) {
        mShow = show;
    }

    /** The template's title and description are taken: their fields go away. */
    public void setShowlocation() {
        InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is closed from the title field's window before the fields are hidden.
        input.hideSoftInputFromWindow(mTitleEdit.getWindowToken(), 0);
        mTemplateInfo.setVisibility(View.GONE);
    }

    public void setStartExport(boolean exporting) {
        isExporting = exporting;
    }

    /** An export started: its progress is shown. */
    public void startConfirm() {
        mProgressLayout.setVisibility(View.VISIBLE);
        // Each new export starts its bar and label at 0.
        setExportProgress(0);
    }

    public void setExportProgress(int progress) {
        mExportProgress.setProgress(progress);
        // The label shows the number through the export_progress format string.
        mExportState.setText(getString(R.string.export_progress, progress));
    }

    public void setExportProgressPic(int progress) {
        setExportProgress(progress);
    }

    /**
     * All four success callbacks below pass only the path here. This clears the exporting flag,
     * shows 100 and sets RESULT_OK with the path and the show flag, but leaves the activity open.
     */
    private void exportSuccess(String path) {
        isExporting = false;
        mExportProgress.setProgress(100);
        mExportState.setText(getString(R.string.export_success, path));
        setResult(RESULT_OK, new Intent().putExtra("path", path).putExtra("video_show", mShow));
    }

    public void exportSuccessface(Uri uri, String path) {
        exportSuccess(path);
    }

    public void exportSuccessAudio(Uri uri, String path) {
        exportSuccess(path);
    }

    public void exportSuccessPic(Uri uri, String path) {
        exportSuccess(path);
    }

    public void exportMubanSuccess(Uri uri, String path) {
        exportSuccess(path);
    }

    /** The export failed; the panel goes on to the page that offers to try again. */
    public void exportFail() {
        // Only the progress view is hidden; the export panel stays open and back can close it.
        isExporting = false;
        mProgressLayout.setVisibility(View.GONE);
        ToastWrapper.makeText(this, getString(R.string.export_fail), Toast.LENGTH_SHORT).show();
    }

    public void exportAgain() {
        // Marks a retry as running, so back cannot close the export panel until it succeeds or
        // fails.
        isExporting = true;
    }

    public void exportAgainFail() {
        exportFail();
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the top panel: if it is a BaseFragment it gets its own onBackPressed,
        // and it is then popped.
        if (!mMenuRouter.getViewStack().isEmpty()) {
            Object panel = mMenuRouter.getViewStack().peek().object;
            if (panel instanceof BaseFragment) {
                ((BaseFragment) panel).onBackPressed();
            }
            mMenuRouter.popView();
            return;
        }
        if (mExportLayout.getVisibility() == View.VISIBLE) {
            // While an export runs, back does nothing at all.
            if (!isExporting) {
                mExportLayout.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.GONE);
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEditor != null) {
            // edits stay in the draft
            mEditor.saveProject();
            // The editor stops after saving, and it is unregistered only if it is still the
            // registered one.
            mEditor.stopEditor();
            if (EditorManager.getInstance().getEditor() == mEditor) {
                EditorManager.getInstance().setEditor(null);
            }
        }
    }
}
