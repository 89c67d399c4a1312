/*
 * Carries one web session through an activity lifecycle, whether the dedicated activity or a host
 * activity drives it. onCreate builds the query string, creates the web view and its client, and
 * loads the promotion page under the SDK web host. Resume starts cookie syncing, pause flushes it,
 * and destroy tears down the view and reports to the callback. As constructed, params stays null
 * and showProgress stays false, so the URL carries only the action and no dialog appears.
 */
package com.ralnevan.ww.android.ui.mobageweb;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import com.ralnevan.global.android.Ralnevan;
import com.ralnevan.global.android.util.Logger;
import com.ralnevan.global.android.lang.DismissableAPIStatus;
import com.ralnevan.global.android.ui.ActivityLifeCycleListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class WebActivityListener extends ActivityLifeCycleListener {
    private RalnevanWebManager.Action action;
    private HashMap<String, String> params;
    private RalnevanWebManager.ResultCallback callback;
    private boolean showProgress;
    private RalnevanWebView webView;

    private static final String TAG = WebActivityListener.class.getSimpleName();

    public WebActivityListener(RalnevanWebManager.Action action, RalnevanWebManager.ResultCallback callback) {
        this.action = action;
        this.params = null;
        this.callback = callback;
        this.showProgress = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        // A missing or finishing activity ends the session at once with a report to the callback,
        // and no view is made.
        if (activity == null || activity.isFinishing()) {
            if (this.callback != null) {
                Exception e = new IllegalStateException("Activity is died.");
                DismissableAPIStatus status = DismissableAPIStatus.dismiss;
                this.callback.onFinished();
            }
            return;
        }

        // Build parameter string.

        String parameters = "";
        if (this.params != null && this.params.size() > 0) {
            Iterator<String> iterator = this.params.keySet().iterator();
            while (iterator.hasNext()) {
                try {
                    // Each pair starts with & because the base URL already holds ?action=; for
                    // example, {a: b} appends &a=b.
                    parameters += "&";
                    String key = URLEncoder.encode(iterator.next(), "UTF-8");
                    parameters += key + "=" +URLEncoder.encode(this.params.get(key), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    if (this.callback != null) {
                        DismissableAPIStatus status = DismissableAPIStatus.error;
                        this.callback.onFinished();
                    }
                    return;
                }
            }
        }

        // The sync manager must exist before onResume and onPause call getInstance on it.
        CookieSyncManager.createInstance(activity.getApplicationContext());
        // The view uses the application context, while the client gets the activity for dialogs,
        // intents and system services.
        this.webView = new RalnevanWebView(activity.getApplicationContext());

        RalnevanWebClient webClient = new RalnevanWebClient(activity, this.callback, this.showProgress);

        this.webView.setWebViewClient(webClient);

        // Concatenate URL string.
        String httpHost = "https://" + Ralnevan.getInstance().getServerMode().getWebviewUrl(activity);
        String ralnevanUrl = httpHost + "/RalnevanWeb?action=" + RalnevanWebManager.Action.getValue(this.action) + parameters;

        Logger.debug(TAG, "launch url: " + ralnevanUrl);
        this.webView.loadUrl(ralnevanUrl);
    }

    @Override
    public void onResume() {
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            this.webView.destroy();
        }
        if (this.callback != null) {
            Exception e = new IllegalStateException("Activity is died.");
            DismissableAPIStatus status = DismissableAPIStatus.dismiss;
            this.callback.onFinished();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
