/*
 * Stand-in for the hybrid-app framework's Logger, over android.util.Log.
 * The real framework can't be had here; this keeps only what the add-on uses.
 */
package m.client.android.library.core.utils;

import android.util.Log;

public class Logger {
    public static void print(String msg) {
        Log.d("Logger", msg);
    }
}
