/*
 * Creates five senders, each giving one gift at a set price to the same user, then opens that
 * user's gift ranking and checks the order by total. The three highest fill the fixed podium
 * views, and the rest fill the RecyclerView numbered from 4. Clicking an icon in the list, or the
 * second place, opens that sender's profile.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

import mimiserver.Store;

/** Job 17: a user's gift ranking, the top three on the podium and the rest ranked from 4 below. */
public class MyLiWuActivityTest extends AppTestBase {
    @Test
    public void ranksSendersByTheirGiftTotalAndOpensTheirProfiles() {
        Store.User me = signIn("13900170001", "M");
        Store.User star = server.store().createUser("13900170002", "F", true);
        // Sorted, these are 1314, 520, 88, 30 and 5. So senders[3] is first, senders[1] second and
        // senders[2] third, followed by senders[0] as 4 and senders[4] as 5.
        double[] totals = {30, 520, 88, 1314, 5};
        Store.User[] senders = new Store.User[totals.length];
        for (int i = 0; i < totals.length; i++) {
            senders[i] = server.store().createUser("1390017010" + i, "M", true);
            Store.Gift g = new Store.Gift();
            g.fromUserId = senders[i].id;
            g.toUserId = star.id;
            g.price = totals[i];
            server.store().gifts.add(g);
        }
        MyLiWuActivity page = start(MyLiWuActivity.class, new Intent().putExtra("userId", String.valueOf(star.id)));
        // Waiting for the first place's name makes sure the ranking has loaded before the other
        // views are read.
        waitFor(() -> text(page, R.id.yiname).equals(senders[3].nickName));
        assertEquals("1314", text(page, R.id.yiprice));
        assertEquals(senders[1].nickName, text(page, R.id.ername));
        assertEquals("88", text(page, R.id.sanprice));
        RecyclerView list = page.findViewById(R.id.recyclerview);
        PeopleKit.laidOut(list);
        // The list's first child is rank 4, which is senders[0] at 30.
        View fourth = list.getChildAt(0);
        assertEquals("4", ((TextView) fourth.findViewById(R.id.sort)).getText().toString());
        assertEquals(senders[0].nickName, ((TextView) fourth.findViewById(R.id.nickName)).getText().toString());
        assertEquals("5", ((TextView) list.getChildAt(1).findViewById(R.id.sort)).getText().toString());

        // The icon opens the sender's profile with the id as a string extra.
        fourth.findViewById(R.id.icon).performClick();
        assertEquals(String.valueOf(senders[0].id), next(page).getStringExtra("userId"));
        click(page, R.id.linear_dierming);
        Intent profile = next(page);
        assertEquals(PeopleDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(senders[1].id), profile.getStringExtra("userId"));
    }
}
