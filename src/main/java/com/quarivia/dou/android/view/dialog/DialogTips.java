package com.quarivia.dou.android.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quarivia.dou.android.R;

/**
 * A confirmation dialog: a title (when hasTitle), a message, a button with the given text whose
 * tap goes to the success listener, and (when hasNegative) a cancel button that only closes it.
 */
public class DialogTips extends AlertDialog {
    private final String buttonText;

    public DialogTips(Context context, String title, String message, String buttonText, boolean hasNegative, boolean hasTitle) {
        super(context);
        this.buttonText = buttonText;
        if (hasTitle) {
            setTitle(title);
        }
        setMessage(message);
        setButton(BUTTON_POSITIVE, buttonText, (DialogInterface.OnClickListener) null);
        if (hasNegative) {
            setButton(BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), (DialogInterface.OnClickListener) null);
        }
    }

    public void SetOnSuccessListener(DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, buttonText, listener);
    }
}
