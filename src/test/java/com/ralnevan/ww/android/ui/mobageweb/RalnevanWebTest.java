/*
 * Robolectric tests of the promotion web view: after the sandbox initialize in @Before, each test
 * starts the promotion through RalnevanWebManager and plays its page with PromotionPage, sending
 * ngcore URLs and reading the script the bridge runs in answer. They check where the view is shown
 * and what the bridge answers. They also check that a close, a load error or back each end the
 * promotion with one result callback, counted in finished, and clear the active listener.
 */
package com.ralnevan.ww.android.ui.mobageweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.obrovex.apoc.unity3d.player.UnityPlayerActivity;
import com.ralnevan.android.ndk.interop.RalnevanProxies;
import com.ralnevan.android.ndk.interop.ShadowRalnevanProxies;
import com.ralnevan.global.android.Ralnevan;
import com.ralnevan.global.android.RalnevanCore;
import com.ralnevan.global.android.ServerMode;
import com.ralnevan.global.android.notification.NotificationCenter;
import com.ralnevan.ww.android.network.util.Credentials;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RalnevanWebTest {

    private int finished;
    private final RalnevanWebManager.ResultCallback callback = () -> finished++;

    @Before
    public void initialize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Ralnevan.getInstance().initialize(activity, ServerMode.SANDBOX, "app-key", "1.0", "key", "secret");
    }

    /**
     * Cuts the JSON body out of an answer shaped like window["name"]("id", "200", {...}); by
     * taking the first { through the last }, so nested objects stay whole.
     */
    private static JSONObject answer(String javascript) throws Exception {
        return new JSONObject(javascript.substring(javascript.indexOf('{'), javascript.lastIndexOf('}') + 1));
    }

    @Test
    public void promotionInTheHostActivityNotifiesNativeObservers() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        ShadowRalnevanProxies.uiVisiblePosts.clear();
        // Registers native observer 8 with callback pointer 7; the shadow records each post as [7,
        // 8, visible].
        RalnevanProxies.MBRalnevanUIVisibleNotification_AddObserver(7, 8, NotificationCenter.UI_VISIBLE_NOTIFICATION);

        RalnevanWebManager.start(activity, RalnevanWebManager.Action.PROMOTION, callback);
        PromotionPage page = new PromotionPage();
        assertEquals("https://webview.ralnevan.com/RalnevanWeb?action=promotion", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        // A second start while the promotion runs is answered at once: finished is 1 here and
        // reaches 2 only when the page closes.
        RalnevanWebManager.start(activity, RalnevanWebManager.Action.PROMOTION, callback);
        assertEquals(1, finished);

        // The answer names the method, repeats the callback id from the URL, and gives status 200
        // and a JSON body, here empty.
        assertEquals("window[\"setForeground\"](\"1\", \"200\", {});", page.call("ngcore://setForeground/1"));
        assertSame(activity.findViewById(android.R.id.content), page.webView.getParent());
        controller.pause().resume(); // the page syncs its cookies
        // Closing ends the promotion: the callback runs, the view leaves the layout, no listener
        // stays active, and observers saw true on open, then false on close.
        page.call("ngcore://closeWebView/2");
        assertEquals(2, finished);
        assertNull(page.webView.getParent());
        assertNull(RalnevanWebManager.getActiveListener());
        assertEquals("[[7, 8, true], [7, 8, false]]", ShadowRalnevanProxies.uiVisiblePosts.toString());

        RalnevanProxies.MBRalnevanUIVisibleNotification_RemoveObserver(8);
        NotificationCenter.postNotification(NotificationCenter.UI_VISIBLE_NOTIFICATION, true);
        assertEquals(2, ShadowRalnevanProxies.uiVisiblePosts.size());
    }

    @Test
    public void bridgeAnswersFromTheDeviceTheAppAndTheSession() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The guest registration gives the session whose credentials getAuthentication is expected
        // to return.
        Ralnevan.__private.registerGuestUser((status, error) -> { });
        Credentials credentials = RalnevanCore.instance.getSessionManager().getCredentials();
        RalnevanWebManager.start(activity, RalnevanWebManager.Action.PROMOTION, callback);
        PromotionPage page = new PromotionPage();

        JSONObject device = answer(page.call("ngcore://getDeviceInformation/1"));
        assertEquals(Build.MODEL, device.getString("deviceName"));
        assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID),
                device.getJSONObject("deviceIds").optString("AID", null));
        JSONObject app = answer(page.call("ngcore://getAppInformation/2"));
        // The five app fields are joined with spaces, so one assert checks them all against the
        // sandbox host and the keys given at initialize.
        assertEquals("app-sandbox.ralnevan.com app-key key secret " + Ralnevan.getInstance().getSDKVersion(),
                app.getString("apiHost") + " " + app.getString("appKey") + " " + app.getString("consumerKey")
                        + " " + app.getString("consumerSecret") + " " + app.getString("sdkVersion"));
        JSONObject auth = answer(page.call("ngcore://getAuthentication/3"));
        assertEquals(credentials.getAuthToken(), auth.getString("authToken"));
        assertEquals(credentials.getOAuth2Token(), auth.getString("oauth2Token"));

        // The url parameter is percent-encoded and must arrive decoded as the data of an
        // ACTION_VIEW intent.
        String answer = page.call("ngcore://launchStore/4?url=market%3A%2F%2Fdetails%3Fid%3Dcom.obrovex.apoc");
        assertEquals("window[\"launchStore\"](\"4\", \"200\", {});", answer);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.obrovex.apoc"), store.getData());
        // Script characters in the method or the callback id stay text.
        answer = page.call("ngcore://alert(1)%3B/5%22)%3Balert(%22");
        // The decoded semicolon stays inside the quoted property name, and the quote from the id
        // is escaped, so the text runs as no call.
        assertEquals("window[\"alert(1);\"](\"5\\\");alert(\\\"\", \"200\", {});", answer);
        // A page on another site gets no answer.
        page.webView.loadUrl("https://webview.ralnevan.com.example/");
        // The same answer object comes back because no new script ran: the page now sits on
        // another host, and the bridge does not answer it.
        assertSame(answer, page.call("ngcore://getAuthentication/6"));

        // A load error ends the promotion like a close: one callback and no active listener.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, 404, "Not Found", "https://page");
        assertEquals(1, finished);
        assertNull(RalnevanWebManager.getActiveListener());
    }

    @Test
    public void promotionInItsOwnActivityEndsWithBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RalnevanWebManager.start(activity, RalnevanWebManager.Action.PROMOTION, callback);
        // With a plain Activity as host, start launches RalnevanWebActivity by intent. Robolectric
        // does not run it, so the test builds the activity from that intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RalnevanWebActivity.class.getName(), started.getComponent().getClassName());

        RalnevanWebActivity webActivity = Robolectric.buildActivity(RalnevanWebActivity.class, started).setup().get();
        PromotionPage page = new PromotionPage();
        page.call("ngcore://setForeground/1");
        assertSame(webActivity.findViewById(android.R.id.content), page.webView.getParent());
        webActivity.onBackPressed();
        assertEquals(1, finished);
        assertTrue(webActivity.isFinishing());
        assertNull(RalnevanWebManager.getActiveListener());

        // Recreated by the system after the promotion closed, it only finishes.
        ActivityController<RalnevanWebActivity> recreated = Robolectric.buildActivity(RalnevanWebActivity.class, started).create();
        // Recreated with no promotion active, the activity is finishing right after create, and
        // destroying it sends no second callback.
        assertTrue(recreated.get().isFinishing());
        recreated.destroy();
        assertEquals(1, finished);
    }
}
