/*
 * Walks a newly signed-in user through the first-profile form. Pressing the finish button early
 * shows a prompt for the next missing part, so the test fills the avatar, nickname, birthday,
 * city, shows, job and expected partner in turn and checks the prompts between them. The avatar
 * arrives as a picker result delivered by Robolectric and is uploaded to the test server. The
 * birthday dialog is driven through its first NumberPicker and a button found by its label. The
 * final submit must open the main screen, mark the store user as full and update the locally
 * cached user info.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import manager.DataManager;
import mimiserver.Store;

/** Job 6: the first profile (avatar, nickname, birthday, city, job, shows, expected partner). */
public class FillInfoTest extends AppTestBase {
    /**
     * Searches depth first for a TextView whose text equals the given string, checking a view
     * before its children, and returns null when none matches.
     */
    private static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Searches depth first and returns the first NumberPicker it meets, or null; the test treats
     * that picker as the year.
     */
    private static NumberPicker firstPicker(View root) {
        if (root instanceof NumberPicker) return (NumberPicker) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NumberPicker found = firstPicker(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the field, then waits for a showing dialog that contains the given view id and
     * returns it, so the id tells which dialog opened.
     */
    private static Dialog open(Activity screen, int field, int dialogView) {
        click(screen, field);
        waitFor(() -> Screens.showing(screen, dialogView) != null);
        return Screens.showing(screen, dialogView);
    }

    @Test
    public void firstProfileIsSentAndOpensMain() throws Exception {
        Store.User me = Screens.newUserSignedIn(server, "13800009601", "F");
        // Type 2 is the same extra that the gender and invite screens put on the intent when they
        // open this form.
        FillInfoActivity screen = start(FillInfoActivity.class, new Intent().putExtra("type", 2));
        click(screen, R.id.wancheng);
        // With nothing filled in, the photo is the first thing the form asks for.
        assertEquals("请上传照片", toast());

        // avatar: the picture picker's answer is uploaded
        click(screen, R.id.selectIcon);
        Intent picker = next(screen);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // The file only needs to exist with some bytes so that the picker result can point at it.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Both paths point at the same file, so either one the screen reads is valid.
        media.setAndroidQToPath(photo.getPath());
        media.setMimeType("image/jpeg");
        // PictureSelector.putIntentResult builds the result data the picker would return, and
        // receiveResult delivers it as the answer to the picker intent just started.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The upload is complete once the store holds an avatar-module file owned by this user.
        waitFor(() -> server.store().files.values().stream().anyMatch(f -> f.ownerId == me.id && "avatar".equals(f.module)));

        // The click is repeated inside the wait until the prompt moves on to the show type, which
        // means the uploaded photo now counts.
        waitFor(() -> screen.findViewById(R.id.wancheng).performClick() && "请选择节目类型".equals(toast())); // once the upload answered
        ((EditText) screen.findViewById(R.id.nickName)).setText("小红");

        click(screen, R.id.birthday);
        Dialog birthday = ShadowDialog.getLatestDialog();
        NumberPicker year = firstPicker(birthday.getWindow().getDecorView());
        // The change listener is called directly with 1996 as the new value, as a user scrolling
        // the year would trigger it; the picker's own value is left unchanged.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), 1996);
        findByText(birthday.getWindow().getDecorView(), "确定").performClick();
        assertTrue(text(screen, R.id.birthday).startsWith("1996-"));

        // The city dialog is recognised by its right-hand list, and only item 0 is picked, which
        // gives one city code.
        Dialog city = open(screen, R.id.changzhucity, R.id.right);
        Screens.clickItem(city.findViewById(R.id.right), 0, R.id.city);
        city.findViewById(R.id.queren).performClick();
        assertEquals("北京市", text(screen, R.id.changzhucity));

        Dialog shows = open(screen, R.id.jiaoyoujiemu, R.id.queding);
        RecyclerView showList = shows.findViewById(R.id.recyclerview);
        Screens.clickItem(showList, 0, R.id.name);
        Screens.clickItem(showList, 2, R.id.name);
        shows.findViewById(R.id.queding).performClick();
        assertEquals("蹦迪/旅游", text(screen, R.id.jiaoyoujiemu));
        // With the shows set, the next thing the form asks for is the expected partner.
        click(screen, R.id.wancheng);
        assertEquals("请选择期望对象", toast());

        Dialog job = open(screen, R.id.zhiye, R.id.rightRv);
        Screens.clickItem(job.findViewById(R.id.rightRv), 1, R.id.name);
        assertFalse(job.isShowing());
        assertEquals("产品经理", text(screen, R.id.zhiye));

        Dialog partner = open(screen, R.id.qiwangdui, R.id.selectRv);
        Screens.clickItem(partner.findViewById(R.id.selectRv), 1, R.id.title);
        partner.findViewById(R.id.queding).performClick();
        assertEquals("女神", text(screen, R.id.qiwangdui));

        click(screen, R.id.wancheng);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        // The submit marks the store user as full.
        assertEquals(1, me.full);
        assertEquals("小红", me.nickName);
        assertTrue(me.birthday.startsWith("1996-"));
        assertFalse(me.headPic.isEmpty());
        // The codes 110100 for the city, 1 and 3 for the shows, 102 for the job and 2 for the
        // partner match the labels picked above.
        assertEquals(Collections.singletonList("110100"), me.cities);
        assertEquals(Arrays.asList("1", "3"), me.shows);
        assertEquals(Collections.singletonList("102"), me.jobs);
        assertEquals(Collections.singletonList("2"), me.expects);
        // The app's cached user info is updated along with the backend.
        assertEquals("小红", DataManager.getInstance().getUserInfo().getNickname());
    }
}
