/*
 * Contract for a tab: a title plus selected and unselected drawable resource IDs.
 */
package com.zenlerix.money.mimi.bean;

import androidx.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
