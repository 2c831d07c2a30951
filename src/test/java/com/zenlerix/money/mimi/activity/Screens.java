package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import bean.Contacts;
import bean.UserInfoBean;
import mimiserver.MimiServer;
import mimiserver.Store;

/** Helpers of the onboarding and main-shell tests (issue 9). */
public final class Screens {
    private Screens() {
    }

    /** Like AppTestBase.waitFor, but moves the main looper's clock on, so animations and delayed posts run too. */
    public static void waitInTime(BooleanSupplier condition) {
        // At most 200 rounds of 50 ms looper time and 20 ms real sleep, so about 10 s of looper
        // time and 4 s of wall time pass before the assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The showing dialog of this screen that holds a view with this id, or null (a screen of an earlier test can
     *  still get a late reply and show a dialog). */
    public static Dialog showing(Activity owner, int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != owner) c = ((ContextWrapper) c).getBaseContext();
            // All three checks must hold: the dialog belongs to this screen, is still showing and
            // holds the view.
            if (c == owner && d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    /** Clicks the child view childId of the list item at position (what an adapter's item-child listener hears). */
    public static void clickItem(RecyclerView list, int position, int childId) {
        // A fixed 1080 by 4000 pixel layout gives view holders to the rows that fit in it;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
        // Runs what the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user the backend has just made at the first code login (no profile yet), as ResuteCodeActivity leaves it. */
    public static Store.User newUserSignedIn(MimiServer server, String mobile, String sex) {
        // Created with false, unlike the users with a profile that the tests create with true.
        Store.User user = server.store().createUser(mobile, sex, false);
        Contacts.LOGIN_TOKEN = user.token;
        // The server's user info goes through JSON into the app's own UserInfoBean, the same way a
        // login reply would be read.
        Contacts.USER_INFO = new Gson().fromJson(new Gson().toJson(server.userInfo(user)), UserInfoBean.class);
        return user;
    }
}
