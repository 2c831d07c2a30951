/*
 * Drives the profile editing screen against the test server. The signed-in user's stored fields
 * are seeded and checked on load. The test then exercises the social-account price dialog, the
 * job, city, show and expected-partner pickers, and the final save. Dialogs are taken from
 * Robolectric's ShadowDialog as the most recent one shown, which is why list dialogs go through
 * openList, which waits past the progress dialog. After one save the backend refuses and one it
 * accepts, every edited field is read back from the store user.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.dialog.CustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import mimiserver.Store;

public class EditingMaterialsActivityTest extends AppTestBase {
    /** Clicks a row that opens a list dialog and waits until the list arrived and its dialog (not the progress one) shows. */
    private static Dialog openList(Activity page, int rowId) {
        // The dialog shown before the click is remembered so that an older dialog cannot satisfy
        // the wait.
        Dialog old = ShadowDialog.getLatestDialog();
        click(page, rowId);
        // A progress dialog can be the latest while the list loads; requiring a showing
        // CustomDialog skips past it.
        waitFor(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Activity page, int id, String s) {
        ((EditText) page.findViewById(id)).setText(s);
    }

    @Test
    public void editsProfileListsAndSocialAccountPrice() {
        Store.User me = signIn("13900006501", "M");
        // These store fields are set before the screen starts so that the loaded values can be
        // checked against them.
        me.wechat = "wx_old";
        me.height = "170";
        me.jobs.add("101");
        EditingMaterialsActivity page = start(EditingMaterialsActivity.class, new Intent());
        waitFor(() -> text(page, R.id.nickName).equals(me.nickName));
        assertEquals("wx_old", text(page, R.id.weixin));
        assertEquals("程序员", text(page, R.id.zhiye));
        assertEquals("北京市", text(page, R.id.changzhucity));
        assertEquals("1995-06-15", text(page, R.id.birthday));
        assertEquals("设置", text(page, R.id.setShouFei));

        // Social account price: 0 is refused (and the screen reloads the saved profile), 20 is kept and shown.
        type(page, R.id.weixin, "wx_new");
        click(page, R.id.setShouFei);
        // After the second price click below, the test keeps using this same reference, so the
        // screen shows the same dialog object again.
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.money)).setText("0");
        price.findViewById(R.id.sure).performClick();
        // A refused price makes the screen reload the saved profile, which undoes the unsaved
        // weixin edit; the wait needs both the toast and the restored wx_old.
        waitFor(() -> "请输入解锁价格".equals(toast()) && text(page, R.id.weixin).equals("wx_old"));
        assertEquals(1, me.showSocialAccount);
        type(page, R.id.weixin, "wx_new");
        click(page, R.id.setShouFei);
        ((EditText) price.findViewById(R.id.money)).setText("20");
        price.findViewById(R.id.sure).performClick();
        waitFor(() -> text(page, R.id.setShouFei).equals("20.0元"));
        // Accepting 20 turns showSocialAccount from 1 to 0 and also sends the typed wechat value,
        // as the store checks show.
        assertEquals(0, me.showSocialAccount);
        assertEquals(20.0, me.socialAccountAmount, 0);
        assertEquals("wx_new", me.wechat);

        type(page, R.id.nickName, "阿杰");
        type(page, R.id.shengao, "178");
        type(page, R.id.tizhong, "68");
        type(page, R.id.gerenjeishao, "爱唱歌也爱旅行");
        Dialog jobs = openList(page, R.id.zhiyeRoot);
        // Picking a job closes its dialog at once, with no confirm button.
        clickItem(jobs.findViewById(R.id.rightRv), 1, R.id.name);
        assertEquals("产品经理", text(page, R.id.zhiye));
        assertFalse(jobs.isShowing());

        Dialog cities = openList(page, R.id.changzhuRoot);
        // Province 2 is opened first, and cities 0 and 2 are chosen from it.
        clickItem(cities.findViewById(R.id.left), 2, R.id.city);
        clickItem(cities.findViewById(R.id.right), 0, R.id.city);
        clickItem(cities.findViewById(R.id.right), 2, R.id.city);
        clickItem(cities.findViewById(R.id.left), 18, R.id.city);
        // With two cities already chosen, items 0 and 1 bring the total to four, and item 2 is
        // refused with the four-region limit toast.
        for (int i = 0; i < 3; i++) clickItem(cities.findViewById(R.id.right), i, R.id.city);
        assertEquals("最多选择4个地区", toast());
        cities.findViewById(R.id.queren).performClick();
        // The label joins the names with slashes in pick order; the store later holds the matching
        // area codes.
        assertEquals("石家庄/保定/广州/深圳", text(page, R.id.changzhucity));

        Dialog shows = openList(page, R.id.jiaoyouroot);
        // Shows are picked several at a time and need the confirm button; items 0 and 2 are stored
        // as ids 1 and 3.
        clickItem(shows.findViewById(R.id.recyclerview), 0, R.id.name);
        clickItem(shows.findViewById(R.id.recyclerview), 2, R.id.name);
        shows.findViewById(R.id.queding).performClick();
        assertEquals("蹦迪/旅游", text(page, R.id.jiaoyou));

        Dialog partners = openList(page, R.id.qiwangroot);
        // Items 2 and 4 are stored as expectation ids 3 and 5.
        clickItem(partners.findViewById(R.id.selectRv), 2, R.id.title);
        clickItem(partners.findViewById(R.id.selectRv), 4, R.id.title);
        partners.findViewById(R.id.queding).performClick();
        assertEquals("成功人士/白领", text(page, R.id.qiwang));

        // reopened, the list is fetched anew: a chosen city shows chosen and a tap takes it out
        cities = openList(page, R.id.changzhuRoot);
        clickItem(cities.findViewById(R.id.left), 18, R.id.city);
        // The reloaded list marks item 1 of province 18 as chosen, so this tap removes it and the
        // label changes at once, before any confirm; the next tap adds it back.
        clickItem(cities.findViewById(R.id.right), 1, R.id.city);
        assertEquals("石家庄/保定/广州", text(page, R.id.changzhucity));
        clickItem(cities.findViewById(R.id.right), 1, R.id.city);
        cities.findViewById(R.id.queren).performClick();
        assertEquals("石家庄/保定/广州/深圳", text(page, R.id.changzhucity));

        // a save the backend refuses keeps the screen open
        ((TextView) page.findViewById(R.id.birthday)).setText("1995");
        click(page, R.id.sava);
        waitFor(() -> "生日格式不正确".equals(toast()));
        assertFalse(page.isFinishing());
        ((TextView) page.findViewById(R.id.birthday)).setText("1995-06-15");
        click(page, R.id.sava);
        // Only a save the backend accepts finishes the screen with RESULT_OK.
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("阿杰", me.nickName);
        assertEquals("178", me.height);
        assertEquals("68", me.bodyWeight);
        assertEquals("爱唱歌也爱旅行", me.description);
        // Stored lists hold codes, not labels: job item 1 is 102, the cities are four area codes
        // in pick order, shows are 1 and 3, and expects are 3 and 5.
        assertEquals(Arrays.asList("102"), me.jobs);
        assertEquals(Arrays.asList("130100", "130600", "440100", "440300"), me.cities);
        assertEquals(Arrays.asList("1", "3"), me.shows);
        assertEquals(Arrays.asList("3", "5"), me.expects);
        assertEquals("1995-06-15", me.birthday);
    }
}
