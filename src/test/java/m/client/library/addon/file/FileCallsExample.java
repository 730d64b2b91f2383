/*
 * Replays a scripted list of page calls against the file add-on inside a Robolectric test. For
 * each call it prints what the call returns, which progress indicators appeared and whether they
 * were dismissed, and which javascript: URLs reached the WebView. main runs the test class through
 * JUnitCore so it can be started as a plain program. runCalls reads the file named by -Dcalls and
 * invokes each named method by reflection on PageHost.files. It then calls settle, so background
 * work and posted callbacks have finished before the output is compared with counts taken before
 * the call.
 */
package m.client.library.addon.file;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example: a page's calls, taken from the file named by -Dcalls, one a line as
 * "methodName {json}", each handed to WNInterfaceFile as the page would. It prints each answer,
 * each javascript: URL that the page receives and the indicator's text when one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCallsExample {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(FileCallsExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when runCalls passed, so a calling script can test it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void runCalls() throws Exception {
        PageHost host = new PageHost();
        // If -Dcalls is not set, getProperty gives null and Paths.get throws, failing the test
        // before any call is made.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] call = line.split("\\s+", 2);
            System.out.println("> " + line);
            // The counts are taken before the call so that only the dialogs and URLs produced by
            // this call are printed afterwards.
            int dialogs = ShadowDialog.getShownDialogs().size();
            int urls = host.received.size();
            // getMethod needs a public method with a single String parameter. A misspelt name
            // throws NoSuchMethodException and ends the whole run.
            Object answer = WNInterfaceFile.class.getMethod(call[0], String.class)
                    .invoke(host.files, call.length > 1 ? call[1] : "");
            // Reads, writes, copies and moves answer on other threads, so nothing they post is
            // visible until settle has run.
            host.settle();
            // A null answer is not printed.
            if (answer != null) {
                System.out.println("  returns: " + answer);
            }
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog dialog : shown.subList(dialogs, shown.size())) {
                // The cast assumes every dialog shown during a call is a ProgressDialog.
                // "(cleared)" means it had already been dismissed by the time settle returned.
                System.out.println("  indicator: " + shadowOf((ProgressDialog) dialog).getMessage()
                        + (dialog.isShowing() ? " (showing)" : " (cleared)"));
            }
            for (String url : host.received.subList(urls, host.received.size())) {
                System.out.println("  page receives: " + url);
            }
        }
    }
}
