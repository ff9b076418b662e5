package com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * The fonts of the server's material list (a_text.php, video_type "1"): paged and downloaded as the
 * text effects are.
 */
public class TextEditFontViewModel extends TextFlowerViewModel {
    public TextEditFontViewModel(@NonNull Application application) {
        super(application, "1");
    }
}
