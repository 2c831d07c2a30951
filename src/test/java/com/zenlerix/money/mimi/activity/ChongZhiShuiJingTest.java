package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mimiserver.Store;

/** Job 38: top up crystals with a fixed or a custom amount; WeChat and Alipay orders stay unpaid. */
public class ChongZhiShuiJingTest extends AppTestBase {
    private ChongZhiShuiJingActivity page;

    @After
    public void reset() {
        // The Alipay test result and the page's EventBus registration would otherwise carry into
        // the next test.
        PayTask.setTestResultStatus(null);
        if (page != null) EventBus.getDefault().unregister(page);
    }

    /** A list row's view, the list laid out first (a rebind drops the old holders). */
    static android.view.View row(RecyclerView rv, int position) {
        // Laying out at a 1080x1920 frame creates the holders. Rows that were never laid out have
        // no holder and would give null here.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the payment sheet, checks its two ways, picks the row (0 WeChat, 1 Alipay) and confirms. */
    static Dialog pay(ChongZhiShuiJingActivity page, int way) {
        click(page, R.id.shuijingtixian);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.rv);
        assertEquals("微信支付", ((TextView) row(rows, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("支付宝支付", ((TextView) row(rows, 1).findViewById(R.id.title)).getText().toString());
        row(rows, way).performClick();
        sheet.findViewById(R.id.quedingzhifu).performClick();
        return sheet;
    }

    static List<Store.Order> orders(Store.User u) {
        List<Store.Order> out = new ArrayList<>();
        // Reading get(1) as the later order relies on the map iterating in creation order.
        for (Store.Order o : server.store().orders.values()) if (o.userId == u.id) out.add(o);
        return out;
    }

    @Test
    public void topUpFixedAndCustomAmounts() {
        Store.User me = signIn("13800000381", "M");
        page = start(ChongZhiShuiJingActivity.class, new Intent());
        RecyclerView amounts = page.findViewById(R.id.recyclerview);
        assertEquals(6, amounts.getAdapter().getItemCount());

        // a fixed amount through WeChat: an unpaid recharge order, the balance untouched
        row(amounts, 5).performClick();
        // Row 5 is the 100 amount, and the button shows it at once.
        assertEquals("立即支付 ¥100", text(page, R.id.shuijingtixian));
        Dialog sheet = pay(page, 0);
        assertEquals("¥100", ((TextView) sheet.findViewById(R.id.price)).getText().toString());
        waitFor(() -> orders(me).size() == 1);
        Store.Order wx = orders(me).get(0);
        assertEquals("recharge", wx.kind);
        // The app sends channel "3" for WeChat and "4" for Alipay.
        assertEquals("3", wx.channel);
        assertEquals(100, wx.amount, 0);
        assertFalse(wx.paid);
        assertEquals(0, me.crystal, 0);
        assertFalse(page.isFinishing());

        // a custom amount through Alipay, which answers unpaid: the page stays
        EditText custom = page.findViewById(R.id.editte);
        custom.performClick();
        custom.setText("260");
        assertEquals("立即支付 ¥260", text(page, R.id.shuijingtixian));
        pay(page, 1);
        waitFor(() -> orders(me).size() == 2);
        Store.Order ali = orders(me).get(1);
        assertEquals("4", ali.channel);
        assertEquals(260, ali.amount, 0);
        assertFalse(ali.paid);
        assertFalse(page.isFinishing());
        assertEquals(0, me.crystal, 0);

        // an amount of 0: the backend refuses both ways and the app says why
        custom.setText("0");
        pay(page, 0);
        waitFor(() -> "请输入充值金额".equals(toast()));
        // Both ways give the same toast. Clearing it between them makes the second wait need a new
        // one.
        ShadowToast.reset();
        pay(page, 1);
        waitFor(() -> "请输入充值金额".equals(toast()));
        // Refused amounts create no order.
        assertEquals(2, orders(me).size());
        custom.setText("260");

        // Alipay reporting success (9000): the page tells the user and closes; the crystals come with the payment notice
        PayTask.setTestResultStatus("9000");
        pay(page, 1);
        waitFor(page::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(3, orders(me).size());
        assertFalse(orders(me).get(2).paid);
    }
}
