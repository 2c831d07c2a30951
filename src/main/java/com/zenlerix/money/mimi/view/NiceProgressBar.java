/*
 * show() records the start time, resets progress, reports the start and posts mTick. mTick then
 * recomputes mProgress from the elapsed uptime every 50 ms and invalidates, until mProgress
 * reaches 1; at that point it calls the complete callback. onDraw reads only mProgress and
 * mTextMax, so the ring and the number stay in step. Calling show() again cancels the running tick
 * and starts from zero.
 */
package com.zenlerix.money.mimi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring: show() sweeps the wheel colour round the default-coloured ring over the
 * animation duration while the centre counts the seconds down from textMax to 0, calling the
 * listener when it starts and when it is complete.
 */
public class NiceProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mWheelColor = Color.parseColor("#9B35FF");
    private int mDefaultWheelColor = Color.parseColor("#333333");
    private int mTextColor = Color.parseColor("#9B35FF");
    /**
     * Duration in milliseconds; zero or a negative value makes the first tick complete at once.
     */
    private int mDuration = 3000;
    private float mTextMax;
    /**
     * Fraction of the duration elapsed, from 0 to 1.
     */
    private float mProgress;
    private long mStartTime;
    private ProgressBarListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // With 3000 ms and 1500 ms elapsed this gives 0.5; the clamp stops a late tick from
            // drawing past a full circle.
            mProgress = mDuration <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) mDuration);
            invalidate();
            if (mProgress < 1f) {
                // The tick reposts only while unfinished, so the loop ends by itself and the
                // complete callback runs once for each show.
                postDelayed(this, 50);
            } else if (mListener != null) {
                mListener.onProgressBarComplete();
            }
        }
    };

    public interface ProgressBarListener {
        void onProgressBarStart();

        void onProgressBarComplete();
    }

    public NiceProgressBar(Context context) {
        this(context, null);
    }

    public NiceProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this so that calls can be chained.
     */
    public NiceProgressBar setTextMax(float textMax) {
        mTextMax = textMax;
        invalidate();
        return this;
    }

    public void setAnimationDuration(int durationMs) {
        mDuration = durationMs;
    }

    public void setWheelColor(int color) {
        mWheelColor = color;
    }

    public void setDefaultWheelColor(int color) {
        mDefaultWheelColor = color;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setProgressBarListener(ProgressBarListener listener) {
        mListener = listener;
    }

    public void show() {
        // Prevents two tick loops from running when show is called again mid-countdown.
        removeCallbacks(mTick);
        mStartTime = SystemClock.uptimeMillis();
        mProgress = 0;
        invalidate();
        if (mListener != null) mListener.onProgressBarStart();
        post(mTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight());
        // A square oval centred in the view, inset by half the stroke so that the ring's stroke is
        // not clipped at the edges.
        mOval.set(stroke / 2 + (getWidth() - size) / 2, stroke / 2 + (getHeight() - size) / 2,
                (getWidth() + size) / 2 - stroke / 2, (getHeight() + size) / 2 - stroke / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mDefaultWheelColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mWheelColor);
        // Starts at 12 o'clock (-90°) and sweeps clockwise by progress times 360 degrees.
        canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(size / 3);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Ceiling keeps the number from dropping early: with textMax 3 and progress 0.5, 1.5 shows
        // as "2", and "0" appears only when progress is 1.
        String text = String.valueOf((int) Math.ceil(mTextMax * (1 - mProgress)));
        // The baseline is chosen so that the text's ascent and descent are centred vertically.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - mPaint.descent() - mPaint.ascent()) / 2, mPaint);
    }
}
