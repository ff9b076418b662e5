/*
 * A question dialog anchored to the bottom of the screen at full width, with one button that
 * agrees and one that declines. The caller sets a listener, then calls show(content, allowText,
 * cancelText), which fills all three texts before showing. Each button first dismisses the dialog
 * and then calls the matching listener method.
 */
package com.quarivia.dou.android.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quarivia.dou.android.R;

/**
 * A question at the bottom of the screen with a button that agrees and one that declines; either
 * closes it and tells the listener.
 */
public class CommonBottomDialog extends Dialog {
    private final TextView tvContent;
    private final TextView tvAllow;
    private final TextView tvCancel;
    /**
     * Null until setOnDialogClickLister is called; while it is null, a tap on either button only
     * closes the dialog.
     */
    private OnDialogClickLister onDialogClickLister;

    public interface OnDialogClickLister {
        void onAllowClick();

        void onCancelClick();
    }

    public CommonBottomDialog(@NonNull Context context) {
        super(context, R.style.CommonCenterDialog);
        setContentView(R.layout.commons_dialog_bottom);
        tvContent = findViewById(R.id.tv_content);
        tvAllow = findViewById(R.id.tv_allow);
        tvCancel = findViewById(R.id.tv_cancel);
        // Dismissing before calling the listener means the dialog is already closed when the
        // listener runs, so the listener can show it again without that being undone.
        tvAllow.setOnClickListener(v -> {
            dismiss();
            if (onDialogClickLister != null) {
                onDialogClickLister.onAllowClick();
            }
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onDialogClickLister != null) {
                onDialogClickLister.onCancelClick();
            }
        });
        // Applied after setContentView: full screen width, height from the layout, stuck to the
        // bottom edge.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnDialogClickLister(OnDialogClickLister onDialogClickLister) {
        this.onDialogClickLister = onDialogClickLister;
    }

    /**
     * The texts are set before show(), so the dialog never appears with the texts of an earlier
     * call.
     */
    public void show(String content, String allowText, String cancelText) {
        tvContent.setText(content);
        tvAllow.setText(allowText);
        tvCancel.setText(cancelText);
        show();
    }
}
