/*
 * Files reports through ReportActivity, which takes the target id and a type code as extras, and
 * reads each one back from the store's report list, indexed from that list's size before the test.
 * The first test covers a user report with too many photos, then a valid user report with a chosen
 * reason, text and two evidence photos, then a moment and a party with no reason chosen. The
 * second test reaches the same screen from an applicant row of the user's own party detail. Type
 * codes used here are "1" for a user, "2" for a moment and "3" for a party.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.clickItem;
import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.pickIntoGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import mimiserver.Store;

public class ReportActivityTest extends AppTestBase {
    /**
     * Opens the report screen the way its callers do, with the target's objectId and a string type
     * code.
     */
    private static ReportActivity open(String objectId, String type) {
        return start(ReportActivity.class, new Intent().putExtra("objectId", objectId).putExtra("type", type));
    }

    @Test
    public void reportsAUserWithEvidenceAMomentAndAParty() {
        Store st = server.store();
        Store.User me = signIn("13900006201", "M");
        Store.User cheat = st.createUser("13900006202", "F", true);
        // The moment and the party are put straight into the store, owned by the reported user, so
        // that each has an id a report can target.
        Store.Moment moment = new Store.Moment();
        moment.id = st.nextId();
        moment.userId = cheat.id;
        st.moments.put(moment.id, moment);
        Store.Party party = new Store.Party();
        party.id = st.nextId();
        party.userId = cheat.id;
        st.parties.put(party.id, party);
        List<Map<String, String>> reports = st.reports;
        // Reports are appended to the list, so indexes counted from this size address only the
        // reports this test makes.
        int before = reports.size();

        // A user, as PeopleDetailActivity opens it: four photos are one too many.
        ReportActivity page = open(String.valueOf(cheat.id), "1");
        // Four picked photos make the save fail with a limit toast and leave the screen open, and
        // no report is added, as the final count shows.
        pickIntoGrid(page, "e1.jpg", "e2.jpg", "e3.jpg", "e4.jpg");
        click(page, R.id.save);
        assertEquals("最多支持3张照片", toast());
        assertFalse(page.isFinishing());

        // A fresh screen starts the valid attempt with no photos left over from the failed one.
        page = open(String.valueOf(cheat.id), "1");
        // Reasons are picked by position in the liyou list, and position 3 is the reason checked
        // below.
        clickItem(page.findViewById(R.id.liyou), 3, R.id.rott);
        pickIntoGrid(page, "e1.jpg", "e2.jpg");
        ((EditText) page.findViewById(R.id.buchong)).setText("要了红包就拉黑");
        click(page, R.id.save);
        waitFor(page::isFinishing);
        assertEquals("举报成功", toast());
        // The valid user report is the first report appended, so it sits at index before.
        Map<String, String> r = reports.get(before);
        assertEquals("他是骗子", r.get("reason"));
        assertEquals("要了红包就拉黑", r.get("description"));
        assertEquals(String.valueOf(me.id), r.get("userId"));
        // Attachments are stored as comma-separated file ids, and each id names an uploaded file
        // record whose module marks it as report evidence.
        String[] evidence = r.get("attachments").split(",");
        assertEquals(2, evidence.length);
        assertEquals("report", st.files.get(Integer.valueOf(evidence[0])).module);

        // A moment (DongTaiFragment) and a party (KtvFragment), with the first reason and no photos.
        for (String[] target : new String[][]{{String.valueOf(moment.id), "2"}, {String.valueOf(party.id), "3"}}) {
            page = open(target[0], target[1]);
            click(page, R.id.save);
            waitFor(page::isFinishing);
        }
        // There are three reports in all, because the rejected four-photo attempt added none.
        assertEquals(before + 3, reports.size());
        assertEquals("2", reports.get(before + 1).get("type"));
        // Index before + 2 is the party report, the last one made in the loop.
        assertEquals("发广告", reports.get(before + 2).get("reason"));
        assertEquals(String.valueOf(party.id), reports.get(before + 2).get("objectId"));
    }

    @Test
    public void reportsAnApplicantFromMyPartysDetail() {
        Store st = server.store();
        Store.User me = signIn("13900006211", "M");
        Store.User applicant = st.createUser("13900006212", "F", true);
        Store.Party party = new Store.Party();
        party.id = st.nextId();
        party.userId = me.id;
        // The party is published and owned by the signed-in user and has one application keyed by
        // the applicant's id, so the detail screen lists exactly one applicant.
        party.published = true;
        party.time = st.now();
        Store.Apply apply = new Store.Apply();
        apply.id = st.nextId();
        apply.userId = applicant.id;
        apply.time = st.now();
        party.applies.put(applicant.id, apply);
        st.parties.put(party.id, party);
        int before = st.reports.size();

        ProgramDetailActivity detail = start(ProgramDetailActivity.class, new Intent().putExtra("actvityId", String.valueOf(party.id)));
        com.zenlerix.money.mimi.adapter.MyProgramDetailAdapter applicants = (com.zenlerix.money.mimi.adapter.MyProgramDetailAdapter)
                ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter();
        waitFor(() -> applicants.getData().size() == 1);
        // The adapter has header rows, so the first applicant sits at position
        // getHeaderLayoutCount() rather than at 0.
        clickItem(detail.findViewById(R.id.recyclerview), applicants.getHeaderLayoutCount(), R.id.jubao);
        // Starts the report intent that the detail screen itself fired, so its extras are the ones
        // that screen chose.
        ReportActivity page = start(ReportActivity.class, ProfileMediaTestSupport.opened(detail, ReportActivity.class));
        clickItem(page.findViewById(R.id.liyou), 1, R.id.rott);
        click(page, R.id.save);
        waitFor(page::isFinishing);
        Map<String, String> r = st.reports.get(before);
        // Reporting an applicant is filed as a user report, with the applicant's id as the target.
        assertEquals("1", r.get("type"));
        assertEquals(String.valueOf(applicant.id), r.get("objectId"));
        assertEquals("骚扰/谩骂/不文明聊天", r.get("reason"));
    }
}
