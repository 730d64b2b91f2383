/*
 * Stand-in for the hybrid-app framework's CommonLibUtil: the app's string resources by name.
 * The real framework can't be had here; this keeps only what the add-on uses.
 */
package m.client.android.library.core.utils;

import android.content.Context;

public class CommonLibUtil {
    public static String getResourceString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
