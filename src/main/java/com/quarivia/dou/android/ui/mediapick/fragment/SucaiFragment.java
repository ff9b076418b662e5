/*
 * Shows a tabbed picker of media categories, with a title strip above a pager that has one page
 * per category. Once the host activity is ready, the fragment reads its TYPE and ID arguments,
 * maps TYPE to a numeric video type and posts both to a remote category-list request. The response
 * callback fills type_list with a fixed leading category followed by the server's categories. It
 * then builds the child pages, the pager adapter and the title strip from that same list, so tab i
 * and page i name the same category. A loading overlay stays visible until that callback succeeds.
 */
package com.quarivia.dou.android.ui.mediapick.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.ComFragmentAdapter;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.magicindicator.MagicIndicator;
import com.quarivia.dou.android.magicindicator.ViewPagerHelper;
import com.quarivia.dou.android.magicindicator.buildins.UIUtil;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.titles.SimpleTypePagerTitleView;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.SucaiTypeList;
import com.quarivia.dou.android.ui.common.LazyFragment;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.ColorFlipPagerTypeTitleView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SucaiFragment extends LazyFragment{
    public static final String TAG = SucaiFragment.class.getSimpleName();
    private ViewPager mViewPager;
    private String mEditType;
    private MagicIndicator magicIndicatorTitle;
    private RelativeLayout loading;
    private ArrayList<SucaiTypeList> type_list;
    private ComFragmentAdapter adapter;
    private MyApp myApp;
    private String videopic;
    private String videotype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before calling the base onCreate, so the value is already in place while that call
        // runs.
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
    }

    /**
     * TYPE picks the video type in initView and is expected to be edit, temp, muban, face, audio
     * or pic. ID is kept as videopic and is sent both as the category request's type_type and to
     * every child page.
     */
    public static SucaiFragment newInstance(String type, String id) {
        SucaiFragment fragment = new SucaiFragment();
        Bundle args = new Bundle();
        // 传递参数
        args.putString("TYPE",type);
        args.putString("ID",id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myApp = (MyApp) getActivity().getApplication();
        // Created here, before initView starts the request, because the response callback appends
        // to this list and the title adapter reads it by index.
        type_list = new ArrayList<>();
        // 初始化控件
        initView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_sucai;
    }

    private void initView() {
        StatusBarUtil.immersive(getActivity());
        mViewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        magicIndicatorTitle = (MagicIndicator) getView().findViewById(R.id.magic_indicator_title);
        loading = getView().findViewById(R.id.loading);
        Bundle mBundle = getArguments();
        mEditType = mBundle.getString("TYPE");
        videopic = mBundle.getString("ID");

        // Maps TYPE to the request code, so "face" gives "4". Because equals is called on
        // mEditType, a missing TYPE argument throws here, and a value outside these six leaves
        // videotype null.
        if(mEditType.equals("edit")){
            videotype = "1";
        }else if(mEditType.equals("temp")){
            videotype = "2";
        }else if(mEditType.equals("muban")){
            videotype = "3";
        }else if(mEditType.equals("face")){
            videotype = "4";
        }else if(mEditType.equals("audio")){
            videotype = "5";
        }else if(mEditType.equals("pic")){
            videotype = "6";
        }

        // 获取列表info
        ListViewInFo(videotype,videopic);
    }

    // 通过反射直接写入ViewPager的当前页，再刷新并切换到该页
    private void setDefaultItem(int index) {
        // A failed lookup or write, such as the field not existing, is only printed. The adapter
        // refresh and setCurrentItem below still run, so the pager still moves to index.
        try {
            Class<?> myViewPagerClass = Class.forName("androidx.viewpager.widget.ViewPager");
            Field myCurrentItem = myViewPagerClass.getDeclaredField("mCurItem");
            myCurrentItem.setAccessible(true);
            myCurrentItem.setInt(mViewPager,index);

        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(index);
    }

    /**
     * Builds a scrollable, non-adjusted title strip from type_list and binds it to mViewPager. It
     * is called only from the response callback, after the pager already has its adapter.
     */
    private void initMagicIndicatorTitle(int index) {
        // 一个页面一个导航指示器Item
        CommonNavigator magicNavigator = new CommonNavigator(getActivity());
        magicNavigator.setScrollPivotX(0.65f);
        magicNavigator.setAdjustMode(false);
        magicNavigator.setIndex(index);
        magicNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads type_list live, so the tab count matches the page count built from the
                // same list.
                return type_list == null ? 0 : type_list.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SucaiTypeList thisList = type_list.get(index);
                SimpleTypePagerTitleView simplePagerTitleView = new ColorFlipPagerTypeTitleView(context);
                simplePagerTitleView.setText(thisList.getType_title());
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.ciyaotwo));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.white));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps straight to the matching page without a scroll animation, since
                        // the tab position is also the page position.
                        mViewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Sizes are given in dp and converted to pixels for this context, giving a 10dp by
                // 2dp bar with a 3dp corner radius.
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 10.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.nv));
                return indicator;
            }
        });


        magicIndicatorTitle.setNavigator(magicNavigator);
        //关联VPIndicator
        ViewPagerHelper.bind(magicIndicatorTitle, mViewPager);
    }

    /**
     * 为每个分类创建对应的页面
     */
    private List<Fragment> getFragments() {
        List<Fragment> mFragment = new ArrayList<>();
        // Creates one PickNetFragment per category, in list order, each given the video type, that
        // category's id and videopic. The fixed first entry therefore yields a page with category
        // id "0", and an empty list yields no pages.
        if (type_list.size() > 0) {
            for (int i = 0; i < type_list.size(); i++) {
                SucaiTypeList thisList = type_list.get(i);
                mFragment.add(PickNetFragment.newInstance(videotype,thisList.getType_id(),videopic));
            }
        }
        return mFragment;
    }

    // 获取列表info
    public void ListViewInFo(String videotype, String type_type){
        // Always asks for the first page of 20 categories. The type_type value is the ID argument
        // passed through from initView.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("videotype", videotype);
        parms.put("type_type", type_type);
        parms.put("pagenumber", "1");
        parms.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://www.api.example/app/a_sucai.php?commend=sucaitypelist", parms, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only a 200 response is handled. For any other code nothing is added and the
                // loading overlay stays visible.
                if (data.getCode() == 200) {
                    ArrayList<SucaiTypeList> list = SucaiTypeList.newInstanceList(data.getJson());
                    // A fixed category with id "0" goes at the front, so the server's categories
                    // start at position 1. For example, three returned categories give four tabs
                    // and four pages.
                    SucaiTypeList topcuon = new SucaiTypeList();
                    topcuon.setType_id("0");
                    topcuon.setType_title("热门");
                    type_list.add(topcuon);
                    type_list.addAll(list);

                    // The list is already filled at this point, but building pages and tabs is
                    // skipped if the host activity is finishing or destroyed, since the callback
                    // can arrive after the user has left.
                    if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                        return;
                    }

                    adapter = new ComFragmentAdapter(getChildFragmentManager(), getFragments());
                    mViewPager.setAdapter(adapter);
                    mViewPager.setOffscreenPageLimit(0);
                    // Selects position 0, the fixed category, before the title strip is created
                    // with the same index, so the pager and the tabs start on the same entry.
                    setDefaultItem(0);
                    initMagicIndicatorTitle(0);
                    // Hides the overlay half a second after the views are set up, using a Handler
                    // bound to the looper of the thread that runs this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //加载完毕后显示内容界面，隐藏loading界面
                            loading.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
