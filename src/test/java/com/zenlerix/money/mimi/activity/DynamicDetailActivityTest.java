/*
 * Checks a moment's detail screen and the full list of its likers. The moment and sixteen likes
 * (fifteen created users, then the signed-in user) are written into the store, and the detail
 * screen is opened by id. The test then verifies the like count, the avatar strip and its click
 * targets. The intent from the strip's last cell is started as the liker list, whose rows follow
 * the order in which the likes were added.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

import mimiserver.Store;

/** Job 23: a moment's detail and its likers (DynamicDetailActivity, DianZanDetailActivity). */
public class DynamicDetailActivityTest extends AppTestBase {
    @Test
    public void showsTheMomentAndOpensTheFullLikerListFromTheMoreCell() {
        Store st = server.store();
        Store.User me = signIn("17010230001", "M");
        Store.User author = st.createUser("17010230002", "F", true);
        Store.Moment moment = PartyKit.moment(st, author, "周末去爬岳麓山");
        Store.User[] likers = new Store.User[15];
        for (int i = 0; i < likers.length; i++) {
            // Mobiles run from 17010230110 to 17010230124, so every liker is a distinct user.
            likers[i] = st.createUser("170102301" + (10 + i), "M", true);
            moment.likes.add(likers[i].id);
        }
        // The signed-in user is added last, which makes 16 likes and puts this user in the last
        // row of the full list.
        moment.likes.add(me.id);

        DynamicDetailActivity detail = start(DynamicDetailActivity.class,
                new Intent().putExtra("id", String.valueOf(moment.id)));
        waitFor(() -> text(detail, R.id.content).equals("周末去爬岳麓山"));
        assertEquals(author.nickName, text(detail, R.id.nickName));
        assertEquals("16", text(detail, R.id.zan));
        RecyclerView zanMu = detail.findViewById(R.id.zanMu);
        // Only 14 cells are shown for 16 likes; cell 13 carries the more control used below.
        assertEquals(14, zanMu.getAdapter().getItemCount());

        PartyKit.clickIn(zanMu, 2, R.id.icon);   // a liker's avatar opens that user
        Intent profile = next(detail);
        assertEquals(PeopleDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(likers[2].id), profile.getStringExtra("userId"));

        PartyKit.clickIn(zanMu, 13, R.id.more);  // the 14th cell opens all 16 likers
        Intent all = next(detail);
        assertEquals(DianZanDetailActivity.class.getName(), all.getComponent().getClassName());

        DianZanDetailActivity list = start(DianZanDetailActivity.class, all);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals(16, rows.getAdapter().getItemCount());
        // Rows keep the order of moment.likes, so row 14 is the fifteenth created liker and row 15
        // is the signed-in user.
        assertEquals(likers[14].nickName, ((TextView) PartyKit.row(rows, 14).findViewById(R.id.nickName)).getText().toString());
        PartyKit.clickIn(rows, 15, R.id.root);
        assertEquals(String.valueOf(me.id), next(list).getStringExtra("userId"));
    }
}
