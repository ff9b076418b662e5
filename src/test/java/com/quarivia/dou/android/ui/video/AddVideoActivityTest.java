/*
 * Tests AddVideoActivity's face swap into a template and its help panel. setUp makes member 1002
 * and adds one photo. swap() opens the screen, waits for two templates, and runs the given face
 * pick. It then waits until the store holds one face for the member, picks the first template and
 * the first mode, and sends. The two swap tests differ only in the face pick: from the album with
 * saved faces cleared, or from the picker's saved faces.
 */
package com.quarivia.dou.android.ui.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.DeviceMedia;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.mediaeditor.fragment.HelpFragment;
import com.quarivia.dou.android.ui.mediapick.activity.PicturePickActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddVideoActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /**
     * Set in setUp for each test; swap() and the assertions read its store.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Creation.member("1002", "k1002");
        DeviceMedia.addPicture("face.png", 800, 800);
    }

    /** As the create menu starts it: a face, a template, the mode, and 20 coins for the face-swapped template. */
    @Test
    public void swapsTheFaceIntoATemplate() {
        // no saved face: the picker goes to the album
        server.store.array("faces").asList().clear();
        AddVideoActivity screen = swap(Screens::pickPhoto);
        JsonObject order = Creation.order(server, "1002", "1");
        assertEquals("https://media.example/media/template1.mp4", order.get("video_url").getAsString());
        // 500 − 20 = 480.
        assertEquals(480, Creation.points(server, "1002"));
        Backend.waitFor("the screen closed on the order", screen::isFinishing);
        // The new order's id becomes the cut event id.
        assertEquals(order.get("order_id").getAsString(), MainActivity.getCutEventId());
    }

    /** The same with the member's saved face, picked from the picker's faces: the order keeps that face. */
    @Test
    public void aSavedFaceIsTheOrdersFace() {
        swap(screen -> {
            PicturePickActivity pick = Screens.open(screen, PicturePickActivity.class);
            GridView faces = pick.findViewById(R.id.gv_face);
            // Faces are not cleared in this test, so the picker shows the member's one saved face.
            Backend.waitFor("the saved face", () -> faces.getCount() == 1);
            faces.performItemClick(null, 0, 0);
            // The picker's result is handed back to the screen.
            Screens.answer(screen, pick);
        });
        assertEquals("https://media.example/media/avatar2.png", Creation.order(server, "1002", "1").get("face_url").getAsString());
    }

    /** Opens the screen, has the face picked, then a template and the mode, and sends. */
    private AddVideoActivity swap(Consumer<AddVideoActivity> pickFace) {
        AddVideoActivity screen = Creation.open(AddVideoActivity.class, new Intent()
                .putExtra("ai_type", "0").putExtra("video_time", 0).putExtra("order_type", "2")
                .putExtra("from_id", "0").putExtra("index_id", 1));
        RecyclerView videos = screen.findViewById(R.id.video_nan);
        Backend.waitFor("the templates", () -> videos.getAdapter().getItemCount() == 2 && screen.findViewById(R.id.add_face).hasOnClickListeners());
        Creation.tap(screen.findViewById(R.id.add_face));
        pickFace.accept(screen);
        // Waits until exactly one face is stored for the member, whichever pick was used.
        Backend.waitFor("the face checked", () -> server.store.where("faces", "member_id", "1002").size() == 1);
        // Measured and laid out by hand so a view holder exists for position 0.
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 1000);
        // Position 0 is the first template, whose media the order carries.
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.player_container).performClick();
        GridView modes = screen.findViewById(R.id.gift_grid_view);
        // The first mode is picked before send.
        modes.performItemClick(null, 0, 0);
        Creation.tap(screen.findViewById(R.id.activity_send_view));
        return screen;
    }

    /** The help button opens the help panel with the server's entries for the screen. */
    @Test
    public void listsTheHelpOfTheScreen() {
        AddVideoActivity screen = Creation.open(AddVideoActivity.class, new Intent()
                .putExtra("ai_type", "0").putExtra("order_type", "2").putExtra("from_id", "0"));
        screen.findViewById(R.id.iv_help).performClick();
        Backend.waitFor("the help panel", () -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HelpFragment);
        RecyclerView list = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.recycler_view);
        // The panel lists the server's two entries for this screen.
        Backend.waitFor("the help entries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        // Laid out so a holder exists for the first entry, whose question text is checked.
        list.layout(0, 0, 1000, 2000);
        TextView question = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_news_down);
        assertEquals("怎样换脸效果最好？", question.getText().toString());
    }
}
