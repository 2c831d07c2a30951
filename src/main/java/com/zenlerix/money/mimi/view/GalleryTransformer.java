package com.zenlerix.money.mimi.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/** Card gallery look: the centred page at full size, neighbours shrink towards 85% and fade a little. */
public class GalleryTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position is the page's offset from the centre in page widths; past one page the look
        // stays at its limit. Example: position 0.5 gives scale 0.925 and alpha 0.85.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.3f * distance);
    }
}
