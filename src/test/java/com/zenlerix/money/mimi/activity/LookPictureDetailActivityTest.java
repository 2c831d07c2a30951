/*
 * Opens the photo viewer on the second of two album photos, turns off its burn-after-reading flag,
 * deletes it, and checks each change in the test server's store. The viewer receives the same
 * intent the album started, retargeted with setClass, so its extras are exactly the ones the album
 * sends. A second delete of the same photo checks that the toast shows the server's refusal
 * message.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.albumPhoto;
import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MyPhotoPageAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mimiserver.Store;

/** The older photo viewer: same extras as MyPhotosDetailActivity (data, position). */
public class LookPictureDetailActivityTest extends AppTestBase {
    @Test
    public void turnsBurnAfterReadingOffAndDeletesTheShownPhoto() {
        Store st = server.store();
        Store.User me = signIn("13900007101", "F");
        Store.Photo a = albumPhoto(st, me, "a.jpg"), b = albumPhoto(st, me, "b.jpg");
        b.destroyByRead = true;
        MyPcitureActivity album = start(MyPcitureActivity.class, new Intent());
        waitFor(() -> ((RecyclerView) album.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        // Position 1 is b. The title 2/2 confirms the viewer opened on the clicked photo, counting
        // from 1.
        clickItem(album.findViewById(R.id.recyclerview), 1, R.id.root);
        Intent extras = next(album).setClass(album, LookPictureDetailActivity.class);
        LookPictureDetailActivity page = start(LookPictureDetailActivity.class, extras);
        assertEquals("2/2", text(page, R.id.title));

        ViewPager pager = page.findViewById(R.id.viewPage);
        // The checkbox belongs to the page fragment at index 1, the photo shown. It starts checked
        // because b.destroyByRead was set to true.
        CheckBox burn = ((MyPhotoPageAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.checkbox);
        assertTrue(burn.isChecked());
        burn.performClick();
        waitFor(() -> !b.destroyByRead);

        click(page, R.id.delete);
        waitFor(() -> "删除成功".equals(toast()));
        // Only the shown photo is removed: a stays in the store with its flag untouched.
        assertFalse(st.photos.containsKey(b.id));
        assertTrue(st.photos.containsKey(a.id));
        assertFalse(a.destroyByRead);

        // a delete the server refuses (the photo is already gone) says why and not 删除成功
        ShadowToast.reset();
        click(page, R.id.delete);
        waitFor(() -> "照片不存在".equals(toast()));
        assertFalse(ShadowToast.showedToast("删除成功"));
    }
}
