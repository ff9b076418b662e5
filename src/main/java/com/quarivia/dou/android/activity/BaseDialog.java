/*
 * Dialog that takes its content from a layout resource at construction and can't be dismissed by
 * touching outside it.
 */
package com.quarivia.dou.android.activity;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    private int res;

    public BaseDialog(Context context, int themeResId, int layoutResID) {
        super(context, themeResId);
        this.setContentView(layoutResID);
        res = layoutResID;
        setCanceledOnTouchOutside(false);
    }
}
