package com.zenlerix.money.mimi.listener;

/** Told which tab of a CommonTabLayout the user tapped. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    /**
     * Gets the position of a tab tapped while it is already selected.
     */
    void onTabReselect(int position);
}
