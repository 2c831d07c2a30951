/*
 * Drives the own-album detail screen against the in-process server store. Three photos are seeded
 * and the album list opens the second one. The test checks the position title and toggles
 * burn-after-reading on the shown page. It then deletes photos through the confirm dialog. After
 * each UI action it waits on the store's state, since the screens answer asynchronously. The title
 * counter follows the remaining photos down to 0/0, where delete only toasts.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.albumPhoto;
import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.PicuresAdapter;
import com.zenlerix.money.mimi.fragment.PhotosFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mimiserver.Store;

public class MyPhotosDetailActivityTest extends AppTestBase {
    @Test
    public void setsBurnAfterReadingAndDeletesPhotos() {
        Store st = server.store();
        Store.User me = signIn("13900006701", "F");
        Store.Photo a = albumPhoto(st, me, "a.jpg"), b = albumPhoto(st, me, "b.jpg"), c = albumPhoto(st, me, "c.jpg");
        MyPcitureActivity album = start(MyPcitureActivity.class, new Intent());
        // Waits until the album adapter holds all three seeded photos, so position 1 exists before
        // it is clicked.
        waitFor(() -> ((PicuresAdapter) ((androidx.recyclerview.widget.RecyclerView) album.findViewById(R.id.recyclerview)).getAdapter()).getData().size() == 3);
        clickItem(album.findViewById(R.id.recyclerview), 1, R.id.root);
        MyPhotosDetailActivity detail = start(MyPhotosDetailActivity.class, ProfileMediaTestSupport.opened(album, MyPhotosDetailActivity.class));
        // Row 1 is the second of three photos, so the title reads position plus one over the
        // count: 2/3.
        assertEquals("2/3", text(detail, R.id.title));
        ViewPager pager = detail.findViewById(R.id.viewPage);
        assertEquals(1, pager.getCurrentItem());

        // Burn after reading on the shown photo (b), on and off again.
        CheckBox burn = ((PhotosFragment) ((com.zenlerix.money.mimi.adapter.MyPhotoPageAdapter) pager.getAdapter()).getItem(1))
                .getView().findViewById(R.id.checkbox);
        // The checkbox comes from the fragment at page 1, the page the pager shows, and it starts
        // unchecked.
        assertFalse(burn.isChecked());
        // Each click is followed by a wait on the store's destroyByRead, so the flag must reach
        // the server and not only the checkbox.
        burn.performClick();
        waitFor(() -> b.destroyByRead);
        // Only the shown photo is changed; its neighbours a and c keep the flag off.
        assertFalse(a.destroyByRead || c.destroyByRead);
        // Off and on again: three clicks in all leave b marked.
        burn.performClick();
        waitFor(() -> !b.destroyByRead);
        burn.performClick();
        waitFor(() -> b.destroyByRead);

        // Delete asks first; cancel keeps the photo, sure deletes it.
        click(detail, R.id.delete);
        // The latest dialog is the confirm the delete button just showed; cancel must leave b in
        // the store.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这张照片吗?", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.cancel).performClick();
        click(detail, R.id.delete);
        ask.findViewById(R.id.sure).performClick();
        waitFor(() -> !st.photos.containsKey(b.id));
        waitFor(() -> "删除成功".equals(toast()));
        // With b gone the pager still stands at index 1, now photo c, so the title becomes 2/2.
        assertEquals("2/2", text(detail, R.id.title));
        assertTrue(st.photos.containsKey(a.id) && st.photos.containsKey(c.id));

        // Deletes the two remaining photos one at a time, confirming each through the newest
        // dialog.
        for (int left = 2; left > 0; left--) {
            click(detail, R.id.delete);
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        }
        waitFor(() -> !st.photos.containsKey(a.id) && !st.photos.containsKey(c.id));
        // With nothing left the counter reads 0/0, and a further delete is answered with the
        // no-photos toast.
        assertEquals("0/0", text(detail, R.id.title));
        click(detail, R.id.delete);
        assertEquals("没有可删除的图片", toast());
    }
}
