/*
 * Covers the VIP centre, paid with crystals, against the test server. The first test loads four
 * price plans and seven benefits and fails a purchase the balance cannot cover. It then buys a
 * three-month plan, reopens the centre to check the level and expiry the backend reports, and
 * moves the store clock past the expiry. The second test opens the centre in onboarding mode and
 * checks that a paid membership goes on to the profile form. Both tests pay through the pay
 * helper, and the store's time offset is reset after each one.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.dialog.ChongZhiDialog;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.fragment.MainTabs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import manager.DataManager;
import mimiserver.Store;

/** Job 40: VIP membership (HuiYuanCenterActivity), paid with crystals through PayDialog. */
public class HuiYuanCenterTest extends AppTestBase {

    @After
    public void tearDown() {
        // timeOffset shifts the store's clock, and resetting it keeps the expiry shift from
        // leaking into later tests.
        server.store().timeOffset = 0;
    }

    @Test
    public void pricesPayWithCrystalsThenTheBackendKeepsLevelAndExpiry() {
        Store store = server.store();
        Store.User me = signIn("13940000001", "M");
        // 100 crystals cover the ¥78 plan, leaving 22, but not the ¥238 one.
        store.credit(me.id, 100);

        HuiYuanCenterActivity centre = start(HuiYuanCenterActivity.class, new Intent());
        RecyclerView prices = centre.findViewById(R.id.recyclerview);
        waitFor(() -> MainTabs.rows(prices) == 4);
        assertEquals("1个月", rowText(prices, 0, R.id.month));
        assertEquals("¥78", rowText(prices, 1, R.id.price));
        assertEquals("720", rowText(prices, 3, R.id.huaxian));
        assertEquals(7, ((RecyclerView) centre.findViewById(R.id.rv_qy)).getAdapter().getItemCount());
        assertEquals(View.GONE, centre.findViewById(R.id.icon_top).getVisibility());

        // 12 months cost more crystals than there are: refused, nothing bought
        MainTabs.clickRow(prices, 3, R.id.root);
        pay(centre, "¥238");
        waitFor(() -> "水晶余额不足，请先充值".equals(toast()));
        assertFalse(me.vip);
        // A refused purchase leaves both the balance and the VIP flag unchanged.
        assertEquals(100, me.crystal, 0);

        // 3 months: paid from the balance, VIP until three months from now
        MainTabs.clickRow(prices, 1, R.id.root);
        pay(centre, "¥78");
        waitFor(() -> me.vip);
        // 100 − 78 = 22, so the price is charged one crystal per yuan.
        assertEquals(22, me.crystal, 0);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 3);
        // The dates are compared by day only, because the store's expiry and this calendar are
        // computed at slightly different moments.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()), new SimpleDateFormat("yyyy-MM-dd").format(new Date(me.vipEnd)));
        // A success dialog follows the payment, and its confirm button finishes the centre.
        waitFor(() -> MainTabs.dialog(ChongZhiDialog.class) != null);
        assertEquals("1", DataManager.getInstance().getUserInfo().getVip());
        MainTabs.dialog(ChongZhiDialog.class).findViewById(R.id.relative_sure).performClick();
        assertTrue(centre.isFinishing());

        // the centre shows the backend's level and expiry
        me.consumeTotal = 178;
        HuiYuanCenterActivity again = start(HuiYuanCenterActivity.class, new Intent());
        waitFor(() -> again.findViewById(R.id.icon_top).getVisibility() == View.VISIBLE);
        assertEquals("2", text(again, R.id.viplevel));
        assertEquals("您已开通会员,有效期至" + store.day(me.vipEnd), text(again, R.id.kaitong));
        again.findViewById(R.id.quanyi).performClick();
        assertEquals(QuanYiXiangQingActivity.class.getName(), next(again).getComponent().getClassName());

        // past the expiry the backend no longer counts the membership
        store.timeOffset = me.vipEnd - System.currentTimeMillis() + 60000;
        HuiYuanCenterActivity expired = start(HuiYuanCenterActivity.class, new Intent());
        // The level stays 2 while the VIP badge hides, since isVip now reports false.
        waitFor(() -> "2".equals(text(expired, R.id.viplevel)));
        assertEquals(View.GONE, expired.findViewById(R.id.icon_top).getVisibility());
        assertFalse(store.isVip(me));
    }

    @Test
    public void duringOnboardingAPaidMembershipGoesOnToTheProfileForm() {
        Store.User me = signIn("13940000002", "M");
        // 30 crystals exactly cover the ¥30 plan paid below.
        server.store().credit(me.id, 30);
        // Only create() runs here, so the pay button is pressed before any plan has loaded and
        // must do nothing.
        ActivityController<HuiYuanCenterActivity> screen = Robolectric.buildActivity(HuiYuanCenterActivity.class, new Intent().putExtra("type", 1)).create();
        HuiYuanCenterActivity centre = screen.get();
        centre.findViewById(R.id.shuijingtixian).performClick(); // no plans yet: nothing to pay
        // The plans load only after the activity starts and resumes.
        screen.start().resume().visible();
        RecyclerView prices = centre.findViewById(R.id.recyclerview);
        waitFor(() -> MainTabs.rows(prices) == 4);
        // back from another screen the plans load again with the first one chosen, and that one is paid
        MainTabs.clickRow(prices, 3, R.id.root);
        Object before = ((BaseQuickAdapter) prices.getAdapter()).getData();
        screen.pause().resume();
        waitFor(() -> ((BaseQuickAdapter) prices.getAdapter()).getData() != before);
        pay(centre, "¥30");
        waitFor(() -> me.vip);
        Intent form = next(centre);
        assertEquals(FillInfoActivity.class.getName(), form.getComponent().getClassName());
        // In onboarding mode, a paid membership finishes the centre and opens the profile form
        // with type 2.
        assertEquals(2, form.getIntExtra("type", 0));
        assertTrue(centre.isFinishing());
    }

    /** 立即开通, then the pay dialog's 确定支付 (the crystal balance is its only way). */
    private static void pay(HuiYuanCenterActivity centre, String price) {
        // Idling the main looper after each click lets the dialog appear and then lets the payment
        // answer be handled.
        centre.findViewById(R.id.shuijingtixian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialog dialog = MainTabs.customDialog();
        assertNotNull(dialog);
        assertEquals(price, ((TextView) dialog.getView(R.id.price)).getText().toString());
        // The dialog must offer exactly one payment row.
        assertEquals(1, ((RecyclerView) dialog.getView(R.id.rv)).getAdapter().getItemCount());
        dialog.getView(R.id.quedingzhifu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of a TextView inside the row bound at the given position.
     */
    private static String rowText(View list, int position, int id) {
        return ((TextView) MainTabs.row(list, position).itemView.findViewById(id)).getText().toString();
    }
}
