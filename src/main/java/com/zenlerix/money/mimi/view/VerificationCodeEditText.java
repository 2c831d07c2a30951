/*
 * The constructor fixes the digit count, limits input to it, asks for a numeric keyboard, and
 * hides the cursor and background, so the boxes drawn in onDraw are the only visuals. A
 * TextWatcher forwards every change to the listener and reports completion whenever the length
 * reaches the count. onDraw does not call the EditText drawing; it draws the boxes and one
 * character per box itself.
 */
package com.zenlerix.money.mimi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * SMS code input drawn as one box per digit. The number of boxes is android:maxLength when the
 * layout sets it, else 4; when that many digits are typed the listener's onInputCompleted runs.
 */
public class VerificationCodeEditText extends EditText implements VerificationAction {
    /**
     * Box count, fixed at construction; the length filter is built from it.
     */
    private final int mFigures;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnVerificationCodeChangedListener mListener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the raw maxLength attribute from the android namespace, and falls back to 4 when
        // it is absent.
        mFigures = attrs == null ? 4 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
        // setFilters replaces any existing filters, so the length limit is this single filter of
        // mFigures characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mFigures)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) mListener.onVerCodeChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With 4 boxes, completion fires each time the text reaches 4 characters,
                // including after a digit is deleted and typed again.
                if (s.length() == mFigures && mListener != null) mListener.onInputCompleted(s);
            }
        });
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 10 * getResources().getDisplayMetrics().density;
        // A 400 px wide view at density 2 has 20 px gaps, so 4 boxes get (400 - 60) / 4 = 85 px
        // each.
        float box = (getWidth() - gap * (mFigures - 1)) / mFigures;
        String text = getText().toString();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        for (int i = 0; i < mFigures; i++) {
            float left = i * (box + gap);
            // The box at index text.length() is highlighted as the next one to fill; once all
            // boxes are full, none is highlighted.
            mBoxPaint.setColor(i == text.length() ? Color.parseColor("#9B35FF") : Color.parseColor("#DDDDDD"));
            // The 1 px inset at top and bottom keeps the stroke from being clipped.
            canvas.drawRect(left, 1, left + box, getHeight() - 1, mBoxPaint);
            // Each typed character is centred in its own box.
            if (i < text.length()) canvas.drawText(text.substring(i, i + 1), left + box / 2, baseline, textPaint);
        }
    }
}
