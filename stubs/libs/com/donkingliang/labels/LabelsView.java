// Replacement for donkingliang's LabelsView: only the members the app calls.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one TextView per label, wrapped into rows. A click selects that label (single selection,
 * a second click deselects it) and reports it to the click and select-change listeners.
 */
public class LabelsView extends ViewGroup {
    private final int mSpace;
    private final List<Object> mLabels = new ArrayList<>();
    private int mSelected = -1;
    private OnLabelClickListener mClickListener;
    private OnLabelSelectChangeListener mSelectListener;

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public LabelsView(Context context) {
        this(context, null);
    }

    /**
     * The XML label attributes are not read here: text colour, background, padding, the 14sp text
     * size and the 10dp spacing are fixed. The library takes them from its styled attributes.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public <T> void setLabels(List<T> labels) {
        removeAllViews();
        mLabels.clear();
        mSelected = -1;
        int pad = mSpace;
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(String.valueOf(labels.get(i)));
            tv.setPadding(pad * 3 / 2, pad / 2, pad * 3 / 2, pad / 2);
            tv.setTextSize(14);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) mClickListener.onLabelClick(tv, mLabels.get(position), position);
                    // Clicks always select a label, one at a time, and a second click on the same
                    // label clears it. The library selects nothing on click unless a select type
                    // has been set.
                    int old = mSelected;
                    if (old >= 0) setLabelSelected(old, false);
                    if (old != position) setLabelSelected(position, true);
                }
            });
            mLabels.add(labels.get(i));
            addView(tv);
            style(tv, false);
        }
    }

    private void setLabelSelected(int position, boolean selected) {
        TextView tv = (TextView) getChildAt(position);
        mSelected = selected ? position : -1;
        style(tv, selected);
        if (mSelectListener != null) mSelectListener.onLabelSelectChange(tv, mLabels.get(position), selected, position);
    }

    private void style(TextView tv, boolean selected) {
        tv.setSelected(selected);
        tv.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(mSpace * 2);
        bg.setColor(selected ? Color.parseColor("#9B35FF") : Color.parseColor("#F5F5F5"));
        tv.setBackground(bg);
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        mClickListener = l;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener l) {
        mSelectListener = l;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        if (mSelected >= 0) list.add((T) mLabels.get(mSelected));
        return list;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpace;
            width = Math.max(width, x - mSpace);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
