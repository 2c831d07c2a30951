/*
 * Tests ProgramDetailActivity against the in-process backend Store. Each test seeds users and a
 * party in the Store, then opens the page with the party id under the "actvityId" extra. It waits
 * for the loaded values to appear, then clicks and checks both the screen and the Store's changed
 * state. One test follows a visitor signing up, being refused a second time and later seeing a
 * disabled label. The other follows the publisher's view of the applicants, a private chat and
 * ending the party through a confirmation dialog.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

import mimiserver.Store;

/** Job 22: a party's detail (ProgramDetailActivity, extra actvityId): sign up, end, contact. */
public class ProgramDetailActivityTest extends AppTestBase {
    /**
     * The page reads the id as a string, so the numeric party id is turned into text under the key
     * spelled "actvityId".
     */
    private static Intent open(Store.Party p) {
        return new Intent().putExtra("actvityId", String.valueOf(p.id));
    }

    @Test
    public void signUpForSomeoneElsesParty() {
        Store st = server.store();
        // The signed-in user is not the host, so the page shows the visitor's sign-up button and
        // not the publisher's panel.
        Store.User me = signIn("17010220001", "F");
        Store.User host = st.createUser("17010220002", "M", true);
        // The last argument, 2, is the capacity that later shows in the "0/2" label.
        Store.Party party = PartyKit.party(st, host, 3, "周末去长沙周边自驾", 2);
        // The host likes the party, so the likes list (zanMu) asserted below holds exactly one
        // item.
        party.likes.add(host.id);

        ProgramDetailActivity page = start(ProgramDetailActivity.class, open(party));
        // Waiting for the content text proves the load from the backend has finished before the
        // other checks run.
        waitFor(() -> text(page, R.id.content).equals("周末去长沙周边自驾"));
        assertEquals(host.nickName, text(page, R.id.nickName));
        assertEquals(View.GONE, page.findViewById(R.id.slefBaoMing).getVisibility());
        assertEquals("0/2", text(page, R.id.baomingrenshu));
        View signUp = page.findViewById(R.id.otherBaoming);        // the sign-up button shows the count and signs up
        assertEquals(View.VISIBLE, signUp.getVisibility());
        // The count label sits inside the sign-up button, so clicking baomingrenshu below is a
        // click on that button.
        assertEquals(signUp, page.findViewById(R.id.baomingrenshu).getParent());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.zanMu)).getAdapter().getItemCount());

        click(page, R.id.baomingrenshu);
        waitFor(() -> "报名成功".equals(toast()));
        assertTrue(party.applies.containsKey(me.id));
        // Signing up also leaves a message of type 6 addressed to the host in the Store.
        assertTrue(st.messages.stream().anyMatch(m -> m.toUserId == host.id && m.type == 6));
        click(page, R.id.baomingrenshu);                      // a second sign-up is refused
        waitFor(() -> "您已报名".equals(toast()));
        // The refused click added nothing, so the applies map still has the single entry.
        assertEquals(1, party.applies.size());

        // A new page instance loads from the Store again and must reflect the existing sign-up:
        // the label reads "已报名" and is disabled.
        ProgramDetailActivity again = start(ProgramDetailActivity.class, open(party));
        waitFor(() -> text(again, R.id.baomingrenshu).equals("已报名"));
        assertEquals(false, again.findViewById(R.id.baomingrenshu).isEnabled());
    }

    @Test
    public void publisherSeesApplicantsContactsOneAndEndsTheParty() {
        Store st = server.store();
        // Here the signed-in user publishes the party, so the publisher's panel (slefBaoMing) is
        // shown.
        Store.User me = signIn("17010220011", "M");
        Store.User she = st.createUser("17010220012", "F", true);
        Store.User he = st.createUser("17010220013", "M", true);
        // An empty avatar for the second applicant is what the avatar-reset check below relies on.
        he.headPic = "";
        Store.Party party = PartyKit.party(st, me, 2, "周五唱歌", 5);
        // Applications go straight into the Store, keyed by user id, without the sign-up flow;
        // rows 1 and 2 are expected to show her and then him.
        for (Store.User u : new Store.User[]{she, he}) {
            Store.Apply a = new Store.Apply();
            a.id = st.nextId();
            a.userId = u.id;
            a.time = st.now();
            party.applies.put(u.id, a);
        }

        ProgramDetailActivity page = start(ProgramDetailActivity.class, open(party));
        // The header joins the party state with applied over total: two applications out of the
        // capacity of 5 give "2/5".
        waitFor(() -> text(page, R.id.huodongbaomignshijian).equals("活动未开始2/5"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.slefBaoMing).getVisibility());
        RecyclerView applicants = page.findViewById(R.id.recyclerview);
        assertEquals(3, applicants.getAdapter().getItemCount());   // the party on top, then two applicants
        View first = PartyKit.row(applicants, 1);
        assertEquals(she.nickName, ((TextView) first.findViewById(R.id.nickName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.relative_lianxi).getVisibility());
        // Only her row offers the contact link; his row hides it.
        assertEquals(View.GONE, PartyKit.row(applicants, 2).findViewById(R.id.relative_lianxi).getVisibility());
        // rebound rows whose applicants have no avatar show none, not the picture the row held
        for (int p = 1; p <= 2; p++) ((ImageView) PartyKit.row(applicants, p).findViewById(R.id.icon)).setImageResource(R.mipmap.nvshen);
        // Rebinding every row makes the adapter set each avatar again, so row 2, whose user has an
        // empty headPic, must end with no drawable.
        applicants.getAdapter().notifyDataSetChanged();
        assertNull(((ImageView) PartyKit.row(applicants, 2).findViewById(R.id.icon)).getDrawable());

        PartyKit.clickIn(applicants, 1, R.id.lianxi);               // contact her in a private chat
        Intent chat = next(page);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the Store's yunxin account for her as EXTRA_ACCOUNT.
        assertEquals(st.yunxin(she), chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        click(page, R.id.zanting);
        // Clicking zanting opens a confirmation dialog, found by its sure button; the party ends
        // only after that button is clicked.
        Dialog ask = PartyKit.dialogWith(R.id.sure);
        ask.findViewById(R.id.sure).performClick();
        waitFor(() -> "已结束活动".equals(toast()));
        // Ending sets the Store flag, switches the header text to the ended state with the same
        // 2/5 count, and hides the end button.
        assertTrue(party.ended);
        assertEquals("活动已结束2/5", text(page, R.id.huodongbaomignshijian));
        assertEquals(View.GONE, page.findViewById(R.id.zanting).getVisibility());
    }
}
