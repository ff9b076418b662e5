/*
 * Shows the member profile screen: a header with avatar, ID, counters and VIP state read from the
 * MyApp application object, above a five-tab pager of member content lists with a title indicator.
 * onActivityCreated runs initData, which picks the starting tab from the fragment arguments, and
 * then initView, which finds the views, builds the pager and indicator, and fades the toolbar
 * background in as the app bar collapses. Each onResume calls member_word, which fills the header,
 * rebinds every click listener for the logged-in or logged-out state, and asks the server for
 * fresh counters through member_info. member_app posts a request signed with the member key and,
 * on success, refreshes through member_info as well.
 */
package com.quarivia.dou.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.ComFragmentAdapter;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.fragment.goods.GoodsFragment;
import com.quarivia.dou.android.fragment.goods.LikeFragment;
import com.quarivia.dou.android.fragment.music.MusicFragment;
import com.quarivia.dou.android.fragment.order.VideoFragment;
import com.quarivia.dou.android.fragment.sketch.SketchFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.magicindicator.MagicIndicator;
import com.quarivia.dou.android.magicindicator.ViewPagerHelper;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import com.quarivia.dou.android.modle.MemberStoreDetails;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.creator.MyPointsListActivity;
import com.quarivia.dou.android.ui.creator.MycreatorListActivity;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.ColorFlipPagerTitleView;
import com.quarivia.dou.android.view.LabelLinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProfile extends Fragment {

    /**
     * Log tag, the simple class name, used by onResume.
     */
    public static final String TAG = FragmentProfile.class.getSimpleName();
    private AppBarLayout mAppBarLayout;
    private Toolbar toolbar;
    private ViewPager mViewPager;
    /**
     * Positive distance in pixels that the app bar has collapsed, written by the offset listener
     * in initView.
     */
    private int mScrollY = 0;
    private NestedScrollView mNestedScrollView;
    /**
     * mScrollY capped at headerHeight; the only input to the background alpha.
     */
    private int mClampedScrollY = 0;
    private int order_id = 0;
    /**
     * Colour resource ids, not colour values; setStatusBarColor resolves them with
     * ContextCompat.getColor when the VIP dialog opens.
     */
    private int statusBarColor = R.color.transparent;
    protected int navigationBarColor = R.color.bgm;
    private int dionavigationBarColor = R.color.bgm;

    private ComFragmentAdapter adapter;
    private MagicIndicator magicIndicatorTitle;
    /**
     * Starting tab index, set by initData and passed to setDefaultItem and the indicator; index i
     * is the i-th fragment of getFragments.
     */
    private int pageno = 0;
    private ImageView iv_add;
    private ImageView iv_addx;
    private ImageView iv_addxx;
    private ImageView iv_avatar;
    private TextView member_vip_time;
    private TextView tv_duration;
    private TextView member_tubi;
    private TextView member_zan;
    private TextView member_app;
    private LinearLayout lay_out_111;
    private LinearLayout lay_out_222;
    private LinearLayout lay_out_333;
    private LabelLinearLayout lay_out_vip;
    private TextView tv_username;

    /**
     * Last reply parsed by member_info.
     */
    private MemberStoreDetails memberStoreDetails;
    /**
     * Value read from the last member_app reply and shown in its toast.
     */
    private String points;
    /**
     * Application object set in onActivityCreated; it holds the member id, key, avatar and
     * counters, and member_info writes fresh counters back into it.
     */
    private MyApp myApp;

    String originalString = "私密";
    String stringWithSpace = originalString.substring(0, 1) + originalString.substring(1);
    String originalVideo = "草稿";
    String originalString2 = "作品";
    String stringWithSpace2 = originalString2.substring(0, 1) + originalString2.substring(1);
    String originalString3 = "音乐";
    String stringWithSpace3 = originalString3.substring(0, 1) + originalString3.substring(1);
    String originalString4 = "喜欢";
    String stringWithSpace4= originalString4.substring(0, 1) + originalString4.substring(1);

    /**
     * Tab titles in page order: title i labels page i, so this order must match getFragments and
     * the casts in onPageSelected.
     */
    private String[] mTitles = {stringWithSpace,originalVideo,stringWithSpace2,stringWithSpace3,stringWithSpace4};
    /**
     * Fixed-size list view over mTitles that the navigator adapter reads; getCount returns 5 from
     * it.
     */
    private List<String> mDataList = Arrays.asList(mTitles);
    /**
     * Stores typenum as a string under "TYPE", which initData parses into the starting tab; for
     * example newInstance("3") opens on index 3.
     */
    public static FragmentProfile newInstance(String typenum) {
        FragmentProfile sf = new FragmentProfile();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", typenum);
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faxiansox, container, false);
    }

    /**
     * Order matters: myApp must be set before initView, because getFragments reads the member id
     * from it, and initData must run first because initView uses pageno.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myApp = (MyApp) getActivity().getApplication();
        initData();
        initView();
    }
    /**
     * Reads the starting tab: an int under "type" is the fallback (default 0), and a string under
     * "TYPE" replaces it when it parses.
     */
    private void initData() {
        // Wraps the raw arguments in a SafeBundle and reads every value through it.
        SafeBundle bundle = new SafeBundle(getArguments());
        pageno = bundle.getInt("type", 0);
        String type = bundle.getString("TYPE");
        if (type != null) {
            try {
                // Surrounding spaces are trimmed, so " 2 " gives 2; a value such as "abc" throws,
                // the trace is printed, and pageno keeps the "type" value.
                pageno = Integer.parseInt(type.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Read with a default of 0 when the argument is absent.
        order_id = bundle.getInt("order_id", 0);
    }
    /**
     * Relies on getView() returning the layout inflated in onCreateView, which it does by the time
     * onActivityCreated calls this.
     */
    private void initView() {
        mAppBarLayout = (AppBarLayout)getView().findViewById(R.id.app_bar);
        toolbar = (Toolbar)getView().findViewById(R.id.toolbar);

        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);

        mNestedScrollView = (NestedScrollView)getView().findViewById(R.id.nestedScrollView);
        // Stretches the scroll view's child to at least the viewport height, so short page content
        // still fills the screen.
        mNestedScrollView.setFillViewport(true);

        mViewPager = (ViewPager)getView().findViewById(R.id.viewPager);
        magicIndicatorTitle = (MagicIndicator) getView().findViewById(R.id.magic_indicator_title);

        iv_add = (ImageView)getView().findViewById(R.id.iv_add);
        iv_addx = (ImageView)getView().findViewById(R.id.iv_addx);
        iv_addxx = (ImageView)getView().findViewById(R.id.iv_addxx);

        member_vip_time = (TextView)getView().findViewById(R.id.member_vip_time);
        tv_duration = (TextView)getView().findViewById(R.id.tv_duration);
        member_tubi = (TextView)getView().findViewById(R.id.member_tubi);
        member_zan = (TextView)getView().findViewById(R.id.member_zan);
        member_app = (TextView)getView().findViewById(R.id.member_app);
        lay_out_111 = (LinearLayout)getView().findViewById(R.id.lay_out_111);
        lay_out_222 = (LinearLayout)getView().findViewById(R.id.lay_out_222);
        lay_out_333 = (LinearLayout)getView().findViewById(R.id.lay_out_333);
        lay_out_vip = (LabelLinearLayout)getView().findViewById(R.id.lay_out_vip);
        tv_username = (TextView)getView().findViewById(R.id.tv_username);
        iv_avatar = (ImageView)getView().findViewById(R.id.iv_avatar);

        // Pages are nested fragments, so they go through the child fragment manager. The adapter
        // must exist before setDefaultItem, which calls notifyDataSetChanged on it.
        adapter = new ComFragmentAdapter(getChildFragmentManager(), getFragments());
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        setDefaultItem(pageno);

        // Runs after the adapter is set, because onPageSelected calls adapter.instantiateItem.
        initMagicIndicatorTitle(pageno);

        // Collapse distance in pixels over which the background fades from transparent to fully
        // opaque.
        final int headerHeight = SizeUtils.dp2Px(getActivity(),170); // 此处单位为dp
        // Masking with 0x00ffffff clears the alpha byte of bgm so the listener can OR in its own;
        // for example 0xFF123456 becomes 0x00123456.
        final int color = ContextCompat.getColor(getActivity(), R.color.bgm) & 0x00ffffff;
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded, so toolbar and app bar are
                // set fully transparent directly.
                if (verticalOffset == 0) {
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    mAppBarLayout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    //变化Y
                    int tmp = Math.min(headerHeight, verticalOffset);
                    mScrollY = -tmp;
                    mClampedScrollY = mScrollY <= headerHeight ? mScrollY : headerHeight;
                    // Alpha goes into the top byte over the alpha-free colour from above.
                    // verticalOffset is 0 or negative, so tmp is the offset itself and mScrollY
                    // its positive size; mClampedScrollY caps it at headerHeight so alpha stays
                    // within 0..255. Example: headerHeight 340 px and offset -170 give
                    // 170 * 255 / 340 = 127, so the colour is 0x7F000000 | color.
                    toolbar.setBackgroundColor( ((mClampedScrollY * 255 / headerHeight) << 24) | color);
                    mAppBarLayout.setBackgroundColor( ((mClampedScrollY * 255 / headerHeight) << 24) | color);
                    // The scroll view gets the same tinted colour, so it matches the collapsed
                    // header.
                    mNestedScrollView.setBackgroundColor( ((mClampedScrollY * 255 / headerHeight) << 24) | color);
                }
            }
        });
    }
    /**
     * 设置viewpager默认item
     */
    private void setDefaultItem(int item) {
        // Writes ViewPager's private mCurItem field through reflection so the pager's current
        // index is already item before the data change and setCurrentItem below. Any failure, such
        // as a missing field or denied access, is printed and skipped, and setCurrentItem still
        // selects the page.
        try {
            Field field = Class.forName("androidx.viewpager.widget.ViewPager").getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.setInt(mViewPager, item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Makes the pager re-query the adapter before the page is selected.
        adapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(item);
    }
    /**
     * Builds the tab title bar over mDataList and links it to the pager: a title click selects its
     * page, a swipe moves the indicator through ViewPagerHelper, and each selection calls
     * updateOnex on the page that became current.
     */
    private void initMagicIndicatorTitle(int index) {
        final CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdjustMode(true);
        // Starts the indicator on the same tab as the pager, set in setDefaultItem.
        navigator.setIndex(index);
        navigator.setScrollPivotX(0.15f);

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 titles when the list is null.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final ColorFlipPagerTitleView titleView = new ColorFlipPagerTitleView(context);
                titleView.setText(mDataList.get(index));
                titleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.ciyaotwo));
                titleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.white));
                titleView.setTextSize(16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting the page from a title click also fires onPageSelected below,
                        // which refreshes that page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator uses the same colour as the unselected titles.
                TriangularPagerIndicator indicator = new TriangularPagerIndicator(context);
                indicator.setLineColor(ContextCompat.getColor(getActivity(), R.color.ciyaotwo));

                return indicator;
            }
        });
        magicIndicatorTitle.setNavigator(navigator);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the existing fragment at that index. Each cast depends
                // on getFragments order (0 VideoFragment, 1 SketchFragment, 2 GoodsFragment, 3
                // MusicFragment, 4 LikeFragment); reordering one without the other makes the cast
                // throw ClassCastException.
                int clickindex = mViewPager.getCurrentItem();
                if(position == 0){
                    VideoFragment fragment = (VideoFragment) adapter.instantiateItem(mViewPager, clickindex);
                    fragment.updateOnex();
                }
                else if(position == 1){
                    SketchFragment fragment = (SketchFragment) adapter.instantiateItem(mViewPager, clickindex);
                    fragment.updateOnex();
                }
                else if(position == 2) {
                    GoodsFragment fragment = (GoodsFragment) adapter.instantiateItem(mViewPager, clickindex);
                    fragment.updateOnex();
                }
                else if(position == 3){
                    MusicFragment fragment = (MusicFragment) adapter.instantiateItem(mViewPager, clickindex);
                    fragment.updateOnex();
                }
                else if(position == 4){
                    LikeFragment fragment = (LikeFragment) adapter.instantiateItem(mViewPager, clickindex);
                    fragment.updateOnex();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Forwards pager scroll and selection events to the indicator, so swipes move the
        // highlighted title.
        ViewPagerHelper.bind(magicIndicatorTitle, mViewPager);
    }

    /**
     * Builds the five pages in tab order, each with the current member id and its own type code;
     * myApp must already be set.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(VideoFragment.newInstance(myApp.getMember_id(),"2"));
        fragments.add(SketchFragment.newInstance(myApp.getMember_id(),"5"));
        fragments.add(GoodsFragment.newInstance(myApp.getMember_id(),"10"));
        fragments.add(MusicFragment.newInstance(myApp.getMember_id(),"20"));
        fragments.add(LikeFragment.newInstance(myApp.getMember_id(),"30"));
        return fragments;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onResume");
        // Runs on every resume, so the header follows login or profile changes made on other
        // screens.
        member_word();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Chooses between two states. A member id that is null, empty or the text "null" counts as
     * logged out. Logged in: the header shows cached values from myApp, fresh ones are then
     * requested, and clicks open the member screens. Logged out: the header is cleared and almost
     * every click leads to IndexActivity. setOnClickListener replaces the previous listener, so
     * calling this on each resume binds each listener only once.
     */
    private void member_word() {
        if(myApp.getMember_id() != null && !myApp.getMember_id().equals("")&& !myApp.getMember_id().equals("null")){
            // Loads the avatar through the application context as a circle, caching on disk, and
            // uses the default avatar drawable when loading fails.
            Glide.with(MyApp.getApplication())
                    .load(myApp.getMember_avatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
                    .error(R.drawable.avatar)
                    .into(iv_avatar);

            tv_username.setText("ID："+myApp.getMember_id());
            tv_username.setTypeface(Typeface.createFromAsset(MyApp.getContext().getAssets(), "fonts/Roboto-Black.ttf"));
            // Shows cached counters right away; member_info overwrites them when its reply
            // arrives.
            member_tubi.setText(myApp.getMember_points());
            member_app.setText(myApp.getMember_app());
            member_zan.setText(myApp.getMember_zan());

            // Only the value "1" draws the VIP label and the expiry line.
            if(myApp.getMember_vip().equals("1")){
                lay_out_vip.setLabelHeight(28);
                lay_out_vip.setLabelDistance(30);
                lay_out_vip.setLabelOrientation(2);
                lay_out_vip.setLabelText("VIP");
                lay_out_vip.setLabelTextSize(getActivity().getResources().getDimensionPixelSize(R.dimen.text_size12));
                lay_out_vip.setLabelTextStyle(Typeface.BOLD);
                lay_out_vip.setLabelBackgroundColor(Color.parseColor("#FE3799"));

                // The expiry time is formatted by SystemHelper.getTimeStr and coloured inside the
                // HTML string.
                member_vip_time.setText(Html.fromHtml("会员到期时间：<font color='#FE3799'>"+ SystemHelper.getTimeStr(myApp.getMember_vip_time())+"</font>"));
                // tv_duration is hidden for VIP members and shown for everyone else.
                tv_duration.setVisibility(View.GONE);
            }
            else{
                tv_duration.setVisibility(View.VISIBLE);
            }

            member_info();

            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyPointsListActivity.class);
                    intent.putExtra("videotype", "1");
                    getActivity().startActivity(intent);
                }
            });

            lay_out_222.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MycreatorListActivity.class);
                    intent.putExtra("videotype", "1");
                    getActivity().startActivity(intent);
                }
            });

            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the member_app request; its reply shows a toast either way.
                    member_app();
                }
            });

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                }
            });

            iv_addxx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again at click time, because the state can change between
                    // the last resume and the click.
                    if(myApp.getMember_id() != null && !myApp.getMember_id().equals("")&& !myApp.getMember_id().equals("null")){
                        new BottomDialogVip(getActivity(), getActivity(),0) {
                            @Override
                            public void onConfirm(String result) {
                                if (result.equals("buy")) {

                                }
                            }
                        }.show();
                    }else{
                        Intent intent = new Intent(getActivity(), IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        startActivity(intent);
                    }
                }
            });

            iv_addx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myApp.getMember_id() != null && !myApp.getMember_id().equals("")&& !myApp.getMember_id().equals("null")){
                        // A VIP value of "0" opens the VIP dialog; any other value, "1" included,
                        // opens BottomDialogDemo.
                        if (myApp.getMember_vip().equals("0")){
                            new BottomDialogVip(getActivity(), getActivity(),0) {
                                @Override
                                public void onConfirm(String result) {
                                    if (result.equals("buy")) {

                                    }
                                }
                            }.show();
                        }else {
                            new BottomDialogDemo(getActivity(), getActivity()) {
                                @Override
                                public void onConfirm(String result) {
                                    if (result.equals("buy")) {

                                    }
                                }
                            }.show();
                        }
                    }
                    else {
                        Intent intent = new Intent(getActivity(), IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        startActivity(intent);
                    }
                }
            });

            lay_out_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tints the system bars while the VIP dialog is open and restores them in the
                    // dismiss listener.
                    BottomDialogVip dialogvip = new BottomDialogVip(getActivity(), getActivity(), 0);
                    dialogvip.show();
                    setStatusBarColor(getActivity());
                    dialogvip.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            reSetStatusBarColor(getActivity());
                        }
                    });
                }
            });

            tv_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SetMyInfoActivity.class);
                    // Passes the member id under the extra key "username".
                    intent.putExtra("username",myApp.getMember_id());
                    startActivity(intent);
                }
            });

            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SetMyInfoActivity.class);
                    intent.putExtra("username",myApp.getMember_id());
                    startActivity(intent);
                }
            });
        }else{
            // Clearing the Glide target cancels any pending avatar load, so it cannot overwrite
            // the placeholder set next.
            Glide.with(MyApp.getApplication()).clear(iv_avatar);
            iv_avatar.setImageResource(R.drawable.avatar);
            tv_username.setText(R.string.profile_login);
            member_tubi.setText("");
            member_app.setText("");
            member_zan.setText("");
            member_vip_time.setText("");
            // Removes the VIP label text a logged-in resume may have set.
            lay_out_vip.setLabelText("");
            tv_duration.setVisibility(View.VISIBLE);

            // In this state most header clicks open IndexActivity with index_type "video".
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }
            });

            lay_out_222.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }
            });

            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }
            });

            tv_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }
            });

            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }
            });

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }
            });

            iv_addxx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again here too, so a member who signs in before the next
                    // resume gets the VIP dialog.
                    if(myApp.getMember_id() != null && !myApp.getMember_id().equals("")&& !myApp.getMember_id().equals("null")){
                        new BottomDialogVip(getActivity(), getActivity(),0) {
                            @Override
                            public void onConfirm(String result) {
                                if (result.equals("buy")) {

                                }
                            }
                        }.show();
                    }else{
                        Intent intent = new Intent(getActivity(), IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        startActivity(intent);
                    }
                }
            });

            iv_addx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myApp.getMember_id() != null && !myApp.getMember_id().equals("")&& !myApp.getMember_id().equals("null")){
                        if (myApp.getMember_vip().equals("0")){
                            new BottomDialogVip(getActivity(), getActivity(),0) {
                                @Override
                                public void onConfirm(String result) {
                                    if (result.equals("buy")) {

                                    }
                                }
                            }.show();
                        }else {
                            new BottomDialogDemo(getActivity(), getActivity()) {
                                @Override
                                public void onConfirm(String result) {
                                    if (result.equals("buy")) {

                                    }
                                }
                            }.show();
                        }
                    }
                    else {
                        Intent intent = new Intent(getActivity(), IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        startActivity(intent);
                    }
                }
            });

            lay_out_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Posts the member id. On a 200 reply it shows points, gifts and likes, and stores them
     * together with VIP status and expiry in myApp, so the next member_word shows them at once.
     * Any other code is ignored and the cached values stay.
     */
    private void member_info() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_infos.php?commend=memberstoreother",
                map, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData responseData) {
                        if(responseData.getCode() == 200){
                            final String json = responseData.getJson();
                            memberStoreDetails = MemberStoreDetails.newInstance(json);
                            member_tubi.setText(memberStoreDetails.getMember_points());
                            myApp.setMember_points(memberStoreDetails.getMember_points());
                            member_app.setText(memberStoreDetails.getMember_liwu());
                            myApp.setMember_app(memberStoreDetails.getMember_liwu());
                            member_zan.setText(memberStoreDetails.getMember_sns());
                            myApp.setMember_zan(memberStoreDetails.getMember_sns());
                            // VIP status and expiry are saved but not drawn here; the label and
                            // expiry line change on the next member_word.
                            myApp.setMember_vip(memberStoreDetails.getMember_vip());
                            myApp.setMember_vip_time(memberStoreDetails.getMember_vip_time());
                        }
                    }
                });
    }

    /**
     * Posts the member id and its key as "sign". On a 200 reply it reads "points", refreshes the
     * counters through member_info and shows a toast with the points; any other code shows a
     * different toast.
     */
    public void member_app() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("member_id", myApp.getMember_id());
        map.put("sign", myApp.getMember_key());
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_pays.php?commend=qiandao",
                map, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData responseData) {
                        if(responseData.getCode() == 200){
                            final String json = responseData.getJson();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(json);
                                // If the reply cannot be parsed, points keeps its previous value
                                // (null the first time) and the toast still shows.
                                points = jsonObject.getString("points");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            member_info();
                            ToastWrapper.makeText(getActivity(), "签到成功，获得"+points+"枚图币").show();
                        } else{
                            ToastWrapper.makeText(getActivity(), "您今日已签到，明天再签吧").show();
                        }
                    }
                });
    }

    /**
     * Colours the status and navigation bars from the resource id fields;
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to draw these colours.
     */
    private void setStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        window.setNavigationBarColor(ContextCompat.getColor(activity, dionavigationBarColor));
    }
    /**
     * Sets the bars back to the fixed transparent and bgm resources after the VIP dialog closes.
     */
    private void reSetStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.transparent));
        window.setNavigationBarColor(ContextCompat.getColor(activity, R.color.bgm));
    }

}
