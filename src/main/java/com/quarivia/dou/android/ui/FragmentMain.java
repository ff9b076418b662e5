/*
 * Builds the app's home screen: a header with an image banner, a scrolling notice marquee and
 * shortcut tiles, then a six-tab ViewPager of child fragments tied to a title indicator.
 * onActivityCreated runs initData, which reads the starting tab and banner image URLs, and then
 * initView, which binds every view and installs the click listeners. Most tiles open an editor
 * activity or call MainActivity.handleCutMainDialog; the profile and VIP icons first check whether
 * a member id is set. The toolbar fades in as the app bar collapses. A JSON string held by MyApp
 * decides whether four text views show a per-second countdown, driven by mTimer and timeHandler,
 * or fixed text.
 */
package com.quarivia.dou.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.ComFragmentAdapter;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.fragment.main.MainTopFragment;
import com.quarivia.dou.android.fragment.muban.FaxianNewFragment;
import com.quarivia.dou.android.fragment.muban.FaxianTypeFragment;
import com.quarivia.dou.android.magicindicator.MagicIndicator;
import com.quarivia.dou.android.magicindicator.ViewPagerHelper;
import com.quarivia.dou.android.magicindicator.buildins.UIUtil;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.quarivia.dou.android.marqueeview.MarqueeView;
import com.quarivia.dou.android.modle.AdsList;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.mediaeditor.DouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.video.SubstitutionActivity;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.ColorFlipPagerTitleView;
import com.quarivia.dou.android.view.LabeView;
import com.quarivia.dou.android.view.banner.Banner;
import com.quarivia.dou.android.view.banner.loader.ImageLoader;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class FragmentMain extends Fragment {

    public static final String TAG = FragmentMain.class.getSimpleName();

    /**
     * The tab index is passed as a string under "TYPE" and parsed back by initData; for example,
     * "2" opens the third tab.
     */
    public static FragmentMain newInstance(String type) {
        FragmentMain fragment = new FragmentMain();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    private MyApp myApp;
    private Banner mBanner;
    private ComFragmentAdapter adapter;
    /**
     * mScrollY holds the app bar's current collapse distance in pixels, and mClampedScrollY holds
     * that distance capped at the fade height used in initView.
     */
    private int mScrollY = 0, mClampedScrollY = 0;
    private LabeView lay_out_douyin, lay_out_man,lay_out_cut,lay_out_edit;
    private MagicIndicator magicIndicatorTitle;
    private Toolbar toolbar;
    private CollapsingToolbarLayout toolbar_layout;
    private ViewPager mViewPager;
    private AppBarLayout mAppBarLayout;
    private NestedScrollView mNestedScrollView;
    private ImageView iv_add,iv_addxx,iv_addx;
    private LinearLayout layout_muban;

    /**
     * Banner image loader that expects each path to be a String URL and hands it to Glide with the
     * application context, caching on disk with DiskCacheStrategy.ALL.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(MyApp.getContext()).load((String) path).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    /**
     * Banner image URLs, filled by initData before initView passes them to the banner.
     */
    private ArrayList<String> images;

    /**
     * Index of the tab shown first; valid tabs are 0 to 5, matching the six fragments.
     */
    private int pageno=0;
    private ArrayList<AdsList> type_list;
    private ArrayList<AdsList> w_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mainindex, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: myApp and both lists must exist before initData reads from them, and
        // initData must run before initView because initView uses images and pageno.
        super.onActivityCreated(savedInstanceState);
        myApp = (MyApp)getActivity().getApplication();
        type_list = new ArrayList<>();
        w_list= new ArrayList<>();
        initData();
        initView();
    }

    private void initData() {
        // The page index is read from the "TYPE" key and defaults to 0 when absent or not a number.
        SafeBundle bundle = new SafeBundle(getArguments());
        String type = bundle.getString("TYPE");
        try {
            pageno = type == null ? 0 : Integer.parseInt(type);
        } catch (NumberFormatException e) {
            pageno = 0;
        }

        // Each AdsList built from the app's stored image-index data adds its ads_content value to
        // images, in list order; an empty source leaves the banner with no images.
        type_list.addAll(AdsList.newInstanceList(this.myApp.getImageindex_list()));

        images = new ArrayList<String>();

        if (type_list.size() > 0) {
            for (int i=0;i<type_list.size();i++){
                AdsList list = type_list.get(i);
                images.add(list.getAds_content());
            }
        }

    }

    //搜索
    private RelativeLayout image_search;
    private MarqueeView noticeMarqueeView;

    //上传
    private RelativeLayout card_upload;
    private LinearLayout relationship;

    /**
     * Needs getView() to be non-null, so it can only run after onCreateView has returned the
     * inflated layout.
     */
    private void initView() {

        //搜索
        image_search=  (RelativeLayout) getView().findViewById(R.id.image_search);
        noticeMarqueeView = (MarqueeView) getView().findViewById(R.id.et_search);
        mAppBarLayout = (AppBarLayout) getView().findViewById(R.id.app_bar);
        toolbar_layout = (CollapsingToolbarLayout) getView().findViewById(R.id.toolbar_layout);

        // Reads the same source that initData used, but keeps each entry's ads_old value as the
        // marquee text.
        w_list.addAll(AdsList.newInstanceList(this.myApp.getImageindex_list()));

        List<String> info = new ArrayList<>();
        if (w_list.size() > 0) {
            for (int i=0;i<w_list.size();i++){
                AdsList list = w_list.get(i);
                info.add(list.getAds_old());
            }
        }

        noticeMarqueeView.startWithList(info);

        // The search bar, the marquee, each marquee item and lay_out_image all route to the same
        // static MainActivity.handleCutMainDialog.
        image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.handleCutMainDialog();

            }
        });

        noticeMarqueeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.handleCutMainDialog();
            }
        });

        noticeMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                MainActivity.handleCutMainDialog();
            }
        });


        fadingTextView = (TextView) getView().findViewById(R.id.fadingTextView);
        //上传
        card_upload=  (RelativeLayout) getView().findViewById(R.id.card_upload);
        relationship= (LinearLayout) getView().findViewById(R.id.relationship);
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        // Makes the status bar immersive, then pads the toolbar so its content sits below the
        // status bar.
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);

        mNestedScrollView = (NestedScrollView) getView().findViewById(R.id.nestedScrollView);
        mNestedScrollView.setFillViewport(true);

        mViewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        magicIndicatorTitle = (MagicIndicator) getView().findViewById(R.id.magic_indicator_title);

        iv_addx= (ImageView) getView().findViewById(R.id.iv_addx);
        iv_addxx= (ImageView) getView().findViewById(R.id.iv_addxx);

        lay_out_image= (CardView) getView().findViewById(R.id.lay_out_image);

        lay_out_douyin =  (LabeView) getView().findViewById(R.id.layout_dou);
        lay_out_man =  (LabeView) getView().findViewById(R.id.lay_out_man);

        text_member_nan= (TextView) getView().findViewById(R.id.text_member_nan);
        text_member_nv= (TextView) getView().findViewById(R.id.text_member_nv);
        text_member_caifu= (TextView) getView().findViewById(R.id.text_member_caifu);
        text_member_zhibo= (TextView) getView().findViewById(R.id.text_member_zhibo);

        lay_out_cut =  (LabeView) getView().findViewById(R.id.lay_out_cut);

        // Only the dou tile gets a corner label; the other LabeView tiles are left with their
        // layout defaults.
        lay_out_douyin.setLabelHeight(26);
        lay_out_douyin.setLabelDistance(30);
        lay_out_douyin.setLabelOrientation(2);
        lay_out_douyin.setLabelText("Free");
        lay_out_douyin.setLabelTextSize(getActivity().getResources().getDimensionPixelSize(R.dimen.text_size12));
        lay_out_douyin.setLabelTextStyle(Typeface.BOLD);
        lay_out_douyin.setLabelBackgroundColor(Color.parseColor("#FE3799"));

        lay_out_edit =  (LabeView) getView().findViewById(R.id.lay_out_edit);

        //模板列表
        layout_muban = (LinearLayout) getView().findViewById(R.id.layout_muban);
        layout_muban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubstitutionActivity.class);
                intent.putExtra("from_id", "0");
                startActivity(intent);
            }
        });


        iv_add= (ImageView) getView().findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A member counts as logged in only when the id is non-null, non-empty and not the
                // literal text "null"; logged-in users go to settings, and everyone else goes to
                // the login or index screen.
                if(myApp.getMember_id()!=null && !myApp.getMember_id().equals("")
                        && !myApp.getMember_id().equals("null") ){
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), IndexActivity.class));
                }
            }
        });

        iv_addxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myApp.getMember_id()!=null && !myApp.getMember_id().equals("")
                        && !myApp.getMember_id().equals("null") ){
                    new BottomDialogVip(getActivity(),getActivity(),0) {
                        @Override
                        public void onConfirm(String type) {
                            if (type.equals("buy")) {

                            }
                        }
                    }.show();
                }else{
                    startActivity(new Intent(getActivity(), IndexActivity.class));
                }
            }
        });

        iv_addx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(myApp.getMember_id()!=null && !myApp.getMember_id().equals("")
                        && !myApp.getMember_id().equals("null") ){
                    // Logged-in members whose vip value is "0" get the VIP purchase dialog; any
                    // other vip value opens the demo dialog. A null vip value would throw here.
                    if(myApp.getMember_vip().equals("0")){
                        new BottomDialogVip(getActivity(),getActivity(),0) {
                            @Override
                            public void onConfirm(String type) {
                                if (type.equals("buy")) {

                                }
                            }
                        }.show();
                    }else{
                        new BottomDialogDemo(getActivity(),getActivity()) {
                            @Override
                            public void onConfirm(String type) {
                                if (type.equals("buy")) {

                                }
                            }
                        }.show();

                    }
                }else{
                    startActivity(new Intent(getActivity(), IndexActivity.class));
                }

            }
        });

        mBanner = (Banner) getView().findViewById(R.id.banner);
        //设置banner样式
        mBanner.setBannerStyle(Banner.CIRCLE_INDICATOR);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置指示器位置
        mBanner.setIndicatorGravity(Banner.CENTER);

        //设置允许可滑动
        mBanner.setViewPagerIsScroll(true);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(4000);
        //设置图片资源
        //所有设置参数方法都放在此方法之前执行
        mBanner.setImages(images).start();

        // Each editor tile starts its own activity with the same two extras, edit_type "edit" and
        // from_id "0".
        lay_out_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MadeActivity.class);
                intent.putExtra("edit_type", "edit");
                intent.putExtra("from_id", "0");
                startActivity(intent);
            }
        });

        lay_out_douyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DouActivity.class);
                intent.putExtra("edit_type", "edit");
                intent.putExtra("from_id", "0");
                startActivity(intent);
            }
        });

        lay_out_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), DramaActivity.class);
                intent.putExtra("edit_type", "edit");
                intent.putExtra("from_id", "0");
                startActivity(intent);
            }
        });

        lay_out_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), VideoActivity.class);
                intent.putExtra("edit_type", "edit");
                intent.putExtra("from_id", "0");
                startActivity(intent);
            }
        });

        lay_out_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.handleCutMainDialog();
            }
        });

        // getFragments reads myApp, which onActivityCreated has already set. Child fragments use
        // the child fragment manager, so they belong to this fragment rather than to the activity.
        adapter = new ComFragmentAdapter(getChildFragmentManager(), getFragments());
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive while swiping.
        mViewPager.setOffscreenPageLimit(1);
        // Both calls take pageno so that the pager and the title bar start on the same tab.
        setDefaultItem(pageno);
        initMagicIndicatorTitle(pageno);

        // Fade distance: the toolbar reaches full opacity after the app bar has collapsed 170 dp.
        final int h = SizeUtils.dp2Px(getActivity(), 170);
        // The mask clears the alpha byte and keeps only RGB, so the alpha computed in the listener
        // below can be OR-ed in.
        final int color = ContextCompat.getColor(getActivity(),R.color.bgm) & 0x00ffffff;

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Only the toolbar and the
                // collapsing layout are reset here; the app bar and the scroll view keep the last
                // color they were given.
                if(verticalOffset == 0) {
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    toolbar_layout.setBackgroundColor(Color.TRANSPARENT);
                }  else {
                    // verticalOffset is zero or negative while collapsing, so min returns it and
                    // the negation gives a positive distance; for example, an offset of -200 gives
                    // mScrollY = 200.
                    mScrollY = -Math.min(h, verticalOffset);
                    // Caps the distance at h so the alpha never goes above 255; an offset of -600
                    // with h = 510 still gives 510.
                    mClampedScrollY = mScrollY > h ? h : mScrollY;
                    // The top byte of an ARGB int is alpha, so the scroll distance scaled to
                    // 0..255 is shifted up 24 bits and OR-ed onto the color, whose own alpha was
                    // cleared. For example, with h = 510 px and mClampedScrollY = 255,
                    // alpha = 255 * 255 / 510 = 127, which is about half opaque.
                    toolbar.setBackgroundColor(((mClampedScrollY * 255 / h) << 24) | color);
                    toolbar_layout.setBackgroundColor(((mClampedScrollY * 255 / h) << 24) | color);
                    mAppBarLayout.setBackgroundColor(((mClampedScrollY * 255 / h) << 24) | color);
                    mNestedScrollView.setBackgroundColor(((mClampedScrollY * 255 / h) << 24) | color);
                }

            }
        });

        // A new Timer is created each time the view is built, because onDestroyView cancels the
        // old one and a cancelled Timer cannot accept more tasks.
        mTimer = new Timer();

        Log.e(TAG, "downLoad_Audio------myApp.getArticle_list()-----" + myApp.getArticle_list());
        try {
            // All four keys must be present. A missing key throws JSONException, which skips the
            // countdown and leaves card_upload without a click listener.
            JSONObject jsonObject = new JSONObject(myApp.getArticle_list());
            String ads_new = jsonObject.getString("ads_new");
            String ads_old = jsonObject.getString("ads_old");
            String ads_keywords = jsonObject.getString("ads_keywords");
            final String link = jsonObject.getString("link");

                      // Both times become whole epoch seconds as strings. If dataOne fails to
                      // parse, it returns null, and Integer.valueOf then throws
                      // NumberFormatException, which is caught below.
                      String ar = dataOne(ads_old);
                      String ne = dataOne(getNetTime());
                      int aar = Integer.valueOf(ar);
                      int nne = Integer.valueOf(ne);
                  // The countdown runs only while the current time is earlier than the ads_old
                  // time.
                  if (nne < aar) {
                      // The first tick runs at once on the timer thread, but the handler processes
                      // its message on the main looper only after this method returns. By then
                      // dateDiff has set the day, hour, minute and second fields.
                      startRun();
                      fadingTextView.setText(ads_new);
                      dateDiff(getNetTime(), ads_old, "yyyy-MM-dd HH:mm:ss");

                      Log.e(TAG, "downLoad_Audio------myApp.getArticle_list()---00--");
                  } else {
                      Log.e(TAG, "downLoad_Audio------myApp.getArticle_list()---11--");
                      // Without a countdown the handler is dropped, so onDestroyView's null check
                      // skips removeMessages; mTimer never gets a task in this branch.
                      timeHandler = null;
                      fadingTextView.setText(ads_keywords);
                      text_member_nan.setText("一");
                      text_member_nv.setText("键");
                      text_member_caifu.setText("创");
                      text_member_zhibo.setText("作");
                  }



            // The target activity is whatever class name the JSON gives as link, resolved inside
            // the app's own package.
            card_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        Intent intent2 = new Intent();
                        intent2.setClassName("com.quarivia.dou.android", link);
                        intent2.putExtra("from_id", "0");
                        intent2.putExtra("edit_type", "edit");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);

                }
            });



        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes ViewPager's private mCurItem field through reflection before the adapter refresh, so
     * the pager starts on defaultItem instead of page 0. If reflection fails, the stack trace is
     * printed and setCurrentItem still moves to the page.
     */
    private void setDefaultItem(int defaultItem) {
        try {
            Class<ViewPager> viewPagerClass = (Class<ViewPager>) Class.forName("androidx.viewpager.widget.ViewPager");
            Field mCurItemField = viewPagerClass.getDeclaredField("mCurItem");
            mCurItemField.setAccessible(true);
            mCurItemField.setInt(mViewPager, defaultItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The refresh makes the pager lay out its pages again with the index that was just
        // written.
        adapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(defaultItem);
    }
    private TextView fadingTextView;

    /**
     * Builds a horizontally scrolling title strip from mDataList, starting on tab pageno, and
     * binds it to mViewPager so swipes and title taps stay in sync.
     */
    private void initMagicIndicatorTitle(int pageno) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode is off, so titles keep their natural width and the strip scrolls; the pivot
        // keeps the selected title a little right of centre.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setIndex(pageno);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count comes from mDataList, which must match the number of fragments
                // in getFragments.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(mDataList.get(index));
                colorFlipPagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.ciyaotwo));
                colorFlipPagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.white));
                colorFlipPagerTitleView.setTextSize(16);
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps to its page with no scroll animation.
                        mViewPager.setCurrentItem(index, false);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 1));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 28));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                linePagerIndicator.setColors(ContextCompat.getColor(getActivity(), R.color.nv));
                return linePagerIndicator;
            }
        });
        magicIndicatorTitle.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicatorTitle, mViewPager);
    }

    /**
     * Putting the two substrings back together gives the original string unchanged. These
     * initializers run in the order they are written, so every title field is set before mTitles
     * is built below.
     */
    String originalString = "热门";
    String stringWithSpace = originalString.substring(0, 1) + originalString.substring(1);

    String originalString2 = "最新";
    String stringWithSpace2 = originalString2.substring(0, 1) + originalString2.substring(1);

    String originalString3 = "音乐";
    String stringWithSpace3 = originalString3.substring(0, 1) + originalString3.substring(1);

    String originalString4 = "智创";
    String stringWithSpace4 = originalString4.substring(0, 1) + originalString4.substring(1);

    String originalString5 = "数字人";
    String originalString6 = "短剧";

    /**
     * The title order must follow the order of getFragments: index 2 shows originalString6 and
     * index 5 shows originalString5.
     */
    private String[] mTitles = new String[]{stringWithSpace,stringWithSpace2,originalString6,stringWithSpace3,stringWithSpace4,originalString5};
    /**
     * Arrays.asList returns a fixed-size list backed by mTitles, so titles cannot be added or
     * removed through it.
     */
    private List<String> mDataList = Arrays.asList(mTitles);
    /**
     * Matches the "edit_type" key that the click handlers above pass as a literal.
     */
    public static final String EDITTYPE = "edit_type";

    /**
     * Creates six child fragments, each given the current member id. Position 0 is the top page,
     * position 1 is the "new" list, and positions 2 to 5 are type lists with the codes "5", "2",
     * "3" and "4", in that order.
     */
    private List<Fragment> getFragments() {
    List<Fragment> fragments = new ArrayList<>();
        fragments.add(MainTopFragment.newInstance(this.myApp.getMember_id()));
        fragments.add(FaxianNewFragment.newInstance(this.myApp.getMember_id(), "1"));
        fragments.add(FaxianTypeFragment.newInstance(this.myApp.getMember_id(), "5"));
        fragments.add(FaxianTypeFragment.newInstance(this.myApp.getMember_id(), "2"));
        fragments.add(FaxianTypeFragment.newInstance(this.myApp.getMember_id(), "3"));
        fragments.add(FaxianTypeFragment.newInstance(this.myApp.getMember_id(), "4"));
    return fragments;
}


    private TextView text_member_nan, text_member_nv,text_member_caifu,text_member_zhibo;
    private CardView lay_out_image;
    /**
     * Drives the countdown ticks; it is created in initView and cancelled either when the
     * countdown reaches zero or in onDestroyView.
     */
    private Timer mTimer;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer and removing any queued what = 1 messages stops ticks from updating
        // text views after the view is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (timeHandler != null) {
            timeHandler.removeMessages(1);
        }
    }


    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and returns its epoch time as a string of the first
     * ten digits. For a 13-digit millisecond value, that drops the last three digits and leaves
     * whole seconds.
     */
    public String dataOne(String mDateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String now = null;
        try {
            Date date = formatter.parse(mDateTime);
            long lcc_time = Long.valueOf(date.getTime());
            now = String.valueOf(lcc_time).substring(0, 10);
            Log.d("--444444---", now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null when parsing fails, and callers then fail in Integer.valueOf.
        return now;
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss", formatted in the GMT+08 zone.
     */
    public static String getNetTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return formatter.format(new Date());
    }

    /**
     * Pads single-digit values with a zero, so 7 becomes "07" and 12 stays "12".
     */
    private String getTv(long time) {

        if (time >= 10) {
            return time + "";
        } else {
            return "0" + time;
        }
    }

    /**
     * Countdown state: dateDiff sets these fields and computeTime decrements them once per tick.
     */
    private long mDay = 0, mHour = 0, mMin = 0, mSecond = 0;//天，小时，分钟，秒
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the text view updates happen there rather than on the timer thread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick decrements the time before showing it, so the first tick already shows one
            // second less than the value dateDiff computed.
            if (msg.what == 1) {
                //倒计时
                computeTime();
                text_member_nan.setText(mDay+"天");
                text_member_nv.setText(getTv(mHour)+"时");
                text_member_caifu.setText(getTv(mMin)+"分");
                text_member_zhibo.setText(getTv(mSecond)+"秒");

                // Once every field has reached zero, the timer is cancelled, so no further
                // messages are posted.
                if (mSecond == 0 && mDay == 0 && mHour == 0 && mMin == 0) {
                    mTimer.cancel();
                }
            }
        }
    };

    /**
     * Schedules a task on mTimer that posts a what = 1 message to timeHandler immediately and then
     * every 1000 ms.
     */
    private void startRun() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                // This runs on the timer thread, so it only posts a message and leaves all view
                // changes to the handler.
                timeHandler.sendMessage(message);
            }
        };
        mTimer.schedule(task, 0, 1000); // 立即启动，每1s执行一次
    }

    /**
     * Decrements a day/hour/minute/second clock with borrowing. For example, 0d 1h 0m 0s becomes
     * 0d 0h 59m 59s. If the days would go negative, all four fields are reset to zero.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                    if (mDay < 0) {
                        // 倒计时结束
                        mMin = mSecond = mDay = mHour = 0;
                    }
                }
            }
        }
    }


    /**
     * Splits endTime minus startTime, both parsed with the given format, into whole days and the
     * leftover hours, minutes and seconds. A parse failure leaves the fields as they were.
     */
    public void  dateDiff(String startTime, String endTime, String format) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;

        try {
            // 获得两个时间的毫秒时间差异
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            // For example, a difference of 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
            mDay = diff / nd;// 计算差多少天
            mHour = diff % nd / nh ;// 计算差多少小时
            mMin= diff % nd % nh / nm;// 计算差多少分钟
            // Each step keeps the remainder left after the larger units, so each field stays
            // within its own range, such as 0 to 59 for seconds.
            mSecond = diff % nd % nh % nm / ns;// 计算差多少秒
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
