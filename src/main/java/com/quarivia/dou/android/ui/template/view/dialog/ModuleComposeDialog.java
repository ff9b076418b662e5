package com.quarivia.dou.android.ui.template.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.view.loading.LoadingIndicatorView;

/**
 * The dialog shown while a long task runs (an upload, a template being put together): its message,
 * a spinner (showLoading/hideLoading) and a cancel button, which tells the cancel listener and
 * closes the dialog. The caller dismisses it when the task ends.
 */
public class ModuleComposeDialog extends Dialog {

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    private final LoadingIndicatorView loading;
    private OnCancelClickListener onCancelClickListener;

    public ModuleComposeDialog(Context context, String message) {
        super(context, R.style.ModuleComposeDialog);
        setContentView(R.layout.dialog_module_compose);
        setCancelable(false);
        ((TextView) findViewById(R.id.compose_message)).setText(message);
        loading = findViewById(R.id.compose_loading);
        findViewById(R.id.compose_cancel).setOnClickListener(v -> {
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancelClick();
            }
            dismiss();
        });
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        onCancelClickListener = listener;
    }

    public void showLoading() {
        loading.show();
    }

    public void hideLoading() {
        loading.hide();
    }
}
