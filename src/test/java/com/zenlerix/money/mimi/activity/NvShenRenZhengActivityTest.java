/*
 * Drives the goddess certification form against the store. A submit without photos is refused with
 * a toast and the page stays open. A submit with two photos and a note adds one application with
 * status 0. Its attachments are comma-separated file ids stored under module goddessAuth. A second
 * submit while that one is pending is refused with the server's message and adds nothing.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.ProfileMediaTestSupport.pickIntoGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

import java.util.Map;

import mimiserver.Store;

public class NvShenRenZhengActivityTest extends AppTestBase {
    @Test
    public void goddessApplicationNeedsPhotosAndIsSentOnce() {
        Store st = server.store();
        Store.User me = signIn("13900006301", "F");
        // before is the index the new application will take, since the list may already hold other
        // tests' entries.
        int before = st.goddessApplications.size();

        NvShenRenZhengActivity page = start(NvShenRenZhengActivity.class, new Intent());
        click(page, R.id.pushPicture);
        assertEquals("女神认证需要提交相片", toast());
        assertFalse(page.isFinishing());

        pickIntoGrid(page, "g1.jpg", "g2.jpg");
        ((EditText) page.findViewById(R.id.buchong)).setText("本人近照两张");
        click(page, R.id.pushPicture);
        waitFor(page::isFinishing);
        assertEquals("资料提交成功", toast());
        Map<String, String> a = st.goddessApplications.get(before);
        assertEquals(String.valueOf(me.id), a.get("userId"));
        assertEquals("本人近照两张", a.get("description"));
        assertEquals("0", a.get("status"));
        // The uploaded file ids are joined by commas, so two picked photos give two ids, each
        // looked up in the store's files.
        String[] photos = a.get("attachments").split(",");
        assertEquals(2, photos.length);
        assertEquals("goddessAuth", st.files.get(Integer.valueOf(photos[1])).module);

        // A second application while the first is under review is refused with the server's words.
        page = start(NvShenRenZhengActivity.class, new Intent());
        pickIntoGrid(page, "g3.jpg");
        click(page, R.id.pushPicture);
        waitFor(() -> "认证审核中，请耐心等待".equals(toast()));
        assertFalse(page.isFinishing());
        assertEquals(before + 1, st.goddessApplications.size());
    }
}
