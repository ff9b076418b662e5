/*
 * Dialog showing the add popup layout. Any tap on its content closes it and then hands "1" to
 * onConfirm, an empty hook that callers override.
 */
package com.quarivia.dou.android.dialogs;

import android.content.Context;
import android.view.View;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;

public class BottomDialogFabu extends BottomBase implements View.OnClickListener {
    private Context context;
    private MyApp myApp;


    public BottomDialogFabu(Context context) {
        super(context);
        this.context = context;
        myApp = (MyApp) context.getApplicationContext();
    }



    /**
     * This runs during the BottomBase constructor, while context and myApp are still null.
     */
    @Override
    protected void onCreate() {
        setContentView(R.layout.custom_add_top_popup);
        findViewById(android.R.id.content).setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        dismiss();
            onConfirm("1");
    }

    public void onConfirm(String url){

    }


}
