/*
 * Tests the account calls of Ralnevan.__private against the account service that RalnevanCore
 * installs when its class loads, with the SDK initialized before every test. Each callback appends
 * to results, so every comparison of that list relies on the callbacks having run before the call
 * returned. assertSignedInAndCached checks that the session is signed in and that its credentials
 * match the device cache.
 */
package com.ralnevan.global.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralnevan.ww.android.CacheManager;
import com.ralnevan.ww.android.network.util.Credentials;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account calls of Ralnevan.__private, answered by the sign-in stand-in that RalnevanCore registers. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    /** What the callbacks received, in order */
    private final List<Object> results = new ArrayList<Object>();

    @Before
    public void initialize() throws Exception {
        Ralnevan.getInstance().initialize(activity, ServerMode.SANDBOX, "app-key", "1.0", "key", "secret");
    }

    private void assertSignedInAndCached() {
        Credentials credentials = RalnevanCore.instance.getSessionManager().getCredentials();
        assertTrue(Ralnevan.__private.isSignedIn());
        assertTrue(credentials.hasAuthToken());
        // Matching OAuth2 tokens show that signing in also wrote the same credentials to the
        // cache.
        assertEquals(credentials.getOAuth2Token(), CacheManager.getCachedCredentials(activity).getOAuth2Token());
    }

    @Test
    public void registerThenLogIn() {
        // The second registration repeats the username ann, bob's address has no @ sign, bob's
        // log-in fails because his registration did, and ann's wrong password is rejected, so all
        // four give error and nothing is cached yet.
        Ralnevan.__private.registerUser("ann", "pw", "ann@example.com", 20, (status, error) -> results.add(status));
        Ralnevan.__private.registerUser("ann", "pw2", "ann2@example.com", 20, (status, error) -> results.add(status));
        Ralnevan.__private.registerUser("bob", "pw", "bob-at-example", 20, (status, error) -> results.add(status));
        Ralnevan.__private.loginWithUsernameAndPassword("bob", "pw", (status, error) -> results.add(status));
        Ralnevan.__private.loginWithUsernameAndPassword("ann", "wrong", (status, error) -> results.add(status));
        assertEquals("[success, error, error, error, error]", results.toString());
        assertNull(CacheManager.getCachedCredentials(activity));

        // A null error marks the successful log-in, and only now do the session and the cache hold
        // credentials.
        Ralnevan.__private.loginWithUsernameAndPassword("ann", "pw", (status, error) -> results.add(error));
        assertNull(results.get(5));
        assertSignedInAndCached();
    }

    @Test
    public void gamerNamesEmailAddressesAndForgottenPasswords() {
        Ralnevan.__private.registerUser("cid", "pw", "cid@example.com", 20, (status, error) -> { });
        Ralnevan.__private.registerUser("cid2", "pw", "cid2@example.com", 20, (status, error) -> { });
        // cid is taken, so the check reports error with alternatives; cid2 is left out of them
        // because it is registered too, giving cid1, cid3 and cid4.
        Ralnevan.__private.testRemoteGamername("cid", (status, error, names) -> results.add(status + " " + names));
        Ralnevan.__private.testRemoteGamername("dee", (status, error, names) -> results.add(status));
        Ralnevan.__private.testRemoteEmailAddress("cid@", (status, error) -> results.add(status));
        Ralnevan.__private.testRemoteEmailAddress("CID@example.com", (status, error) -> results.add(status));
        Ralnevan.__private.testRemoteEmailAddress("dee@example.com", (status, error) -> results.add(status));
        Ralnevan.__private.forgotPasswordForEmail("cid@example.com", (status, error) -> results.add(status));
        Ralnevan.__private.forgotPasswordForEmail("dee@example.com", (status, error) -> results.add(status));
        assertEquals("[error [cid1, cid3, cid4], success, error, error, success, success, error]", results.toString());
    }

    @Test
    public void guestSessionIsReestablishedFromTheCache() {
        // With nothing cached, re-establishing the session fails; after the guest registration it
        // succeeds from the cache.
        Ralnevan.__private.reestablishSession((status, error, isSuccess) -> results.add(isSuccess));
        Ralnevan.__private.registerGuestUser((status, error) -> results.add(status));
        assertSignedInAndCached();
        Ralnevan.__private.setUsername("guest");
        Ralnevan.__private.reestablishSession((status, error, isSuccess) -> results.add(isSuccess));
        assertEquals("[false, success, true]", results.toString());
    }

    @Test
    public void facebook() {
        // The Facebook log-in reports cancelled here, the first Facebook registration signs in,
        // and the second with the same name gives error.
        Ralnevan.__private.loginToRalnevanWithFacebook((status, error, profile) -> results.add(status));
        Ralnevan.__private.registerUserWithFacebook("fay", "en_US", "key", "secret", "fb-token", "Fay", false,
                (status, error) -> results.add(status));
        assertSignedInAndCached();
        Ralnevan.__private.registerUserWithFacebook("fay", "en_US", "key", "secret", "fb-token", "Fay", false,
                (status, error) -> results.add(status));
        assertEquals("[cancelled, success, error]", results.toString());
    }
}
