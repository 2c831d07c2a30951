/*
 * Builds a two-tab screen whose tab strip and swipeable pages are driven by one list of titles.
 * That list sets the number of tabs in the CommonNavigator adapter, the text of each tab, and the
 * number of LookWhoFragment pages created. ViewPagerHelper.bind keeps the strip following page
 * swipes. Each tab's click listener moves the pager to that tab's index, so the two stay in step
 * in both directions.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MyViewPageAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.fragment.LookWhoFragment;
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
 * 看和看我
 */
public class LookWhoActivity extends BaseActivity {

    private ViewPager vpCoupon;
    /**
     * Tab titles in display order; position 0 and 1 here match the tag handed to the fragment at
     * the same position.
     */
    private ArrayList<String> titleDatas = new ArrayList<>();
    /**
     * Pages in the same order as titleDatas; the adapter pairs them by index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyViewPageAdapter adapter;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back).setOnClickListener((v) -> finish());
        magicIndicator = findViewById(R.id.magic_indicator);
        vpCoupon = findViewById(R.id.vp_coupon);

        // Clearing first means the list holds exactly the two titles below, so tab count and page
        // count are both two.
        titleDatas.clear();
        titleDatas.add("我看过谁");
        titleDatas.add("谁看过我");

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With a null list the navigator shows no tabs instead of throwing.
                return titleDatas == null ? 0 : titleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab shows grey text when not selected and dark text when selected, at 16sp.
                MagicIndicatorView titleView = new MagicIndicatorView(context);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setText(titleDatas.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the tab's own position captured when the view is built, so
                        // tapping the second tab shows page 1.
                        vpCoupon.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LookWhoIndicator indicator = new LookWhoIndicator(context); //设置指示器
                // MODE_EXACTLY makes the line use the fixed width set on the next line, not the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_40));
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                return indicator;
            }
        });
        // The divider setup below works on the title container that the navigator builds once it
        // is attached here.
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set draws nothing, so this only adds a transparent 23dp
        // gap; SHOW_DIVIDER_MIDDLE puts it only between tabs, giving one gap for two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SystemUtil.dp2px(23);
            }
        });
        for (int i = 0; i < titleDatas.size(); i++) {
            LookWhoFragment fragment = new LookWhoFragment();
            // The tag is the page's index (0 or 1), so each fragment can tell which tab it belongs
            // to.
            fragment.setTag(i);
            fragments.add(fragment);
        }
        // Titles and fragments are passed as parallel lists, so their sizes must match.
        adapter = new MyViewPageAdapter(getSupportFragmentManager(), titleDatas, fragments);
        vpCoupon.setAdapter(adapter);
        // Binding forwards page scroll and selection events to the indicator so the line moves as
        // the user swipes.
        ViewPagerHelper.bind(magicIndicator, vpCoupon);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_look_who;
    }
}
