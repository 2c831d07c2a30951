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

/** Job 45: withdrawing commission: the amount hints, the payout choice, binding Alipay and the review notice. */
public class WithDrawTest extends AppTestBase {
    @Test
    public void amountHintsPayoutChoiceBindAndReviewNotice() {
        signIn("13800000451", "M");
        // the referral pages open it with no extras
        WithDrawActivity page = start(WithDrawActivity.class, new Intent());
        EditText amount = page.findViewById(R.id.edittext_input_money);
        View hint = page.findViewById(R.id.text_tishi);

        amount.setText("800");
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("输入超过提现金额", text(page, R.id.text_tishi));
        amount.setText("150");
        assertEquals("输入以100为单位的整数", text(page, R.id.text_tishi));
        amount.setText("300");
        assertEquals(View.GONE, hint.getVisibility());

        CheckBox wx = page.findViewById(R.id.checkbox_weixin), ali = page.findViewById(R.id.checkbox_zhifubao);
        wx.performClick();
        assertTrue(wx.isChecked());
        assertFalse(ali.isChecked());
        ali.performClick();
        assertTrue(ali.isChecked());
        assertFalse(wx.isChecked());

        click(page, R.id.text_zhifubao_bangding);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof BangDingDialog && bind.isShowing());
        ((EditText) bind.findViewById(R.id.edittext_account)).setText("payee@example.com");
        bind.findViewById(R.id.relative_sure).performClick();
        assertFalse(bind.isShowing());

        click(page, R.id.relative_tijiao);
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review instanceof ShenHeDialog && review.isShowing());
        review.findViewById(R.id.relative_sure).performClick();
        assertFalse(review.isShowing());

        click(page, R.id.relative_finish);
        assertTrue(page.isFinishing());
    }
}
