/*
 * Tests the broadcast flow of PushMessageActivity: typing text and tapping the delete view, which
 * sends it. It covers paying 10 from crystals through the payment sheet, refusal on too small a
 * balance, a free broadcast within the month's quota, and a blocked send while no prices are
 * loaded. Before each test the price list is put into SystemUtil.priceListBean, and after each
 * test it is cleared. Every activity made by open() is kept so closeAll can take it down. Helpers
 * find shown dialogs by a child id and count matching broadcasts in the Store.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.PriceListBean;
import com.zenlerix.money.mimi.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mimiserver.Store;

/** Job 28: a loudspeaker broadcast, paid through the payment sheet when the month's free ones are gone. */
public class PushMessageActivityTest extends AppTestBase {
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
        // Pauses, stops and destroys each activity in lifecycle order, so none outlives the test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Cleared so that the next test starts with no prices loaded.
        SystemUtil.priceListBean = null;
    }

    @Test
    public void broadcastIsPaidFromCrystalsOrFreeWithinTheMonthlyQuota() {
        Store.User me = signIn("13973300001", "M");
        // 15 crystals cover one 10-crystal broadcast and leave 5, too few for a second.
        server.store().credit(me.id, 15);
        PushMessageActivity push = open();
        assertEquals("会员免费，非会员需支付10元", text(push, R.id.tips));
        ((EditText) push.findViewById(R.id.input)).setText("今晚八点五一广场见");
        // The counter shows characters typed out of 30; the nine-character text gives "9/30".
        assertEquals("9/30", text(push, R.id.num));
        click(push, R.id.delete);
        pay("¥10");
        waitFor(push::isFinishing);
        assertEquals("发送成功", toast());
        assertEquals(1, broadcasts(me, "今晚八点五一广场见"));
        // 15 minus the fee of 10 leaves 5.
        assertEquals(5.0, me.crystal, 0.001);

        // A second one with 5 crystals left: the payment is refused, nothing goes out.
        PushMessageActivity again = open();
        ((EditText) again.findViewById(R.id.input)).setText("再来一条");
        click(again, R.id.delete);
        pay("¥10");
        waitFor(() -> "水晶余额不足，请先充值".equals(toast()));
        // The refused payment leaves the page open, and the Store holds no such broadcast.
        assertFalse(again.isFinishing());
        assertEquals(0, broadcasts(me, "再来一条"));

        // A woman's first broadcast of the month is free: no payment sheet.
        Store.User her = signIn("13973300002", "F");
        // Records how many dialogs have been shown so far; sheetAfter then ignores the earlier
        // payment sheets, which stay in the shown list.
        int sheets = ShadowDialog.getShownDialogs().size();
        PushMessageActivity free = open();
        ((EditText) free.findViewById(R.id.input)).setText("周末聚餐");
        click(free, R.id.delete);
        waitFor(free::isFinishing);
        assertEquals(1, broadcasts(her, "周末聚餐"));
        assertNull(sheetAfter(sheets));

        // Her second one is paid, but the prices are not loaded yet: no payment sheet, nothing sent.
        SystemUtil.priceListBean = null;
        PushMessageActivity early = open();
        ((EditText) early.findViewById(R.id.input)).setText("还没有价格");
        click(early, R.id.delete);
        // Waits until the page has registered with EventBus, the state it reaches here in place of
        // a payment sheet.
        waitFor(() -> EventBus.getDefault().isRegistered(early));
        assertFalse(early.isFinishing());
        assertNull(sheetAfter(sheets));
        assertEquals(0, broadcasts(her, "还没有价格"));
    }

    @Test
    public void vipWithoutFreeBroadcastsLeftIsAskedBeforePaying() {
        Store.User me = signIn("13973300003", "M");
        me.vip = true;
        me.vipEnd = server.store().now() + 86400000L;
        // The cached user info is refreshed from the server so the app also sees the new VIP
        // state.
        signInAgain(me);
        // Calls use until it returns false, which uses up every free loudspeaker of the month; the
        // loop has no body.
        while (server.store().use(me, "loudspeakerCount")) { }
        PushMessageActivity push = open();
        ((EditText) push.findViewById(R.id.input)).setText("会员喇叭");
        click(push, R.id.delete);
        waitFor(() -> sheetWith(R.id.sure) != null);
        Dialog ask = sheetWith(R.id.sure);
        assertEquals("本月免费喇叭次数已用完，点击付费？", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.sure).performClick();
        // Confirming the question opens the payment sheet.
        assertTrue(sheetWith(R.id.quedingzhifu).isShowing());
    }

    private PushMessageActivity open() {
        // setup() takes the activity through to a resumed, visible state, as a real start would.
        ActivityController<PushMessageActivity> c = Robolectric.buildActivity(PushMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PushMessageActivity.class)).setup();
        opened.add(c);
        return c.get();
    }

    /** Waits for the payment sheet, checks its price and pays from the crystal balance (its only choice here). */
    private static void pay(String price) {
        // Both calls must find a sheet, and it must still be showing, before the price is read.
        waitFor(() -> sheetWith(R.id.quedingzhifu) != null && sheetWith(R.id.quedingzhifu).isShowing());
        Dialog sheet = sheetWith(R.id.quedingzhifu);
        assertEquals(price, ((TextView) sheet.findViewById(R.id.price)).getText().toString());
        sheet.findViewById(R.id.quedingzhifu).performClick();
    }

    /**
     * Searches newest first, so the latest dialog with that id wins over older ones still in the
     * list.
     */
    private static Dialog sheetWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        return null;
    }

    /**
     * Searches only the dialogs shown from index count onward for a payment sheet; null means none
     * appeared after count was taken.
     */
    private static Dialog sheetAfter(int count) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = count; i < dialogs.size(); i++) if (dialogs.get(i).findViewById(R.id.quedingzhifu) != null) return dialogs.get(i);
        return null;
    }

    /**
     * Counts only that user's broadcasts with exactly this content, so the other user's broadcasts
     * and earlier texts are ignored.
     */
    private static int broadcasts(Store.User user, String content) {
        int n = 0;
        for (Store.Broadcast b : server.store().broadcasts.values()) if (b.userId == user.id && content.equals(b.content)) n++;
        return n;
    }

    private static void signInAgain(Store.User user) {
        // A JSON round trip turns the server's user info into the app's UserInfoBean by matching
        // field names.
        bean.UserInfoBean info = new Gson().fromJson(new Gson().toJson(server.userInfo(user)), bean.UserInfoBean.class);
        manager.DataManager.getInstance().setUserInfo(info);
    }
}
