/*
 * Base for full-width dialogs pinned to the top of the screen. The constructor runs init, which
 * removes the title and the dim, lets the subclass set its content in onCreate, then sets full
 * width, content height, a slide animation and a transparent background.
 */
package com.quarivia.dou.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quarivia.dou.android.R;

abstract public class BottomBase extends Dialog {
    private Context mcontext;
    protected int navigationBarColor = R.color.ciyao;
    
    public BottomBase(Context context) {
        super(context);
        this.mcontext = context;
        // init and the subclass onCreate run inside the super constructor, so subclass fields are
        // still unassigned at that point.
        init();
    }
    
    protected void init() {
        Window window = getWindow();
        
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        // Content must be set after requestFeature, because Android throws if a feature is
        // requested once content exists.
        onCreate();
        
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();

        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.windowAnimations = R.style.BottomInAndOutStyles;
        windowLayoutParams.gravity = Gravity.TOP;
        window.setAttributes(windowLayoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    
    abstract protected void onCreate();
    
}
