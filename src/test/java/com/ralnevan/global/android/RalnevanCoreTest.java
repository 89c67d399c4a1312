/*
 * Robolectric tests of the SDK entry point: after a sandbox initialize with a created activity
 * they read the setup back and drive the lifecycle calls, expecting only onDestroy to end
 * initialization. Tests that need no setup, or a fresh one, call onDestroy first. The others check
 * that missing parameters are refused, that the vendor id survives a restart and reaches native
 * code through the shadowed proxy, how server modes pick their URLs, and resource lookups by name.
 */
package com.ralnevan.global.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.ralnevan.android.ndk.interop.RalnevanProxies;
import com.ralnevan.android.ndk.interop.ShadowRalnevanProxies;
import com.ralnevan.global.android.social.util.InvalidParameterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RalnevanCoreTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final Ralnevan ralnevan = Ralnevan.getInstance();

    private void initialize() throws Exception {
        ralnevan.initialize(activity, ServerMode.SANDBOX, "app-key", "2.1", "consumer-key", "consumer-secret");
    }

    @Test
    public void initializeKeepsTheSetupUntilDestroy() throws Exception {
        initialize();
        assertTrue(Ralnevan.isInitialized());
        assertEquals("app-key", ralnevan.getAppKey());
        assertEquals("2.1", ralnevan.getAppVersion());
        assertSame(ServerMode.SANDBOX, ralnevan.getServerMode());
        assertNotNull(ralnevan.getSDKVersion());
        assertSame(activity.getApplicationContext(), Ralnevan.getApplicationContext());
        // Each unnamed call gives a new object, and a named one prints as its name.
        assertNotSame(ralnevan.newAnalyticsActivity(), ralnevan.newAnalyticsActivity());
        assertEquals("level-1", ralnevan.newAnalyticsActivity("level-1").toString());

        ralnevan.onPause();
        ralnevan.onResume();
        ralnevan.onStop();
        ralnevan.onRestart();
        assertTrue(Ralnevan.isInitialized());
        ralnevan.onDestroy();
        assertFalse(Ralnevan.isInitialized());
    }

    @Test
    public void missingParametersAreRefused() throws Exception {
        try {
            // An empty consumer secret is refused by initialize, with the
            // InvalidParameterException thrown as it is.
            ralnevan.initialize(activity, ServerMode.SANDBOX, "app-key", "2.1", "consumer-key", "");
            fail();
        } catch (InvalidParameterException expected) {
        }
        try {
            // The __private entry point, here given a null activity, is expected to wrap the same
            // exception as the cause of a RuntimeException.
            Ralnevan.__private.initialize2(null, ServerMode.SANDBOX, "app-key", "2.1", "consumer-key", "secret");
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof InvalidParameterException);
        }
    }

    @Test
    public void vendorIdIsTheSameOnEveryCall() throws Exception {
        initialize();
        String vendorId = Ralnevan.getRalnevanVendorId();
        // The id read before onDestroy must come back unchanged after a new initialize.
        ralnevan.onDestroy();
        initialize();
        assertEquals(vendorId, Ralnevan.getRalnevanVendorId());
        // From native code, through the NDK proxy
        ShadowRalnevanProxies.vendorIdCallbacks.clear();
        // With the record cleared first, only this call shows: the proxy's numbers 5 and 6 come
        // back first, then the success status, a null error and the same vendor id.
        Ralnevan.__private.getRalnevanVendorId2(new RalnevanProxies.getRalnevanVendorIdCallback_Proxy(5, 6));
        assertEquals("[[5, 6, success, null, " + vendorId + "]]", ShadowRalnevanProxies.vendorIdCallbacks.toString());
    }

    @Test
    public void developmentUrlsAndWebviewFallback() {
        // Development URLs given to PRODUCTION are ignored and it keeps its own host, while
        // DEVELOPMENT takes all three server URLs.
        ServerMode.PRODUCTION.setDevelopmentUrls("social.test", "bank.test", "assets.test", "webview.test");
        assertEquals("app.ralnevan.com", ServerMode.PRODUCTION.getSocialServerUrl());
        ServerMode.DEVELOPMENT.setDevelopmentUrls("social.test", "bank.test", "assets.test", "webview.test");
        assertEquals("social.test", ServerMode.DEVELOPMENT.getSocialServerUrl());
        assertEquals("bank.test", ServerMode.DEVELOPMENT.getBankServerUrl());
        assertEquals("assets.test", ServerMode.DEVELOPMENT.getAssetsServerUrl());
        // Without the ralnevan_enable_non_production_webview_urls flag, every mode uses production's web view
        assertEquals("webview.ralnevan.com", ServerMode.DEVELOPMENT.getWebviewUrl(activity));
        assertEquals("webview.ralnevan.com", ServerMode.SANDBOX.getWebviewUrl(activity));
    }

    @Test
    public void resourcesByName() throws Exception {
        // Destroyed first, so no setup is in place and getString2 is not expected to give the
        // string's text yet.
        ralnevan.onDestroy();
        int id = activity.getResources().getIdentifier("ralnevan_please_wait", "string", activity.getPackageName());
        assertEquals("", RalnevanResource.getString2(id));

        initialize();
        assertEquals(id, RalnevanResource.getStringId("ralnevan_please_wait"));
        assertTrue(id != 0);
        assertEquals("Please wait…", RalnevanResource.getString2(id));
        // Asked for as a drawable, the same name gives 0, the value Android's getIdentifier also
        // gives for no match.
        assertEquals(0, RalnevanResource.getDrawableId("ralnevan_please_wait"));
    }
}
