/*
 * Opens SetBackGroundActivity from the album's cover button, picks an image and confirms, then
 * checks that the screen closes with a success toast. It also checks that the user's cover id now
 * points at an uploaded file record with the picked name, owned by that user.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

import mimiserver.Store;

public class SetBackGroundActivityTest extends AppTestBase {
    @Test
    public void uploadsThePickedPictureAsTheCover() {
        Store st = server.store();
        Store.User me = signIn("13900006901", "F");
        MyPcitureActivity album = start(MyPcitureActivity.class, new Intent());
        click(album, R.id.beijingzzhaopain);
        SetBackGroundActivity page = start(SetBackGroundActivity.class, ProfileMediaTestSupport.opened(album, SetBackGroundActivity.class));

        // No cover is set beforehand, so the lookup below can only find the file that this upload
        // created.
        assertNull(me.coverId);
        pick(page, () -> click(page, R.id.sure), "cover.jpg");
        waitFor(page::isFinishing);
        assertEquals("设置成功", toast());
        Store.FileRec cover = st.files.get(me.coverId);
        assertEquals("cover.jpg", cover.name);
        assertEquals(me.id, cover.ownerId);
    }
}
