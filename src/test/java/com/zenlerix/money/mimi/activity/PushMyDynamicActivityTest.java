/*
 * Tests publishing a moment in PushMyDynamicActivity. Pictures arrive through a PictureSelector
 * result, a fourth picture is rejected, three publish free, and once the day's free moments are
 * gone the next one is paid through the payment sheet. As with broadcasts, the price list is
 * loaded before each test and cleared after, and activities made by open() are destroyed in
 * closeAll. cell forces a layout of the grid so its view holders exist before anything inside a
 * cell is clicked.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.PriceListBean;
import com.zenlerix.money.mimi.utils.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mimiserver.Store;

/** Job 21: publishing a moment with pictures, free within the daily quota, then paid through the payment sheet. */
public class PushMyDynamicActivityTest extends AppTestBase {
    /**
     * Every controller made by open() is listed here so closeAll can end its lifecycle after the
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void prices() {
        // What MainActivity loads from pay/listOtherPrice at start.
        SystemUtil.priceListBean = new Gson().fromJson(server.store().list("otherPrices"), new TypeToken<List<PriceListBean>>() { }.getType());
    }

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Cleared so that the next test starts with no prices loaded.
        SystemUtil.priceListBean = null;
    }

    @Test
    public void momentWithPicturesIsFreeThenTheFourthOfTheDayIsPaid() throws IOException {
        Store.User me = signIn("13973400001", "M");
        // 10 crystals cover the 5-crystal fee later and leave 5.
        server.store().credit(me.id, 10);
        // The count before publishing shows that the rejected attempt added no moment.
        int momentsBefore = server.store().moments.size();
        PushMyDynamicActivity push = open();
        RecyclerView grid = push.findViewById(R.id.recycler_view);
        cell(grid, 0, R.id.icon).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(push).getNextStartedActivityForResult();
        // Any activity from the picture library's package counts as the picker.
        assertTrue(picker.intent.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        shadowOf(push).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(pictures(4)));
        // Four pictures plus the add cell give five items.
        assertEquals(5, grid.getAdapter().getItemCount());
        ((EditText) push.findViewById(R.id.inpush)).setText("周末爬山");

        // Four pictures are one too many.
        click(push, R.id.wancheng);
        assertEquals("最多支持3张照片", toast());
        assertEquals(momentsBefore, server.store().moments.size());

        // The cancel button in cell 0 removes that picture and leaves three, the most allowed.
        cell(grid, 0, R.id.cancel).performClick();
        click(push, R.id.wancheng);
        waitFor(push::isFinishing);
        assertEquals("发布成功", toast());
        Store.Moment moment = last();
        assertTrue(moment.published);
        assertEquals(me.id, moment.userId);
        assertEquals("周末爬山", moment.description);
        assertEquals(3, moment.files.size());
        // Each stored file of the moment belongs to the "moments" module.
        for (Integer id : moment.files) assertEquals("moments", server.store().files.get(id).module);

        // Three a day are free: the fourth costs 5 crystals, paid through the payment sheet.
        server.store().use(me, "momentsCount");
        server.store().use(me, "momentsCount");
        PushMyDynamicActivity paid = open();
        ((EditText) paid.findViewById(R.id.inpush)).setText("晚安");
        click(paid, R.id.wancheng);
        waitFor(() -> sheet() != null && sheet().isShowing());
        assertEquals("¥5", ((TextView) sheet().findViewById(R.id.price)).getText().toString());
        sheet().findViewById(R.id.quedingzhifu).performClick();
        waitFor(paid::isFinishing);
        assertEquals("晚安", last().description);
        assertTrue(last().published);
        // 10 minus the 5-crystal fee leaves 5.
        assertEquals(5.0, me.crystal, 0.001);
    }

    private PushMyDynamicActivity open() {
        // As MyDynamicActivity and ActivityFragment open it.
        ActivityController<PushMyDynamicActivity> c = Robolectric.buildActivity(PushMyDynamicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PushMyDynamicActivity.class)).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Writes count small files named moment0.jpg, moment1.jpg and so on, whose last byte is the
     * index so each file's contents differ. Each file is wrapped as image/jpeg media with the same
     * path in both path fields.
     */
    private static List<LocalMedia> pictures(int count) throws IOException {
        List<LocalMedia> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "moment" + i + ".jpg");
            try (FileOutputStream o = new FileOutputStream(f)) {
                o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setAndroidQToPath(f.getPath());
            m.setMimeType("image/jpeg");
            out.add(m);
        }
        return out;
    }

    /**
     * Runs pending main-looper work, then measures and lays out the grid at 1080 by 1920. Without
     * a layout findViewHolderForAdapterPosition returns null, and the lookup here would throw.
     */
    private static View cell(RecyclerView grid, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Returns the last moment in the map's iteration order, or null when there are none; the test
     * takes it as the newest.
     */
    private static Store.Moment last() {
        Store.Moment last = null;
        for (Store.Moment m : server.store().moments.values()) last = m;
        return last;
    }

    /**
     * Newest-first search for a shown dialog holding the payment button.
     */
    private static Dialog sheet() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).findViewById(R.id.quedingzhifu) != null) return dialogs.get(i);
        return null;
    }
}
