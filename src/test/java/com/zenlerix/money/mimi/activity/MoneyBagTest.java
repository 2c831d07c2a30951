/*
 * Checks the wallet screen for a test user whose cash, crystal balance and payout account are set
 * directly in the store. It covers the shown balances, the top-up link, two withdrawals and a
 * refused load. withdraw drives the dialogs in order and takes each one as the latest dialog, so
 * every click must open the next dialog before it is looked up.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import bean.Contacts;
import mimiserver.Store;

/** Job 37 (older single-page wallet): balances, top-up link, cash withdrawal to WeChat or Alipay. */
public class MoneyBagTest extends AppTestBase {
    /** Cash card -> payout choice (WeChat by default, or Alipay) -> amount dialog -> confirm. */
    static void withdraw(MoneyBagActivity page, boolean alipay, String amount) {
        click(page, R.id.relative_left);
        // Read right after the click, the latest dialog is the one that click just opened.
        Dialog choice = ShadowDialog.getLatestDialog();
        if (alipay) choice.findViewById(R.id.radio_zhifubao).performClick();
        choice.findViewById(R.id.relative_sure).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.tixianjine)).setText(amount);
        input.findViewById(R.id.sure).performClick();
    }

    @Test
    public void balancesTopUpAndCashWithdrawal() {
        Store.User me = signIn("13800000372", "F");
        me.cash = 40;
        me.crystal = 90;
        me.alipayAccount = "payee372@example.com";
        MoneyBagActivity page = start(MoneyBagActivity.class, new Intent());
        waitFor(() -> "40".equals(text(page, R.id.text_money_value)));
        assertEquals("90", text(page, R.id.text_shuijin_value));

        click(page, R.id.relative_right);
        assertEquals(ChongZhiShuiJingActivity.class.getName(), next(page).getComponent().getClassName());

        // WeChat is not bound: refused
        withdraw(page, false, "10");
        waitFor(() -> "请先绑定微信".equals(toast()));
        // The refused withdrawal leaves cash at 40. The last argument is the tolerance for
        // comparing doubles.
        assertEquals(40, me.cash, 0);

        withdraw(page, true, "15");
        waitFor(() -> "提现成功".equals(toast()));
        // 40 minus the 15 withdrawn leaves 25.
        assertEquals(25, me.cash, 0);

        Contacts.LOGIN_TOKEN = "expired";                 // the wallet is refused, with no data: the screen stays
        MoneyBagActivity again = start(MoneyBagActivity.class, new Intent());
        // The loading dialog closing shows that the refused request has ended, yet the activity is
        // not finishing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }
}
