/*
 * Tests the photo pager that opens from a profile's album. The first test seeds three photos of
 * another user: a plain one, a burn-after-reading one and an 8-crystal red packet. It opens the
 * second photo and checks the burn timer, then the red-packet path, first with too few crystals
 * and then with enough. The second test marks a red-packet photo as already paid in the store and
 * checks that a tap then simply reveals it. Screens started through PeopleKit.open are destroyed
 * after each test.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.PeopleKit.clickIn;
import static com.zenlerix.money.mimi.activity.PeopleKit.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.After;
import org.junit.Test;

import mimiserver.Store;

/** Job 14: a user's photos opened from the profile: a burn-after-reading one with its timer, a paid red-packet one. */
public class PhotoDetailActivityTest extends AppTestBase {
    @After
    public void tearDown() {
        // Destroys the screens opened through PeopleKit during the test, so none of them lives on
        // into the next one.
        PeopleKit.closeAll();
    }

    /** The page whose view shows the given overlay at the start. */
    static View page(PhotoDetailActivity screen, int overlay) {
        // Fragments with no view yet are skipped. Every view that exists must contain the overlay
        // id, because the result of findViewById is used without a null check.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f.getView() != null && f.getView().findViewById(overlay).getVisibility() == View.VISIBLE) return f.getView();
        throw new AssertionError("no page shows " + overlay);
    }

    static int shown(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void burnPhotoBurnsAfterItsTimerAndRedPacketPhotoIsPaidFor() {
        Store.User me = signIn("13900140001", "M");
        Store.User her = server.store().createUser("13900140002", "F", true);
        Store st = server.store();
        PeopleKit.photo(st, her, false, 0);
        Store.Photo burn = PeopleKit.photo(st, her, true, 0);
        Store.Photo red = PeopleKit.photo(st, her, false, 8);
        // Three crystals is less than the red packet's price of 8, so the first payment attempt
        // cannot succeed.
        st.credit(me.id, 3);

        PeopleDetailActivity profile = PeopleDetailActivityTest.openProfile(her);
        RecyclerView album = PeopleKit.laidOut(profile.findViewById(R.id.recycler_view));
        // All three album cells are laid out. Tapping the second sends position 1, and the pager
        // counts from 1, which gives the title 2/3.
        assertEquals(3, album.getChildCount());
        album.getChildAt(1).findViewById(R.id.root).performClick();
        Intent toPhotos = next(profile);
        assertEquals(1, toPhotos.getIntExtra("position", -1));
        PhotoDetailActivity photos = PeopleKit.open(PhotoDetailActivity.class, toPhotos);
        assertEquals("2/3", text(photos, R.id.title));

        View burnPage = page(photos, R.id.yuehoufen);
        // A long press on the burn overlay hides it and shows the image with its progress bar. The
        // server then records the viewer in burnedBy, which the wait below polls.
        burnPage.findViewById(R.id.yuehoufen).performLongClick();
        assertEquals(View.GONE, shown(burnPage, R.id.yuehoufen));
        assertEquals(View.VISIBLE, shown(burnPage, R.id.img));
        assertEquals(View.VISIBLE, shown(burnPage, R.id.progressbar1));
        waitFor(() -> burn.burnedBy.contains(me.id));
        // The main looper's clock is moved by hand: after 1000 ms the image is still shown, and
        // after a further 1200 ms (2200 ms in all) it is gone.
        PeopleKit.idleFor(1000);
        assertEquals(View.VISIBLE, shown(burnPage, R.id.img));
        PeopleKit.idleFor(1200);   // a normal user's 2 seconds are over
        assertEquals(View.GONE, shown(burnPage, R.id.img));
        assertEquals(View.GONE, shown(burnPage, R.id.progressbar1));
        assertEquals(View.VISIBLE, shown(burnPage, R.id.yuehoufen_destry));
        // Once the photo has burned, its page shows a membership button, and that button starts
        // HuiYuanCenterActivity.
        burnPage.findViewById(R.id.openhuiyuan).performClick();
        assertEquals(HuiYuanCenterActivity.class.getName(), next(photos).getComponent().getClassName());

        View redPage = page(photos, R.id.hongbao);
        assertEquals("8", ((TextView) redPage.findViewById(R.id.money)).getText().toString());
        // With 3 crystals against a price of 8, confirming the payment leads to a second dialog.
        // Its confirm button opens ChongZhiShuiJingActivity, and the red-packet overlay stays in
        // place.
        redPage.findViewById(R.id.honbaoIV).performClick();
        waitFor(() -> dialogWith(R.id.quedingzhifu) != null);
        clickIn(dialogWith(R.id.quedingzhifu), R.id.quedingzhifu);
        waitFor(() -> dialogWith(R.id.relative_sure) != null);
        clickIn(dialogWith(R.id.relative_sure), R.id.relative_sure);
        assertEquals(ChongZhiShuiJingActivity.class.getName(), next(photos).getComponent().getClassName());
        assertEquals(View.VISIBLE, shown(redPage, R.id.hongbao));

        // This raises the balance to 13. Paying 8 then leaves 5 for the viewer and credits 8 to
        // the owner, as the last two assertions expect.
        st.credit(me.id, 10);
        redPage.findViewById(R.id.honbaoIV).performClick();
        waitFor(() -> dialogWith(R.id.quedingzhifu) != null);
        clickIn(dialogWith(R.id.quedingzhifu), R.id.quedingzhifu);
        waitFor(() -> shown(redPage, R.id.hongbao) == View.GONE);
        assertEquals(View.VISIBLE, shown(redPage, R.id.img));
        assertTrue(red.paidBy.contains(me.id));
        assertEquals(5.0, me.crystal, 0);
        assertEquals(8.0, her.crystal, 0);
    }

    @Test
    public void aRedPacketPhotoPaidForMeanwhileShowsWithoutTheBurnOverlay() {
        Store.User me = signIn("13900140011", "M");
        Store.User her = server.store().createUser("13900140012", "F", true);
        Store.Photo red = PeopleKit.photo(server.store(), her, false, 8);
        PeopleDetailActivity profile = PeopleDetailActivityTest.openProfile(her);
        PeopleKit.laidOut(profile.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.root).performClick();
        PhotoDetailActivity photos = PeopleKit.open(PhotoDetailActivity.class, next(profile));
        View redPage = page(photos, R.id.hongbao);
        // Changes paidBy under the store's monitor, the same lock PeopleKit.photo holds while it
        // adds photos.
        synchronized (server.store()) {
            red.paidBy.add(me.id);                                   // paid on another screen: free now
        }
        // The tap now reveals the image directly. The burn overlay stays hidden because this photo
        // was created without burn-after-reading.
        redPage.findViewById(R.id.honbaoIV).performClick();
        waitFor(() -> shown(redPage, R.id.hongbao) == View.GONE);
        assertEquals(View.VISIBLE, shown(redPage, R.id.img));
        assertEquals(View.GONE, shown(redPage, R.id.yuehoufen));
    }
}
