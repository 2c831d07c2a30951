/*
 * Opens RemarksActivity with a user id and that user's current remark name and description as
 * extras, and checks that both fields start filled. It then edits both fields and saves, and
 * checks that the screen closes with a toast and that the store holds the new pair.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

import mimiserver.Store;

public class RemarksActivityTest extends AppTestBase {
    @Test
    public void remarkOnAUserIsShownThenSaved() {
        Store.User me = signIn("13900006101", "M");
        Store.User her = server.store().createUser("13900006102", "F", true);
        Intent intent = new Intent().putExtra("userId", String.valueOf(her.id))
                .putExtra("remarkName", "小王").putExtra("remarkDescription", "健身房认识");
        RemarksActivity page = start(RemarksActivity.class, intent);
        assertEquals("小王", text(page, R.id.beizhu));
        assertEquals("健身房认识", text(page, R.id.miaoshu));

        ((EditText) page.findViewById(R.id.beizhu)).setText("王姐");
        ((EditText) page.findViewById(R.id.miaoshu)).setText("周末一起爬山");
        click(page, R.id.save);
        // The screen finishes only once saving is done, so the test waits for that before it
        // checks the toast and the store.
        waitFor(page::isFinishing);
        assertEquals("设置成功", toast());
        // The store keeps each remark on the signed-in user as a name and description array, keyed
        // by the target user's id.
        assertArrayEquals(new String[]{"王姐", "周末一起爬山"}, me.remarks.get(her.id));
    }
}
