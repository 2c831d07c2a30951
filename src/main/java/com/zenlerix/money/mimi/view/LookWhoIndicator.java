package com.zenlerix.money.mimi.view;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/** The purple line under the selected title of the "who looked" and message tabs. */
public class LookWhoIndicator extends LinePagerIndicator {
    public LookWhoIndicator(Context context) {
        super(context);
        // With a single colour, the line stays this purple whatever tab is selected.
        setColors(Color.parseColor("#9B35FF"));
    }
}
