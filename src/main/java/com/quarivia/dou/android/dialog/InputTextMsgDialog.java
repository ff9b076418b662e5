/*
 * The constructor sets up both the content and the window: a full-width bar at the bottom of the
 * screen that opens with the soft keyboard. The send button trims the text, ignores blank input,
 * hands the text on, clears the field and closes the bar. Every way of closing, including the send
 * button, reaches the listener's dismiss through the dismiss listener.
 */
package com.quarivia.dou.android.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.quarivia.dou.android.R;

/**
 * The input bar at the foot of the screen: the text is handed to the listener on 发送, and the
 * listener hears when the bar closes.
 */
public class InputTextMsgDialog extends AppCompatDialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }

    private final EditText messageText;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input_text_msg);
        messageText = findViewById(R.id.et_input_message);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            String msg = messageText.getText().toString().trim();
            // Whitespace-only input is ignored, and the bar stays open.
            if (msg.isEmpty()) {
                return;
            }
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg);
            }
            // The field is cleared before dismiss so the next showing of the same dialog starts
            // empty.
            messageText.setText("");
            dismiss();
        });
        setOnDismissListener(dialog -> {
            if (mOnTextSendListener != null) {
                mOnTextSendListener.dismiss();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for the keyboard to show as soon as the window has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }
}
