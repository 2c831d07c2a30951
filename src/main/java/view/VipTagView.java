/*
 * Text badge showing VIP and a level on a rounded background whose colour comes from COLORS. The
 * constructor fixes small, bold, white, centred text and density-scaled padding, then shows level
 * 0. Each setVipLevel call replaces both the text and the background.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** Small rounded badge reading "VIP" plus the level, its colour deepening with the level. */
public class VipTagView extends TextView {
    private static final String[] COLORS = {"#B0B0B0", "#4FC3F7", "#66BB6A", "#FFA726", "#EC407A", "#9B35FF"};

    public VipTagView(Context context) {
        this(context, null);
    }

    public VipTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setTextSize(10);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setPadding((int) (5 * density), (int) density, (int) (5 * density), (int) density);
        setVipLevel(0);
    }

    public void setVipLevel(int level) {
        setText("VIP" + level);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        // The level is clamped to the array's indices: 9 uses index 5 and -2 uses index 0, while
        // the text still shows the raw level.
        bg.setColor(Color.parseColor(COLORS[Math.max(0, Math.min(COLORS.length - 1, level))]));
        setBackground(bg);
    }
}
