package com.zenlerix.money.mimi.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.media.imagepicker.Constants;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper of the issue-11 tests: MainActivity opened on a bottom tab, fragments, list rows, dialogs. */
public final class MainTabs {
    /**
     * Controllers of every activity opened here, so closeAll can destroy them.
     */
    private static final List<ActivityController<?>> open = new ArrayList<>();

    private MainTabs() { }

    /** Starts MainActivity as the app does and clicks bottom tab i (1 消息, 3 我的). */
    public static MainActivity openTab(int i) {
        // Resets the IM client first, so the start-up sign-in waited on below belongs to this
        // activity.
        NIMClient.reset();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        open.add(c);
        MainActivity main = c.get();
        // start-up done: IM signed in, the world room entered, the price list loaded
        await(() -> Constants.roomId != null && NIMClient.getService(ChatRoomService.class).isInRoom(Constants.roomId)
                && SystemUtil.priceListBean != null);
        clickTab(main, i);
        // Drains activities started during start-up, so next() only sees ones started by the
        // test's clicks.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the test's clicks start is looked at
        }
        return main;
    }

    public static void clickTab(MainActivity main, int i) {
        // The tab views sit in the tab layout's first child. The tab index counts from 0.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.cb_main_tablayout)).getChildAt(0);
        tabs.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier condition) {
        // 10 s deadline. Each pass sleeps 20 ms, then runs the main looper, so responses from
        // other threads get posted and handled.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Destroys the screens opened here (their EventBus subscribers go) and drops sticky broadcasts. */
    public static void closeAll() {
        for (ActivityController<?> c : open) {
            try {
                // Pause, stop and destroy go in lifecycle order. An activity the test already
                // finished throws, and that is ignored.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
        open.clear();
        // Drops sticky events, so the next test's subscribers do not receive this test's events.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The first added fragment of that class, searched through the activity's and child managers. */
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            // Depth-first: a fragment is checked before its children, and earlier fragments before
            // later ones.
            T inner = fragment(f.getChildFragmentManager(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Clicks the child view of the list row at position, after letting the list lay out. */
    public static void clickRow(View list, int position, int childId) {
        RecyclerView.ViewHolder row = row(list, position);
        (childId == 0 ? row.itemView : row.itemView.findViewById(childId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static RecyclerView.ViewHolder row(View list, int position) {
        ((RecyclerView) list).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder row = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** Clicks the view under root that shows exactly this text (a pager title, a menu entry). */
    public static void clickText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View withText(View v, String text) {
        // Text must match exactly. The first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Rows of a BaseQuickAdapter list (-1 before it has an adapter). */
    public static int rows(View list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        return a == null ? -1 : ((BaseQuickAdapter<?, ?>) a).getData().size();
    }

    /** The latest dialog of that class on screen (request progress dialogs are passed over), or null. */
    public static <T extends Dialog> T dialog(Class<T> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dialogs that were shown but are now dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i)) && shown.get(i).isShowing()) return cls.cast(shown.get(i));
        }
        return null;
    }

    public static CustomDialog customDialog() {
        return dialog(CustomDialog.class);
    }
}
