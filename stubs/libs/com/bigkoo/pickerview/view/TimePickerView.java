// Replacement for Android-PickerView's TimePickerView: only the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * A bottom panel with a 取消/确定 bar and one NumberPicker per field enabled by setType
 * (year, month, day, hour, minute, second), kept inside the range date. 确定 passes the picked
 * date and the view given to show(View) to OnTimeSelectListener; 取消 calls the cancel listener.
 * Shown in a Dialog when isDialog(true), otherwise laid over the activity's content.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder mBuilder;
    private final Calendar mCalendar = Calendar.getInstance();
    private final NumberPicker[] mPickers = new NumberPicker[6];
    private final FrameLayout mRoot;
    private final LinearLayout mContainer;
    private Dialog mDialog;
    private View mClickView;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        Context context = builder.context;
        if (builder.date != null) mCalendar.setTimeInMillis(builder.date.getTimeInMillis());
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        mRoot = new FrameLayout(context);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);
        mContainer.setClickable(true);
        mRoot.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", builder.cancelColor, pad);
        TextView submit = button(context, "确定", builder.submitColor, pad);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        mContainer.addView(bar);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.cancelListener != null) mBuilder.cancelListener.onClick(v);
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuilder.timeSelectListener.onTimeSelect(mCalendar.getTime(), mClickView);
                dismiss();
            }
        });

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) continue;
            final int index = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setWrapSelectorWheel(false);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    onFieldChanged(index, newVal);
                }
            });
            mPickers[i] = picker;
            row.addView(picker);
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setPadding(0, 0, pad / 2, 0);
            row.addView(label);
        }
        mContainer.addView(row);
        clampToRange();
        refresh();

        if (builder.isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRoot);
        } else {
            mRoot.setBackgroundColor(0x60000000);
            mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setPadding(pad, pad * 2 / 3, pad, pad * 2 / 3);
        return tv;
    }

    private void onFieldChanged(int index, int value) {
        if (index <= 1) {
            // Changing the year or month keeps the day, cut to the new month's length.
            int day = mCalendar.get(Calendar.DAY_OF_MONTH);
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(FIELDS[index], index == 1 ? value - 1 : value);
            mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mCalendar.set(FIELDS[index], value);
        }
        clampToRange();
        refresh();
        if (mBuilder.timeSelectChangeListener != null) mBuilder.timeSelectChangeListener.onTimeSelectChanged(mCalendar.getTime());
    }

    private void clampToRange() {
        if (mBuilder.startDate != null && mCalendar.before(mBuilder.startDate)) mCalendar.setTimeInMillis(mBuilder.startDate.getTimeInMillis());
        if (mBuilder.endDate != null && mCalendar.after(mBuilder.endDate)) mCalendar.setTimeInMillis(mBuilder.endDate.getTimeInMillis());
    }

    private void refresh() {
        // The month and day pickers always span 1 to 12 and the whole month, and the hour, minute
        // and second pickers their full range, even in the first or last year of the range. A
        // value picked outside the range snaps back through clampToRange, whereas
        // Android-PickerView's wheels offer only the months and days inside it.
        int[] min = {mBuilder.startDate != null ? mBuilder.startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {mBuilder.endDate != null ? mBuilder.endDate.get(Calendar.YEAR) : 2100, 12,
                mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (mPickers[i] == null) continue;
            mPickers[i].setMinValue(min[i]);
            mPickers[i].setMaxValue(max[i]);
            mPickers[i].setValue(mCalendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    public void show(View clickView) {
        mClickView = clickView;
        show();
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (mRoot.getParent() == null) {
            ((ViewGroup) ((Activity) mBuilder.context).findViewById(android.R.id.content)).addView(mRoot,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }
}
