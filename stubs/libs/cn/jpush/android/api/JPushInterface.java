// Stand-in for JPush's JPushInterface: no push service here; the registration id is made once per
// install and kept in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static BasicPushNotificationBuilder defaultBuilder;

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            // Made locally, whereas real JPush gets it from its servers.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) { defaultBuilder = builder; }

    public static BasicPushNotificationBuilder getDefaultPushNotificationBuilder() { return defaultBuilder; }
}
