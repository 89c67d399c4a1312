/*
 * Drives the promotion web view and serves as a JavaScript bridge. Navigations to ngcore: URLs are
 * caught and, when the current page lies under the SDK web host, handled as native calls. The URL
 * host names the call, the first path segment carries a callback ID, and the answer goes back by
 * running window[method](id, "200", json) in the page. A setForeground call attaches the view to
 * the activity, while closeWebView or a load error reports to the result callback and closes
 * through the manager. An optional progress dialog shown at construction is dismissed when a page
 * finishes or fails.
 */
package com.ralnevan.ww.android.ui.mobageweb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnevan.global.android.Ralnevan;
import com.ralnevan.global.android.RalnevanCore;
import com.ralnevan.global.android.RalnevanResource;
import com.ralnevan.global.android.util.DistributionHelper;
import com.ralnevan.global.android.util.Logger;
import com.ralnevan.global.android.lang.DismissableAPIStatus;
import com.ralnevan.global.android.notification.NotificationCenter;
import com.ralnevan.ww.android.CacheManager;
import com.ralnevan.ww.android.network.util.Credentials;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RalnevanWebClient  extends WebViewClient {
    private static final String TAG = RalnevanWebClient.class.getSimpleName();
    private Activity activity = null;
    private RalnevanWebManager.ResultCallback callback = null;
    private ProgressDialog progressDialog = null;

    /**
     * Set once setForeground has added the view to the activity. It picks the status branch in
     * closeWebView and stops the view from being added twice.
     */
    private boolean foreground = false;

    /**
     * One client per launch. With showProgress true the dialog appears at once on the given
     * activity and is dismissed only in onPageFinished or onReceivedError.
     */
    public RalnevanWebClient(Activity activity, RalnevanWebManager.ResultCallback callback, boolean showProgress) {
        this.activity = activity;
        this.callback = callback;

        if (showProgress) {
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage(RalnevanCore.instance.getContext().getString(RalnevanResource.getStringId("ralnevan_please_wait")));
            this.progressDialog.show();
        }
    }

    @Override
    public synchronized boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Stays true for ngcore URLs from a page outside the SDK host, so those are swallowed with
        // no reply.
        boolean result = true;

        Logger.debug(TAG, "url: " + url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Logger.debug(TAG, "scheme: " + scheme);
        // Any other scheme gets the default WebViewClient handling, which lets the WebView load
        // it.
        if (!"ngcore".equals(scheme)) {
            result = super.shouldOverrideUrlLoading(view, url);
        }
        else if (this.isOwnPage(view)) {

            // Stops the navigation so the bridge URL is never loaded as a page.
            view.stopLoading();

            // Get information from the URL.
            // Host: method name.
            // Path: callback ID.
            // Query: parameters of the method.
            String method = uri.getHost();
            Logger.debug(TAG, "method: " + method);
            String path = uri.getPath();
            String[] segments = path.split("/");
            String callbackID = null;
            if (segments.length >= 2) {
                callbackID = segments[1];
            }
            Logger.debug(TAG, "method: " + method);
            Logger.debug(TAG, "id: " + callbackID);
            Logger.debug(TAG, "parameters: " + uri.getQuery());

            // Support some native functions such as device information.
            String response = "{}";

            // closeWebView gets no script reply. It reports to the callback, with the status
            // chosen by whether the view was ever shown, and then closes.
            if (method.equals("closeWebView")) {
                if (this.foreground) {
                    if (this.callback != null) {
                        DismissableAPIStatus status = DismissableAPIStatus.success;
                        this.callback.onFinished();
                    }
                }
                else {
                    if (this.callback != null) {
                        DismissableAPIStatus status = DismissableAPIStatus.dismiss;
                        this.callback.onFinished();
                    }
                }

                // The manager destroys this view as well, so the view must not be used after this
                // call.
                RalnevanWebManager.close(this.activity, view);
            }
            else {
                if (method.equals("getDeviceInformation")) {
                    response = this.buildDeviceInfo();
                }
                else if (method.equals("getAppInformation")) {
                    response = this.buildAppInfo();
                }
                else if (method.equals("getAuthentication")) {
                    response = this.buildAuthInfo();
                }
                else if (method.equals("setForeground")) {
                    // If webview is not in foreground, show it.
                    if (this.activity != null && !this.activity.isFinishing() && !this.foreground) {

                        // The view is attached only when the page asks for it, so until then it
                        // loads off screen. The full-screen layout covers the activity's content.
                        this.activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                        this.foreground = true;
                        // Announces that the SDK UI is on screen; the manager posts false on
                        // close.
                        NotificationCenter.postNotification(NotificationCenter.UI_VISIBLE_NOTIFICATION, true);
                    }

                    response = new JSONObject().toString();
                }
                else if (method.equals("launchStore")) {
                    // let activity to launch store
                    String storeUrl = uri.getQueryParameter("url");
                    // The target comes from the url query parameter and opens in whatever app
                    // handles ACTION_VIEW for it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(storeUrl));
                    this.activity.startActivity(intent);

                    response = new JSONObject().toString();
                }

                // Example: method getDeviceInformation with ID 7 produces
                // window["getDeviceInformation"]("7", "200", {...});. Method and ID are quoted as
                // JS strings, a null ID becomes "null", and the response is inlined as a JSON
                // literal. Unrecognised methods still get a reply with the empty object.
                String script = "window[" + JSONObject.quote(method) + "](" + JSONObject.quote(String.valueOf(callbackID)) + ", \"200\", " + response + ");";
                Logger.debug(TAG, "script: " + script);
                // The script's return value is ignored.
                view.evaluateJavascript(script, null);
            }
        }
        return result;
    }

    // The bridge answers only the pages of the SDK's web view host.
    private boolean isOwnPage(WebView view) {
        String page = view.getUrl();
        // The prefix ends with a slash, so a host that only begins with the same text does not
        // match. A view with no URL yet never matches.
        return page != null && page.startsWith("https://" + Ralnevan.getInstance().getServerMode().getWebviewUrl(this.activity) + "/");
    }

    /**
     * Collects model, OS codename and release, default locale, time zone name, Wi-Fi MAC address
     * and device IDs. On a JSONException the fields added so far are still returned.
     */
    private String buildDeviceInfo() {
        JSONObject device = new JSONObject();

        try {
            device.put("type", "Android");
            device.put("deviceName", Build.MODEL);
            device.put("osVersion", Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE);
            device.put("locale", Locale.getDefault().toString());
            device.put("timezone", TimeZone.getDefault().getDisplayName());
            WifiManager wifiMan = (WifiManager)this.activity.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            device.put("macAddress", wifiInfo.getMacAddress());

            JSONObject deviceIds = new JSONObject();
            TelephonyManager telephonyService = (TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE);
            // TID is included only when non-empty, while AID is put as returned.
            String tid = telephonyService.getDeviceId();
            if (tid != null && tid.length() > 0) {
                deviceIds.put("TID", tid);
            }
            String aid = Settings.Secure.getString(this.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceIds.put("AID", aid);
            device.put("deviceIds", deviceIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return device.toString();
    }

    /**
     * Reports API host, app and consumer keys and secret, distribution name and SDK version from
     * the core config. sdkType is always ndk.
     */
    private String buildAppInfo() {
        JSONObject app = new JSONObject();

        try {
            app.put("apiHost", RalnevanCore.instance.getAppConfig().getApiHost());
            app.put("appKey", RalnevanCore.instance.getAppConfig().getAppKey());
            app.put("consumerKey", RalnevanCore.instance.getAppConfig().getConsumerKey());
            app.put("consumerSecret", RalnevanCore.instance.getAppConfig().getConsumerSecret());
            app.put("distributionName", DistributionHelper.getDistributionName(this.activity));
            app.put("sdkType", "ndk");
            app.put("sdkVersion", Ralnevan.getInstance().getSDKVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return app.toString();
    }

    /**
     * authToken comes from cached credentials and is empty when there are none. The OAuth values
     * come from the current session's credentials.
     */
    private String buildAuthInfo() {
        String authToken = "";
        Credentials cached = CacheManager.getCachedCredentials(this.activity);
        if (cached != null && cached.hasAuthToken()) {
            authToken = cached.getAuthToken();
        }

        Credentials credentials = RalnevanCore.instance.getSessionManager().getCredentials();

        JSONObject val = new JSONObject();

        try {
            val.put("authToken", authToken);
            val.put("oauthToken", credentials.getOAuthToken());
            val.put("oauthSecret", credentials.getOAuthTokenSecret());
            val.put("oauth2Token", credentials.getOAuth2Token());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return val.toString();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Dismiss ProgressDialog once the webpage is loaded.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Any load error ends the session: the dialog is dismissed, the callback is told, and the view
     * is closed and destroyed through the manager.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.info(TAG, "status code: " + errorCode);
        Logger.info(TAG, "error url: " + failingUrl);

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        Exception e = new IOException("HTTP status code is " + errorCode + ". " + description);
        DismissableAPIStatus status = DismissableAPIStatus.error;

        if (this.callback != null) {
            this.callback.onFinished();
        }

        RalnevanWebManager.close(this.activity, view);
    }
}
