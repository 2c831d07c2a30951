/*
 * Touch events collect linked dot indexes into mSelected, and onDraw draws them in link order,
 * plus a line to the finger while mDrawing is set; mError switches the colour to red. Every
 * position comes from cell(), which fits a square 3x3 grid centred in the view, so dot positions
 * follow the current view size on each call. clearPassword posts mClear, and a new ACTION_DOWN
 * cancels any pending clear before it starts a fresh pattern. Listeners are called only when the
 * finger lifts.
 */
package com.zenlerix.money.mimi.view.GesturesUnlockView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock. Dragging across the dots links them (dots numbered 0-8 row by row); lifting
 * the finger gives onComplete with those digits, or onCompleteErro (drawn in red) when fewer
 * than 4 dots were linked. The pattern stays until clearPassword or the next touch.
 */
public class LocusPassWordView extends View {
    /**
     * On lift, fewer linked dots than this is an error, so a pattern of exactly 4 dots is
     * accepted.
     */
    private static final int MIN_POINTS = 4;
    private static final int NORMAL = Color.parseColor("#CCCCCC");
    private static final int SELECTED = Color.parseColor("#9B35FF");
    private static final int ERROR = Color.parseColor("#F02928");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the link order, and the contains check in onTouchEvent keeps each index at most once;
     * linking 0, 1, 2, 5 gives the password "0125".
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private float mTouchX, mTouchY;
    private boolean mDrawing, mError;
    private OnCompleteListener mCompleteListener;
    private OnCompleteErroListener mErroListener;

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    public interface OnCompleteErroListener {
        void onCompleteErro();
    }

    /**
     * Resets both the selection and the error flag, so the next draw shows nine grey rings.
     */
    private final Runnable mClear = new Runnable() {
        @Override
        public void run() {
            mSelected.clear();
            mError = false;
            invalidate();
        }
    };

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    public void setOnCompleteErroListener(OnCompleteErroListener listener) {
        mErroListener = listener;
    }

    /** Removes the drawn pattern after delayMs. */
    public void clearPassword(long delayMs) {
        // The pending clear is removed first, so repeated calls keep only the latest delay:
        // clearPassword(500) then clearPassword(1000) clears once, after 1000 ms.
        removeCallbacks(mClear);
        postDelayed(mClear, delayMs);
    }

    private float cell() {
        // Side of one grid cell, taken from the shorter side so the grid stays square; a 300x450
        // view gives 100.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float cx(int i) {
        // The first term centres the grid and the column is i % 3; in a 300x450 view, dot 4 lands
        // at x 150, and cy gives (450-300)/2 + 100*1.5 = 225.
        return (getWidth() - 3 * cell()) / 2 + cell() * (i % 3 + 0.5f);
    }

    private float cy(int i) {
        return (getHeight() - 3 * cell()) / 2 + cell() * (i / 3 + 0.5f);
    }

    private float radius() {
        // The drawn ring is a fifth of a cell, 20 px for a 100 px cell, so it is smaller than the
        // hit area used in onTouchEvent.
        return cell() / 5;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mClear);
                mSelected.clear();
                mError = false;
                mDrawing = true;
                // fall through: the touched dot counts
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    float dx = mTouchX - cx(i), dy = mTouchY - cy(i);
                    // A dot links when the touch is within a third of a cell of its centre
                    // (cell²/9 compared with the squared distance); with a 100 px cell that is
                    // about 33 px. Only the sampled touch points are tested, so a dot between two
                    // samples stays unlinked.
                    if (!mSelected.contains(i) && dx * dx + dy * dy <= cell() * cell() / 9) mSelected.add(i);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                // A lift with nothing linked reports nothing and sets no error.
                if (mSelected.isEmpty()) break;
                // With 3 dots, mError is set and mSelected is kept, so the short pattern is drawn
                // in red until it is cleared.
                if (mSelected.size() < MIN_POINTS) {
                    mError = true;
                    if (mErroListener != null) mErroListener.onCompleteErro();
                } else if (mCompleteListener != null) {
                    StringBuilder password = new StringBuilder();
                    for (int i : mSelected) password.append(i);
                    mCompleteListener.onComplete(password.toString());
                }
                break;
        }
        // Redrawing on every event makes the trailing line follow the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineColor = mError ? ERROR : SELECTED;
        mPaint.setColor(lineColor);
        for (int i = 1; i < mSelected.size(); i++) {
            int a = mSelected.get(i - 1), b = mSelected.get(i);
            canvas.drawLine(cx(a), cy(a), cx(b), cy(b), mPaint);
        }
        // The trailing line is drawn only while the finger is down.
        if (mDrawing && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(cx(last), cy(last), mTouchX, mTouchY, mPaint);
        }
        for (int i = 0; i < 9; i++) {
            boolean on = mSelected.contains(i);
            // The style is reset for each dot because a selected dot switches the paint to FILL
            // for its centre.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(on ? lineColor : NORMAL);
            canvas.drawCircle(cx(i), cy(i), radius(), mPaint);
            if (on) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx(i), cy(i), radius() / 3, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }
}
