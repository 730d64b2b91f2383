/*
 * Stand-in for the hybrid-app framework's CommonLibHandler: the app's storage folders.
 * The real framework can't be had here; this keeps only what the add-on uses.
 */
package m.client.android.library.core.common;

import android.content.Context;

public class CommonLibHandler {
    private static final CommonLibHandler INSTANCE = new CommonLibHandler();
    private Context context;

    public static CommonLibHandler getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getInternalFilesDir() {
        return context.getFilesDir().getAbsolutePath();
    }

    public String getExternalFilesDir() {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }
}
