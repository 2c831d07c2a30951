/*
 * Walks the commission withdrawal page opened from the partner dashboard. It checks the live
 * amount hints, the payout checkboxes, binding an Alipay account through BangDingDialog, and a
 * withdrawal that shows the ShenHeDialog sheet and lowers the store's cash. A repeat withdrawal
 * over the remaining cash must toast and change neither the cash nor the store's message list.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.dialog.BangDingDialog;
import com.zenlerix.money.mimi.dialog.ShenHeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mimiserver.Store;

/** Job 45: withdrawing commission from a team page: the amount hints, binding Alipay, the withdrawal and its refusal. */
public class WithDrawTest extends AppTestBase {
    /**
     * ShadowDialog keeps dialogs after they are dismissed, so this can return a closed sheet, and
     * callers check isShowing. findFirst picks the first sheet ever shown.
     */
    private static Dialog review() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ShenHeDialog).findFirst().orElse(null);
    }

    @Test
    public void fromThePartnerPageBindAlipayThenWithdrawUntilTheCashRunsOut() {
        Store.User me = signIn("13800000451", "M");
        me.userType = 1;
        server.store().grantInviteCode(me);
        me.cash = 350;
        HeHuoRenFirstActivity team = start(HeHuoRenFirstActivity.class, new Intent());
        click(team, R.id.relative_withdraw);
        WithDrawActivity page = start(WithDrawActivity.class, next(team));
        EditText amount = page.findViewById(R.id.edittext_input_money);
        View hint = page.findViewById(R.id.text_tishi);

        // With 350 cash, 800 is over the limit and 150 is not a multiple of 100, and each shows
        // its own hint. 300 passes both checks and hides the hint.
        amount.setText("800");
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("输入超过提现金额", text(page, R.id.text_tishi));
        amount.setText("150");
        assertEquals("输入以100为单位的整数", text(page, R.id.text_tishi));
        amount.setText(".");                          // a decimal point alone is no amount yet
        assertEquals(View.GONE, hint.getVisibility());
        amount.setText("300");
        assertEquals(View.GONE, hint.getVisibility());

        CheckBox wx = page.findViewById(R.id.checkbox_weixin), ali = page.findViewById(R.id.checkbox_zhifubao);
        // The two checkboxes act as one choice: checking either one unchecks the other.
        wx.performClick();
        assertTrue(wx.isChecked());
        assertFalse(ali.isChecked());
        ali.performClick();
        assertTrue(ali.isChecked());
        assertFalse(wx.isChecked());

        click(page, R.id.text_zhifubao_bangding);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof BangDingDialog && bind.isShowing());
        ((EditText) bind.findViewById(R.id.edittext_account)).setText("a.b@example.org");
        bind.findViewById(R.id.relative_sure).performClick();
        waitFor(() -> text(page, R.id.text_zhifubao_bangding).equals("a.b@example.org"));
        assertEquals("a.b@example.org", me.alipayAccount);

        click(page, R.id.relative_tijiao);
        waitFor(() -> review() != null && review().isShowing());
        // 350 minus the 300 withdrawn leaves 50; the delta allows for floating-point rounding.
        assertEquals(50, me.cash, 1e-9);
        Store st = server.store();
        assertTrue(st.messages.stream().anyMatch(m -> m.toUserId == me.id && m.type == 8 && m.content.contains("300元，将转入支付宝")));
        review().findViewById(R.id.relative_sure).performClick();
        assertFalse(review().isShowing());

        // The message count is kept to show that the refused attempt records nothing.
        int recorded = st.messages.size();
        click(page, R.id.relative_tijiao);
        waitFor(() -> "可提现现金不足".equals(toast()));
        assertFalse(review().isShowing());
        assertEquals(50, me.cash, 1e-9);
        assertEquals(recorded, st.messages.size());

        click(page, R.id.relative_finish);
        assertTrue(page.isFinishing());
    }
}
