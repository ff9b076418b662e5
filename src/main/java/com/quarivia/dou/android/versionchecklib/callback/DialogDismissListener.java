package com.quarivia.dou.android.versionchecklib.callback;

import android.content.DialogInterface;

/** Hears the update dialog go away, whichever way it was closed. */
public interface DialogDismissListener {

    void dialogDismiss(DialogInterface dialog);
}
