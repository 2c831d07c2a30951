/*
 * Runs the parties tab of the main screen against the test backend. host switches the tab bar to
 * that tab and drains the activities the start opened, and child finds KtvFragment, whose list and
 * SmartRefreshLayout the tests drive. PartyKit seeds the store with parties and who sees them, and
 * refreshUntil steps the main looper until a refresh has ended and the list meets a condition.
 * Failures are forced by pointing the mimi.server property at a closed local port or by setting an
 * expired login token, and each is put back before the next step.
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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.media.imagepicker.Constants;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.HuiYuanCenterActivity;
import com.zenlerix.money.mimi.activity.PartyKit;
import com.zenlerix.money.mimi.activity.PushHuoDongActivity;
import com.zenlerix.money.mimi.bean.ActivityBean;
import com.zenlerix.money.mimi.bean.PushHuoDongBean;
import com.zenlerix.money.mimi.yunxin.attachment.ActivityAttachment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import bean.Contacts;
import bean.UserInfoBean;
import manager.DataManager;
import mimiserver.Store;

/** Job 18: browse parties by category and city, like, sign up with a photo (ActivityFragment hosting KtvFragment). */
public class ActivityFragmentTest extends AppTestBase {
    /** The main screen signs in to IM and enters the world room: leave both as they were. */
    @After
    public void leaveIm() {
        // Resets the IM client and the room id, so the next test's main screen starts outside the
        // world room.
        NIMClient.reset();
        Constants.roomId = null;
    }

    /** The app's main screen on its parties tab (the third of the tab bar), for a user who agreed to the rules before. */
    static MainActivity host() {
        // firstShow is stored as true before the start, so the main screen comes up as it does
        // after the rules were accepted.
        DataManager.getInstance().encodeBoolean("firstShow", true);
        MainActivity main = start(MainActivity.class, new Intent());
        // Lets the start finish before the tab bar is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.cb_main_tablayout)).getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // next returns each started Intent in turn and null when none is left. The empty loop
        // drops them all, so a later next sees only what the test opens.
        while (next(main) != null) {
            // what the start opened before the test's own steps
        }
        return main;
    }

    static <T extends Fragment> T child(FragmentActivity host, Class<T> type) {
        // Throws with the fragment's simple name when MainTabs.fragment finds none, rather than
        // handing a null to the test.
        T f = MainTabs.fragment(host.getSupportFragmentManager(), type);
        if (f == null) throw new AssertionError("no " + type.getSimpleName());
        return f;
    }

    /** Runs the main looper's clock until the list's refresh is over (animations included) and the list holds what is wanted. */
    public static void refreshUntil(Fragment page, BooleanSupplier loaded) {
        SmartRefreshLayout srl = page.getView().findViewById(R.id.smartRefresh);
        // This loop does not wait for a refresh to begin: it returns on the first 50 ms step where
        // the layout is idle and loaded holds. 300 steps of looper time, each with a 20 ms real
        // sleep for backend replies, come before the timeout.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (srl.getState() == RefreshState.None && loaded.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) PartyKit.row(list, position).findViewById(id)).getText().toString();
    }

    private static String topics(List<ActivityBean> rows) {
        StringBuilder sb = new StringBuilder();
        // Joins topics with commas, so two rows give e.g. 周五唱歌,唱K到天亮.
        for (ActivityBean b : rows) sb.append(sb.length() == 0 ? "" : ",").append(b.getTopic());
        return sb.toString();
    }

    @Test
    public void browseByCategoryAndCityLikeAndSignUpWithAPhoto() throws Exception {
        Store st = server.store();
        Store.User me = signIn("17010180001", "M");
        Store.User a = st.createUser("17010180002", "F", true);
        Store.User b = st.createUser("17010180003", "M", true);
        PartyKit.onlySee(st, me, a, b);
        PartyKit.party(st, a, 2, "周五唱歌", 4);                 // Beijing
        PartyKit.party(st, b, 1, "周六蹦迪", 6);
        Store.Party target = PartyKit.party(st, b, 2, "唱K到天亮", 5);
        target.cityCode = "130100";                             // Shijiazhuang, Hebei
        // Four parties are seeded, one marked ended, and the wait below expects all four listed,
        // the ended one included.
        PartyKit.party(st, a, 3, "去过的旅行", 3).ended = true;

        MainActivity host = host();
        KtvFragment ktv = child(host, KtvFragment.class);
        RecyclerView list = ktv.getView().findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ActivityBean, ?> rows = (BaseQuickAdapter<ActivityBean, ?>) list.getAdapter();
        waitFor(() -> rows.getData().size() == 4);

        // Finds the ended party's index in the data. Adapter position 0 is the filter header, so
        // data item i sits at position i + 1.
        int ended = Arrays.asList(topics(rows.getData()).split(",")).indexOf("去过的旅行");
        PartyKit.clickIn(list, 1 + ended, R.id.baoming);
        assertEquals("该活动已结束", toast());                  // an ended party takes no sign-ups

        // category: 唱歌 (KTV) only
        PartyKit.row(list, 0).findViewById(R.id.xiangqing).performClick();
        // The category button in header row 0 opens a dialog, and its option narrows the list to
        // the two KTV parties.
        PartyKit.dialogWith(R.id.huodongshijain).findViewById(R.id.huodongshijain).performClick();
        refreshUntil(ktv, () -> rows.getData().size() == 2);
        assertEquals("唱歌", rowText(list, 0, R.id.xiangqing));
        // The two parties may come in either order, so the pattern accepts both.
        assertTrue(topics(rows.getData()), topics(rows.getData()).matches("周五唱歌,唱K到天亮|唱K到天亮,周五唱歌"));

        // city: Hebei > Shijiazhuang
        PartyKit.row(list, 0).findViewById(R.id.fujin).performClick();   // 推荐 goes off
        // Waits for any refresh the tap starts to end before the district dialog is read.
        refreshUntil(ktv, () -> true);
        Dialog district = PartyKit.dialogWith(R.id.left);
        RecyclerView provinces = district.findViewById(R.id.left);
        RecyclerView cities = district.findViewById(R.id.right);
        // Province row 4 must be Hebei, whose three cities list Shijiazhuang first.
        assertEquals("河北", ((TextView) PartyKit.row(provinces, 4).findViewById(R.id.sheng)).getText().toString());
        PartyKit.clickIn(provinces, 4, R.id.sheng);
        assertEquals(3, cities.getAdapter().getItemCount());
        PartyKit.clickIn(cities, 0, R.id.shi);
        refreshUntil(ktv, () -> rows.getData().size() == 1);
        assertEquals("石家庄", rowText(list, 0, R.id.fujin));
        assertEquals("唱K到天亮", rows.getData().get(0).getTopic());

        // like, once
        PartyKit.clickIn(list, 1, R.id.zan);
        // Row 1 is the only party, right after the header; its like count reaches 1 once the reply
        // arrives.
        waitFor(() -> rowText(list, 1, R.id.pariseNum).equals("1"));
        assertTrue(target.likes.contains(me.id));
        PartyKit.clickIn(list, 1, R.id.zan);                   // already liked: nothing is sent
        // The second tap sends nothing, so the likes set still holds one id.
        assertEquals(1, target.likes.size());

        // sign up with a photo from the picker
        PartyKit.clickIn(list, 1, R.id.baomingroot);
        // The sign-up dialog shows the party's address and a picture slot that opens the gallery.
        Dialog signUp = PartyKit.dialogWith(R.id.picture);
        assertEquals("五一广场", ((TextView) signUp.findViewById(R.id.address)).getText().toString());
        signUp.findViewById(R.id.picture).performClick();
        Intent gallery = next(host);
        assertNotNull(gallery);
        // A four-byte file in the app's cache serves as the picked image; the backend check below
        // looks only at its name.
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(jpg.getPath());
        media.setAndroidQToPath(jpg.getPath());
        // The gallery result reaches the host as PictureSelector's result Intent holding that
        // single LocalMedia.
        shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        signUp.findViewById(R.id.baoming).performClick();
        waitFor(() -> "报名成功".equals(toast()));
        // The apply holds an uploaded file id, the stored file keeps the name me.jpg, and the
        // party's owner b gets a message carrying the same photo id.
        Store.Apply mine = target.applies.get(me.id);
        assertNotNull(mine.photoId);
        assertEquals("me.jpg", st.files.get(mine.photoId).name);
        assertTrue(st.messages.stream().anyMatch(m -> m.toUserId == b.id && m.type == 6 && mine.photoId.equals(m.photoId)));
        // The row's sign-up count becomes 1 of the 5 passed when the party was made.
        assertEquals("已报名1/5", rowText(list, 1, R.id.baomingrenshu));
        PartyKit.clickIn(list, 1, R.id.baoming);
        assertEquals("该活动已报名", toast());
    }

    @Test
    public void publishAsksForVipThenOffersTheFiveKinds() {
        signIn("17010180011", "M");
        MainActivity host = host();
        host.findViewById(R.id.fabuhuodong).performClick();
        // For a user without VIP, the publish tap opens a confirm dialog whose sure button leads
        // to the VIP centre.
        Dialog ask = PartyKit.dialogWith(R.id.sure);
        assertEquals("开通会员才可发布聚会哦，是否开通？", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.sure).performClick();
        assertEquals(HuiYuanCenterActivity.class.getName(), next(host).getComponent().getClassName());

        // Setting vip to 1 on the cached user info lets the next tap skip the question and show
        // the kind picker.
        UserInfoBean info = DataManager.getInstance().getUserInfo();
        info.setVip("1");
        DataManager.getInstance().setUserInfo(info);
        host.findViewById(R.id.fabuhuodong).performClick();
        PartyKit.dialogWith(R.id.qita).findViewById(R.id.qita).performClick();
        Intent publish = next(host);
        assertEquals(PushHuoDongActivity.class.getName(), publish.getComponent().getClassName());
        // The qita option starts the publish page with the type extra 5.
        assertEquals(5, publish.getIntExtra("type", 0));
    }

    @Test
    public void loadingMoreAppendsTheNextPage() {
        Store st = server.store();
        Store.User me = signIn("17010180021", "F");
        Store.User a = st.createUser("17010180022", "M", true);
        PartyKit.onlySee(st, me, a);
        // Twelve parties fill the first page of 10 and leave 2 for the next page.
        for (int i = 1; i <= 12; i++) PartyKit.party(st, a, 4, "饭局" + i, 4);

        MainActivity host = host();
        KtvFragment ktv = child(host, KtvFragment.class);
        assertTrue(ktv.getParentFragment() instanceof ActivityFragment);   // the pager's pages are the tab's own children
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) ktv.getView().findViewById(R.id.recycler_view)).getAdapter();
        refreshUntil(ktv, () -> rows.getData().size() == 10);
        ((SmartRefreshLayout) ktv.getView().findViewById(R.id.smartRefresh)).autoLoadMore();
        // Waits for any change from 10, then checks that the second page appended exactly two.
        refreshUntil(ktv, () -> rows.getData().size() != 10);
        assertEquals(12, rows.getData().size());
    }

    @Test
    public void aFailedOrRefusedRequestStopsTheSpinnerAndCrashesNothing() throws Exception {
        Store st = server.store();
        Store.User me = signIn("17010180041", "F");
        Store.User a = st.createUser("17010180042", "M", true);
        PartyKit.onlySee(st, me, a);
        for (int i = 1; i <= 12; i++) PartyKit.party(st, a, 4, "饭局" + i, 4);
        MainActivity host = host();
        KtvFragment ktv = child(host, KtvFragment.class);
        RecyclerView list = ktv.getView().findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ActivityBean, ?> rows = (BaseQuickAdapter<ActivityBean, ?>) list.getAdapter();
        SmartRefreshLayout srl = ktv.getView().findViewById(R.id.smartRefresh);
        refreshUntil(ktv, () -> rows.getData().size() == 10);

        // The real address is saved so each forced failure can be undone.
        String base = System.getProperty("mimi.server");
        System.setProperty("mimi.server", "http://127.0.0.1:1");    // no network: the next page fails
        // This load-more fails; the next one asks for page 2 again and brings the list to 12.
        srl.autoLoadMore();
        refreshUntil(ktv, () -> true);
        System.setProperty("mimi.server", base);
        srl.autoLoadMore();                                          // page 2 again
        refreshUntil(ktv, () -> rows.getData().size() == 12);

        Contacts.LOGIN_TOKEN = "expired";                            // refused with no data
        // A refused refresh and then a failed one must each end; the list is not checked between
        // them.
        srl.autoRefresh();
        refreshUntil(ktv, () -> true);
        System.setProperty("mimi.server", "http://127.0.0.1:1");
        srl.autoRefresh();
        refreshUntil(ktv, () -> true);
        System.setProperty("mimi.server", base);
        // With token and address restored, a new party tops the list after a refresh, so
        // refreshing still works after the failures.
        Contacts.LOGIN_TOKEN = me.token;
        PartyKit.party(st, a, 4, "新饭局", 4);
        srl.autoRefresh();
        refreshUntil(ktv, () -> "新饭局".equals(rows.getData().get(0).getTopic()));

        Contacts.LOGIN_TOKEN = "expired";                            // publish counts and photo upload refused
        ktv.getView().findViewById(R.id.fabuhuodong).performClick();
        PartyKit.clickIn(list, 1, R.id.baomingroot);
        Dialog signUp = PartyKit.dialogWith(R.id.picture);
        signUp.findViewById(R.id.picture).performClick();
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(jpg.getPath());
        media.setAndroidQToPath(jpg.getPath());
        // The gallery Intent is taken and answered with the picked file in one step.
        shadowOf(host).receiveResult(next(host), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // This sign-up runs while the token is still expired, so the upload is refused; the token
        // is restored right after.
        signUp.findViewById(R.id.baoming).performClick();
        Contacts.LOGIN_TOKEN = me.token;
        ktv.getView().findViewById(R.id.fabuhuodong).performClick();
        // With the token back, the publish tap now gets a dialog holding the jiuba option.
        waitFor(() -> PartyKit.dialogWith(R.id.jiuba) != null);
        PartyKit.clickIn(list, 1, R.id.baomingroot);
        PartyKit.dialogWith(R.id.baoming).findViewById(R.id.baoming).performClick();
        // A second sign-up on the same row now succeeds.
        waitFor(() -> "报名成功".equals(toast()));
    }

    @Test
    public void aPublishedPartyRefreshesTheListAndIsAnnouncedInTheWorldRoom() {
        Store st = server.store();
        Store.User me = signIn("17010180031", "F");
        PartyKit.onlySee(st, me);
        MainActivity host = host();
        waitFor(() -> NIMClient.getService(ChatRoomService.class).isInRoom(st.roomId));   // the main screen enters the world room
        KtvFragment ktv = child(host, KtvFragment.class);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) ktv.getView().findViewById(R.id.recycler_view)).getAdapter();
        waitFor(() -> rows.getData().size() == 1 && ((ActivityBean) rows.getData().get(0)).getItemType() == 1);  // the empty placeholder

        Store.Party mine = PartyKit.party(st, me, 3, "去大理", 2);   // what PushHuoDongActivity publishes and posts
        PushHuoDongBean bean = new PushHuoDongBean();
        bean.setActivityType("3");
        bean.setTag("长沙/男神");
        bean.setActivityId(String.valueOf(mine.id));
        // Posting the bean on the default EventBus makes the fragment refresh and announce the
        // party.
        EventBus.getDefault().post(bean);
        refreshUntil(ktv, () -> rows.getData().size() == 1 && "去大理".equals(((ActivityBean) rows.getData().get(0)).getTopic()));
        // The last message in the world room carries an ActivityAttachment with the posted id and
        // tag.
        List<ChatRoomMessage> said = NIMClient.getService(ChatRoomService.class).queryMessages(st.roomId);
        ActivityAttachment told = (ActivityAttachment) said.get(said.size() - 1).getAttachment();
        assertEquals(String.valueOf(mine.id), told.activityId);
        assertEquals("长沙/男神", told.tag);
    }
}
