/*
 * Robolectric tests of the chat screen opened on the helper's conversation. The setup logs a
 * member in through the main screen, starts the chat with a ChatInfo extra, and waits until the
 * helper's notice row appears. The tests then send a message and tap the notice card. They find
 * rows through row(), which forces a layout of the message list so that its children exist to be
 * searched.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatinfoActivityTest {
    private MyApp app;
    /**
     * The chat screen built in setup; its message list is kept in messages for row() to search.
     */
    private ChatinfoActivity chat;
    private RecyclerView messages;

    /** The member logs in (MainActivity logs in to IM) and opens the helper's chat as the message centre does. */
    @Before
    public void openTheHelpersChat() {
        Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
        app.setMember_id("1001");
        app.setMember_key("k1001");
        // The returned controller is dropped; only what its setup starts is needed here.
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId("quarivia1000001");
        chatInfo.setChatName("图音小助手");
        // The extras carry the member id under "username" and the ChatInfo built above under
        // "chatInfo".
        Intent intent = new Intent(app, ChatinfoActivity.class).putExtra("username", "1001").putExtra("chatInfo", chatInfo);
        chat = Robolectric.buildActivity(ChatinfoActivity.class, intent).setup().get();
        messages = chat.findViewById(R.id.chat_message_layout);
        // Because setup waits here, each test starts with the notice row already laid out, so the
        // card test can click it without waiting again.
        Backend.waitFor("the helper's notice", () -> row("AI 助手上线了") != null);
    }

    @Test
    public void aSentMessageIsListedInTheChat() {
        assertEquals("图音小助手", ((TextView) chat.findViewById(R.id.page_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("你好，想问一下会员");
        chat.findViewById(R.id.send_btn).performClick();

        Backend.waitFor("the sent message", () -> row("你好，想问一下会员") != null);
        // An empty input after the click shows that a send both lists the text and clears the
        // field.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_message_input)).getText().toString());
    }

    @Test
    public void theNoticeCardOpensTheScreenThatItNames() {
        row("AI 助手上线了").findViewById(R.id.donghua_pintu).performClick();

        // Reads the most recent activity start recorded on the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RecyclerActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The row of the message list that shows the text, or null. */
    private View row(String text) {
        // The list is measured and laid out at a fixed 1080x4000 px before every search, so its
        // children exist under Robolectric; the tall height lets many rows be attached at once.
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 4000);
        for (int i = 0; i < messages.getChildCount(); i++) {
            View row = messages.getChildAt(i);
            // Rows of different layouts show their text under one of these two ids; an id missing
            // from a row yields null, which is skipped.
            for (int id : new int[]{R.id.message_title, R.id.msg_body_tv}) {
                TextView view = row.findViewById(id);
                // contentEquals compares characters with the view's CharSequence, so styled text
                // still matches a plain String.
                if (view != null && text.contentEquals(view.getText())) {
                    return row;
                }
            }
        }
        // Returning null rather than throwing lets waitFor callers poll until the row arrives.
        return null;
    }
}
