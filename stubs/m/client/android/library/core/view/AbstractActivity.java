/*
 * Stand-in for the hybrid-app framework's AbstractActivity, which holds the page's WebView.
 * The real framework can't be had here; this keeps only what the add-on uses.
 */
package m.client.android.library.core.view;

import android.app.Activity;
import android.os.Bundle;

import m.client.android.library.core.common.CommonLibHandler;

public abstract class AbstractActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the framework sets up its handler when the app starts
        CommonLibHandler.getInstance().setContext(getApplicationContext());
    }
}
