/*
 * Drives PushHuoDongActivity through publishing a party from start to finish. The steps are the
 * theme input, a place picked in SelectCityActivity from a shadowed location and geocoder, a date
 * from the picker dialog, and partner kinds from a list dialog. A photo is returned through the
 * PictureSelector result, and the fee is paid once the monthly quota is used up. The static
 * SystemUtil.priceListBean is replaced with the backend's price list for the test and put back
 * afterwards. At the end the Store's published party is checked field by field, and
 * MyProgramActivity must list its theme.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.SDKInitializer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.bean.PriceListBean;
import com.zenlerix.money.mimi.utils.SystemUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import bean.UserInfoBean;
import manager.DataManager;
import mimiserver.Store;

/** Job 20: publish a party (PushHuoDongActivity): place, date and time, partner, reward, photo, the paid step. */
public class PushHuoDongActivityTest extends AppTestBase {
    /**
     * The global price list is captured when the test object is built, so restorePrices can put it
     * back after the test overwrites the static.
     */
    private final List<PriceListBean> prices = SystemUtil.priceListBean;

    @After
    public void restorePrices() {
        SystemUtil.priceListBean = prices;
    }

    /**
     * Builds one geocoder result. The chosen place comes back with its address line as the
     * "address" extra, and the page shows its feature name.
     */
    private static Address place(String name, String line, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setLocality("长沙市");
        a.setFeatureName(name);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    /**
     * Depth-first search for the view of the given type whose rank among matches equals skip[0].
     * The one-element array is a counter shared across the recursion, so {0} gives the first match
     * and {2} the third; null means there are fewer matches.
     */
    private static <T extends View> T find(View root, Class<T> type, int[] skip) {
        // The counter is compared before it is decremented, so each match of the type costs one
        // step, whether or not it is returned.
        if (type.isInstance(root) && skip[0]-- == 0) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, skip);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Tries TextViews in tree order by index until one's text equals the label. It returns null
     * once the index passes the last TextView, because find then returns null. Each try restarts
     * the search from the root.
     */
    private static TextView labelled(View root, String text) {
        for (int i = 0; ; i++) {
            TextView tv = find(root, TextView.class, new int[]{i});
            if (tv == null || text.equals(tv.getText().toString())) return tv;
        }
    }

    @Test
    public void publishAPaidPartyWithPlaceDatePartnerRewardAndPhoto() throws Exception {
        Store st = server.store();
        Store.User me = signIn("17010200001", "M");
        me.vip = true;                                          // a VIP (level 1: 3 parties a month) ...
        me.vipEnd = st.now() + 30 * 86400000L;
        // The locally cached user info is set to VIP "1" so that it matches the Store's VIP state
        // for this user.
        UserInfoBean info = DataManager.getInstance().getUserInfo();
        info.setVip("1");
        DataManager.getInstance().setUserInfo(info);
        // The key is the user id, ":activityCount:" and the month formatted yyyy-MM from the Store
        // clock, not the device clock, so the counter falls in the Store's current month.
        st.usage.put(me.id + ":activityCount:" + new SimpleDateFormat("yyyy-MM").format(new Date(st.now())), 3);  // ... who used them
        // The price list is parsed from the Store's "otherPrices" JSON; the "需支付20元" label below
        // is built from it.
        SystemUtil.priceListBean = Arrays.asList(new Gson().fromJson(st.data.get("otherPrices"), PriceListBean[].class));

        // The type extra 2 is passed on to SelectCityActivity and ends up as the saved party's
        // type.
        PushHuoDongActivity push = start(PushHuoDongActivity.class, new Intent().putExtra("type", 2));
        assertEquals("需支付20元", text(push, R.id.price));
        assertEquals(push.getString(R.string.text_singing), text(push, R.id.zhuticontent));   // the theme input, filled in with the kind
        assertEquals("聚会主题", ((EditText) push.findViewById(R.id.zhuticontent)).getHint().toString());
        assertEquals(View.GONE, push.findViewById(R.id.topic).getVisibility());
        ((EditText) push.findViewById(R.id.zhuticontent)).setText("周五K歌局");

        // the place: SelectCityActivity lists what is near the device and hands back the chosen one
        Context app = RuntimeEnvironment.getApplication();
        // Location permissions, an enabled GPS provider and a last known fix let
        // SelectCityActivity look up nearby places without a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.19);
        here.setLongitude(112.97);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The shadowed geocoder returns these two places, which become the two rows of the place
        // list.
        shadowOf(SDKInitializer.getGeocoder(app)).setFromLocation(Arrays.asList(
                place("星光KTV五一店", "五一大道1号", 28.19, 112.97), place("欢唱KTV黄兴店", "黄兴中路2号", 28.2, 112.98)));
        click(push, R.id.didian);
        Intent pick = next(push);
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("type", 0));
        SelectCityActivity city = start(SelectCityActivity.class, pick);
        RecyclerView places = city.findViewById(R.id.recyclerview);
        // Waits for the adapter's data, because the list fills after the lookup finishes.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) places.getAdapter()).getData().size() == 2);
        click(city, R.id.search);                               // nothing chosen yet
        assertEquals("请在列表中选择一个地址", toast());
        // Position 1 is the second place; clicking its rott area marks it with the check view.
        PartyKit.clickIn(places, 1, R.id.rott);
        assertEquals(View.VISIBLE, PartyKit.row(places, 1).findViewById(R.id.check).getVisibility());
        click(city, R.id.search);
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals("黄兴中路2号", shadowOf(city).getResultIntent().getStringExtra("address"));
        // Hands the chosen place back to the party page as if SelectCityActivity had returned to
        // it.
        shadowOf(push).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("欢唱KTV黄兴店", text(push, R.id.address));

        // the date and time: a year from today
        click(push, R.id.kaishiriqi);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Takes the first NumberPicker in the dialog as the year wheel.
        NumberPicker year = find(picker.getWindow().getDecorView(), NumberPicker.class, new int[]{0});
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calls the value-change listener directly with the old and new year, as a scroll would;
        // setValue alone does not notify it.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, thisYear, thisYear + 1);
        // The confirm button is found by its label, because its id is not used here.
        labelled(picker.getWindow().getDecorView(), "确定").performClick();
        String when = text(push, R.id.selectTime);
        // Only the year is fixed. Month, day, hour and minute just need two digits each, and the
        // actual value is the failure message.
        assertTrue(when, when.matches((thisYear + 1) + "-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // the expected partners, from the backend's list
        click(push, R.id.duixiang);
        // The partner dialog appears only after the backend's list arrives.
        waitFor(() -> PartyKit.dialogWith(R.id.selectRv) != null);
        Dialog partners = PartyKit.dialogWith(R.id.selectRv);
        RecyclerView kinds = partners.findViewById(R.id.selectRv);
        assertEquals(8, kinds.getAdapter().getItemCount());
        PartyKit.clickIn(kinds, 1, R.id.title);
        // Positions 1 and 4 show as "女神/白领" and are stored as expectPartner "2,5".
        PartyKit.clickIn(kinds, 4, R.id.title);
        partners.findViewById(R.id.queding).performClick();
        assertEquals("女神/白领", text(push, R.id.qiwang));

        click(push, R.id.pushHuoDong);                          // no head count yet
        assertEquals("请填写内容", toast());
        ((EditText) push.findViewById(R.id.total)).setText("3");
        ((EditText) push.findViewById(R.id.xuanshagn)).setText("200");

        // a photo from the picker
        RecyclerView photos = push.findViewById(R.id.recyclerview);
        // Position 0 of the photo grid is the add cell; clicking its icon starts the picture
        // picker.
        PartyKit.clickIn(photos, 0, R.id.icon);
        Intent gallery = next(push);
        // Writes a few bytes to a cache file that the selected media then points to.
        File jpg = new File(app.getCacheDir(), "party.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(jpg.getPath());
        media.setAndroidQToPath(jpg.getPath());
        media.setMimeType("image/jpeg");
        // PictureSelector.putIntentResult packs the media list into the result intent that the
        // page reads.
        shadowOf(push).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // One photo plus the add cell gives two items.
        assertEquals(2, photos.getAdapter().getItemCount());

        // over the monthly quota the backend asks for the fee: first with too few crystals, then with enough
        click(push, R.id.pushHuoDong);
        // With the quota used up, the backend asks for the fee and the page shows the payment
        // sheet.
        waitFor(() -> PartyKit.dialogWith(R.id.quedingzhifu) != null);
        Dialog pay = PartyKit.dialogWith(R.id.quedingzhifu);
        assertEquals("¥20", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        pay.findViewById(R.id.quedingzhifu).performClick();
        // This first payment is refused for lack of crystals, before any are credited.
        waitFor(() -> "水晶余额不足，请先充值".equals(toast()));
        // Crediting 50 crystals lets the 20 fee go through, leaving the 30 asserted below.
        st.credit(me.id, 50);
        click(push, R.id.pushHuoDong);
        waitFor(() -> PartyKit.dialogWith(R.id.quedingzhifu) != null);
        PartyKit.dialogWith(R.id.quedingzhifu).findViewById(R.id.quedingzhifu).performClick();
        waitFor(push::isFinishing);
        assertEquals("发布成功", toast());
        assertEquals(30.0, me.crystal, 0.001);
        // Picks this user's published party; get() throws and fails the test if there is none.
        Store.Party p = st.parties.values().stream().filter(x -> x.userId == me.id && x.published).findFirst().get();
        assertEquals(2, p.type);
        assertEquals("周五K歌局", p.topic);
        assertEquals("欢唱KTV黄兴店", p.address);
        assertEquals(when, p.startTime);
        assertEquals("2,5", p.expectPartner);
        assertEquals(3, p.total);
        assertEquals("200", p.reward);
        // The one attached photo is stored as a single file.
        assertEquals(1, p.files.size());
        MyProgramActivity mine = start(MyProgramActivity.class, new Intent());  // my parties list the theme
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("周五K歌局", ((TextView) PartyKit.row(list, 0).findViewById(R.id.content)).getText().toString());
    }
}
