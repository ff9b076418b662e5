package com.quarivia.dou.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.quarivia.dou.android.R;

/**
 * The permission request dialog: a DialogTips that only its buttons close, and whose cancel
 * button goes to a cancel listener.
 */
public class DialogQuan extends DialogTips {

    public DialogQuan(Context context, String title, String message, String buttonText, boolean hasNegative, boolean hasTitle) {
        super(context, title, message, buttonText, hasNegative, hasTitle);
        setCancelable(false);
    }

    public void SetOnCancelListener(DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.dialog_cancel), listener);
    }
}
