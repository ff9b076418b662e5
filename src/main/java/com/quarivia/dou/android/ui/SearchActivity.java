/*
 * Runs a search screen that has four tabbed result pages above a grid of category types. The
 * search state is held in typetype ("0" after a reset or with no keyword, "1" for a category
 * picked in the grid, "2" for a keyword), together with type_id, keyString and the current tab
 * topof. The reset button, the search button, the keyboard search action, a grid tap and the
 * launch intent each set these fields and call viveinfomain, which rebuilds all four fragments
 * from them. Changing tabs goes through ListViewType, which refetches the category grid for that
 * tab, while giftopof and giftPosition remember which tab's category is highlighted.
 */
package com.quarivia.dou.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.ComFragmentAdapter;
import com.quarivia.dou.android.entertainment.adapter.SucaiTypeAdapter;
import com.quarivia.dou.android.fragment.search.SearchFaceFragment;
import com.quarivia.dou.android.fragment.search.SearchMubanFragment;
import com.quarivia.dou.android.fragment.search.SearchSucaiFragment;
import com.quarivia.dou.android.fragment.search.SearchVideoFragment;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.magicindicator.MagicIndicator;
import com.quarivia.dou.android.magicindicator.ViewPagerHelper;
import com.quarivia.dou.android.magicindicator.buildins.UIUtil;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.SucaiTypeList;
import com.quarivia.dou.android.ui.news.NoScrollGridView;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.ColorFlipPagerTitleView;
import com.quarivia.dou.android.view.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    private static final String TAG = "SearchActivity";
    private Toolbar toolbar;
    private EditText edit_search;
    private TextView more,iv_add;
    private MyApp myApp;
    private MagicIndicator magicIndicatorTitle;
    private CustomViewPager viewPager;
    private ComFragmentAdapter adapter;
    /**
     * Category position taken from the launch intent; -1 means none was passed.
     */
    private int index = -1;
    /**
     * Grid position that is highlighted, or -1 for none. ListViewType restores it only when the
     * tab it was picked on (giftopof) is showing again.
     */
    private int giftPosition = -1;
    /**
     * Index of the selected tab (0 to 3). It is the page restored whenever the pager is rebuilt,
     * and it is passed to every fragment.
     */
    private int topof = 0;
    /**
     * Tab that was showing when the grid item at giftPosition was tapped.
     */
    private int giftopof = 0;
    private String keyString;
    /**
     * type_id and typetype go to every fragment together with keyString. typetype "1" comes with a
     * category's type_id, while modes "0" and "2" set type_id back to "0".
     */
    private String type_id = "0";
    private String typetype = "0";
    private NoScrollGridView gridview;
    protected SucaiTypeAdapter mAdapter;
    private ArrayList<SucaiTypeList> type_list;
    private NestedScrollView mNestedScrollView;
    /**
     * These titles must stay in the same order as the fragments added in getFragments, because tab
     * i selects page i.
     */
    private String[] mTitles = {"模板","表情","视频","图片"};
    private List<String> mDataList = Arrays.asList(mTitles);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_view);
        myApp = (MyApp) getApplication();

        toolbar = findViewById(R.id.toolbar);
        mNestedScrollView = findViewById(R.id.nestedScrollView);
        // Stretches the scroll content to at least the visible height, so short content still
        // fills the screen.
        mNestedScrollView.setFillViewport(true);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        type_list = new ArrayList<SucaiTypeList>();

        SafeIntent intent = new SafeIntent(getIntent());
        String video_id = intent.getStringExtra("video_id");
        index = intent.getIntExtra("index", -1);
        // The starting highlight equals the intent's category index, so a launch with index 2
        // opens with grid item 2 selected.
        giftPosition = index;
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        mAdapter = new SucaiTypeAdapter(SearchActivity.this, index);
        gridview.setAdapter(mAdapter);

        // The grid starts out filled from the application's cached hot list; ListViewType later
        // replaces it for each tab.
        type_list.addAll(SucaiTypeList.newInstanceList(myApp.getVideo_hot()));

        mAdapter.setList(type_list);
        mAdapter.notifyDataSetChanged();

        magicIndicatorTitle = (MagicIndicator) findViewById(R.id.magic_indicator_title);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);

        // First build, using the default fields (typetype "0" and a null keyString), so the pager
        // has pages before the launch branch below rebuilds it.
        viveinfomain();
        edit_search = findViewById(R.id.edit_search);
        more = findViewById(R.id.more);
        iv_add = findViewById(R.id.iv_add);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset clears the highlight, the text and the mode back to "0" before rebuilding,
                // so every tab shows unfiltered results again.
                mAdapter.setSeclection(-1);
                giftPosition = -1;
                mAdapter.notifyDataSetChanged();
                edit_search.setText("");
                hideInputKeyboard();
                type_id = "0";
                typetype = "0";
                viveinfomain();
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAdapter.setSeclection(-1);
                mAdapter.notifyDataSetChanged();
                giftPosition = -1;

                keyString = edit_search.getText().toString();
                // Empty text, or the literal word "null", is refused with a toast and the current
                // results are left as they are.
                if (keyString == null || "".equals(keyString) || "null".equals(keyString)) {
                    Toast.makeText(SearchActivity.this, "关键字不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                hideInputKeyboard();
                type_id = "0";
                // Keyword mode drops any category, so type_id goes back to "0".
                typetype = "2";
                viveinfomain();
            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it, while
                // a refused keyword or any other action returns false and is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mAdapter.setSeclection(-1);
                    mAdapter.notifyDataSetChanged();
                    giftPosition = -1;
                    keyString = edit_search.getText().toString();
                    if (keyString == null || "".equals(keyString) || "null".equals(keyString)) {
                        Toast.makeText(SearchActivity.this, "关键字不能为空！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    hideInputKeyboard();
                    type_id = "0";
                    typetype = "2";
                    viveinfomain();
                    return true;
                }
                return false;
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the tab the category was picked on, so that ListViewType keeps this
                // highlight only on that same tab.
                giftopof = topof;
                giftPosition = i;
                mAdapter.setSeclection(i);
                mAdapter.notifyDataSetChanged();
                final SucaiTypeList sucaiType = type_list.get(i);
                // Scrolls back to the top so the rebuilt pager is seen from its start.
                mNestedScrollView.scrollTo(0, 0);
                type_id = sucaiType.getType_id();
                typetype = "1";
                viveinfomain();

            }
        });
        // Without a category index, a non-empty video_id extra starts a keyword search using it as
        // the text. With an index, the category at that position in the cached hot list is used,
        // so the index must be a valid position there or get throws.
        if (index == -1) {
            type_id = "0";
            if (video_id != null && !video_id.equals("") && !video_id.equals("null")) {
                typetype = "2";
                keyString = video_id;
            } else {
                typetype = "0";
            }
            viveinfomain();
        } else {
            type_id = type_list.get(index).getType_id();
            typetype = "1";
            viveinfomain();
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The page index is passed as a string; for example, swiping to the third tab
                // calls ListViewType("2").
                ListViewType(i + "");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

        });


    }


    /**
     * Rebuilds the pager from scratch: a new adapter holding four new fragments built from the
     * current search fields, then the page at topof is restored and the title strip is recreated
     * around it. With an offscreen limit of 2, pages up to two away stay created, so on page 1 or
     * 2 all four pages are kept alive.
     */
    private void viveinfomain() {
        adapter = new ComFragmentAdapter(getSupportFragmentManager(), getFragments());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
        setDefaultItem(topof);
        initMagicIndicatorTitle(topof);
    }


    /**
     * Writes the pager's private mCurItem field by reflection before notifying the adapter, so the
     * pager already holds index when the adapter change is applied. If the lookup fails, the stack
     * trace is printed and only setCurrentItem takes effect.
     */
    private void setDefaultItem(int index) {
        try {
            Class vpClass = Class.forName("androidx.viewpager.widget.ViewPager");
            Field declaredField = vpClass.getDeclaredField("mCurItem");
            declaredField.setAccessible(true);
            declaredField.setInt(viewPager, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(index);

    }

    /**
     * Builds a fresh title strip for the four titles with tab ind preselected, and binds it to
     * viewPager so that page scrolling moves the indicator.
     */
    private void initMagicIndicatorTitle(int ind) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // With adjust mode off, the titles keep their own width and the strip scrolls; pivot 0.65
        // sets where the selected title settles during that scroll.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setIndex(ind);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(SearchActivity.this, R.color.ciyaotwo));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(SearchActivity.this, R.color.white));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the page and also calls ListViewType directly,
                        // so the page-change listener can request the same tab a second time. The
                        // requestTab check keeps any reply for the current tab.
                        viewPager.setCurrentItem(index);
                        ListViewType(index + "");

                    }
                });


                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(ContextCompat.getColor(SearchActivity.this, R.color.nv));
                return linePagerIndicator;

            }
        });
        magicIndicatorTitle.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicatorTitle, viewPager);
    }

    /**
     * Four new fragments are built on each call, in the same order as mTitles. Each one gets the
     * same mode, keyword, category and current tab.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(SearchMubanFragment.newInstance(typetype,keyString,type_id,topof));
        fragments.add(SearchFaceFragment.newInstance(typetype,keyString,type_id,topof));
        fragments.add(SearchVideoFragment.newInstance(typetype,keyString,type_id,topof));
        fragments.add(SearchSucaiFragment.newInstance(typetype,keyString,type_id,topof));
        return fragments;
    }


    public void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when a view has focus and that view has a window token, since
        // hideSoftInputFromWindow needs the token.
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Stores type as the current tab and posts a request for the first page of 20 category types
     * for that tab; the reply replaces type_list. type must be a decimal string, or parseInt
     * throws.
     */
    public void ListViewType(String type) {
        topof = Integer.parseInt(type);
        // Captured so that a late reply for a tab the user has already left is dropped; for
        // example, moving to tab 1 and then tab 3 makes the tab-1 reply find topof 3 and do
        // nothing.
        final int requestTab = topof;
        HashMap<String, String> post_map = new HashMap<String, String>();
        post_map.put("videotype", type);
        post_map.put("pagenumber", String.valueOf(1));
        post_map.put("pagesize", String.valueOf(20));

        RemoteDataHandler.asyncListPost("https://www.app.example/app/a_search.php?commend=sucaitypelist", post_map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200 && requestTab == topof) {

                    String json = data.getJson();
                    type_list.clear();
                    // This local list shadows the field; its entries are appended to the field
                    // list that was just cleared.
                    ArrayList<SucaiTypeList> type_list = SucaiTypeList.newInstanceList(json);
                    SearchActivity.this.type_list.addAll(type_list);
                    // The stored highlight comes back only on the tab it was picked on; any other
                    // tab shows no selection.
                    if (giftopof == topof) mAdapter.setSeclection(giftPosition);
                    else mAdapter.setSeclection(-1);
                    mAdapter.setList(SearchActivity.this.type_list);
                    mAdapter.notifyDataSetChanged();

                }
            }
        });

    }
}
