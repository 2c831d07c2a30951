/*
 * getCount sizes the pager from the action list, instantiateItem builds each page's view from its
 * slice of the list, and destroyItem removes it again; the page view itself is the key object,
 * which isViewFromObject compares against. The list is held by reference, so its size when these
 * are called decides the pages.
 */
package com.zenlerix.money.mimi.yunxin.action.input;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.List;

/** The session actions as pages of a 4-column, 2-row grid of icon + title; a tap runs the action. */
public class ActionsPagerAdapter extends PagerAdapter {
    private static final int COLUMNS = 4;
    private static final int PER_PAGE = COLUMNS * 2;

    private final Context context;
    private final List<BaseAction> actions;

    public ActionsPagerAdapter(ViewPager viewPager, List<BaseAction> actions) {
        this.context = viewPager.getContext();
        this.actions = actions;
    }

    @Override
    public int getCount() {
        // Ceiling division: 9 actions give (9 + 7) / 8 = 2 pages, and 0 actions give 0 pages.
        return (actions.size() + PER_PAGE - 1) / PER_PAGE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // With 9 actions, page 1 covers only index 8.
        int end = Math.min(actions.size(), (position + 1) * PER_PAGE);
        for (int i = position * PER_PAGE; i < end; i++) {
            // Each page starts at a multiple of 8, which is also a multiple of 4, so every page
            // opens a fresh row here before the first add.
            if ((i % COLUMNS) == 0) {
                row = new LinearLayout(context);
                page.addView(row);
            }
            // Zero width with weight 1 splits the row into equal columns.
            row.addView(itemView(actions.get(i)), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Pad the last row so every cell keeps a quarter of the width.
        for (int i = end; row != null && (i % COLUMNS) != 0; i++) {
            // With end 9, fillers go in at 9, 10 and 11; a row that is already full gets none.
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
        }
        container.addView(page);
        return page;
    }

    private View itemView(final BaseAction action) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(action.getIconResId());
        TextView title = new TextView(context);
        title.setText(action.getTitleId());
        title.setGravity(Gravity.CENTER);
        item.addView(icon);
        item.addView(title);
        item.setOnClickListener(v -> action.onClick());
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
