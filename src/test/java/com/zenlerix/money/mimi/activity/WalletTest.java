package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.fragment.ShuiJingFragment;
import com.zenlerix.money.mimi.fragment.XianJinFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import bean.Contacts;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.model.UserInfo;
import mimiserver.Store;

/** Job 37: the wallet's cash and crystal tabs: balances, withdrawals, binding Alipay and WeChat payout accounts. */
public class WalletTest extends AppTestBase {
    /**
     * Kept so reset can unregister it.
     */
    private ShuiJingFragment crystalTab;

    @After
    public void reset() {
        // Clears the WeChat user so the next test does not sign in with it.
        JShareInterface.setTestUser(null);
        // The default EventBus outlives the test, and a tab left registered would receive the next
        // test's events.
        if (crystalTab != null) EventBus.getDefault().unregister(crystalTab);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        // Runs what the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a tab's dialog with its button, types the values into its fields and confirms. */
    static void dialog(Fragment f, int button, String account, String name) {
        tap(f, button);
        Dialog d = ShadowDialog.getLatestDialog();
        // Withdrawal dialogs have an amount field and binding dialogs an account field; whichever
        // exists gets the value.
        EditText first = d.findViewById(R.id.tixianjine) != null ? d.findViewById(R.id.tixianjine) : d.findViewById(R.id.zhanghao);
        first.setText(account);
        // Only the WeChat binding dialog takes a name here.
        if (name != null) ((EditText) d.findViewById(R.id.nickName)).setText(name);
        d.findViewById(R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cashAndCrystalTabsWithdrawAndBindPayoutAccounts() {
        Store.User me = signIn("13800000371", "F");
        me.cash = 50;
        me.crystal = 300;
        me.crystalEarned = 120;
        // a crystal wallet message opens the wallet on the crystal tab (moneyType 2)
        WalletActivity page = start(WalletActivity.class, new Intent().putExtra("current", 2));
        // The extra 2 selects pager item 1, the crystal tab.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vp_about)).getCurrentItem());
        XianJinFragment cash = null;
        ShuiJingFragment crystals = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof XianJinFragment) cash = (XianJinFragment) f;
            if (f instanceof ShuiJingFragment) crystals = (ShuiJingFragment) f;
        }
        XianJinFragment c = cash;
        // Effectively final copies for the lambdas; crystalTab is kept for reset.
        ShuiJingFragment s = crystalTab = crystals;
        waitFor(() -> "50".equals(text(c, R.id.xianjinyue)) && "300".equals(text(s, R.id.shuijingyue)));
        assertEquals("50", text(c, R.id.cantixian));
        // The withdrawable crystals are the 120 earned, not the 300 balance.
        assertEquals("120", text(s, R.id.cantixian));
        assertEquals("未授权", text(c, R.id.bangidingweixin));
        // unbound payout accounts show the app's prompts
        assertEquals("绑定支付宝账号", text(c, R.id.bangdingzhifubao));
        assertEquals("点击授权", text(s, R.id.bangidingweixin));

        // cash to Alipay before an account is bound: refused
        dialog(c, R.id.qutixian, "20", null);
        waitFor(() -> "请先绑定支付宝账号".equals(toast()));
        assertEquals(50, me.cash, 0);

        // binding with an empty account is caught on the device; then a real one is bound and shown
        dialog(c, R.id.bangdingzhifubao, "", null);
        assertEquals("请输入账号", toast());
        dialog(c, R.id.bangdingzhifubao, "payee@example.com", null);
        waitFor(() -> "payee@example.com".equals(text(c, R.id.bangdingzhifubao)));
        assertEquals("payee@example.com", me.alipayAccount);

        // more than the cash balance is refused; 20 goes out and the tab refreshes
        dialog(c, R.id.qutixian, "80", null);
        waitFor(() -> "可提现现金不足".equals(toast()));
        dialog(c, R.id.qutixian, "20", null);
        waitFor(() -> "30".equals(text(c, R.id.xianjinyue)));
        assertEquals(30, me.cash, 0);

        // the crystal tab binds WeChat (signing in to WeChat) with the payee account and name
        JShareInterface.setTestUser(new UserInfo("wx-open-371", "微信昵称", "", 2, "{}"));
        dialog(s, R.id.bangidingweixin, "wxpay371", "王小花");
        waitFor(() -> "wxpay371".equals(text(s, R.id.bangidingweixin)));
        assertEquals("wx-open-371", me.wxOpenId);
        assertEquals("王小花", me.wxPayUserName);

        // crystals to WeChat (Alipay is preselected): only the earned (withdrawable) crystals may go
        assertTrue(((CheckBox) s.getView().findViewById(R.id.zhifubao)).isChecked());
        tap(s, R.id.weixinRoot);
        assertFalse(((CheckBox) s.getView().findViewById(R.id.zhifubao)).isChecked());
        assertTrue(((CheckBox) s.getView().findViewById(R.id.weixin)).isChecked());
        // 150 exceeds the 120 earned even though the balance is 300.
        dialog(s, R.id.shuijingtixian, "150", null);
        waitFor(() -> "可提现水晶不足".equals(toast()));
        // 100 fits under the 120 earned: the balance drops from 300 to 200 and the earned part
        // from 120 to 20.
        dialog(s, R.id.shuijingtixian, "100", null);
        waitFor(() -> "提现成功".equals(toast()));
        assertEquals(200, me.crystal, 0);
        assertEquals(20, me.crystalEarned, 0);
        // the tab reloads the balance
        waitFor(() -> "200".equals(text(s, R.id.shuijingyue)));
        assertEquals("20", text(s, R.id.cantixian));

        // "top up" opens the top-up page
        tap(s, R.id.quchongzhi);
        assertEquals(ChongZhiShuiJingActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionLeavesTheWalletOpen() {
        signIn("13800000372", "F");
        Contacts.LOGIN_TOKEN = "expired";                            // both tabs' balance requests are refused
        WalletActivity page = start(WalletActivity.class, new Intent());
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof ShuiJingFragment) crystalTab = (ShuiJingFragment) f;
        // Both tabs' loading dialogs must have shown and closed again, so both refusals were
        // handled.
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(page.isFinishing());
    }
}
