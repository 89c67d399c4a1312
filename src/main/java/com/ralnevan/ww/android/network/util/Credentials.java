/*
 * Immutable tokens of one session: an auth token, an OAuth token and its secret, and an OAuth2
 * token. The no-argument constructor sets all four to empty strings, and hasAuthToken is false for
 * a null or empty auth token and true otherwise.
 */
package com.ralnevan.ww.android.network.util;

/**
 * The tokens of a signed-in user's session; empty while nobody is signed in
 */
public class Credentials {

	private final String authToken;
	private final String oauthToken;
	private final String oauthTokenSecret;
	private final String oauth2Token;

	public Credentials() {

		this("", "", "", "");
	}

	public Credentials(String authToken, String oauthToken,
			String oauthTokenSecret, String oauth2Token) {

		this.authToken = authToken;
		this.oauthToken = oauthToken;
		this.oauthTokenSecret = oauthTokenSecret;
		this.oauth2Token = oauth2Token;
	}

	public boolean hasAuthToken() {

		return authToken != null && authToken.length() > 0;
	}

	public String getAuthToken() {

		return authToken;
	}

	public String getOAuthToken() {

		return oauthToken;
	}

	public String getOAuthTokenSecret() {

		return oauthTokenSecret;
	}

	public String getOAuth2Token() {

		return oauth2Token;
	}
}
