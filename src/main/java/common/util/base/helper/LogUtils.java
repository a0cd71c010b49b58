package common.util.base.helper;

import android.util.Log;

/**
 * The app's one log switch, read by its own logs and by the crash and analytics SDKs.
 */
public class LogUtils {
    private static final boolean LOG_ENABLED = false;
    private static final String TAG = "wolf-helper";

    public static boolean isLogEnabled() {
        return LOG_ENABLED;
    }

    public static void d(String message) {
        if (LOG_ENABLED) {
            Log.d(TAG, message);
        }
    }
}
