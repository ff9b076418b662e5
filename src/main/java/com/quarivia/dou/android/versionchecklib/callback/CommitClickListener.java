package com.quarivia.dou.android.versionchecklib.callback;

/** Hears the user agree to the update, just before the download starts. */
public interface CommitClickListener {

    void onCommitClick();
}
