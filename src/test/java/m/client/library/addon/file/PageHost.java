/*
 * Builds the environment that WNInterfaceFile runs in under Robolectric: mounted external storage,
 * a started activity, and a WebView whose loadUrl records URLs instead of loading them. After each
 * asynchronous call, callers use settle so that worker threads have ended and their main-looper
 * posts have run before they inspect received.
 */
package m.client.library.addon.file;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import m.client.android.library.core.view.AbstractActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The framework's part, as the host app does it under Robolectric: an activity holding the page's
 * WebView, with external storage mounted as on a device, and the add-on created on them.
 */
public class PageHost {
    public static class PageActivity extends AbstractActivity {
    }

    /** The javascript: URLs that the page has received, in order. */
    public final List<String> received = new ArrayList<>();
    public final WNInterfaceFile files;

    public PageHost() {
        // This is set before the activity and add-on exist, so
        // DeviceMemoryStatusUtil.externalMemoryAvailable sees MEDIA_MOUNTED from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup drives the activity through its create, start and resume steps, so it is usable as
        // a Context and for runOnUiThread.
        AbstractActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        WebView webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                // Nothing is loaded. The URL is only appended, so received keeps every javascript:
                // string in the order the page would have run them.
                received.add(url);
            }
        };
        files = new WNInterfaceFile(activity, webView);
    }

    /** Waits for the add-on's threads (reads, writes, copies, moves) to end, then delivers what they posted to the page. */
    public void settle() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads with default names such as "Thread-3" are joined. Threads belonging to
            // the JVM or Robolectric are left alone, and a worker given any other name would not
            // be waited for. Joining a thread that has already ended returns at once.
            if (thread.getName().matches("Thread-\\d+")) {
                thread.join();
            }
        }
        // Runs what the workers posted to the main looper, such as callback URLs and indicator
        // dismissals, so they are visible once settle returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
