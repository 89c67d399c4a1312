/*
 * Saves the four tokens of a Credentials object to a private preferences file and rebuilds a
 * Credentials from them; only the auth_token key decides whether anything is cached.
 */
package com.ralnevan.ww.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.ww.android.network.util.Credentials;

/**
 * Keeps the credentials of the last sign-in on the device
 */
public class CacheManager {

	private static final String PREFERENCES = "ralnevan_credentials";

	public static void cacheCredentials(Context context, Credentials credentials) {

		// apply writes to disk in the background, but a read right after sees the new values; a
		// null token removes its key rather than storing it.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString("auth_token", credentials.getAuthToken())
				.putString("oauth_token", credentials.getOAuthToken())
				.putString("oauth_token_secret", credentials.getOAuthTokenSecret())
				.putString("oauth2_token", credentials.getOAuth2Token())
				.apply();
	}

	/**
	 * @return the cached credentials, or null when there are none
	 */
	public static Credentials getCachedCredentials(Context context) {

		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES, Context.MODE_PRIVATE);
		// Checks the key, not its value: an empty auth token still counts as cached, while a null
		// one, having removed the key, reads as nothing cached.
		if (!preferences.contains("auth_token")) {
			return null;
		}

		return new Credentials(preferences.getString("auth_token", ""),
				preferences.getString("oauth_token", ""),
				preferences.getString("oauth_token_secret", ""),
				preferences.getString("oauth2_token", ""));
	}
}
