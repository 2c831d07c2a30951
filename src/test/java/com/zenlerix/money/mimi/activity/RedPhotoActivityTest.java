/*
 * Seeds two photos and two videos in the signed-in user's album, then opens RedPhotoActivity from
 * MyPcitureActivity twice, once for videos and once for photos. Each time it sets a red-packet
 * amount on one item through the amount dialog and checks that the amount landed on the matching
 * store record. It then reopens the album to check the badge in each grid cell, and that the video
 * screen reopens with the chosen video already selected. The album and setRed helpers hold the
 * waiting and dialog steps that both halves share.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.albumPhoto;
import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.PicuresAdapter;
import com.zenlerix.money.mimi.adapter.RedPicuresAdapter;
import com.zenlerix.money.mimi.bean.PicturesBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import mimiserver.Store;

public class RedPhotoActivityTest extends AppTestBase {
    /**
     * Opens the album and waits until its adapter holds exactly size items, because the list loads
     * from the server asynchronously. A different count makes the wait time out.
     */
    private static MyPcitureActivity album(int size) {
        MyPcitureActivity album = start(MyPcitureActivity.class, new Intent());
        waitFor(() -> ((PicuresAdapter) ((RecyclerView) album.findViewById(R.id.recyclerview)).getAdapter()).getData().size() == size);
        return album;
    }

    /** Picks the row, confirms and enters the amount in the dialog. */
    private static void setRed(RedPhotoActivity page, int row, String amount, String dialogTitle) {
        // The row is the position in this screen's filtered list, so on the video screen row 1 is
        // the second video.
        clickItem(page.findViewById(R.id.recyclerview), row, R.id.root);
        click(page, R.id.sure);
        // The amount dialog is the latest dialog shown after confirming, and its title tells
        // whether the video or the photo variant opened.
        Dialog money = ShadowDialog.getLatestDialog();
        assertEquals(dialogTitle, ((TextView) money.findViewById(R.id.title)).getText().toString());
        ((EditText) money.findViewById(R.id.money)).setText(amount);
        money.findViewById(R.id.sure).performClick();
    }

    @Test
    public void picksTheRedPacketVideoAndPhotoOfTheAlbum() {
        Store st = server.store();
        Store.User me = signIn("13900006801", "F");
        Store.Photo p1 = albumPhoto(st, me, "p1.jpg"), v1 = albumPhoto(st, me, "v1.mp4");
        Store.Photo p2 = albumPhoto(st, me, "p2.jpg"), v2 = albumPhoto(st, me, "v2.mp4");

        MyPcitureActivity album = album(4);
        click(album, R.id.red_vedio);
        RedPhotoActivity videos = start(RedPhotoActivity.class, ProfileMediaTestSupport.opened(album, RedPhotoActivity.class));
        assertEquals("红包视频", text(videos, R.id.title));
        List<PicturesBean> shown = ((RedPicuresAdapter) ((RecyclerView) videos.findViewById(R.id.recyclerview)).getAdapter()).getData();
        assertEquals(2, shown.size());
        // Videos keep the order in which they were added, so position 1 is v2.
        assertEquals(String.valueOf(v2.id), shown.get(1).getId());
        // Confirming with nothing picked shows a prompt instead of opening the amount dialog.
        click(videos, R.id.sure);
        assertEquals("请选择红包视频", toast());
        setRed(videos, 1, "66", "设置红包视频金额");
        // The server applies the amount asynchronously, so the test waits for the flag before it
        // reads the amount.
        waitFor(() -> v2.redEnvelope);
        assertEquals(66.0, v2.redEnvelopeAmount, 0);
        waitFor(() -> "设置成功".equals(toast()));

        click(album, R.id.notfy);
        RedPhotoActivity photos = start(RedPhotoActivity.class, ProfileMediaTestSupport.opened(album, RedPhotoActivity.class));
        assertEquals("红包照片", text(photos, R.id.title));
        // Row 0 of the photo screen is p1, the first photo added.
        setRed(photos, 0, "8.8", "设置红包照片金额");
        waitFor(() -> p1.redEnvelope);
        assertEquals(8.8, p1.redEnvelopeAmount, 0);
        // Only the chosen item of each kind is marked, and the other photo and video stay
        // unmarked.
        assertFalse(p2.redEnvelope || v1.redEnvelope);

        // The album shows the red-packet badge on both, and the red screen opens with the video ticked.
        MyPcitureActivity again = album(4);
        RecyclerView grid = again.findViewById(R.id.recyclerview);
        // Advances the main looper by 50 ms so the grid has bound and laid out its cells before
        // they are looked up by position.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        // Grid positions follow the order in which items were added: 0 is p1 and 3 is v2, both
        // marked, while 2 is p2, which is unmarked.
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.honbao).getVisibility());
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(3).findViewById(R.id.honbao).getVisibility());
        assertEquals(View.GONE, grid.getLayoutManager().findViewByPosition(2).findViewById(R.id.honbao).getVisibility());
        click(again, R.id.red_vedio);
        RedPhotoActivity reopened = start(RedPhotoActivity.class, ProfileMediaTestSupport.opened(again, RedPhotoActivity.class));
        // Because v2 is already marked, the screen starts with it selected, so confirming goes
        // straight to the amount dialog rather than to the pick prompt.
        click(reopened, R.id.sure);
        assertEquals("设置红包视频金额", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }
}
