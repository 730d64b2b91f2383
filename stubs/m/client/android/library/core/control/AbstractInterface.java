/*
 * Stand-in for the hybrid-app framework's AbstractInterface, the base of the page's native interfaces.
 * The real framework can't be had here; this keeps only what the add-on uses.
 */
package m.client.android.library.core.control;

import android.app.ProgressDialog;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.AbstractActivity;

public abstract class AbstractInterface {
    protected final AbstractActivity callerObject;
    protected final WebView webView;
    private ProgressDialog progressDialog;

    public AbstractInterface(AbstractActivity callerObject, WebView webView) {
        this.callerObject = callerObject;
        this.webView = webView;
    }

    public void showProgressDialog(final String title, final String message, final boolean indeterminate, final boolean cancelable) {
        callerObject.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = ProgressDialog.show(callerObject, title, message, indeterminate, cancelable);
            }
        });
    }

    public void progressClear() {
        callerObject.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    public String setResultString(String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", result);
        } catch (JSONException e) {
            PLog.printTrace(e);
        }
        return jsonObject.toString();
    }
}
