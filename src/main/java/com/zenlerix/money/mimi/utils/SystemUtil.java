package com.zenlerix.money.mimi.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenlerix.money.mimi.base.BaseApplication;
import com.zenlerix.money.mimi.bean.PriceListBean;

import java.util.Arrays;
import java.util.List;

/** Small device helpers, and the prices of /pay/listOtherPrice (MainActivity.listPrice fills priceListBean). */
public class SystemUtil {
    public static List<PriceListBean> priceListBean;

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static String getDeviceid() {
        String id = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        hideInput(activity, view);
    }

    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** True when the app's top task shows the activity whose class name ends with className. */
    public static boolean isForeground(Context context, String className) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity != null && tasks.get(0).topActivity.getClassName().endsWith(className);
    }

    public static void copyToClipBoard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Text on the clipboard, or null when there is none. */
    public static String paste(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return null;
        return clip.getItemAt(0).getText().toString();
    }

    /** Keeps emoji and whitespace out of the field (nicknames), on top of its other filters. */
    public static void setEtFilter(EditText et) {
        InputFilter noEmoji = (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                if (!Character.isWhitespace(c) && type != Character.SURROGATE && type != Character.OTHER_SYMBOL) sb.append(c);
            }
            return sb.length() == end - start ? null : sb.toString();
        };
        InputFilter[] old = et.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = noEmoji;
        et.setFilters(filters);
    }

    private static PriceListBean byPayType(String payType) {
        if (priceListBean != null) {
            for (PriceListBean p : priceListBean) {
                if (payType.equals(p.getPayType())) return p;
            }
        }
        return null;
    }

    /** payType "1": unlock a private chat (the unlock/pre type 1 of PeopleDetailActivity). */
    public static PriceListBean jiesuo() {
        return byPayType("1");
    }

    /** payType "2": publish a moment (PushMyDynamicActivity). */
    public static PriceListBean pushDongTai() {
        return byPayType("2");
    }

    /** payType "3": publish a party (PushHuoDongActivity). */
    public static PriceListBean pushHuoDong() {
        return byPayType("3");
    }

    /** payType "4": unlock the loudspeaker broadcast (the unlock/pre type 4 of PushMessageActivity). */
    public static PriceListBean jiesuoLaBa() {
        return byPayType("4");
    }

    /** payType "5": the world-chat message fee (WorldMessageFragment). */
    public static PriceListBean jiesuoliaotianzhifu() {
        return byPayType("5");
    }

    /** payType "6": the withdrawal fee (XianJinFragment). */
    public static PriceListBean tiXianSX() {
        return byPayType("6");
    }
}
