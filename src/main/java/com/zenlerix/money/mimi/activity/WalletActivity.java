/*
 * Hosts two wallet pages, cash (现金) and crystal (水晶), in a ViewPager kept in step with an
 * XTabLayout. The int extra "current" is 1-based, defaults to 1, and picks the page shown first.
 */
package com.zenlerix.money.mimi.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MyViewPageAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.fragment.ShuiJingFragment;
import com.zenlerix.money.mimi.fragment.XianJinFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity implements XTabLayout.OnTabSelectedListener {
    private ViewPager vpAbout;
    private XTabLayout tlAbout;
    private MyViewPageAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initEventAndData() {

        vpAbout = findViewById(R.id.vp_about);
        tlAbout = findViewById(R.id.tl_about);
        // Converted to a 0-based index at the end of this method. Example: 2 opens the crystal
        // page and the default 1 opens the cash page.
        int current = getIntent().getIntExtra("current", 1);
        ArrayList<String> list = new ArrayList<>();
        // Titles go in the same order as the fragments below, so index 0 labels XianJinFragment
        // and index 1 labels ShuiJingFragment.
        list.add("现金");
        list.add("水晶");
        fragments.add(new XianJinFragment());
        fragments.add(new ShuiJingFragment());
        tlAbout.addOnTabSelectedListener(this);
        adapter = new MyViewPageAdapter(getSupportFragmentManager(), list, fragments);
        vpAbout.setAdapter(adapter);
        tlAbout.setupWithViewPager(vpAbout);
        tlAbout.setTabsFromPagerAdapter(adapter);
        findViewById(R.id.bakc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Done after the adapter and tabs are attached so the pager has pages to select; current -
        // 1 maps 1 to index 0.
        vpAbout.setCurrentItem((current - 1));
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Moves the pager to the tapped tab's position, which is the same index as its fragment.
        vpAbout.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

}
