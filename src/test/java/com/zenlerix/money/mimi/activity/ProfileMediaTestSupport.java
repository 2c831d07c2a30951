package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the album, report and verification tests (issue 6): picker answers, list rows, album entries. */
final class ProfileMediaTestSupport {
    private ProfileMediaTestSupport() { }

    /** An album entry of the user in the backend store, as an upload and my/updatePhotoAlbum leave it. */
    static mimiserver.Store.Photo albumPhoto(mimiserver.Store st, mimiserver.Store.User owner, String name) {
        mimiserver.Store.Photo p = new mimiserver.Store.Photo();
        // The photo takes its file's id; the file's bytes are the name's bytes and its mime type
        // is null.
        p.id = st.addFile(owner.id, "photo", name, null, name.getBytes()).id;
        p.userId = owner.id;
        // order is the photo count before this one is added.
        p.order = st.photos.size();
        st.photos.put(p.id, p);
        return p;
    }

    /** The screen the activity started last, checked to be cls. */
    static android.content.Intent opened(Activity from, Class<?> cls) {
        // Takes the next queued start, so successive calls check starts in the order they
        // happened; none queued fails with a NullPointerException.
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the child view id of the list row at position, after letting the list lay out. */
    static void clickItem(android.view.View list, int position, int childId) {
        ((androidx.recyclerview.widget.RecyclerView) list).scrollToPosition(position);
        // Lets the scroll and layout run, so the row at position has a view holder.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = ((androidx.recyclerview.widget.RecyclerView) list).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        row.itemView.findViewById(childId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small file in the app's cache; a name ending in .mp4 is a video. */
    static File file(String name) {
        // An existing file of that name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("bytes of " + name).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** Taps the add cell of the evidence / photo grid (R.id.zhengju) and picks the named files. */
    static void pickIntoGrid(Activity activity, String... names) {
        // The add cell is row 0 of the grid, and its icon is what opens the picker.
        pick(activity, () -> clickItem(activity.findViewById(com.zenlerix.money.mimi.R.id.zhengju), 0, com.zenlerix.money.mimi.R.id.icon), names);
    }

    /** Opens the picker with the given step and answers it with the named files (PictureSelector.putIntentResult). */
    static void pick(Activity activity, Runnable open, String... names) {
        try {   // the picker ignores a second open within 800 ms of the (test-run) clock
            // Clears the picker's private static lastClickTime by reflection so every pick opens
            // it; a renamed field fails with an AssertionError.
            java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        open.run();
        // The picker must have been started for a result, so its request code can be answered.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker was opened", picker);
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            LocalMedia m = new LocalMedia();
            String path = file(name).getAbsolutePath();
            m.setPath(path);
            // Both paths point to the same file, whichever one the screen reads.
            m.setAndroidQToPath(path);
            // Only an .mp4 name is a video; every other name is a JPEG.
            m.setMimeType(name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
            picked.add(m);
        }
        // Answers the original request with RESULT_OK, then idles so the work the screen posts on
        // receiving it runs before the caller checks.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
