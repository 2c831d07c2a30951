package com.zenlerix.money.mimi.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab pages: fragment i is shown under title i.
 */
public class MyViewPageAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<Fragment> fragments;

    public MyViewPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        // the pages (WorldMessageFragment, ImmersionBaseFragment) learn that they are shown from setUserVisibleHint
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only the first time a position is created. Afterwards
        // the FragmentManager's copy is reused, so replacing list entries later has no effect.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by the same index as fragments, so titles must be at least as long
        // as fragments.
        return titles.get(position);
    }
}
