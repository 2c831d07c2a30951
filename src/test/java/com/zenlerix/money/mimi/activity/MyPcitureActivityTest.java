/*
 * Takes the album screen through upload, paid-album setup and drag reordering, checking each step
 * against the test server's store. The touch helpers send real MotionEvents to the grid and
 * advance the main looper after each one, so the drag handling sees a press, a long press, a run
 * of moves and a release. names reads the user's photos back from the store in their saved order,
 * so the server's order can be compared with the adapter's data. The new order reaches the server
 * only when the screen is destroyed.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.PicuresAdapter;
import com.zenlerix.money.mimi.bean.PicturesBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mimiserver.Store;

public class MyPcitureActivityTest extends AppTestBase {
    /**
     * Advances the main looper's clock by ms, running any work that falls due within that time.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int action, float x, float y) {
        // The down time and event time are the same uptime. The 20 ms idle after each event lets
        // it be handled before the next one.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle(20);
    }

    /** Long-presses the cell at from and drags it onto the cell at to, as a finger does. */
    private static void drag(RecyclerView grid, int from, int to) {
        idle(50);
        View a = grid.getLayoutManager().findViewByPosition(from), b = grid.getLayoutManager().findViewByPosition(to);
        // The drag starts from the centre of the source cell.
        float x = a.getX() + a.getWidth() / 2f, y = a.getY() + a.getHeight() / 2f;
        // a little past the target's centre, so the dragged cell's edge passes the target's edge
        float tx = b.getX() + b.getWidth() * (b.getX() > a.getX() ? 0.8f : 0.2f), ty = b.getY() + b.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // The long click after the down event starts the drag. The ten moves then each cover a
        // tenth of the distance, so the grid sees steady motion instead of a jump.
        a.performLongClick();
        for (int i = 1; i <= 10; i++) touch(grid, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10);
        touch(grid, MotionEvent.ACTION_UP, tx, ty);
        idle(500);
    }

    private static List<String> names(Store st, Store.User me) {
        List<Store.Photo> mine = new ArrayList<>();
        for (Store.Photo p : st.photos.values()) if (p.userId == me.id) mine.add(p);
        // Sorts by order, and by id when two orders are equal.
        mine.sort((p, q) -> p.order != q.order ? p.order - q.order : p.id - q.id);
        List<String> out = new ArrayList<>();
        // File names come from st.files, keyed by the photo id.
        for (Store.Photo p : mine) out.add(st.files.get(p.id).name);
        return out;
    }

    @Test
    public void uploadsPhotosAndVideoSortsByDragAndSetsAPaidAlbum() {
        Store st = server.store();
        Store.User me = signIn("13900006601", "F");
        ActivityController<MyPcitureActivity> controller = Robolectric.buildActivity(MyPcitureActivity.class, new Intent()).setup();
        MyPcitureActivity album = controller.get();
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        List<PicturesBean> shown = ((PicuresAdapter) grid.getAdapter()).getData();
        idle(200);
        click(album, R.id.setPay);
        // A paid album is refused while the album has no photos.
        assertEquals("请先上传相册照片", toast());

        pick(album, () -> click(album, R.id.selectPicture), "p1.jpg", "p2.jpg", "v1.mp4");
        waitFor(() -> shown.size() == 3);
        assertEquals(java.util.Arrays.asList("p1.jpg", "p2.jpg", "v1.mp4"), names(st, me));
        // The adapter row's id is the store's photo id as a string, and the upload was recorded
        // under the photo module.
        assertEquals("photo", st.files.get(Integer.valueOf(shown.get(0).getId())).module);
        idle(50);
        View videoCell = grid.getLayoutManager().findViewByPosition(2);
        // Cell 2 is the video, and only it shows the shipin mark.
        assertEquals(View.VISIBLE, videoCell.findViewById(R.id.shipin).getVisibility());
        assertEquals(View.GONE, grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.shipin).getVisibility());
        assertEquals(View.VISIBLE, videoCell.findViewById(R.id.benren).getVisibility());

        // Paid album: confirm, then the price.
        click(album, R.id.setPay);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.money)).setText("30");
        price.findViewById(R.id.sure).performClick();
        // The paid flag is set only after both dialogs: the confirm first, then the price of 30.
        waitFor(() -> me.payPhoto == 1);
        assertEquals(30.0, me.payPhotoAmount, 0);
        waitFor(() -> "付费相册设置成功".equals(toast()));

        // Drag the first photo behind the video; the order is sent when the screen closes.
        drag(grid, 0, 2);
        // The adapter's data is reordered straight after the drag, while the store still holds the
        // upload order.
        assertEquals("p2.jpg", st.files.get(Integer.valueOf(shown.get(0).getId())).name);
        assertEquals("p1.jpg", st.files.get(Integer.valueOf(shown.get(2).getId())).name);
        // Destroying the screen sends the order. p1 moved from first to last, so p2 and v1 each
        // shift up one place.
        controller.pause().stop().destroy();
        waitFor(() -> names(st, me).get(0).equals("p2.jpg"));
        assertEquals(java.util.Arrays.asList("p2.jpg", "v1.mp4", "p1.jpg"), names(st, me));
    }
}
