/*
 * Keeps app settings and the signed-in user in the private SharedPreferences file "mimi", reached
 * through one eagerly created instance that reopens the file through the application context on
 * each call. The user record is stored as Gson JSON under USER_INFO_KEY and other values under
 * caller-given keys. Every write uses apply(), so the change is visible at once but reaches disk
 * later.
 */
package manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenlerix.money.mimi.base.BaseApplication;

import bean.Contacts;
import bean.UserInfoBean;

/** The app's persistent key/value store (SharedPreferences), including the signed-in user as JSON. */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("mimi", Context.MODE_PRIVATE);
    }

    /** The stored user, or null when none is stored. */
    public UserInfoBean getUserInfo() {
        String json = prefs().getString(Contacts.USER_INFO_KEY, null);
        // A user stored through setUserInfo(null) is saved as the JSON text null, which Gson reads
        // back as null.
        return json == null ? null : new Gson().fromJson(json, UserInfoBean.class);
    }

    public void setUserInfo(UserInfoBean userInfo) {
        prefs().edit().putString(Contacts.USER_INFO_KEY, new Gson().toJson(userInfo)).apply();
    }

    public void clearUserInfo() {
        prefs().edit().remove(Contacts.USER_INFO_KEY).apply();
    }

    public void encodeString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The stored string, or "" when none. */
    public String decodeString(String key) {
        return prefs().getString(key, "");
    }

    public void encodeBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean decodeBoolean(String key) {
        return prefs().getBoolean(key, false);
    }
}
