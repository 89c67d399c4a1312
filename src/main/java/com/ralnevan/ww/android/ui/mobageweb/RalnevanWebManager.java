/*
 * Keeps the single running web session in static state and decides where its view lives. start
 * refuses a second session while one is active. Otherwise it builds the view inside the host
 * activity when that activity has a lifecycle emitter, or it launches the dedicated activity,
 * which fetches the listener through getActiveListener. close clears that state, reports the UI as
 * hidden, detaches the view or finishes the activity, and destroys the view.
 */
package com.ralnevan.ww.android.ui.mobageweb;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralnevan.global.android.util.Logger;
import com.ralnevan.global.android.lang.DismissableAPIStatus;
import com.ralnevan.global.android.notification.NotificationCenter;
import com.ralnevan.global.android.ui.ActivityLifeCycleEmitter;

public class RalnevanWebManager {
    /**
     * Set by start and cleared by close; start will not begin a session while it is set.
     */
    private static WebActivityListener activeListener = null;
    private static final String TAG = RalnevanWebManager.class.getSimpleName();
    /**
     * Non-null when the last start ran in a host activity. close uses it to choose between
     * removing the view and finishing the activity.
     */
    private static ActivityLifeCycleEmitter emitter = null;

    public static enum Action {
        PROMOTION;

        static String getValue(Action a) {
            if (a.equals(PROMOTION)) {
                return "promotion";
            }
            return "";
        }
    }

    public interface ResultCallback {
        public void onFinished();
    }

    public synchronized static void start(final Activity activity, final Action action, final ResultCallback listener) {
        // A second start during an active session only reports to its own callback and returns.
        if (activeListener != null) {
            if (listener != null) {
                final Exception e = new IllegalStateException("Arealdy running RalnevanWebView activity.");
                final DismissableAPIStatus status = DismissableAPIStatus.dismiss;
                listener.onFinished();
            }
            return;
        }

        final WebActivityListener al = new WebActivityListener(action, listener);
        activeListener = al;

        emitter = ActivityLifeCycleEmitter.getEmitterForHostActivity(activity);
        if (emitter != null) {
            Logger.info(TAG, "Creating Ralnevan WebView in host activity.");

            // onCreate builds a WebView, so it is posted to the UI thread and reads activeListener
            // when it runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activeListener.onCreate(null, activity);
                }
            });

            // Lets the host activity's lifecycle reach the listener's resume, pause and destroy.
            emitter.addListener(al);
        }
        else {
            Logger.info(TAG, "Creating Ralnevan WebView in our own activity.");
            activity.startActivity(new Intent(activity, RalnevanWebActivity.class));
        }
    }

    public static WebActivityListener getActiveListener() {
        return activeListener;
    }

    public static void close(Activity activity, WebView webView) {
        activeListener = null;
        NotificationCenter.postNotification(NotificationCenter.UI_VISIBLE_NOTIFICATION, false);

        if (emitter != null) {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((FrameLayout)parent).removeView(webView);
                }
            }
        }
        else {
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

        // The view is destroyed in both modes, so it cannot be reused after close.
        if (webView != null) {
            webView.destroy();
        }
    }
}
