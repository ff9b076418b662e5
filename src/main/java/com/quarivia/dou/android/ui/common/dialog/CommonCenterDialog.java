/*
 * A notice dialog in the centre of the screen showing a title, a name, an optional picture and
 * some text, with a button that goes on and one that closes. showMyapp fills the fields, loading
 * the picture with Glide from a URL or hiding it when there is no URL. The buttons follow the same
 * rule as the bottom dialog: dismiss first, then tell the listener if one is set.
 */
package com.quarivia.dou.android.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.R;

/**
 * A notice in the middle of the screen: title, name, picture and text, with a button that goes on
 * and one that closes it.
 */
public class CommonCenterDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvName;
    private ImageView ivPicture;
    private TextView tvContent;
    private OnDialogClickLister onDialogClickLister;

    public interface OnDialogClickLister {
        void onAllowClick();

        void onCancelClick();
    }

    public CommonCenterDialog(@NonNull Context context) {
        super(context, R.style.CommonCenterDialog);
        setContentView(R.layout.dialog_common_center);
        tvTitle = findViewById(R.id.tv_title);
        tvName = findViewById(R.id.tv_name);
        ivPicture = findViewById(R.id.iv_picture);
        tvContent = findViewById(R.id.tv_content);
        // The two buttons are not kept as fields, because nothing but their click listeners ever
        // refers to them.
        findViewById(R.id.tv_allow).setOnClickListener(v -> {
            dismiss();
            if (onDialogClickLister != null) {
                onDialogClickLister.onAllowClick();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (onDialogClickLister != null) {
                onDialogClickLister.onCancelClick();
            }
        });
    }

    public void setOnDialogClickLister(OnDialogClickLister onDialogClickLister) {
        this.onDialogClickLister = onDialogClickLister;
    }

    public void showMyapp(String title, String name, String pictureUrl, String content) {
        tvTitle.setText(title);
        tvName.setText(name);
        tvContent.setText(content);
        // TextUtils.isEmpty is true for both null and "", so either one hides the picture. GONE
        // also removes the picture's space, so the rest of the layout closes up around it.
        if (TextUtils.isEmpty(pictureUrl)) {
            ivPicture.setVisibility(View.GONE);
        } else {
            // Made visible again explicitly, because an earlier call on the same dialog may have
            // hidden the picture.
            ivPicture.setVisibility(View.VISIBLE);
            // Glide loads the image asynchronously and puts it into the view once it arrives, tied
            // to the dialog's context.
            Glide.with(getContext()).load(pictureUrl).into(ivPicture);
        }
    }
}
