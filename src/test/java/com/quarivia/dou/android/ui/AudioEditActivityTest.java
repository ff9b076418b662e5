/*
 * Tests AudioEditActivity with Robolectric's AudioRecord shadow fed by silentMicrophone. That
 * source grants the permission and delivers samples at a real-time pace. The first test reaches
 * the screen from the clone tab of DramaActivity's voice panel. It records eleven wall-clock
 * seconds, saves, waits for a cloned voice on the server, and checks the coins left. The other
 * tests cover a recording thrown away with the mark button and the microphone reason dialog.
 * tearDown closes what Creation opened and clears the audio source for the next test.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.Screens;
import com.quarivia.dou.android.ui.common.view.tab.TabTopLayout;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivityTest;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.MadeVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AudioEditActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
        // The audio source is set statically on the shadow, so it would otherwise carry over into
        // later tests.
        ShadowAudioRecord.clearSource();
    }

    /**
     * From the clone tab of the drama's voice panel: eleven seconds recorded from the
     * microphone (a silent one that gives its samples in real time), saved for 100 coins, cloned,
     * and listed as the member's voice.
     */
    @Test
    public void clonesARecordedVoice() {
        BackendServer server = Creation.member("1002", "k1002");
        // Granting before the screen opens keeps the reason dialog away; the third test skips this
        // and sees it.
        silentMicrophone();
        DramaActivity drama = Creation.open(DramaActivity.class, new Intent().putExtra("edit_type", "edit").putExtra("from_id", "0"));
        View voices = DramaActivityTest.panel(drama, 2, MadeVideoFragment.class);
        TabTopLayout tabs = voices.findViewById(R.id.tab_top_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(5).performClick();
        RecyclerView list = voices.findViewById(R.id.yun_nan);
        Backend.waitFor("the clone tab", () -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView binds view holders only after it is measured and laid out; without this,
        // findViewHolderForAdapterPosition finds none.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_id).performClick();
        AudioEditActivity screen = Screens.open(drama, AudioEditActivity.class);

        screen.findViewById(R.id.iv_record).performClick();
        // The source sleeps while it gives samples, so eleven seconds of wall clock yield eleven
        // seconds of recording.
        long end = System.currentTimeMillis() + 11_000;
        Backend.waitFor("eleven seconds", () -> System.currentTimeMillis() > end);
        screen.findViewById(R.id.iv_record).performClick();
        // The second tap stops recording; the waveform appears once the recording is loaded.
        Backend.waitFor("the recording loaded", () -> screen.findViewById(R.id.waveview).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.iv_record_control).performClick();
        screen.findViewById(R.id.layout_no).performClick();
        Backend.waitFor("the voice cloned", () -> server.store.where("cloned_voices", "member_id", "1002").size() == 1);
        JsonObject voice = server.store.where("cloned_voices", "member_id", "1002").get(0);
        // The member has 400 coins left after the 100-coin save.
        assertEquals(400, Creation.points(server, "1002"));
        RecyclerView mine = screen.findViewById(R.id.audio_sound);
        Backend.waitFor("my voices", () -> mine.getAdapter().getItemCount() == 1);
        assertEquals("我的声音1", voice.get("article_title").getAsString());
    }

    /** A recording thrown away with the mark button stops, so the record button starts the next one. */
    @Test
    public void aRecordingThrownAwayLetsANewOneStart() {
        Creation.member("1002", "k1002");
        silentMicrophone();
        AudioEditActivity screen = Creation.open(AudioEditActivity.class, new Intent());
        screen.findViewById(R.id.iv_record).performClick();
        // The mark button discards the recording. The hidden recording indicator shows it stopped,
        // so the next record tap starts a fresh one.
        screen.findViewById(R.id.iv_record_mark).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.iv_record_on).getVisibility());
        screen.findViewById(R.id.iv_record).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_record_on).getVisibility());
    }

    /** The reason for the microphone, shown while it is asked for, goes at a tap. */
    @Test
    public void theMicrophoneReasonGoesAtATap() {
        Creation.member("1002", "k1002");
        Creation.open(AudioEditActivity.class, new Intent());
        // Opened without the permission, the screen shows its reason dialog while asking.
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        reason.findViewById(android.R.id.content).performClick();
        assertFalse(reason.isShowing());
    }

    /** The microphone, allowed: silent, giving its samples in real time. */
    private static void silentMicrophone() {
        // Granted on the application shadow, which the screen's permission check reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(Math.max(1, sizeInShorts / 16));
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInShorts;
            }
        });
    }
}
