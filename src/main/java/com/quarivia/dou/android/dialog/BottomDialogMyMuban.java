package com.quarivia.dou.android.dialog;

import android.app.Activity;
import android.content.Context;

/**
 * The share sheet of one of the member's own templates: the WeChat web-page share of
 * BottomDialogFenxiangBate, with the template's video_id and the share type (type_id).
 */
public class BottomDialogMyMuban extends BottomDialogFenxiangBate {

    public BottomDialogMyMuban(Context context, Activity activity, String member_id, String video_id, String type_id) {
        super(context, activity, member_id, video_id, type_id);
    }
}
