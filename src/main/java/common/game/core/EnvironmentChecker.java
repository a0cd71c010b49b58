package common.game.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The VIP check. A login counts only when the VIP account server accepts it for this device.
 */
public class EnvironmentChecker {
    private static final String PREFS = "vip_login";

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void saveLogin(Context context, String mobile, String pwd) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("mobile", mobile)
                .putString("pwd", pwd)
                .apply();
    }

    public static boolean verifyLogin(Context context, String mobile, String pwd) {
        return VipAccountServer.login(getDeviceId(context), mobile, pwd);
    }

    /**
     * True only when a saved login is verified again by the server.
     */
    public static boolean check(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mobile = prefs.getString("mobile", null);
        String pwd = prefs.getString("pwd", null);
        return mobile != null && pwd != null && verifyLogin(context, mobile, pwd);
    }
}
