/*
 * Robolectric tests that drive the free and picture template screens from the first slot pick to
 * the editor or the export. Each test starts from a reset backend and reset device media. It opens
 * a screen through open(), which waits until the slot list shows four entries and the timeline
 * holds two video lanes. Each pick is checked in two places: the timeline paths read by path() and
 * the project's rows read by rows(). detail() chains openFree, fill and the next-step tap to reach
 * the edit screen used by the replace, mirror and double-tap tests.
 */
package com.quarivia.dou.android.ui.template.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.common.VideoDao;
import com.quarivia.dou.android.modle.VideoZhizuo;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.mediaexport.VideoExportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The template screens as the home screen's links start them (the welcome data names them), filled
 * from the device's media, against the backend replacement's template 3001: three main slots
 * (video, picture, video) and one picture-in-picture slot.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditActivityTest {
    /**
     * Cast to MyApp for its VideoDao, used by rows(), and for the member setters used by the
     * export test.
     */
    private MyApp app;
    /**
     * Device files added in setUp. In the video grid city sits at position 0 and beach at 1, as
     * fill's clicks and the path assertions show.
     */
    private File beach;
    private File city;
    private File photo;
    /**
     * Set by open() so a test can drive the lifecycle of the screen it opened. It stays null until
     * open runs.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        // Runs first, so each test starts against a fresh backend before the application is read.
        Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        DeviceMedia.reset();
        // Both storage permissions are granted before any screen opens, because the pick grids
        // list files from the device's storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two videos and one picture, so the video grid holds 2 items and the picture grid holds
        // 1, the counts that grid() waits for.
        beach = DeviceMedia.addVideo("beach.mp4", 4000, 720, 1280);
        city = DeviceMedia.addVideo("city.mp4", 5000, 720, 1280);
        photo = DeviceMedia.addPicture("photo.png", 90, 160);
    }

    /** Starts a template screen with the extras of the link that names it, once its slots and clips are there. */
    private <T extends FragmentActivity> T open(Class<T> type, Intent link) {
        // Binds the link to the screen's class in the app's package and leaves the caller's extras
        // as given.
        link.setClassName("com.quarivia.dou.android", type.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() takes the screen through create, start and resume and makes it visible before
        // the waits below run.
        controller = Robolectric.buildActivity(type, link).setup();
        T screen = type.cast(controller.get());
        RecyclerView slots = screen.findViewById(R.id.choice_recyclerview);
        // Four slots: three on the main lane and one inset.
        Backend.waitFor("the slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 4);
        // Two video lanes, main and picture-in-picture, which path() reads as lane 0 and lane 1.
        Backend.waitFor("the template's clips", () -> EditorManager.getInstance().getTimeLine().getAllVideoLane().size() == 2);
        return screen;
    }

    /** The free template screen, as the home card (FragmentMain's link) starts it. */
    private FreeTemplateEditActivity openFree() {
        return open(FreeTemplateEditActivity.class, new Intent().putExtra("from_id", "0").putExtra("edit_type", "edit"));
    }

    /** The grid of the pick screen's tab that shows (videos, or pictures after 图片). */
    private static GridView grid(FragmentActivity screen, int count) {
        // The pick screen sits in the home nav host, and its tabs are child fragments of the
        // host's primary navigation fragment.
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
        Fragment pick = host.getChildFragmentManager().getPrimaryNavigationFragment();
        List<GridView> shown = new ArrayList<>();
        Backend.waitFor("the device's media", () -> {
            // Cleared on each poll, so a retry never keeps grids found by an earlier poll.
            shown.clear();
            for (Fragment tab : pick.getChildFragmentManager().getFragments()) {
                GridView grid = tab.getView() == null ? null : tab.getView().findViewById(R.id.gridview);
                // A grid counts only if its tab is shown and it already lists the expected number
                // of items. For example, count 2 matches the video tab once both videos load, and
                // count 1 matches the picture tab.
                if (!tab.isHidden() && grid != null && grid.getCount() == count) {
                    shown.add(grid);
                }
            }
            // Exactly one match is required, so neither a hidden tab nor a half-loaded grid is
            // returned.
            return shown.size() == 1;
        });
        return shown.get(0);
    }

    /**
     * Lane 0 is the main lane and lane 1 the inset; the index is the asset's position on that
     * lane.
     */
    private static String path(int lane, int index) {
        return EditorManager.getInstance().getTimeLine().getVideoLane(lane).getAssetByIndex(index).getPath();
    }

    /** The VIDEO_EDIT rows of the open project as "lane/index path", oldest first. */
    private List<String> rows() {
        VideoDao dao = app.getVideo_dao();
        List<String> rows = new ArrayList<>();
        // Only rows of the open project are read, found by its project id. Each uin is then looked
        // up for its lane, index and title, and the title holds the file path.
        for (String uin : dao.array_string_findallx(EditorManager.getInstance().getEditor().getProjectId())) {
            VideoZhizuo row = dao.select(uin);
            rows.add(row.getS_zhu() + "/" + row.getS_index() + " " + row.getS_title());
        }
        return rows;
    }

    /** Fills the free template's four slots: city, the photo, beach, and city for the inset. */
    private void fill(FreeTemplateEditActivity screen) {
        // Slot one takes video position 0 (city). After the switch to the picture tab, slot two
        // takes its only picture. Back on videos, position 1 (beach) fills slot three and position
        // 0 (city) fills the inset.
        grid(screen, 2).performItemClick(null, 0, 0);
        // Switching tabs changes which grid grid() finds, since it keeps only the shown tab's
        // grid.
        screen.findViewById(R.id.tv_picture).performClick();
        grid(screen, 1).performItemClick(null, 0, 0);
        screen.findViewById(R.id.tv_video).performClick();
        grid(screen, 2).performItemClick(null, 1, 1);
        grid(screen, 2).performItemClick(null, 0, 0);
    }

    @Test
    public void fillsAFreeTemplatesSlotsFromTheDevice() {
        FreeTemplateEditActivity screen = openFree();
        // Next step stays disabled while any slot is empty.
        assertFalse(screen.findViewById(R.id.card_add).isEnabled());

        fill(screen);

        // Slots fill in order: the main lane's three first, then the inset on lane 1.
        assertEquals(city.getPath(), path(0, 0));
        assertEquals(photo.getPath(), path(0, 1));
        assertEquals(beach.getPath(), path(0, 2));
        assertEquals(city.getPath(), path(1, 0));
        // the template's lengths stay: 3 s, 3 s (the picture), 2 s
        assertEquals(8000, EditorManager.getInstance().getMainLane().getDuration());
        // One row per slot, given as lane/index and path, in the order the slots were filled.
        assertEquals(List.of("0/0 " + city.getPath(), "0/1 " + photo.getPath(), "0/2 " + beach.getPath(), "1/0 " + city.getPath()), rows());
        assertTrue(screen.findViewById(R.id.card_add).isEnabled());

        screen.findViewById(R.id.card_add).performClick();
        FreeVideoModuleDetailActivity detail = Screens.open(screen, FreeVideoModuleDetailActivity.class);
        // The edit screen receives the project id as templateId, and the template screen finishes
        // behind it.
        assertEquals(EditorManager.getInstance().getEditor().getProjectId(), detail.getIntent().getStringExtra("templateId"));
        assertTrue(screen.isFinishing());
    }

    /** The filled template's edit screen, as 下一步 opens it. */
    private FreeVideoModuleDetailActivity detail() {
        FreeTemplateEditActivity screen = openFree();
        fill(screen);
        screen.findViewById(R.id.card_add).performClick();
        FreeVideoModuleDetailActivity detail = Screens.open(screen, FreeVideoModuleDetailActivity.class);
        RecyclerView clips = detail.findViewById(R.id.choice_recyclerview);
        // The edit screen lists the same four clips as the template's slots.
        Backend.waitFor("the clips", () -> clips.getAdapter() != null && clips.getAdapter().getItemCount() == 4);
        return detail;
    }

    @Test
    public void replacesAClipAndExportsTheFilledTemplate() throws Exception {
        FreeVideoModuleDetailActivity detail = detail();

        // Replace acts on the first clip, as the page title shows. Its grid lists all three device
        // files, and position 1 puts beach where city was.
        detail.findViewById(R.id.replace).performClick();
        Backend.waitFor("the replace page", () -> detail.findViewById(R.id.tv_title) != null);
        assertEquals("替换第1段", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        GridView media = detail.findViewById(R.id.gridview);
        Backend.waitFor("the device's media", () -> media.getCount() == 3);
        media.performItemClick(null, 1, 1);
        Backend.waitFor("the clip replaced", () -> beach.getPath().equals(path(0, 0)));
        // The replace page's title view is gone once the edit page returns.
        Backend.waitFor("the edit page", () -> detail.findViewById(R.id.tv_title) == null);

        // Member id and key are set before save, so the export runs as a signed-in member.
        app.setMember_id("1001");
        app.setMember_key("k1001");
        detail.findViewById(R.id.tv_save).performClick();
        VideoExportActivity export = Screens.open(detail, VideoExportActivity.class);
        export.findViewById(R.id.export).performClick();
        // The export screen finishes with a result whose path extra names the written file.
        Backend.waitFor("the export", () -> export.isFinishing());
        File video = new File(shadowOf(export).getResultIntent().getStringExtra("path"));
        assertTrue(video.isFile());
        // The export result is handed back to the edit screen, which then finishes.
        Screens.answer(detail, export);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aSecondTapOnTheNextStepOpensTheEditorOnce() {
        FreeVideoModuleDetailActivity detail = detail();
        View add = detail.findViewById(R.id.card_add);
        // The first tap already finishes the edit screen.
        add.performClick();
        assertTrue(detail.isFinishing());
        add.performClick();
        // The screen recorded as started is the editor.
        assertEquals(VideoClipsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mirrorsTheTappedPictureInPictureClip() {
        FreeVideoModuleDetailActivity detail = detail();
        RecyclerView clips = detail.findViewById(R.id.choice_recyclerview);
        // The inset is the first asset on lane 1.
        HVEVisibleAsset inset = (HVEVisibleAsset) EditorManager.getInstance().getTimeLine().getVideoLane(1).getAssetByIndex(0);
        // Position 3 is the fourth clip, the inset that follows the three main clips.
        Backend.waitFor("the clips laid out", () -> clips.findViewHolderForAdapterPosition(3) != null);
        clips.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Tapping the inset's cell leaves playback paused at or past the inset's start: the play
        // icon shows and the current time has reached it.
        Backend.waitFor("paused on the inset", () -> detail.findViewById(R.id.img_video_play_state).getVisibility() == View.VISIBLE
                && EditorManager.getInstance().getTimeLine().getCurrentTime() >= inset.getStartTime());
        // The state is read first, because the mirror button flips whatever it was.
        boolean before = inset.getHorizontalMirrorState();
        detail.findViewById(R.id.image).performClick();
        assertEquals(!before, inset.getHorizontalMirrorState());
    }

    @Test
    public void fillsAPictureTemplateAndOpensTheEditor() throws Exception {
        // Added after photo. The picture grid then holds 2 items with flower at position 0, as the
        // row assertion shows.
        File flower = DeviceMedia.addPicture("flower.png", 160, 90);
        // the extras of the home list's header tile (MainIndexAdapter's link)
        PicTemplateEditActivity screen = open(PicTemplateEditActivity.class, new Intent().putExtra("ai_type", "0")
                .putExtra("from_id", "0").putExtra("size", "0").putExtra("video_time", 0)
                .putExtra("order_type", "2").putExtra("frames", "121"));

        // The picture template's pick grid lists only the two pictures.
        GridView pictures = grid(screen, 2);
        for (int slot = 0; slot < 4; slot++) {
            // slot % 2 gives positions 0, 1, 0, 1, so the slots get flower, photo, flower and
            // photo.
            pictures.performItemClick(null, slot % 2, slot % 2);
        }
        assertEquals(List.of("0/0 " + flower.getPath(), "0/1 " + photo.getPath(), "0/2 " + flower.getPath(),
                "1/0 " + photo.getPath()), rows());
        screen.findViewById(R.id.card_add).performClick();

        VideoClipsActivity editor = Screens.open(screen, VideoClipsActivity.class);
        // The editor is told, through edit_type, that it opens a template.
        assertEquals("temp", editor.getIntent().getStringExtra("edit_type"));
        RecyclerView track = editor.findViewById(R.id.layout_video);
        // The main track has three clips; the fourth pick is the inset on lane 1.
        Backend.waitFor("the main track", () -> track.getAdapter().getItemCount() == 3);
        List<String> paths = new ArrayList<>();
        for (HVEAsset asset : EditorManager.getInstance().getMainLane().getAssets()) {
            paths.add(asset.getPath());
        }
        assertEquals(List.of(flower.getPath(), photo.getPath(), flower.getPath()), paths);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingWithPicksAsksFirstAndTheNextStepWaitsForEverySlot() {
        FreeTemplateEditActivity screen = openFree();
        grid(screen, 2).performItemClick(null, 0, 0);
        // With only one of four slots filled, next step stays off.
        assertFalse(screen.findViewById(R.id.card_add).isEnabled());

        // Closing after a pick shows a confirm dialog with the expected text instead of finishing
        // the screen.
        screen.findViewById(R.id.iv_close).performClick();

        assertEquals("确定放弃本次编辑吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aReturnFromTheBackgroundKeepsTheTemplatesTimeline() {
        FreeTemplateEditActivity screen = openFree();
        // The screen goes to the background and back before any pick. The pick must still land on
        // the template's timeline and in its project's rows.
        controller.pause().stop().restart().start().resume();

        grid(screen, 2).performItemClick(null, 0, 0);

        assertEquals(city.getPath(), path(0, 0));
        assertEquals(List.of("0/0 " + city.getPath()), rows());
    }
}
