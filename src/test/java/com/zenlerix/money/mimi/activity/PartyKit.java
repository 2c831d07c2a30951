package com.zenlerix.money.mimi.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import mimiserver.Store;

/** Shared set-up of the party and moment tests (jobs 18-25): published items in the backend, list rows. */
public final class PartyKit {
    private PartyKit() {
    }

    public static Store.Party party(Store st, Store.User owner, int type, String topic, int total) {
        synchronized (st) {
            Store.Party p = new Store.Party();
            p.id = st.nextId();
            p.userId = owner.id;
            p.type = type;
            p.topic = topic;
            p.total = total;
            p.address = "五一广场";
            p.expectPartner = "";
            p.cityCode = owner.cities.isEmpty() ? "" : owner.cities.get(0);
            p.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(st.now() + 86400000L));
            p.time = st.now();
            p.published = true;
            st.parties.put(p.id, p);
            return p;
        }
    }

    public static Store.Moment moment(Store st, Store.User owner, String text) {
        synchronized (st) {
            Store.Moment m = new Store.Moment();
            m.id = st.nextId();
            m.userId = owner.id;
            m.description = text;
            m.time = st.now();
            m.published = true;
            st.moments.put(m.id, m);
            return m;
        }
    }

    /** Hides everyone else's parties and moments from me (the backend is shared by all tests of the run). */
    public static void onlySee(Store st, Store.User me, Store.User... visible) {
        synchronized (st) {
            for (Integer id : st.users.keySet()) me.blocks.add(id);
            me.blocks.remove(me.id);
            for (Store.User u : visible) me.blocks.remove(u.id);
        }
    }

    /** The showing dialog that holds a view with this id (the newest one), or null. */
    public static android.app.Dialog dialogWith(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    /** The row at the adapter position, after laying the list out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    public static void clickIn(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
