/*
 * Drives the clip editor on drafts that each test builds with the video editor SDK: a saved
 * project that holds one device video on a video lane. open() starts VideoClipsActivity on that
 * project as the drafts tab does. The tests then work the first and second menu strips and the
 * panel they open, reading the result through the EditorManager singleton's timeline and main
 * lane. The cases cover opening, splitting at the playhead, AI dubbing behind a VIP purchase,
 * extracting sound, exporting, and the title check on a template export.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.activity.SplashActivity;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.AudioAiFragment;
import com.quarivia.dou.android.view.ObservableScrollView;
import com.quarivia.dou.android.wxapi.WeChatPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoClipsActivityTest {
    /**
     * Set for each test by setUp; the dub test marks a pay order paid through it.
     */
    private BackendServer server;
    /**
     * The Robolectric application cast to MyApp, which holds the member's id, key and VIP state.
     */
    private MyApp app;

    @Before
    public void setUp() {
        // This class builds its screens itself and has no tearDown, so the backend and device
        // media are reset here before each test.
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        DeviceMedia.reset();
    }

    /** A draft on this device, as a creation screen leaves it: one video of the length on its main lane. */
    private String draft(String projectId, long durationMs) throws Exception {
        // The video is named after the project id; the extract test expects its sound under the
        // same id with a .wav ending.
        File video = DeviceMedia.addVideo(projectId + ".mp4", durationMs, 720, 1280);
        HuaweiVideoEditor editor = HuaweiVideoEditor.create(app, projectId);
        editor.getTimeLine().appendVideoLane().appendVideoAsset(video.getPath());
        // Saving is what lets VideoClipsActivity load the project by its id later.
        editor.saveProject();
        return projectId;
    }

    /** Opens the editor on a draft as the drafts tab does. */
    private VideoClipsActivity open(String projectId, String editType) {
        // edit_type is edit for a plain draft or muban for a template, and the title check on
        // export applies to muban.
        Intent intent = new Intent(app, VideoClipsActivity.class)
                .putExtra("extra_from_self_mode", true)
                .putExtra("edit_type", editType)
                .putExtra("template_type", "70")
                .putExtra("projectId", projectId)
                .putExtra("order_id", "1");
        // visible() attaches the window, so clicks and layout act on real view state.
        VideoClipsActivity editor = Robolectric.buildActivity(VideoClipsActivity.class, intent).setup().visible().get();
        RecyclerView track = editor.findViewById(R.id.layout_video);
        // A non-empty main track shows that the draft has loaded.
        Backend.waitFor("the main track", () -> track.getAdapter().getItemCount() > 0);
        return editor;
    }

    /** Taps the item of the editor's menu strip with the label. */
    private static void tapMenu(VideoClipsActivity editor, int menu, String label) {
        RecyclerView items = editor.findViewById(menu);
        Backend.waitFor("the menu item " + label, () -> {
            // Only the strip's attached children are scanned, and the click happens inside the
            // wait, so the search repeats until an item with exactly this label is on screen.
            for (int i = 0; i < items.getChildCount(); i++) {
                View item = items.getChildAt(i);
                if (label.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                    item.performClick();
                    return true;
                }
            }
            return false;
        });
    }

    /** The panel that the menu opened, once it is shown. */
    private static Fragment panel(VideoClipsActivity editor) {
        Backend.waitFor("the panel", () -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The main lane is read afresh on each call, so it shows edits such as a split.
     */
    private static List<HVEAsset> mainLane() {
        return EditorManager.getInstance().getMainLane().getAssets();
    }

    @Test
    public void opensADraftWithItsTrackAndDuration() throws Exception {
        VideoClipsActivity editor = open(draft("draft-open", 6000), "edit");

        RecyclerView track = editor.findViewById(R.id.layout_video);
        assertEquals(1, track.getAdapter().getItemCount());
        TextView total = editor.findViewById(R.id.tv_total_time);
        // 6000 ms shows as minutes and seconds, 00:06.
        assertEquals("00:06", total.getText().toString());
        assertEquals(6000, EditorManager.getInstance().getTimeLine().getDuration());
    }

    @Test
    public void cutsTheClipAtThePlayheadIntoTwo() throws Exception {
        VideoClipsActivity editor = open(draft("draft-cut", 6000), "edit");
        // the tracks scroll 50 dp a second: half of 6 s puts the playhead at 3 s
        ObservableScrollView tracks = editor.findViewById(R.id.gundong);
        // The offset is 3 s times 50 dp times the density in pixels; at a density of 1 that is 150
        // px, which the playhead turns into 3000 ms.
        tracks.scrollTo((int) (3 * 50 * editor.getResources().getDisplayMetrics().density), 0);
        Backend.waitFor("the playhead", () -> EditorManager.getInstance().getTimeLine().getCurrentTime() == 3000);

        // Labels are matched exactly, so these menu texts must stay the same as the app's strings.
        tapMenu(editor, R.id.rv_first_menu, "剪辑");
        tapMenu(editor, R.id.rv_second_menu, "分割");

        RecyclerView track = editor.findViewById(R.id.layout_video);
        Backend.waitFor("two clips", () -> track.getAdapter().getItemCount() == 2);
        assertEquals(2, mainLane().size());
        // A split at 3000 ms gives a first clip 3000 ms long and a second clip that starts at
        // 3000, while the total stays 6000.
        assertEquals(3000, mainLane().get(0).getDuration());
        assertEquals(3000, mainLane().get(1).getStartTime());
        assertEquals(6000, EditorManager.getInstance().getTimeLine().getDuration());
    }

    @Test
    public void dubsATextOnceTheMemberIsVip() throws Exception {
        // With the splash flag cleared and member 1001's id and key set, SplashActivity runs its
        // start-up for that member before the editor opens.
        app.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("is_splash_run", false).commit();
        app.setMember_id("1001");
        app.setMember_key("k1001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash is done once it has started its next screen.
        Backend.waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        VideoClipsActivity editor = open(draft("draft-dub", 6000), "edit");

        tapMenu(editor, R.id.rv_first_menu, "音频");
        tapMenu(editor, R.id.rv_second_menu, "AI配音");
        AudioAiFragment panel = (AudioAiFragment) panel(editor);
        ((EditText) panel.getView().findViewById(R.id.edit_text)).setText("你好世界");

        // not VIP yet: the VIP dialog, and nothing on the timeline
        panel.getView().findViewById(R.id.btn_add).performClick();
        BottomDialogVip vip = (BottomDialogVip) ShadowDialog.getLatestDialog();
        // The list of audio lanes stays empty, so the VIP gate stops before any dubbing.
        assertTrue(EditorManager.getInstance().getTimeLine().getAllAudioLane().isEmpty());
        GridView plans = vip.findViewById(R.id.vip_list);
        // The dialog's plan grid must be filled before buy is tapped.
        Backend.waitFor("the plans", () -> plans.getChildCount() > 0);
        vip.findViewById(R.id.tv_buy).performClick();
        // Buying creates the pay order first; this toast, shown when the pay app is missing, marks
        // that the step was reached.
        Backend.waitFor("the pay order", () -> "未安装微信，无法完成支付".equals(ShadowToast.getTextOfLatestToast()));
        // The newest order of member 1001 is marked paid on the server, and then the pay result is
        // answered as a success, after which MyApp's VIP flag reads 1.
        WeChatPay.markNewestOrderPaid(server, "1001");
        WeChatPay.answer(true);
        Backend.waitFor("the VIP", () -> app.getMember_vip().equals("1"));

        panel.getView().findViewById(R.id.btn_add).performClick();
        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        // One audio lane and the panel gone, both together, mark the end of the dubbing.
        Backend.waitFor("the dubbed audio", () -> timeLine.getAllAudioLane().size() == 1 && !panel.isAdded());
        HVEAudioLane lane = timeLine.getAudioLane(0);
        // The typed text has four characters, so at 200 ms each the sound runs 4 × 200 = 800 ms.
        assertEquals(1, lane.getAssets().size());
        // the speech engine's stand-in speaks 200 ms a character
        assertEquals(800, lane.getAssets().get(0).getDuration());
        assertTrue(lane.getAssets().get(0).getPath().endsWith(".wav"));
    }

    @Test
    public void extractsTheClipsSoundOntoAnAudioLane() throws Exception {
        VideoClipsActivity editor = open(draft("draft-extract", 4000), "edit");

        tapMenu(editor, R.id.rv_first_menu, "音频");
        tapMenu(editor, R.id.rv_second_menu, "提取音频");
        Fragment panel = panel(editor);
        // icon_record is the control on this panel that starts the extraction.
        panel.getView().findViewById(R.id.icon_record).performClick();

        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        Backend.waitFor("the extracted audio", () -> timeLine.getAllAudioLane().size() == 1 && !panel.isAdded());
        HVEAsset audio = timeLine.getAudioLane(0).getAssets().get(0);
        // The extracted sound spans the whole 4000 ms clip.
        assertEquals(4000, audio.getDuration());
        assertTrue(audio.getPath().endsWith("draft-extract.wav"));
    }

    /** The length in ms that an MP4's 'mvhd' header gives. */
    private static long mp4Length(File file) throws Exception {
        // The offset skips a 16-byte first box, the 8-byte moov header, the 8-byte mvhd header,
        // and 12 bytes of version, flags and two times, so the file must start with such a box
        // followed by moov with a version 0 mvhd first.
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(16 + 8 + 8 + 12);
            long timescale = in.readInt();
            // Duration over timescale in ms, computed in long because of 1000L: 3000 units at a
            // timescale of 600 give 5000 ms.
            return in.readInt() * 1000L / timescale;
        }
    }

    @Test
    public void exportsTheEditedVideo() throws Exception {
        VideoClipsActivity editor = open(draft("draft-export", 5000), "edit");

        editor.findViewById(R.id.tv_export).performClick();
        // The export page's button gets its listener after the page appears, so the wait checks
        // both before the tap.
        Backend.waitFor("the export page", () -> editor.findViewById(R.id.export) != null && editor.findViewById(R.id.export).hasOnClickListeners());
        editor.findViewById(R.id.export).performClick();

        // A finished export sets a result intent whose path extra names the file.
        Backend.waitFor("the export", () -> shadowOf(editor).getResultIntent() != null);
        File video = new File(shadowOf(editor).getResultIntent().getStringExtra("path"));
        assertTrue(video.getPath(), video.isFile());
        // The file is written into the draft's folder under filesDir/project.
        assertEquals(new File(app.getFilesDir(), "project/draft-export"), video.getParentFile());
        // 5000 ms read from the file's header matches the length of the draft.
        assertEquals(5000, mp4Length(video));
        assertEquals("导出完成：" + video.getPath(), ((TextView) editor.findViewById(R.id.export_state)).getText().toString());
    }

    @Test
    public void aTemplateWithoutTitleIsNotExported() throws Exception {
        // A template with a description but no title.
        VideoClipsActivity editor = open(draft("draft-template", 5000), "muban");
        ((EditText) editor.findViewById(R.id.iv_desc)).setText("一段介绍");

        editor.findViewById(R.id.tv_export).performClick();
        Backend.waitFor("the export page", () -> editor.findViewById(R.id.export) != null && editor.findViewById(R.id.export).hasOnClickListeners());
        editor.findViewById(R.id.export).performClick();

        assertEquals("模板标题不能为空！", ShadowToast.getTextOfLatestToast());
        // The progress layout stays hidden, so the export never started.
        assertEquals(View.GONE, editor.findViewById(R.id.export_progress_layout).getVisibility());
        // The template's project folder stays empty, so no file was written.
        assertFalse(new File(app.getFilesDir(), "project/draft-template").list().length > 0);
    }
}
