package com.ralnevan.ww.android.network.util;

/**
 * The tokens of a signed-in user's session; empty while nobody is signed in
 */
public class Credentials {

	private final String auth_token;
	private final String oauthToken;
	private final String oauthTokenSecret;
	private final String oauth2Token;

	public Credentials() {

		this("", "", "", "");
	}

	public Credentials(String auth_token, String oauthToken,
			String oauthTokenSecret, String oauth2Token) {

		this.auth_token = auth_token;
		this.oauthToken = oauthToken;
		this.oauthTokenSecret = oauthTokenSecret;
		this.oauth2Token = oauth2Token;
	}

	public boolean hasAuth_Token() {

		return auth_token != null && auth_token.length() > 0;
	}

	public String getAuth_token() {

		return auth_token;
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
