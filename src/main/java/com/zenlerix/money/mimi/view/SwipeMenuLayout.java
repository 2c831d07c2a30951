/*
 * The menu's open state is the view's horizontal scroll: it runs from 0 to mMenuWidth for left
 * swipe, or from -mMenuWidth to 0 otherwise. The content is laid at the left padding and the menus
 * are laid outside it, so scrolling reveals them. onMeasure sums the menu widths into mMenuWidth,
 * which both the drag clamp and the release snap depend on. onInterceptTouchEvent decides when to
 * take a gesture away from the children, and onTouchEvent then drags and snaps with scrollTo, with
 * no animation.
 */
package com.zenlerix.money.mimi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List item with a hidden menu: the first child is the content, the other children are menu
 * buttons laid beside it (right side when left-swipe, else left side). A horizontal swipe reveals
 * them; on release it opens fully past half the menu width, otherwise closes. In iOS mode a tap on
 * the content while open only closes the menu.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Minimum horizontal travel from the down point before a move counts as a swipe.
     */
    private final int mTouchSlop;
    private boolean mIos = true, mLeftSwipe = true, mSwipeEnable = true;
    /**
     * mDownX is the gesture start for the slop test; mLastX is the previous x, used to scroll by
     * the difference.
     */
    private float mDownX, mLastX;
    private boolean mDragging;
    /**
     * Sum of the menu children's measured widths, recomputed on each measure.
     */
    private int mMenuWidth;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIos(boolean ios) {
        mIos = ios;
    }

    public void setLeftSwipe(boolean leftSwipe) {
        mLeftSwipe = leftSwipe;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        // Disabling swipe also snaps an open item shut at once.
        if (!swipeEnable) scrollTo(0, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure calls measureChildWithMargins, which needs MarginLayoutParams; all four
        // overrides make sure children get them.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content is measured against the parent's spec, and its height sets the height of the
        // whole row.
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int height = content.getMeasuredHeight();
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Menus get an unbounded width spec, so a wrap_content button takes its natural width
            // and a fixed width is kept; their height is forced to the content height.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth();
        }
        // The width counts only the content, because the menus sit outside the visible area until
        // scrolled in.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        View content = getChildAt(0);
        int top = getPaddingTop();
        content.layout(getPaddingLeft(), top, getPaddingLeft() + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        // With content 300 wide and no padding, menus of 80 and 60 sit at 300–380 and 380–440 for
        // left swipe (mMenuWidth 140), or at -80–0 and -140–-80 otherwise.
        int x = mLeftSwipe ? content.getRight() : content.getLeft();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            int w = menu.getMeasuredWidth();
            if (mLeftSwipe) {
                menu.layout(x, top, x + w, top + menu.getMeasuredHeight());
                x += w;
            } else {
                menu.layout(x - w, top, x, top + menu.getMeasuredHeight());
                x -= w;
            }
        }
    }

    private boolean isOpen() {
        // Any nonzero scroll counts as open, including a partly dragged state.
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                // iOS mode: a touch on the content of an open item is taken to close it.
                if (mIos && isOpen() && ev.getX() + getScrollX() < getChildAt(0).getRight()
                        && ev.getX() + getScrollX() > getChildAt(0).getLeft()) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is tested; past the slop the gesture is taken, and the
                // parent is told not to intercept, so a scrolling list cannot take the swipe over.
                if (mSwipeEnable && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Resetting mLastX here keeps the first drag step from jumping by the slop
                    // distance.
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwipeEnable) break;
                // Covers gestures that reach onTouchEvent without going through the move branch of
                // interception, so the slop still applies there.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) mDragging = true;
                if (mDragging) {
                    // A finger moving left lowers x and raises the scroll, which reveals a
                    // right-side menu.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    // Clamp to the menu range: with mMenuWidth 140 and left swipe, 170 becomes 140
                    // and -10 becomes 0; otherwise the range is -140 to 0.
                    x = mLeftSwipe ? Math.max(0, Math.min(mMenuWidth, x)) : Math.min(0, Math.max(-mMenuWidth, x));
                    scrollTo(x, 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Snap on release: with a width of 140, a scroll of 80 (over 70) opens fully,
                    // while 60 closes; the half uses integer division.
                    scrollTo(Math.abs(getScrollX()) > mMenuWidth / 2 ? (mLeftSwipe ? mMenuWidth : -mMenuWidth) : 0, 0);
                } else if (isOpen()) {
                    // A tap without a drag on an open item closes it; in iOS mode the interception
                    // at ACTION_DOWN routes such taps here.
                    scrollTo(0, 0);
                }
                mDragging = false;
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
