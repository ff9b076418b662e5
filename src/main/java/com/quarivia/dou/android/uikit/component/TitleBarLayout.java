/*
 * Builds the title bar from a layout resource and keeps its three child views, so a host sets the
 * title text and the two icons' click handlers through the setters without touching the views.
 */
package com.quarivia.dou.android.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivia.dou.android.R;

/** The title bar of a chat: back on the left, the chat's name, an action on the right. */
public class TitleBarLayout extends LinearLayout {
    private final ImageView leftIcon;
    private final TextView title;
    private final ImageView rightIcon;

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this bar as root attaches the layout's children to it, which is what lets
        // the findViewById calls below find them.
        inflate(context, R.layout.uikit_title_bar, this);
        leftIcon = findViewById(R.id.page_title_left_icon);
        title = findViewById(R.id.page_title);
        rightIcon = findViewById(R.id.page_title_right_icon);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }
}
