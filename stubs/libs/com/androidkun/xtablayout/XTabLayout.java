// Replacement for androidkun's XTabLayout: only the members the app calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide text tabs made from a pager adapter's page titles, with a line under the
 * selected one. Clicking a tab selects it and moves the bound ViewPager; a page change selects
 * the matching tab. Listeners hear selected/unselected/reselected.
 */
public class XTabLayout extends LinearLayout {
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mSelected = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private final int mPosition;
        private final TextView mView;

        Tab(int position, TextView view) {
            mPosition = position;
            mView = view;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        // Any styling attributes in attrs go unread here: tab text colours and the indicator's
        // colour and size are fixed, while XTabLayout takes them from its own xTab attributes.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mPaint.setColor(Color.parseColor("#9B35FF"));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        if (viewPager.getAdapter() != null) setTabsFromPagerAdapter(viewPager.getAdapter());
    }

    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        removeAllViews();
        mTabs.clear();
        mSelected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(adapter.getPageTitle(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            // Every tab gets an equal share of the width and the row never scrolls, unlike
            // XTabLayout, which is a HorizontalScrollView and can scroll its tabs.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs.add(new Tab(i, tv));
        }
        if (!mTabs.isEmpty()) selectTab(mViewPager != null ? Math.min(mViewPager.getCurrentItem(), mTabs.size() - 1) : 0);
    }

    private void selectTab(int position) {
        if (position == mSelected) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabReselected(mTabs.get(position));
            return;
        }
        int old = mSelected;
        mSelected = position;
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tv = mTabs.get(i).mView;
            tv.setTextColor(Color.parseColor(i == position ? "#333333" : "#999999"));
            tv.setTypeface(Typeface.defaultFromStyle(i == position ? Typeface.BOLD : Typeface.NORMAL));
        }
        invalidate();
        if (old >= 0) for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabUnselected(mTabs.get(old));
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabSelected(mTabs.get(position));
        if (mViewPager != null && mViewPager.getCurrentItem() != position) mViewPager.setCurrentItem(position);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected < 0 || mSelected >= getChildCount()) return;
        View tab = getChildAt(mSelected);
        float density = getResources().getDisplayMetrics().density;
        float cx = (tab.getLeft() + tab.getRight()) / 2f, half = 10 * density;
        canvas.drawRect(cx - half, getHeight() - 3 * density, cx + half, getHeight(), mPaint);
    }
}
