/*
 * Shows a bottom sheet of creation entry points, each of which starts one editing or AI screen
 * with a fixed set of intent extras and then reports through onConfirm. Every launch button calls
 * onConfirm("1") after startActivity and leaves the dialog open, while the close tile dismisses
 * and reports "2". onConfirm does nothing in this class, so any reaction belongs in an override.
 * Three of the tiles are LabeView instances that get an identical "Free" badge. A static field
 * tracks the live instance and is kept in step by the constructor and the window attach and detach
 * callbacks.
 */
package com.quarivia.dou.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.dialogs.BottomBase;
import com.quarivia.dou.android.ui.RecyclerActivity;
import com.quarivia.dou.android.ui.aiimage.AiImageActivity;
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.mediaeditor.DouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.video.ActionActivity;
import com.quarivia.dou.android.ui.video.AddPicActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.ui.video.SubstitutionActivity;
import com.quarivia.dou.android.view.LabeView;

/**
 * Its own onClick has the same effect as the close tile: dismiss, then report "2".
 */
public class BottomDialogFabu extends BottomBase implements View.OnClickListener {
    /**
     * Holds the most recently constructed instance while its window is attached. It is overwritten
     * by every new dialog.
     */
    public static BottomDialogFabu mBottomDialogFabu;
    /**
     * Extra key paired with the value "edit" for the VideoActivity, MadeActivity, DouActivity and
     * DramaActivity launches.
     */
    public static final String EDITTYPE = "edit_type";

    /**
     * A color resource id, not a color value; setStatusBarColor resolves it with
     * ContextCompat.getColor.
     */
    private int statusBarColor = R.color.bgm;//修改成你需要的颜色

    private Context context;
    /**
     * lay_out_douyin holds the view with id layout_dou, which opens DouActivity. The view with id
     * lay_out_douyin is a different one: it is looked up separately and starts newVideo.
     */
    private LabeView lay_out_douyin, layout_ai_image, layout_ai_man;
    private Activity activity;
    private MyApp myApp;

    /**
     * Casting context to Activity, and its application context to MyApp, throws ClassCastException
     * for any other kind of context. Registering in mBottomDialogFabu here, before attach, points
     * the static at the newest dialog even while an older one is still showing. The findViewById
     * calls below need the layout from onCreate to be set already, because a missing view would
     * make setOnClickListener throw NullPointerException.
     */
    public BottomDialogFabu(Context context) {
        super(context);
        this.context = context;
        activity = (Activity) context;
        myApp = (MyApp) context.getApplicationContext();
        mBottomDialogFabu = this;

        // Uses the same five extras as the layout_action and newVideo launches, differing only in
        // order_type ("80") and index_id (0).
        findViewById(R.id.lay_out_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubstitutionActivity.class);
                intent.putExtra("ai_type", "0");
                intent.putExtra("video_time", 0);
                intent.putExtra("order_type", "80");
                intent.putExtra("from_id", "0");
                intent.putExtra("index_id", 0);
                context.startActivity(intent);
                // Runs after startActivity has been requested; the dialog stays showing unless an
                // override of onConfirm dismisses it.
                onConfirm("1");
            }
        });
        findViewById(R.id.lay_out_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, VideoActivity.class);
                intent.putExtra(EDITTYPE, "edit");
                intent.putExtra("from_id", "0");
                context.startActivity(intent);
                onConfirm("1");
            }
        });
        findViewById(R.id.layout_ai_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, MadeActivity.class);
                intent.putExtra(EDITTYPE, "edit");
                intent.putExtra("from_id", "0");
                context.startActivity(intent);
                onConfirm("1");
            }
        });
        lay_out_douyin = (LabeView) findViewById(R.id.layout_dou);
        lay_out_douyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, DouActivity.class);
                intent.putExtra(EDITTYPE, "edit");
                // Unlike the other editor launches, this one sends no from_id extra.
                context.startActivity(intent);
                onConfirm("1");
            }
        });
        // The badge settings are repeated unchanged on all three LabeViews. The text size comes
        // from the text_size12 dimension already converted to pixels, while height and distance
        // are raw numbers whose unit LabeView decides.
        lay_out_douyin.setLabelHeight(26);
        lay_out_douyin.setLabelDistance(30);
        lay_out_douyin.setLabelOrientation(2);
        lay_out_douyin.setLabelText("Free");
        lay_out_douyin.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
        lay_out_douyin.setLabelTextStyle(Typeface.BOLD);
        // Color.parseColor takes #RRGGBB and throws IllegalArgumentException on a malformed
        // string.
        lay_out_douyin.setLabelBackgroundColor(Color.parseColor("#FE3799"));
        findViewById(R.id.layout_ai_drama).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, DramaActivity.class);
                intent.putExtra(EDITTYPE, "edit");
                intent.putExtra("from_id", "0");
                // Sends index_id 1, as the music, edit and new-video launches do; the action
                // launch uses 2 and the substitution launch 0.
                intent.putExtra("index_id", 1);
                context.startActivity(intent);
                onConfirm("1");
            }
        });
        // This is not the view held in the lay_out_douyin field; it starts the intent that
        // newVideo builds.
        findViewById(R.id.lay_out_douyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(newVideo(context));
                onConfirm("1");
            }
        });
        findViewById(R.id.layout_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActionActivity.class);
                intent.putExtra("ai_type", "0");
                intent.putExtra("video_time", 0);
                intent.putExtra("order_type", "10");
                intent.putExtra("from_id", "0");
                intent.putExtra("index_id", 2);
                context.startActivity(intent);
                onConfirm("1");
            }
        });

        layout_ai_image = (LabeView) findViewById(R.id.layout_ai_image);
        layout_ai_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, FreeImageActivity.class);
                intent.putExtra("from_id", "0");
                context.startActivity(intent);
                onConfirm("1");
            }
        });
        layout_ai_image.setLabelHeight(26);
        layout_ai_image.setLabelDistance(30);
        layout_ai_image.setLabelOrientation(2);
        layout_ai_image.setLabelText("Free");
        layout_ai_image.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
        layout_ai_image.setLabelTextStyle(Typeface.BOLD);
        layout_ai_image.setLabelBackgroundColor(Color.parseColor("#FE3799"));

        layout_ai_man = (LabeView) findViewById(R.id.layout_ai_man);
        layout_ai_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // AddPicActivity receives only from_id, with no edit type or index.
                intent.setClass(context, AddPicActivity.class);
                intent.putExtra("from_id", "0");
                context.startActivity(intent);
                onConfirm("1");
            }
        });
        layout_ai_man.setLabelHeight(26);
        layout_ai_man.setLabelDistance(30);
        layout_ai_man.setLabelOrientation(2);
        layout_ai_man.setLabelText("Free");
        layout_ai_man.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
        layout_ai_man.setLabelTextStyle(Typeface.BOLD);
        layout_ai_man.setLabelBackgroundColor(Color.parseColor("#FE3799"));
        findViewById(R.id.lay_out_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditMusicActivity.class);
                intent.putExtra("from_id", "0");
                intent.putExtra("index_id", 1);
                context.startActivity(intent);
                onConfirm("1");
            }
        });
        findViewById(R.id.lay_out_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AiVideoActivity.class);
                intent.putExtra("from_id", "0");
                intent.putExtra("index_id", 1);
                context.startActivity(intent);
                onConfirm("1");
            }
        });
        findViewById(R.id.lay_out_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AiImageActivity.class);
                intent.putExtra("from_id", "0");
                context.startActivity(intent);
                onConfirm("1");
            }
        });
        findViewById(R.id.lay_out_heard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RecyclerActivity.class);
                intent.putExtra("from_id", "0");
                context.startActivity(intent);
                onConfirm("1");
            }
        });
        // The only listener in the constructor that dismisses, and it reports "2" after dismiss
        // returns.
        findViewById(R.id.lay_out_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onConfirm("2");
            }
        });

    }

    @Override
    protected void onCreate() {
        // Supplies the layout whose ids the constructor looks up.
        setContentView(R.layout.custom_add_bottom_popup);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only fills an empty static, so attaching an older dialog does not take the reference
        // from a newer one built afterwards.
        if (mBottomDialogFabu == null) {
            mBottomDialogFabu = this;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the static only while it still points at this dialog. Example: build A, then
        // build B (static is B); when A detaches, the static stays B.
        if (mBottomDialogFabu == this) {
            mBottomDialogFabu = null;
        }
    }

    /**
     * On Lollipop and later, lets the activity's content lay out under a transparent status bar
     * and sets a translucent navigation bar. On older versions, where no status bar color exists,
     * it only sets the translucent status flag.
     */
    private static void transparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared
            // before setStatusBarColor can take effect, hence these steps come before the color
            // call.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        onConfirm("2");
    }

    /**
     * Paints the status bar with the statusBarColor resource and the navigation bar with
     * navigationBarColor. Window.setStatusBarColor and setNavigationBarColor are API 21 methods,
     * so this needs a Lollipop or later device.
     */
    protected void setStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColor));
    }

    /**
     * Both overloads are empty here, so calling them has no effect unless a subclass overrides
     * them. The String form gets "1" after any launch and "2" after a close.
     */
    public void onConfirm() {
    }

    public void onConfirm(String index) {
    }

    /**
     * The face-swap video screen for a new video (lay_out_douyin; My videos opens it too). Same extras
     * shape as lay_out_man, but with order_type "2" and index_id 1.
     */
    public static Intent newVideo(Context context) {
        // Only builds the Intent; the caller must start it, as the lay_out_douyin listener does.
        Intent intent = new Intent(context, AddVideoActivity.class);
        intent.putExtra("ai_type", "0");
        intent.putExtra("video_time", 0);
        intent.putExtra("order_type", "2");
        intent.putExtra("from_id", "0");
        intent.putExtra("index_id", 1);
        return intent;
    }
}
