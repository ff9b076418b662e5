/*
 * Opens MyMusicListActivity for member 1001 and waits until at least two songs are listed. It lays
 * out the list by hand so that view holders exist. It taps the first row, waits for its play view
 * to show, then taps "使用". It checks the result code and that the result intent carries the song's
 * id and address.
 */
package com.quarivia.dou.android.ui.creator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMusicListActivityTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** My songs, newest first; a tap plays one, "使用" hands it back with its id and address. */
    @Test
    public void picksOneOfMySongs() {
        Creation.member("1001", "k1001");
        MyMusicListActivity screen = Creation.open(MyMusicListActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Backend.waitFor("my songs", () -> list.getAdapter().getItemCount() >= 2);
        // The list is measured and laid out here so that findViewHolderForAdapterPosition returns
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 0 is the newest song, which the result below shows as 502.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // "使用" sits in the row and is pressed only after the tap has set the row playing.
        Backend.waitFor("the song playing", () -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.local_play_cv).isShown());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_use).performClick();
        assertEquals(MyMusicListActivity.FINSH_RESULT, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("502", result.getStringExtra("music_id"));
        assertEquals("https://media.example/media/ai_song.wav", result.getStringExtra("music_path"));
    }
}
