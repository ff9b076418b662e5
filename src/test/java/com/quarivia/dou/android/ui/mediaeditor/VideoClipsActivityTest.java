package com.quarivia.dou.android.ui.mediaeditor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoClipsActivityTest {
    private BackendServer server;
    private MyApp app;

    @Before
    public void setUp() {
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        DeviceMedia.reset();
    }

    /** A draft on this device, as a creation screen leaves it: one video of the length on its main lane. */
    private String draft(String projectId, long durationMs) throws Exception {
        File video = DeviceMedia.addVideo(projectId + ".mp4", durationMs, 720, 1280);
        HuaweiVideoEditor editor = HuaweiVideoEditor.create(app, projectId);
        editor.getTimeLine().appendVideoLane().appendVideoAsset(video.getPath());
        editor.saveProject();
        return projectId;
    }

    /** Opens the editor on a draft as the drafts tab does. */
    private VideoClipsActivity open(String projectId, String editType) {
        Intent intent = new Intent(app, VideoClipsActivity.class)
                .putExtra("extra_from_self_mode", true)
                .putExtra("edit_type", editType)
                .putExtra("template_type", "70")
                .putExtra("projectId", projectId)
                .putExtra("order_id", "1")
                .putExtra("video_name", "作品");
        return Robolectric.buildActivity(VideoClipsActivity.class, intent).setup().visible().get();
    }

    @Test
    public void opensADraftWithItsTrackAndDuration() throws Exception {
        VideoClipsActivity editor = open(draft("draft-open", 6000), "edit");

        RecyclerView track = editor.findViewById(R.id.layout_video);
        Backend.waitFor("the main track", () -> track.getAdapter().getItemCount() == 1);
        TextView total = editor.findViewById(R.id.tv_total_time);
        assertEquals("00:06", total.getText().toString());
        assertEquals(6000, EditorManager.getInstance().getTimeLine().getDuration());
    }
}
