/*
 * Sets up an input action panel: the actions are paged in a ViewPager from the root view, and a
 * row of dots in the indicator view marks the current page, rebuilt on each page selection.
 */
package com.zenlerix.money.mimi.yunxin.action.input;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenlerix.money.mimi.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.List;

public class ActionsPanel {
	public static void init(View root, List<BaseAction> actions) {
		final ViewPager pager = root.findViewById(R.id.viewPager);
		final ViewGroup indicator = root.findViewById(R.id.actions_page_indicator);
		ActionsPagerAdapter adapter = new ActionsPagerAdapter(pager, actions);
		pager.setAdapter(adapter);

		// The page count is read from the adapter once here and captured for every later redraw of
		// the dots.
		initPageListener(indicator, adapter.getCount(), pager);
	}

	private static void initPageListener(final ViewGroup indicator, final int count, final ViewPager pager) {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setIndicator(indicator, count, position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Draws page 0's dots now, as the listener only reacts to later selections.
		setIndicator(indicator, count, 0);
	}

	private static void setIndicator(ViewGroup indicator, int count, int curPage) {
		// One page or none leaves the row empty; count 3 with curPage 1 gives unselected,
		// selected, unselected dots.
		if(count <= 1) {
			indicator.removeAllViews();
		} else {
			indicator.removeAllViews();
			for(int i = 0; i < count; i++){
				ImageView img = new ImageView(indicator.getContext());
				img.setId(i);
				if(i == curPage) {
					img.setBackgroundResource(R.drawable.nim_moon_page_selected);
				} else {
					img.setBackgroundResource(R.drawable.nim_moon_page_unselected);
				}
				indicator.addView(img);
			}
		}
	}
}
