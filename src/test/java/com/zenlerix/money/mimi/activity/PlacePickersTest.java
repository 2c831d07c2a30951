/*
 * Drives the two place pickers with a shared fixture that sets the last known location and the
 * geocoder's answers. The chat picker, reached from a private-chat session, sends the chosen place
 * to the peer as a location message. The party picker returns the chosen name and address as its
 * activity result. A third test checks that pickers destroyed before any fix leave their lists
 * empty, and that a keyword search with no matches clears the list. Screens started through open()
 * are recorded so that closeAll can destroy them and reset NIMClient after each test.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.SDKInitializer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.baidu.mapapi.map.MapView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mimiserver.Store;

/** Job 31 (a place sent in a private chat, SiLiaoSelectCityActivity) and the place picker of publishing a party (SelectCityActivity). */
public class PlacePickersTest extends AppTestBase {
    /**
     * A fresh list in every test, since JUnit builds a new test instance for each test method.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        NIMClient.reset();
    }

    @Test
    public void placePickedInTheChatIsSentToThePeer() {
        signIn("13973200001", "M");
        Store.User peer = server.store().createUser("13973200002", "F", true);
        String account = server.store().yunxin(peer);
        // Starting the session fires an activity intent from the application, and open() builds
        // the chat screen from that intent.
        NimUIKit.startP2PSession(RuntimeEnvironment.getApplication(), account);
        P2PMessageActivity session = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(session, R.id.nim_location);
        Intent picker = next(session);
        assertEquals(SiLiaoSelectCityActivity.class.getName(), picker.getComponent().getClassName());
        // The picker opens before any location fixture has been set, so it has no fix yet.
        SiLiaoSelectCityActivity city = open(picker);
        // No location fix yet: there is nothing to send.
        click(city, R.id.search);
        assertEquals("地图正在加载中...", toast());
        assertFalse(city.isFinishing());

        // The next fix finds the device; the places around it are listed.
        placesAroundWuyiSquare();
        // One second of main-looper time lets the new fix and the geocoder results reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 1 is 黄兴路步行街. Its address line, 黄兴南路步行街, is the text that the sent message is
        // expected to carry.
        chooseRow(city, 1);
        // Choosing a row leaves exactly one overlay, the marker, on the map.
        assertEquals(1, ((MapView) city.findViewById(R.id.bmapView)).getMap().getOverlays().size());
        click(city, R.id.search);
        assertTrue(city.isFinishing());
        ListView messages = session.findViewById(R.id.nim_messages);
        // The newest entry in the message list is the location message that was just sent.
        IMMessage sent = (IMMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        assertEquals("[位置] 黄兴南路步行街", sent.getContent());
        assertEquals(account, sent.getSessionId());
    }

    @Test
    public void partyPlaceIsChosenFromTheListAndReturned() {
        signIn("13973200003", "F");
        placesAroundWuyiSquare();
        // As PushHuoDongActivity opens it for a dinner party (type 4).
        SelectCityActivity pick = open(new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtra("type", 4));
        RecyclerView list = pick.findViewById(R.id.recyclerview);
        // Waits for at least the three places that have coordinates.
        waitFor(() -> list.getAdapter().getItemCount() >= 3);

        // The located spot has no name: a place from the list is needed.
        click(pick, R.id.search);
        assertEquals("请在列表中选择一个地址", toast());
        assertFalse(pick.isFinishing());

        // Row 2 is 火宫殿, so its name and its address line come back in the result intent.
        chooseRow(pick, 2);
        click(pick, R.id.search);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("火宫殿", shadowOf(pick).getResultIntent().getStringExtra("name"));
        assertEquals("坡子街127号", shadowOf(pick).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void leavingBeforeAFixStopsLocatingAndAKeywordWithoutPlacesClearsTheList() {
        signIn("13973200005", "M");
        Intent party = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtra("type", 4);
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), SiLiaoSelectCityActivity.class);
        List<BaseQuickAdapter<?, ?>> left = new ArrayList<>();
        // Each picker is set up and destroyed straight away, and its adapter is kept so it can be
        // checked afterwards.
        for (ActivityController<?> c : new ActivityController<?>[]{Robolectric.buildActivity(SelectCityActivity.class, party).setup(),
                Robolectric.buildActivity(SiLiaoSelectCityActivity.class, chat).setup()}) {
            left.add((BaseQuickAdapter<?, ?>) ((RecyclerView) c.get().findViewById(R.id.recyclerview)).getAdapter());
            c.pause().stop().destroy();
        }
        // The fixture is set only after both screens are gone. Two seconds of looper time then
        // give any listener still registered a chance to fill its list.
        placesAroundWuyiSquare();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (BaseQuickAdapter<?, ?> list : left) assertEquals(0, list.getData().size());   // no fix heard after leaving

        SiLiaoSelectCityActivity city = open(chat);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) city.findViewById(R.id.recyclerview)).getAdapter();
        waitFor(() -> list.getData().size() == 3);   // the place without coordinates is left out
        // An empty geocoder answer means the keyword search below finds no places.
        shadowOf(SDKInitializer.getGeocoder(RuntimeEnvironment.getApplication())).setFromLocation(new ArrayList<>());
        EditText keyword = city.findViewById(R.id.edittext);
        keyword.setText("没有这个地方");
        // Submitting with the search action starts the lookup that must leave the list empty.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getData().isEmpty());
    }

    /** The device is at Wuyi Square in Changsha; the geocoder (Baidu's POI search stand-in) knows three places there, and a bus stop without coordinates. */
    private static void placesAroundWuyiSquare() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions and sets a last known network location, so a picker can
        // get a fix without waiting for a live provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(28.196);
        here.setLongitude(112.977);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        List<Address> places = new ArrayList<>();
        String[][] rows = {{"五一广场", "五一大道1号"}, {"黄兴路步行街", "黄兴南路步行街"}, {"火宫殿", "坡子街127号"}};
        for (int i = 0; i < rows.length; i++) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName(rows[i][0]);
            a.setAddressLine(0, rows[i][1]);
            a.setLocality("长沙市");
            // Each place is offset by i/1000 of a degree, giving 28.190/112.970, 28.191/112.971
            // and 28.192/112.972.
            a.setLatitude(28.19 + i / 1000.0);
            a.setLongitude(112.97 + i / 1000.0);
            places.add(a);
        }
        // The bus stop has a name but no latitude or longitude. Pickers that need coordinates
        // leave it out, so the lists reach three rows, not four.
        Address stop = new Address(Locale.CHINA);
        stop.setFeatureName("五一广场公交站");
        places.add(stop);
        // These four addresses become the geocoder's answer to fromLocation lookups.
        shadowOf(SDKInitializer.getGeocoder(app)).setFromLocation(places);
    }

    private static void chooseRow(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Waits until the adapter holds the row, then lays the list out at 1080x1920 so that a
        // view holder exists for that position. Without the layout,
        // findViewHolderForAdapterPosition would return null.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rott).performClick();
        // Drains the main looper so that work posted by the click has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        try {
            // The screen class is loaded by name from the intent's component. This lets intents
            // whose target is known only at runtime, such as the chat session's, be opened too.
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // A component that names a class missing from the test classpath fails the test.
            throw new AssertionError(e);
        }
    }
}
