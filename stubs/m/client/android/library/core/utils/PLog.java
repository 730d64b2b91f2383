/*
 * Stand-in for the hybrid-app framework's PLog, over android.util.Log.
 * The real framework can't be had here; this keeps only what the add-on uses.
 */
package m.client.android.library.core.utils;

import android.util.Log;

public class PLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printTrace(Exception e) {
        if (e != null) {
            Log.e("PLog", Log.getStackTraceString(e));
        }
    }
}
