/*
 * Builds a three-tab screen with a MagicIndicator title strip over a ViewPager of
 * AboutContentFragment pages, one page per entry of titles. The navigator adapter reads titles for
 * its count and labels, and a click on a title moves the pager. ViewPagerHelper.bind then feeds
 * pager scrolls back to the indicator, so the two stay in step. titles must be filled before the
 * navigator and the fragments are built, because both take their size from it.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MyViewPageAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.fragment.AboutContentFragment;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.view.LookWhoIndicator;
import com.zenlerix.money.mimi.view.MagicIndicatorView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 黑名单 / 粉丝 / 关注: three AboutContentFragment tabs; extra "current" picks the first shown
 * (0 blacklist, 1 fans, 2 follows). Tab i lists /my/listUser type i+1.
 */
public class AboutMeActivity extends BaseActivity {

    private ViewPager mPager;
    private final List<String> titles = new ArrayList<>();
    /**
     * Kept parallel to titles: MyViewPageAdapter shows fragment i under title i.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        mPager = findViewById(R.id.vp_about);
        titles.add("黑名单");
        titles.add("粉丝");
        titles.add("关注");

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MagicIndicatorView titleView = new MagicIndicatorView(context);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setText(titles.get(index));
                // index is the tab's own position, so a click selects the page at that same
                // position.
                titleView.setOnClickListener(v -> mPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LookWhoIndicator indicator = new LookWhoIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 40dp width set below, instead of
                // stretching it to the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_40));
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles. Each one is a default ColorDrawable, which is
        // transparent, and its 23dp intrinsic width works only as spacing.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SystemUtil.dp2px(23);
            }
        });
        for (int i = 0; i < titles.size(); i++) {
            AboutContentFragment fragment = new AboutContentFragment();
            fragment.setTag(i + 1);
            fragments.add(fragment);
        }
        // With three pages, a limit of 2 keeps every page alive, so switching tabs never rebuilds
        // a fragment.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(new MyViewPageAdapter(getSupportFragmentManager(), titles, fragments));
        // This must come after setAdapter, because ViewPager ignores setCurrentItem when it has no
        // adapter. Values out of range are clamped: current 5 opens the last tab (关注), and -1
        // opens the first.
        mPager.setCurrentItem(getIntent().getIntExtra("current", 0));
        ViewPagerHelper.bind(magicIndicator, mPager);
    }
}
