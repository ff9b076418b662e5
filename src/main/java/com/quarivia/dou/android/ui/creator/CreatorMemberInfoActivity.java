/*
 * Shows the signed-in member's creator profile screen, filling its name, counts and VIP labels
 * from the MyApp application object and from a server post, and wiring each row to another screen
 * or a bottom dialog. onCreate inflates the layout and calls initView, which binds the views, sets
 * the click handlers and ends by passing the launch Intent to chat. onNewIntent passes later
 * Intents to chat as well. chat builds a ChatInfo from an offline push or from the "chatInfo"
 * extra and, only while the IM SDK reports a logged-in state, places a ChatinfoFragment in
 * empty_view. onResume calls infovip each time the screen returns, so the avatar, labels and
 * counts are refreshed.
 */
package com.quarivia.dou.android.ui.creator;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMManager;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.dialog.BottomDialogFabu;
import com.quarivia.dou.android.dialog.BottomDialogFabuMuban;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.MemberStoreDetails;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.ChatinfoFragment;
import com.quarivia.dou.android.ui.SettingsActivity;
import com.quarivia.dou.android.ui.news.MubanActivity;
import com.quarivia.dou.android.ui.news.NewsActivity;
import com.quarivia.dou.android.ui.news.NewsMpgActivity;
import com.quarivia.dou.android.uikit.modules.chat.base.ChatInfo;
import com.quarivia.dou.android.uikit.modules.chat.base.OfflineMessageBean;
import com.quarivia.dou.android.uikit.thirdpush.OfflineMessageDispatcher;
import com.quarivia.dou.android.view.AnimationImageView;

import java.util.HashMap;

public class CreatorMemberInfoActivity extends BaseActivity {
    /**
     * Log tag used by the onCreate and chat log lines.
     */
    public static final String TAG = CreatorMemberInfoActivity.class.getSimpleName();
    private MyApp myApp;
    private ChatinfoFragment mChatFragment;
    private ChatInfo mChatInfo;
    private TextView creator_zuopin;
    private TextView member_app;
    private TextView creator_face;
    private TextView creator_dianzan;
    private TextView creator_liulan;
    private TextView creator_xiazai;
    private TextView tv_zhibo;
    private TextView tv_novip;
    private TextView tv_username;
    private TextView member_tubi;
    private TextView member_zan;
    private TextView member_douyin;
    private ImageView ivMenu;
    private ImageView ivBack;
    private AnimationImageView iv_avatar;
    private RelativeLayout text_creator_face;
    private RelativeLayout text_creator_zuopin;
    private RelativeLayout text_creator_shouru;
    private RelativeLayout text_creator_xiazai;
    private RelativeLayout text_creator_dianzan;
    private RelativeLayout text_creator_liulan;
    /**
     * Holds the details parsed from the last response with code 200 in infovip; each such response
     * replaces it, and it stays null until the first one arrives.
     */
    private MemberStoreDetails zhubomemberStoreDetails;
    private LinearLayout card_ads_01;
    private View view_creator_zuopin;
    /**
     * Keeps card_ads_01 from showing a second publish dialog while one is up. It is set true just
     * before show and cleared by the dialog's onConfirm or by its dismiss listener.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_creator_info);
        // The cast must happen before initView, which reads member fields from myApp straight
        // away.
        myApp = (MyApp) getApplication();
        initView();
    }

    private void initView() {
        iv_avatar = (AnimationImageView) findViewById(R.id.iv_avatar);
        creator_zuopin = (TextView) findViewById(R.id.creator_zuopin);
        creator_xiazai = (TextView) findViewById(R.id.creator_xiazai);
        creator_dianzan = (TextView) findViewById(R.id.creator_dianzan);
        creator_liulan = (TextView) findViewById(R.id.creator_liulan);
        card_ads_01 = (LinearLayout) findViewById(R.id.card_ads_01);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMenu = (ImageView) findViewById(R.id.iv_add);
        member_tubi = (TextView) findViewById(R.id.member_tubi);
        member_zan = (TextView) findViewById(R.id.member_zan);
        member_app = (TextView) findViewById(R.id.member_app);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_username.setText(myApp.getMember_truename());
        view_creator_zuopin = (View) findViewById(R.id.view_creator_zuopin);
        member_douyin = (TextView) findViewById(R.id.member_douyin);
        creator_face = (TextView) findViewById(R.id.creator_face);
        text_creator_face = (RelativeLayout) findViewById(R.id.text_creator_face);
        text_creator_zuopin = (RelativeLayout) findViewById(R.id.text_creator_zuopin);
        text_creator_shouru = (RelativeLayout) findViewById(R.id.text_creator_shouru);
        text_creator_xiazai = (RelativeLayout) findViewById(R.id.text_creator_xiazai);
        text_creator_dianzan = (RelativeLayout) findViewById(R.id.text_creator_dianzan);
        text_creator_liulan = (RelativeLayout) findViewById(R.id.text_creator_liulan);
        // member_top is compared with the string "1", and any other value, "0" included, hides the
        // zuopin row and its divider. Calling equals on the returned value means getMember_top
        // must not return null here.
        if (myApp.getMember_top().equals("1")) {
            view_creator_zuopin.setVisibility(View.VISIBLE);
            text_creator_zuopin.setVisibility(View.VISIBLE);
        } else {
            view_creator_zuopin.setVisibility(View.GONE);
            text_creator_zuopin.setVisibility(View.GONE);
        }

        // Each row handler starts its screen and then applies the bottom_in / bottom_silent pair,
        // so the new screen slides up while this one stays still.
        text_creator_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatorMemberInfoActivity.this, NewsMpgActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        text_creator_zuopin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatorMemberInfoActivity.this, MubanActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        // A tap on the avatar shows BottomDialogVip, passing this activity both as the context and
        // as the second constructor argument.
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialogVip normalDialog = new BottomDialogVip(CreatorMemberInfoActivity.this, CreatorMemberInfoActivity.this);
                normalDialog.show();
            }
        });

        text_creator_shouru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatorMemberInfoActivity.this, NewsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        // The three list rows open the same MycreatorListActivity and differ only in the
        // "videotype" extra: "0" for xiazai, "1" for dianzan and "2" for liulan. The receiving
        // screen must read that string to choose its list.
        text_creator_xiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatorMemberInfoActivity.this, MycreatorListActivity.class);
                intent.putExtra("videotype", "0");
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        text_creator_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatorMemberInfoActivity.this, MycreatorListActivity.class);
                intent.putExtra("videotype", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        text_creator_liulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatorMemberInfoActivity.this, MycreatorListActivity.class);
                intent.putExtra("videotype", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        // Points and app text are read from MyApp only once here, unlike the counts that infovip
        // reloads on every resume.
        member_tubi.setText(myApp.getMember_points());
        member_app.setText(myApp.getMember_app());
        // member_top is checked again at tap time. "1" opens BottomDialogFabuMuban, and any other
        // value opens BottomDialogFabu. Both branches share the same isShow handling.
        card_ads_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myApp.getMember_top().equals("1")) {
                    Dialog fabutubi;//创建Dialog
                    // A new dialog object is built on every tap. When isShow is already true, that
                    // object is never shown.
                    fabutubi = new BottomDialogFabuMuban(CreatorMemberInfoActivity.this) {
                        @Override
                        public void onConfirm(String date) {
                            isShow = false;
                        }
                    };
                    if (!isShow) {
                        isShow = true;
                        fabutubi.show();
                    }
                    // The dismiss listener clears isShow when the user closes the dialog without
                    // confirming. Without it, the card would stop opening dialogs after the first
                    // dismissal.
                    fabutubi.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isShow = false;
                        }
                    });
                } else {
                    Dialog fabutubi;//创建Dialog
                    fabutubi = new BottomDialogFabu(CreatorMemberInfoActivity.this) {
                        @Override
                        public void onConfirm(String date) {
                            isShow = false;
                        }
                    };
                    if (!isShow) {
                        isShow = true;
                        fabutubi.show();
                    }
                    fabutubi.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isShow = false;
                        }
                    });
                }
            }
        });
        // These two labels are bound here, still inside onCreate, so they exist before onResume
        // calls infovip to toggle them.
        tv_zhibo = (TextView) findViewById(R.id.tv_zhibo);
        tv_novip = (TextView) findViewById(R.id.tv_novip);
        // The back icon finishes with bottom_in / bottom_silent, while onBackPressed uses
        // bottom_silent / bottom_out.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatorMemberInfoActivity.this, SettingsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });
        // This runs after all views and handlers are set up, so a launch Intent that carries chat
        // data attaches the fragment at once.
        chat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() would still return the original Intent here, so the new Intent is handed to
        // chat directly to switch the chat target.
        super.onNewIntent(intent);
        chat(intent);

    }

    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.e(TAG, "bundle: " + bundle + " intent: " + intent);

        // With no extras, neither a push payload nor a chatInfo was sent, so nothing is attached.
        if (bundle == null) {
            return;
        }

        // The offline push is tried first. A non-null bean means the Intent came from a push and
        // wins over any chatInfo extra.
        OfflineMessageBean bean = OfflineMessageDispatcher.parseOfflineMessage(intent);
        if (bean == null) {
            mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            if (mChatInfo == null) {
                return;
            }
        } else {
            //离线消息
            mChatInfo = new ChatInfo();
            mChatInfo.setType(bean.chatType);
            mChatInfo.setId(bean.sender);
            // The built ChatInfo is written back under "chatInfo", so the fragment receives it
            // through its arguments the same way as on the non-push path.
            bundle.putSerializable("chatInfo", mChatInfo);
        }

        // Without a logged-in IM session, mChatInfo is still updated but no fragment is added.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            return;
        }

        // A fresh fragment replaces whatever is in empty_view, so repeated Intents swap the chat
        // instead of stacking fragments. commitAllowingStateLoss lets the commit run even after
        // the activity state has been saved, for example on a late onNewIntent; the change is then
        // not kept in that saved state.
        mChatFragment = new ChatinfoFragment();
        mChatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .replace(R.id.empty_view, mChatFragment)
                .commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finishing directly lets the bottom_out exit animation
        // be set right after.
        this.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onResume() {
        // This runs on every resume, including the first after onCreate, so coming back from any
        // screen opened above redraws the avatar, labels and counts.
        super.onResume();
        //更新个人信息
        infovip();
    }

    public void infovip() {
        // Glide loads the MyApp avatar with the application context, crops it to a circle and
        // falls back to the noooo drawable if loading fails.
        Glide.with(MyApp.getApplication()).load(myApp.getMember_avatar()).circleCrop().error(R.drawable.noooo).into(iv_avatar.getImageView());
        iv_avatar.setEnablePlay(false);
        // A local VIP flag of "0" shows tv_novip and hides tv_zhibo, and any other value does the
        // opposite. These labels follow MyApp, while member_douyin below follows the VIP flag from
        // the server response.
        if (myApp.getMember_vip().equals("0")) {
            tv_novip.setVisibility(View.VISIBLE);
            tv_zhibo.setVisibility(View.GONE);
        } else {
            tv_novip.setVisibility(View.GONE);
            tv_zhibo.setVisibility(View.VISIBLE);
        }
        // Only member_id is posted. The views are updated later in the callback, not before this
        // method returns.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncPost("https://www.api.example/app/a_infos.php?commend=membercreatorinfo", parameters, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                // Any code other than 200 leaves every count view with its previous text.
                if (responseData.getCode() == 200) {
                    String data = responseData.getJson();
                    zhubomemberStoreDetails = MemberStoreDetails.newInstance(data);
                    // With a server VIP flag of "0", the member_sibo count is wrapped in a font
                    // tag coloured FE3799. For example, a sibo of 3 shows "剩余：3 次" with the 3
                    // coloured. Any other flag shows the fixed coloured text instead of a count.
                    if (zhubomemberStoreDetails.getMember_vip().equals("0")) {
                        member_douyin.setText(Html.fromHtml("剩余：<font color='#FE3799'>" + zhubomemberStoreDetails.getMember_sibo() + "</font> 次"));
                    } else {
                        member_douyin.setText(Html.fromHtml("<font color='#FE3799'>" + "无限制" + "</font>"));
                    }
                    // Getters map to views exactly as written: admire_count to creator_xiazai,
                    // watch_count to both creator_dianzan and member_zan, member_fensi to
                    // creator_liulan, member_pro to creator_face and member_city to
                    // creator_zuopin.
                    creator_xiazai.setText(zhubomemberStoreDetails.getAdmire_count());
                    creator_dianzan.setText(zhubomemberStoreDetails.getWatch_count());
                    member_zan.setText(zhubomemberStoreDetails.getWatch_count());
                    creator_liulan.setText(zhubomemberStoreDetails.getMember_fensi());
                    creator_face.setText(zhubomemberStoreDetails.getMember_pro());
                    creator_zuopin.setText(zhubomemberStoreDetails.getMember_city());
                }
            }
        });
    }
}
