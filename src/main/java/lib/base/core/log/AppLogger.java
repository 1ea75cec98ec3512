/*
 * Writes a message to the Android debug log under the caller's tag.
 */
package lib.base.core.log;

import android.util.Log;

/**
 * 按标签记日志
 */
public class AppLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
