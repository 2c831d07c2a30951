/*
 * Exercises the 我的 page against the test server's store. The first test seeds the signed-in user's
 * type, membership, spending and social links, then opens tab 3. It checks the counters and tags,
 * and checks that every menu entry and counter starts the expected screen with the right extras.
 * The second test uploads an avatar through a simulated gallery result, applies for and binds
 * invite codes, shares with the share library's test result switched on, and opens the
 * customer-service chat. The tear-down closes tabs, resets the IM client and turns the test share
 * result back off.
 */
package com.zenlerix.money.mimi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.business.session.activity.ContactCustomerActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.AboutMeActivity;
import com.zenlerix.money.mimi.activity.DaiLiRenFirstActivity;
import com.zenlerix.money.mimi.activity.HeHuoRenFirstActivity;
import com.zenlerix.money.mimi.activity.HuiYuanCenterActivity;
import com.zenlerix.money.mimi.activity.MyLiWuActivity;
import com.zenlerix.money.mimi.activity.MyProgramActivity;
import com.zenlerix.money.mimi.activity.SettingActivity;
import com.zenlerix.money.mimi.activity.WalletActivity;
import com.zenlerix.money.mimi.activity.YiRenActivity;
import com.zenlerix.money.mimi.dialog.InviteDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jiguang.share.android.api.JShareInterface;
import manager.DataManager;
import mimiserver.Store;

/** Job 32: my page (我的 tab). */
public class MyPageTest extends AppTestBase {

    @After
    public void tearDown() {
        MainTabs.closeAll();
        NIMClient.reset();
        JShareInterface.setTestShareResult(false);
    }

    @Test
    public void showsCountsAndTagsAndItsMenuOpensTheScreensOfTheUsersType() {
        Store store = server.store();
        Store.User me = signIn("13932000001", "M");
        me.jobs.add("101");
        me.userType = 2;
        me.vip = true;
        // Membership ends one day (86,400,000 ms) after the store's clock.
        me.vipEnd = store.now() + 86400000L;
        me.consumeTotal = 250;
        me.hideInSearch = 1;
        // Users 13932000002 and 13932000003 follow me, which gives a fan count of 2.
        for (int i = 2; i <= 3; i++) store.createUser("1393200000" + i, "F", true).follows.add(me.id);
        me.follows.add(store.createUser("13932000004", "F", true).id);
        // One followed user gives 1 for the 关注 counter, and one blocked user gives 1 for the
        // blacklist counter.
        me.blocks.add(store.createUser("13932000005", "F", true).id);

        MainActivity main = MainTabs.openTab(3);
        View page = MainTabs.fragment(main.getSupportFragmentManager(), MyFragment.class).getView();
        // The page fills in asynchronously, so the test waits for the nickname to arrive before
        // reading the other fields.
        waitFor(() -> me.nickName.equals(((TextView) page.findViewById(R.id.nickName)).getText().toString()));
        assertEquals("2", textOf(page, R.id.fansnum));
        assertEquals("1", textOf(page, R.id.abouts));
        assertEquals("1", textOf(page, R.id.hemingdan));
        // VIP3 is the badge the page shows for this seeding of membership and a consumeTotal of
        // 250.
        assertEquals("VIP3", textOf(page, R.id.viptag));
        assertEquals("经过认证的男生更受欢迎哦", textOf(page, R.id.renzheng));
        ViewGroup tags = page.findViewById(R.id.tagFlowLayout);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) shown.add(((TextView) tags.getChildAt(i)).getText().toString());
        // The tag chips are read in display order, so the order city, zodiac sign, job is part of
        // the check.
        assertEquals(Arrays.asList("北京市", "双子座", "程序员"), shown);

        // the menu grid: the team entry leads to the agent's screen (userType 2)
        View grid = page.findViewById(R.id.recyclerview);
        String[] entries = {"我的钱包", "会员中心", "我的礼物", "我的聚会", "我的团队"};
        Class<?>[] screens = {WalletActivity.class, HuiYuanCenterActivity.class, MyLiWuActivity.class, MyProgramActivity.class,
                DaiLiRenFirstActivity.class};
        // Each entry's label is checked and then the entry is tapped. next(main) takes the screen
        // that tap started, so each tap must be paired with exactly one read.
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], ((TextView) MainTabs.row(grid, i).itemView.findViewById(R.id.text_name)).getText().toString());
            MainTabs.clickRow(grid, i, R.id.relative_click);
            Intent opened = next(main);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Only the gift entry, index 2, passes the user's own id.
            if (i == 2) assertEquals(String.valueOf(me.id), opened.getStringExtra("userId"));
        }

        // the row of entries: 会员中心 (men only) inside huiyuanzhongxin; the entries with no job of their own are hidden
        assertEquals(page.findViewById(R.id.huiyuanzhongxin), page.findViewById(R.id.relative_huiyuanzhongxin).getParent());
        assertEquals(View.VISIBLE, page.findViewById(R.id.huiyuanzhongxin).getVisibility());
        int[] row = {R.id.relative_wodeqianbao, R.id.relative_huiyuanzhongxin, R.id.relative_wodeliwu, R.id.relative_wodejuhui,
                R.id.relative_wodetuandui, R.id.relative_qixiayiren};
        // In this row the team entry leads to HeHuoRenFirstActivity, not the agent screen that the
        // grid's entry of the same label opens. A sixth entry opens YiRenActivity.
        Class<?>[] rowScreens = {WalletActivity.class, HuiYuanCenterActivity.class, MyLiWuActivity.class, MyProgramActivity.class,
                HeHuoRenFirstActivity.class, YiRenActivity.class};
        for (int i = 0; i < row.length; i++) {
            page.findViewById(row[i]).performClick();
            assertEquals(rowScreens[i].getName(), next(main).getComponent().getClassName());
        }
        // These four sections are hidden for this user.
        for (int id : new int[]{R.id.jiemu, R.id.qianbao, R.id.renzhengroot, R.id.fenxiao}) assertEquals(View.GONE, page.findViewById(id).getVisibility());

        // the counters open the three lists, 设置 gets the search-hiding state
        int[] counters = {R.id.heimingdan, R.id.fans, R.id.about};
        for (int i = 0; i < counters.length; i++) {
            page.findViewById(counters[i]).performClick();
            Intent opened = next(main);
            assertEquals(AboutMeActivity.class.getName(), opened.getComponent().getClassName());
            // Each counter's position is its list index in AboutMeActivity: blacklist 0, fans 1,
            // follows 2.
            assertEquals(i, opened.getIntExtra("current", -1));
        }
        page.findViewById(R.id.setting).performClick();
        Intent settings = next(main);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // hide carries hideInSearch, which was seeded as 1. A missing extra would read as the
        // default 0 and fail the check.
        assertEquals(1, settings.getIntExtra("hide", 0));
    }

    @Test
    public void avatarInviteCodesShareAndCustomerService() throws Exception {
        Store store = server.store();
        Store.User me = signIn("13932000021", "M");
        Store.User inviter = store.createUser("13932000022", "F", true);
        // The inviter gets a code of its own for the binding step below.
        store.grantInviteCode(inviter);
        MainActivity main = MainTabs.openTab(3);
        View page = MainTabs.fragment(main.getSupportFragmentManager(), MyFragment.class).getView();
        waitFor(() -> me.nickName.equals(textOf(page, R.id.nickName)));

        // a new avatar: picked in the gallery, uploaded, made the head picture
        page.findViewById(R.id.icon).performClick();
        // The avatar tap opens the gallery for a result, and pick answers it as the picker would.
        pick(main, "face.jpg");
        waitFor(() -> me.headPic.startsWith(store.baseUrl + "/files/"));
        // The head-picture URL ends in the stored file's numeric id, read after the last slash.
        // The stored file keeps the picked name face.jpg.
        assertEquals("face.jpg", store.files.get(Integer.valueOf(me.headPic.substring(me.headPic.lastIndexOf('/') + 1))).name);

        // an invite code of one's own
        page.findViewById(R.id.getCode).performClick();
        // Confirming the dialog applies for the code.
        MainTabs.customDialog().getView(R.id.sure).performClick();
        waitFor(() -> !me.inviteCode.isEmpty());
        // The toast repeats the newly granted code after its prefix.
        waitFor(() -> ("邀请码申请成功：" + me.inviteCode).equals(toast()));

        // binding the inviter's code: an empty code is refused on the device
        page.findViewById(R.id.code_bind).performClick();
        Dialog invite = MainTabs.dialog(InviteDialog.class);
        invite.findViewById(R.id.relative_sure).performClick();
        assertEquals("请输入邀请码", toast());
        page.findViewById(R.id.code_bind).performClick();
        // A fresh lookup gets the dialog opened by the second tap.
        invite = MainTabs.dialog(InviteDialog.class);
        ((EditText) invite.findViewById(R.id.edittext_invite_code)).setText(inviter.inviteCode);
        ((EditText) invite.findViewById(R.id.edittext_invite_type)).setText("1");
        invite.findViewById(R.id.relative_sure).performClick();
        // Comparing with equals keeps the wait going while inviterId is still unset or holds
        // another id.
        waitFor(() -> Integer.valueOf(inviter.id).equals(me.inviterId));
        waitFor(() -> "绑定成功".equals(toast()));

        // sharing the app to WeChat with one's code (the page shows it once reloaded); the backend counts it
        MainTabs.clickTab(main, 0);
        MainTabs.clickTab(main, 3);
        waitFor(() -> me.inviteCode.equals(DataManager.getInstance().getUserInfo().getInviteCode()));
        // Makes the share library report success, so the page goes on to report the share to the
        // backend.
        JShareInterface.setTestShareResult(true);
        page.findViewById(R.id.share).performClick();
        MainTabs.customDialog().getView(R.id.share).performClick();
        waitFor(() -> me.shareCount == 1);
        // The shared link ends with the user's own code as its last query value.
        assertTrue(JShareInterface.getLastShareParams().getUrl().endsWith("code=" + me.inviteCode));

        // customer service: the chat with the service account
        page.findViewById(R.id.lianxikefu).performClick();
        // The chat starts only after an asynchronous step, so the test waits until a start is
        // queued before next reads it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = next(main);
        assertEquals(ContactCustomerActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the store's service account.
        assertEquals(store.serviceAccount, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    private static String textOf(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Answers the gallery the page opened with one picked image, as the picker does. */
    private static void pick(Activity activity, String name) throws Exception {
        // Takes the most recent activity started for a result. If there is none, the tap opened no
        // gallery.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no gallery was opened", picker);
        // Also takes the same start from the plain started-activity queue, so later reads of
        // started activities begin after the gallery.
        assertEquals(picker.intent.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
        // The picked file lives in the app's cache under the given name, which the upload keeps.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("jpeg bytes".getBytes("UTF-8"));
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        // Both the path and the Android Q path point at the file, so the page finds it whichever
        // one it reads.
        m.setAndroidQToPath(f.getAbsolutePath());
        m.setMimeType("image/jpeg");
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(m);
        // PictureSelector.putIntentResult packs the picked list into an Intent, which is delivered
        // as RESULT_OK for the gallery's request.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // Running the main looper dry lets the page act on the result and start the upload before
        // the caller waits on it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
