package com.zenlerix.money.mimi.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mimiserver.Store;

/** Shared steps of the people tests (jobs 10-14, 17): screens closed after each test, dialogs, lists, album photos. */
public final class PeopleKit {
    /**
     * Static, so it outlives each test; closeAll() must run after every test or screens from
     * earlier tests stay alive and keep receiving events.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private PeopleKit() {
    }

    /** Starts a screen as AppTestBase.start does, remembered so that close() destroys it (its EventBus subscriptions end). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views exist when this
        // returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Destroys every screen opened through open() and empties the list, so the next test starts
     * with none.
     */
    public static void closeAll() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the screen itself
            }
        }
        opened.clear();
    }

    /** The latest shown dialog that holds a view with that id. */
    public static Dialog dialogWith(int id) {
        // Walks from the newest dialog back, so a newer dialog with the same view id wins;
        // dismissed ones are skipped. Null when none matches, which waitFor callers poll on.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    public static void clickIn(Dialog dialog, int id) {
        // A null dialog or an id it lacks fails here with a NullPointerException.
        dialog.findViewById(id).performClick();
        // Runs what the click posted to the main thread, such as a dismiss or the next dialog,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static RecyclerView laidOut(RecyclerView list) {
        // Without a measure and layout pass the list binds no rows and getChildAt returns null;
        // rows below 4000 px are not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    public static String rowText(RecyclerView list, int row, int id) {
        // row is a child index among bound rows, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Like AppTestBase.waitFor, but moves the main looper's clock on (the refresh layout animates before it loads). */
    public static void waitInTime(java.util.function.BooleanSupplier condition) {
        // The deadline is 10 s of real time, while each round also moves the looper's clock 50 ms
        // and sleeps 20 ms so work on other threads can finish.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleFor(long millis) {
        // Runs everything due on the paused main looper within millis of its clock; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An album photo of the owner: burn-after-reading and/or a red-packet photo of that price. */
    public static Store.Photo photo(Store st, Store.User owner, boolean burn, double redPacket) {
        // Holds the store's lock so anything else locking the store sees the file and its photo
        // entry together.
        synchronized (st) {
            Store.FileRec f = st.addFile(owner.id, "photo", "p.jpg", "image/jpeg", new byte[]{1, 2, 3});
            Store.Photo p = new Store.Photo();
            // The photo shares its id with its file record.
            p.id = f.id;
            p.userId = owner.id;
            p.destroyByRead = burn;
            // Only a price above zero makes a red-packet photo; zero or less gives a free one.
            p.redEnvelope = redPacket > 0;
            p.redEnvelopeAmount = redPacket;
            st.photos.put(p.id, p);
            return p;
        }
    }
}
