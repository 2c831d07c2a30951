/*
 * Draws a range bar with a low and a high thumb and lets the user drag either one. Values are kept
 * in the min..max units read from the android attributes, and xOf and valueAt convert between
 * values and pixels across the width minus a 12dp inset on each side. Each touch event moves only
 * the thumb chosen on ACTION_DOWN. The low thumb stays at or below the high thumb, and the
 * listener receives the pair after every move.
 */
package com.zenlerix.money.mimi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar with two thumbs. The range is android:min..android:max from the layout (default
 * 0..100); both thumbs start at the ends. Dragging the nearer thumb reports onRange(low, high),
 * with the current values drawn above the thumbs.
 */
public class DoubleSlideSeekBar extends View {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMin, mMax;
    private float mLow, mHigh;
    private boolean mDraggingLow;
    private onRangeListener mListener;

    public interface onRangeListener {
        void onRange(float low, float high);
    }

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the plain android:min and android:max attributes by namespace. Only literal
        // integers are read, so a resource reference falls back to the default.
        mMin = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        mMax = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        mLow = mMin;
        mHigh = mMax;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeListener(onRangeListener listener) {
        mListener = listener;
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private float xOf(float value) {
        // Maps a value to an x inside a 12dp inset on each side. For example, with density 1,
        // width 324 and range 0..100, a value of 50 gives 12 + 300 × 0.5 = 162.
        return dp(12) + (getWidth() - dp(24)) * (value - mMin) / (mMax - mMin);
    }

    private float valueAt(float x) {
        // The inverse of xOf, clamped so a touch in the inset or beyond the view still gives a
        // value within min..max.
        float v = mMin + (x - dp(12)) / (getWidth() - dp(24)) * (mMax - mMin);
        return Math.max(mMin, Math.min(mMax, v));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width from the parent and asks for 48dp of height, which is room for the
        // thumbs and the labels above them.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(48), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Picks the nearer thumb. A tie goes to the high thumb unless the touch is left of
            // low. With both thumbs at 40, a touch at 30 moves low and a touch at 50 moves high.
            mDraggingLow = Math.abs(value - mLow) < Math.abs(value - mHigh) || (value < mLow);
            // Stops a scrolling parent from taking over the touch while the thumb is dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The clamping keeps low at or below high, so the thumbs can meet but never cross.
        if (mDraggingLow) mLow = Math.min(value, mHigh);
        else mHigh = Math.max(value, mLow);
        invalidate();
        // Runs for DOWN, every MOVE and UP alike, so listeners see each intermediate range and not
        // just the final one.
        if (mListener != null) mListener.onRange(mLow, mHigh);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits 14dp above the bottom, leaving room below for the 10dp thumb radius.
        float cy = getHeight() - dp(14);
        mPaint.setStrokeWidth(dp(3));
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(xOf(mMin), cy, xOf(mMax), cy, mPaint);
        mPaint.setColor(Color.parseColor("#9B35FF"));
        canvas.drawLine(xOf(mLow), cy, xOf(mHigh), cy, mPaint);
        mPaint.setTextSize(dp(12));
        for (float v : new float[]{mLow, mHigh}) {
            mPaint.setColor(Color.parseColor("#9B35FF"));
            canvas.drawCircle(xOf(v), cy, dp(10), mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(xOf(v), cy, dp(7), mPaint);
            mPaint.setColor(Color.parseColor("#333333"));
            // Labels are rounded to whole numbers and drawn 16dp above the track, centred on each
            // thumb.
            canvas.drawText(String.format("%.0f", v), xOf(v), cy - dp(16), mPaint);
        }
    }
}
