/*
 * Drives the personal-preference screen under Robolectric. The test taps its two label groups and
 * its two tick grids, then drags the thumbs of three double-thumb bars and reads back the range
 * each drag logs. The drag helper turns values into x positions and returns the last two entries
 * logged under the tag "Log". Each assertion therefore expects the screen to log the low value and
 * then the high value after every touch release.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

public class PersonalInformationSelectActivityTest extends AppTestBase {
    /** Drags the thumb nearest to value `from` to value `to` on a bar of range min..max; returns what the screen logged. */
    private static List<String> drag(View bar, float min, float max, float from, float to) {
        // The track is taken to be inset by 12 dp at each end, and a value v maps to pad + span *
        // (v - min) / (max - min). For example, age 25 on the 18..60 bar lies 7/42, one sixth, of
        // the way along the span.
        float pad = 12 * bar.getResources().getDisplayMetrics().density, span = bar.getWidth() - 2 * pad;
        float y = bar.getHeight() / 2f;
        // A down at the `from` position grabs a thumb, and the up at the `to` position, 10 ms
        // later, drops it there. No MOVE events are sent in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pad + span * (from - min) / (max - min), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, pad + span * (to - min) / (max - min), y, 0));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Log");
        // Takes the last two log entries under the tag, so this throws if fewer than two have been
        // logged.
        return Arrays.asList(logs.get(logs.size() - 2).msg, logs.get(logs.size() - 1).msg);
    }

    @Test
    public void picksLabelsAndAgeHeightWeightRanges() {
        signIn("13900006401", "M");
        PersonalInformationSelectActivity page = start(PersonalInformationSelectActivity.class, new Intent());
        LabelsView signs = page.findViewById(R.id.labelsView_xingzuo);
        LabelsView shows = page.findViewById(R.id.labelsView_jiemu);
        // There are twelve sign labels, and index 4 must hold 狮子座, the label tapped below.
        assertEquals(12, signs.getChildCount());
        assertEquals("狮子座", ((TextView) signs.getChildAt(4)).getText().toString());

        signs.getChildAt(4).performClick();
        shows.getChildAt(3).performClick();
        assertEquals(Arrays.asList("狮子座"), signs.getSelectLabelDatas());
        assertEquals(Arrays.asList("旅游"), shows.getSelectLabelDatas());
        signs.getChildAt(10).performClick();          // one sign at a time: 水瓶座 replaces 狮子座
        assertEquals(Arrays.asList("水瓶座"), signs.getSelectLabelDatas());
        signs.getChildAt(10).performClick();          // a second tap clears it
        assertTrue(signs.getSelectLabelDatas().isEmpty());
        // Both grids get the same check: ticking the fourth cell dims its check box to 0.3 alpha
        // and gives its title the accent colour.
        for (int grid : new int[]{R.id.recyclerview_xingzuo, R.id.recyclerview_jiemu}) {   // a ticked cell turns purple
            View cell = ((RecyclerView) page.findViewById(grid)).getChildAt(3);
            cell.findViewById(R.id.check_box).performClick();
            assertEquals(0.3f, cell.findViewById(R.id.check_box).getAlpha(), 0.01f);
            assertEquals(Color.parseColor("#973CFE"), ((TextView) cell.findViewById(R.id.text_title)).getCurrentTextColor());
        }

        View age = page.findViewById(R.id.doubleSlideSeekBar_nianling);
        // The bar must already have a width after setup, because drag derives every touch position
        // from getWidth().
        assertTrue(age.getWidth() > 0);
        assertEquals(Arrays.asList("25", "60"), drag(age, 18, 60, 18, 25));
        // This drag starts at 60, so it moves the high thumb and leaves the low one at 25 from the
        // previous drag.
        assertEquals(Arrays.asList("25", "35"), drag(age, 18, 60, 60, 35));
        assertEquals(Arrays.asList("140", "180"), drag(page.findViewById(R.id.doubleSlideSeekBar_shengao), 140, 200, 200, 180));
        assertEquals(Arrays.asList("50", "100"), drag(page.findViewById(R.id.doubleSlideSeekBar_tizhong), 35, 100, 35, 50));
        // A thumb cannot pass the other one: dragging the low age past 35 stops at 35.
        assertEquals(Arrays.asList("35", "35"), drag(age, 18, 60, 25, 50));
    }
}
