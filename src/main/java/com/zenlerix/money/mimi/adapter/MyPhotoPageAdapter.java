package com.zenlerix.money.mimi.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over a list of photo fragments; every page is rebuilt on notifyDataSetChanged so a
 * removed photo disappears.
 */
public class MyPhotoPageAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public MyPhotoPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the visible page reaches RESUMED; neighbours stay STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // With POSITION_NONE, every notifyDataSetChanged destroys and recreates all live pages, so
        // a removed entry never lingers.
        return POSITION_NONE;
    }
}
