// Replacement for dalong's MarqueeView: only the members the app calls.
package com.dalong.marqueeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that, once started, moves from the right edge to the left (1dp every 16 ms)
 * until it has left the view; then it stops and calls OnMargueeListener.onRollOver().
 * Text colour and size come from the usual TextView attributes.
 */
public class MarqueeView extends TextView {
    private static final long FRAME_MS = 16;
    private float mX = Float.NaN;
    private OnMargueeListener mListener;

    public interface OnMargueeListener {
        void onRollOver();
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (Float.isNaN(mX)) mX = getWidth();
            mX -= getResources().getDisplayMetrics().density;
            invalidate();
            if (mX + getPaint().measureText(getText().toString()) <= 0) {
                if (mListener != null) mListener.onRollOver();
            } else {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void setOnMargueeListener(OnMargueeListener listener) {
        mListener = listener;
    }

    public void startScroll() {
        removeCallbacks(mTick);
        postDelayed(mTick, FRAME_MS);
    }

    public void stopScroll() {
        removeCallbacks(mTick);
    }

    /** Stops and puts the text back at its starting place at the right edge. */
    public void reset() {
        stopScroll();
        mX = Float.NaN;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float x = Float.isNaN(mX) ? getWidth() : mX;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (getHeight() - fm.bottom - fm.top) / 2;
        canvas.drawText(getText().toString(), x, baseline, paint);
    }
}
