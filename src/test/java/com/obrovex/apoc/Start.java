/*
 * Runs the app's startup path under Robolectric. UnityPlayerActivity is taken through resume, then
 * the SDK entry points that native code reaches are called in turn: initialize, guest sign-in,
 * vendor id, the UI-visibility observer and the promotion page. What each one returns or delivers
 * is printed, and deliveries to native code are read back from the lists that
 * ShadowRalnevanProxies records. Nothing is asserted, and the run ends by taking the activity
 * through pause, stop and destroy.
 */
package com.obrovex.apoc;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.obrovex.apoc.unity3d.player.UnityPlayerActivity;
import com.ralnevan.android.ndk.interop.RalnevanProxies;
import com.ralnevan.android.ndk.interop.ShadowRalnevanProxies;
import com.ralnevan.global.android.Ralnevan;
import com.ralnevan.global.android.ServerMode;
import com.ralnevan.global.android.notification.NotificationCenter;
import com.ralnevan.ww.android.ui.mobageweb.PromotionPage;
import com.ralnevan.ww.android.ui.mobageweb.RalnevanWebManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start (see README): launches UnityPlayerActivity, then makes the calls that the
 * game's native code makes through JNI, printing what comes back. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // setup takes the activity through create, start, post-create and resume before returning,
        // so the view printed below is already attached.
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        System.out.println("UnityPlayerActivity resumed, showing "
                + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        Ralnevan.__private.initialize2(activity, ServerMode.SANDBOX, "apoc-app-key", "1.0",
                "apoc-consumer-key", "apoc-consumer-secret");
        System.out.println("SDK " + Ralnevan.getInstance().getSDKVersion() + " initialized: "
                + Ralnevan.isInitialized() + ", server mode " + Ralnevan.getInstance().getServerMode());
        Ralnevan.__private.registerGuestUser((status, error) ->
                System.out.println("Guest sign-in: " + status + ", signed in: " + Ralnevan.__private.isSignedIn()));

        Ralnevan.__private.getRalnevanVendorId2(new RalnevanProxies.getRalnevanVendorIdCallback_Proxy(1, 2));
        System.out.println("Vendor id to native code (callback, result, status, error, id): "
                + ShadowRalnevanProxies.vendorIdCallbacks);

        // Registered before the promotion starts, so the UI-visible posts it causes reach the
        // recorded list printed afterwards.
        RalnevanProxies.MBRalnevanUIVisibleNotification_AddObserver(3, 4,
                NotificationCenter.UI_VISIBLE_NOTIFICATION);
        RalnevanWebManager.start(activity, RalnevanWebManager.Action.PROMOTION,
                () -> System.out.println("Promotion finished"));
        PromotionPage page = new PromotionPage();
        System.out.println("Promotion page: " + shadowOf(page.webView).getLastLoadedUrl());
        // Each URL goes straight to the page's call method, and whatever it returns is printed.
        for (String call : new String[] {"ngcore://setForeground/1", "ngcore://getDeviceInformation/2",
                "ngcore://getAppInformation/3", "ngcore://getAuthentication/4"}) {
            System.out.println(call + " -> " + page.call(call));
        }
        page.call("ngcore://closeWebView/5");
        System.out.println("UI-visible notifications to native code (callback, observer, visible): "
                + ShadowRalnevanProxies.uiVisiblePosts);

        // Finishing in lifecycle order runs the activity's teardown code as a real exit would.
        controller.pause().stop().destroy();
        System.out.println("UnityPlayerActivity destroyed");
    }
}
