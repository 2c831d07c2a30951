/*
 * Exercises the full-screen pager for a moment's media. It builds a published moment with two
 * pictures and one video directly in the test server's store, then opens that moment's detail
 * screen and taps the second picture. The pager is launched from the intent that the tap produced.
 * The test then checks the page counter and that the delete control is hidden. It also checks that
 * the video page shows the player with the stored file's URL while picture pages show the image,
 * and that the counter survives the activity being recreated.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.clickItem;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MyPhotoPageAdapter;
import com.zenlerix.money.mimi.view.MyJzvdStd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mimiserver.Store;

public class DynamiacPictureDetailActivityTest extends AppTestBase {
    @Test
    public void pagesThroughAMomentsPicturesAndVideo() {
        Store st = server.store();
        signIn("13900007001", "M");
        Store.User author = st.createUser("13900007002", "F", true);
        Store.Moment mo = new Store.Moment();
        mo.id = st.nextId();
        mo.userId = author.id;
        mo.published = true;
        mo.time = st.now();
        // Each file's bytes are just its name, and the ids are appended in order, so index 2 is
        // the .mp4 and the pager's third page must be the video.
        for (String name : new String[]{"m1.jpg", "m2.jpg", "m3.mp4"}) mo.files.add(st.addFile(author.id, "moments", name, null, name.getBytes()).id);
        st.moments.put(mo.id, mo);

        // Opened from the moment's detail screen by tapping its second picture.
        DynamicDetailActivity moment = start(DynamicDetailActivity.class, new Intent().putExtra("id", String.valueOf(mo.id)));
        // The tap below needs all three cells bound, so the wait requires the adapter to exist and
        // report 3 items, not merely to be set.
        waitFor(() -> ((RecyclerView) moment.findViewById(R.id.photo)).getAdapter() != null
                && ((RecyclerView) moment.findViewById(R.id.photo)).getAdapter().getItemCount() == 3);
        clickItem(moment.findViewById(R.id.photo), 1, R.id.icon);
        // setup() takes the pager through create, start and resume, and the controller is kept so
        // that recreate() can rebuild the same activity later.
        ActivityController<DynamiacPictureDetailActivity> shown = Robolectric.buildActivity(DynamiacPictureDetailActivity.class,
                ProfileMediaTestSupport.opened(moment, DynamiacPictureDetailActivity.class)).setup();
        DynamiacPictureDetailActivity pager = shown.get();
        // The tapped position 1 is shown one-based over the count, so tapping the second cell
        // gives 2/3.
        assertEquals("2/3", text(pager, R.id.title));
        assertEquals(View.GONE, pager.findViewById(R.id.delete).getVisibility());

        ViewPager viewPage = pager.findViewById(R.id.viewPage);
        MyPhotoPageAdapter pages = (MyPhotoPageAdapter) viewPage.getAdapter();
        viewPage.setCurrentItem(2);
        // Idling the main looper lets the page-change callback update the title before it is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("3/3", text(pager, R.id.title));
        View video = pages.getItem(2).getView();
        MyJzvdStd player = video.findViewById(R.id.video);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.img).getVisibility());
        assertEquals(st.url(mo.files.get(2)), player.jzDataSource.getCurrentUrl().toString());
        Fragment picture = pages.getItem(1);
        assertEquals(View.VISIBLE, picture.getView().findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, picture.getView().findViewById(R.id.video).getVisibility());

        viewPage.setCurrentItem(0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1/3", text(pager, R.id.title));

        // turned: the screen is made again and the pages come back from the saved state
        DynamiacPictureDetailActivity turned = shown.recreate().get();
        // The rebuilt screen must show 1/3, the page that was current, and not the 2/3 it first
        // opened on.
        assertEquals("1/3", text(turned, R.id.title));
    }
}
