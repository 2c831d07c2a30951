/*
 * Buys the VIP month through the payment sheet opened on the VIP centre and checks three outcomes:
 * a cancel, a refusal for lack of crystals, and a paid order. Results is registered on the default
 * EventBus and collects every PayResultCodeBean posted during the test. The @After method
 * unregisters it, and the page if it registered itself, so no subscriber outlives the test.
 * openSheet opens the sheet and checks its single crystal row and its price before each use.
 */
package com.zenlerix.money.mimi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.HuiYuanCenterActivity;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mimiserver.Store;

/** Job 39: the shared payment sheet paying with the crystal balance (opened from the VIP centre's buy button). */
public class PayDialogTest extends AppTestBase {
    public static class Results {
        /**
         * Results in arrival order; the test checks both their count and the first one's fields.
         */
        final List<PayResultCodeBean> got = new ArrayList<>();

        @Subscribe
        public void on(PayResultCodeBean bean) {
            got.add(bean);
        }
    }

    private final Results results = new Results();

    private HuiYuanCenterActivity page;

    @After
    public void unregister() {
        EventBus.getDefault().unregister(results);
        if (page != null && EventBus.getDefault().isRegistered(page)) EventBus.getDefault().unregister(page);
    }

    static Dialog openSheet(HuiYuanCenterActivity page) {
        click(page, R.id.shuijingtixian);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.rv);
        // measure(0, 0) asks for an unspecified size, and the layout that follows binds the rows
        // so position 0 has a view holder to read.
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 800);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("水晶支付", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("¥30", ((TextView) sheet.findViewById(R.id.price)).getText().toString());
        return sheet;
    }

    @Test
    public void balancePaysAtOnceAndAShortBalanceIsRefused() {
        Store store = server.store();
        Store.User me = signIn("13800000391", "M");
        EventBus.getDefault().register(results);
        page = start(HuiYuanCenterActivity.class, new Intent());
        RecyclerView prices = page.findViewById(R.id.recyclerview);
        // Four price rows show the VIP centre's list has loaded before the buy button is used.
        waitFor(() -> prices.getAdapter().getItemCount() == 4);

        // cancelling sends nothing
        Dialog sheet = openSheet(page);
        sheet.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.isShowing());

        // no crystals: the backend refuses and the app shows why; nothing is bought
        openSheet(page).findViewById(R.id.quedingzhifu).performClick();
        waitFor(() -> "水晶余额不足，请先充值".equals(toast()));
        assertFalse(me.vip);
        assertTrue(results.got.isEmpty());

        // 100 crystals: the 30-crystal month is paid from the balance at once
        store.credit(me.id, 100);
        openSheet(page).findViewById(R.id.quedingzhifu).performClick();
        waitFor(() -> results.got.size() == 1);
        // 100 crystals credited minus the 30-crystal month leaves 70.
        assertEquals(70, me.crystal, 0);
        assertTrue(me.vip);
        // The order number in the posted result is the key of the store's order, whose fields show
        // how it was paid.
        Store.Order order = store.orders.get(results.got.get(0).getOrderNo());
        assertEquals("vip", order.kind);
        assertEquals("2", order.channel);
        assertTrue(order.paid);
        assertEquals(3, results.got.get(0).getPayType());
        Dialog done = null;
        // The loop keeps the last ChongZhiDialog that is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ChongZhiDialog && d.isShowing()) done = d;
        assertEquals("充值成功", ((TextView) done.findViewById(R.id.text_message)).getText().toString());
    }
}
