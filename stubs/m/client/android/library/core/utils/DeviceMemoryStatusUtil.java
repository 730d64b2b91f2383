/*
 * Stand-in for the hybrid-app framework's DeviceMemoryStatusUtil: free space of the app's storage.
 * The real framework can't be had here; this keeps only what the add-on uses.
 */
package m.client.android.library.core.utils;

import android.os.Environment;

import java.io.File;

import m.client.android.library.core.common.CommonLibHandler;

public class DeviceMemoryStatusUtil {
    public static long getAvailableInternalMemorySize() {
        return new File(CommonLibHandler.getInstance().getInternalFilesDir()).getUsableSpace();
    }

    public static long getAvailableExternalMemorySize() {
        return new File(CommonLibHandler.getInstance().getExternalFilesDir()).getUsableSpace();
    }

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
