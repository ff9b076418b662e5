/*
 * Sends one question through the assistant screen's input dialog and checks that the question and
 * the assistant's answer appear as two rows, the question on the right and the answer on the left.
 * The member is logged in and a main screen is set up first, since the assistant is reached from
 * the main screen's create menu.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecyclerActivityTest {

    @Test
    public void theAssistantsAnswerComesUnderTheQuestion() {
        Backend.fresh();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1001");
        app.setMember_key("k1001");
        Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerActivity assistant = Robolectric.buildActivity(RecyclerActivity.class).setup().get();

        assistant.findViewById(R.id.rl_comment).performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.et_input_message).setText("怎么做同款视频");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        RecyclerView list = assistant.findViewById(R.id.my_recyclerView);
        // Each poll measures and lays out the list at 1080 by 4000, so its rows exist as children
        // before they are counted. The wait ends when both rows are there and the answer row has
        // text.
        Backend.waitFor("the answer", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() == 2
                    && ((TextView) list.getChildAt(1).findViewById(R.id.left_content)).getText().length() > 0;
        });
        assertEquals("怎么做同款视频", ((TextView) list.getChildAt(0).findViewById(R.id.right_content)).getText().toString());
        // The answer only has to contain the question's text, not match it exactly.
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.left_content)).getText().toString().contains("怎么做同款视频"));
    }
}
