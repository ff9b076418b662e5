/*
 * Exercises the title panel of the drama screen. The first font of its list, and the first text
 * effect on tab 3's grid, are tapped and must land as files in the app's external source folder.
 * download() holds the shared steps: wait for a list with more than one item, lay it out, tap
 * position 1, and wait for a non-empty file. The font is also compared byte for byte with the copy
 * the server keeps in its media folder.
 */
package com.quarivia.dou.android.ui.mediaeditor;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.Creation;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.view.tab.TabTopLayout;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.TitleVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TitleVideoFragmentTest {
    @After
    public void tearDown() {
        Creation.closeAll();
    }

    /** Taps the first material of the list that the title panel's tab shows, and waits for its file. */
    private static void download(Fragment host, int listId, File file) {
        Backend.waitFor("the materials", () -> {
            // The shown list belongs to whichever child fragment the tab made primary, so it is
            // found again on each poll.
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            View list = shown == null || shown.getView() == null ? null : shown.getView().findViewById(listId);
            return list != null && ((RecyclerView) list).getAdapter().getItemCount() > 1;
        });
        RecyclerView list = host.getChildFragmentManager().getPrimaryNavigationFragment().getView().findViewById(listId);
        // Without an explicit measure and layout the list has no view holders to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A non-empty file only shows that writing has begun; a caller that needs the whole file
        // waits further.
        Backend.waitFor(file.getName() + " downloaded", () -> file.length() > 0);
    }

    /** The title panel of a drama: its fonts and text effects come from a_text.php and download from the bucket. */
    @Test
    public void downloadsAFontAndATextEffect() throws Exception {
        BackendServer server = Creation.member("1002", "k1002");
        DramaActivity screen = Creation.open(DramaActivity.class, new Intent().putExtra("edit_type", "edit").putExtra("from_id", "0"));
        View title = DramaActivityTest.panel(screen, 0, TitleVideoFragment.class);
        // The material lists are hosted in the style container nested inside the panel fragment.
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.panel_container)
                .getChildFragmentManager().findFragmentById(R.id.style_fragment_container);
        File source = screen.getExternalFilesDir("source");
        File font = new File(source, "font_clock.ttf");
        download(host, R.id.recycleview, font);
        // The served copy is read from the server's data folder, under media, by the same file
        // name.
        byte[] served = Files.readAllBytes(new File(server.dataDir, "media/font_clock.ttf").toPath());
        // the file is written as it arrives
        Backend.waitFor("the whole font", () -> font.length() >= served.length);
        // Equal bytes show that the saved font is neither cut short nor altered.
        assertArrayEquals(served, Files.readAllBytes(font.toPath()));
        TabTopLayout tabs = title.findViewById(R.id.tab_top_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        download(host, R.id.rl_pic, new File(source, "flower_pink.png"));
    }
}
