package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mimiserver.Store;

/** Job 24: my parties (MyProgramActivity): the ones I publish and the ones I joined; end, delete. */
public class MyProgramActivityTest extends AppTestBase {
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) PartyKit.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void endAndDeleteMyParties() {
        Store st = server.store();
        Store.User me = signIn("17010240001", "M");
        Store.User friend = st.createUser("17010240002", "F", true);
        Store.Party joined = PartyKit.party(st, friend, 2, "周五唱歌", 6);
        Store.Apply a = new Store.Apply();
        a.userId = me.id;
        joined.applies.put(me.id, a);
        st.timeOffset += 1000;
        Store.Party mine = PartyKit.party(st, me, 1, "周六蹦迪", 4);
        Store.Apply b = new Store.Apply();
        b.userId = friend.id;
        mine.applies.put(friend.id, b);
        st.timeOffset += 1000;
        Store.Party spare = PartyKit.party(st, me, 4, "火锅局", 3);
        st.timeOffset -= 2000;

        MyProgramActivity page = start(MyProgramActivity.class, new Intent());
        RecyclerView list = page.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("火锅局", rowText(list, 0, R.id.content));
        assertEquals("周六蹦迪", rowText(list, 1, R.id.content));
        assertEquals("活动未开始1/4", rowText(list, 1, R.id.huodongbaomignshijian));
        assertEquals(View.VISIBLE, PartyKit.row(list, 1).findViewById(R.id.zanting).getVisibility());
        assertEquals(View.GONE, PartyKit.row(list, 2).findViewById(R.id.zanting).getVisibility());  // not mine

        PartyKit.clickIn(list, 1, R.id.zanting);            // end recruiting, after the question
        Dialog ask = PartyKit.dialogWith(R.id.sure);
        assertEquals("是否结束活动？", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.sure).performClick();
        waitFor(() -> "已结束活动".equals(toast()));
        assertTrue(mine.ended);
        assertEquals("活动已结束1/4", rowText(list, 1, R.id.huodongbaomignshijian));
        assertEquals(View.GONE, PartyKit.row(list, 1).findViewById(R.id.zanting).getVisibility());
        assertTrue(st.messages.stream().anyMatch(m -> m.toUserId == friend.id && m.type == 5 && m.relateId.equals(String.valueOf(mine.id))));

        PartyKit.clickIn(list, 0, R.id.jubaoS);             // the row's menu deletes
        TextView delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.block);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        waitFor(() -> "活动删除成功".equals(toast()));
        assertFalse(st.parties.containsKey(spare.id));
        assertEquals(2, list.getAdapter().getItemCount());

        PartyKit.clickIn(list, 1, R.id.root);
        Intent detail = next(page);
        assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(joined.id), detail.getStringExtra("actvityId"));
    }
}
