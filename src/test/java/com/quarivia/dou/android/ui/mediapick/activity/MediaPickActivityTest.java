/*
 * Tests the online materials of the media pick screen: a video material picked from a category,
 * and a sound effect that downloads, plays and is used, or that offers its download again when the
 * download fails. online() opens the screen for a result, with a calling activity, and switches it
 * to the online tab. page() and firstSound() then wait for the nested pager pages and lists to
 * fill from the backend. The outcome of a pick is read from the result code and intent the screen
 * sets.
 */
package com.quarivia.dou.android.ui.mediapick.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.SoundNetFragment;
import com.quarivia.dou.android.ui.mediapick.fragment.PickNetFragment;
import com.quarivia.dou.android.ui.mediapick.fragment.SucaiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/** The pick screen's online materials (素材库): by category, and the sound effects. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickActivityTest {

    @Before
    public void setUp() {
        // Robolectric's media player needs media info for any source it is given; here each one
        // lasts 500 ms and prepares after 10 ms, so the downloaded sound can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 10));
        Backend.fresh();
        // Reading device media needs the storage permission granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aMaterialOfACategoryIsPickedAsACatalogueVideo() {
        // The edit type passed here is 2; the sound tests pass audio instead.
        MediaPickActivity pick = online("2");
        SucaiFragment sucai = (SucaiFragment) pick.getSupportFragmentManager().findFragmentById(R.id.sucai_container);
        ViewPager pages = sucai.requireView().findViewById(R.id.viewPager);
        // Three categories are expected, and page 1 holds the materials checked below.
        Backend.waitFor("the categories", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        pages.setCurrentItem(1);
        RecyclerView list = page(sucai, 1).requireView().findViewById(R.id.recycler_view);
        // Both items, and a holder for position 1, must exist, so the list is laid out before the
        // first row is read.
        Backend.waitFor("the materials of 风景", () -> list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("海边日落", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.performClick();

        // 200 is the result code the screen sets on a pick.
        assertEquals(200, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("9221", result.getStringExtra("goods_id"));
        assertEquals("https://media.example/media/clip1.mp4", result.getStringExtra("video_url"));
        assertEquals("https://media.example/media/cover2.png", result.getStringExtra("video_image"));
        // The duration comes back as a long extra in ms.
        assertEquals(5000, result.getLongExtra("video_duration", 0));
    }

    @Test
    public void aSoundEffectIsDownloadedThenPlayedThenUsed() {
        MediaPickActivity pick = online("audio");
        View rain = firstSound(pick);
        assertEquals("雨声", ((TextView) rain.findViewById(R.id.local_name_tv)).getText().toString());
        // A tap on a sound that is not stored yet starts its download.
        rain.performClick();

        // The download goes to source under the app's external files folder.
        File file = new File(pick.getExternalFilesDir(""), "source/rain.wav");
        // The wait ends when the file reaches 4044 bytes, the full size this test expects.
        Backend.waitFor("the download", () -> file.length() == 4044);
        // local_play_cv turning visible shows that playback has started.
        Backend.waitFor("the sound playing", () -> rain.findViewById(R.id.local_play_cv).getVisibility() == View.VISIBLE);
        rain.findViewById(R.id.local_use_tv).performClick();
        assertEquals(200, shadowOf(pick).getResultCode());
        assertEquals("雨声", shadowOf(pick).getResultIntent().getStringExtra("audio_name"));
    }

    /** A sound effect whose download fails can be downloaded again. */
    @Test
    public void aFailedSoundDownloadOffersItAgain() {
        // Removing the object before the screen opens makes its download fail.
        Backend.fresh().store.objects.remove("sound/rain.wav");
        View rain = firstSound(online("audio"));
        rain.performClick();
        // The download icon shown again and btn_message_input hidden is the state that offers the
        // download once more.
        Backend.waitFor("the download offered again", () -> rain.findViewById(R.id.music_download_icon).getVisibility() == View.VISIBLE
                && rain.findViewById(R.id.btn_message_input).getVisibility() == View.GONE);
    }

    /** The first sound effect of the pick screen's hot category, once the three are listed. */
    private static View firstSound(MediaPickActivity pick) {
        SucaiFragment sucai = (SucaiFragment) pick.getSupportFragmentManager().findFragmentById(R.id.sucai_container);
        ViewPager pages = sucai.requireView().findViewById(R.id.viewPager);
        Backend.waitFor("the sound categories", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        // Page 0 is the hot category.
        PickNetFragment hot = page(sucai, 0);
        // The sounds live in a child fragment of the page, in sound_container, which appears only
        // after loading.
        Backend.waitFor("the sound list", () -> hot.getChildFragmentManager().findFragmentById(R.id.sound_container) != null);
        SoundNetFragment sounds = (SoundNetFragment) hot.getChildFragmentManager().findFragmentById(R.id.sound_container);
        RecyclerView list = sounds.requireView().findViewById(R.id.choice_recyclerview);
        // Three sounds, and a holder at position 0, so the first row exists before it is returned.
        Backend.waitFor("the sounds", () -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The pick screen as a creation screen starts it for a result, showing its online materials. */
    private static MediaPickActivity online(String editType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPickActivity.class).putExtra("edit_type", editType);
        ActivityController<MediaPickActivity> controller = Robolectric.buildActivity(MediaPickActivity.class, intent);
        // The calling activity is set before setup, so it is in place while the screen is created;
        // the component only needs a name.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), "AddVideoActivity"));
        MediaPickActivity pick = controller.setup().get();
        // tv_sucai switches to the online tab, which puts SucaiFragment in sucai_container.
        pick.findViewById(R.id.tv_sucai).performClick();
        Backend.waitFor("the online materials", () -> pick.getSupportFragmentManager().findFragmentById(R.id.sucai_container) != null);
        return pick;
    }

    private static PickNetFragment page(SucaiFragment sucai, int index) {
        // A one-element array, because a lambda cannot assign a local variable.
        PickNetFragment[] found = new PickNetFragment[1];
        Backend.waitFor("page " + index, () -> {
            for (Fragment fragment : sucai.getChildFragmentManager().getFragments()) {
                // A match needs a resumed PickNetFragment while the pager shows index; the
                // fragment returned is the first resumed one in the child list.
                if (fragment instanceof PickNetFragment && fragment.isResumed()
                        && ((ViewPager) sucai.requireView().findViewById(R.id.viewPager)).getCurrentItem() == index) {
                    found[0] = (PickNetFragment) fragment;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
