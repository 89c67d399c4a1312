/*
 * Stand-in for the client of the SDK maker's sign-in service (not rebuilt
 * here): the accounts and sessions are kept in memory. RalnevanCore hands it
 * to Ralnevan.__private as the account operations.
 */
package com.ralnevan.global.android.social;

import android.content.Context;
import android.util.Patterns;

import com.ralnevan.global.android.Ralnevan;
import com.ralnevan.global.android.RalnevanCore;
import com.ralnevan.global.android.RalnevanImpl;
import com.ralnevan.global.android.lang.Error;
import com.ralnevan.global.android.lang.SimpleAPIStatus;
import com.ralnevan.ww.android.CacheManager;
import com.ralnevan.ww.android.network.util.Credentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RalnevanAccountService implements RalnevanImpl.RalnevanAccountOperations {

	private static final int SUGGESTIONS = 3;

	private static class Account {

		final String secret;
		final String emailAddress;

		Account(String secret, String emailAddress) {

			this.secret = secret;
			this.emailAddress = emailAddress;
		}
	}

	/** Accounts by gamer name */
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	/** Gamer names by the auth token of their session */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private String username;
	private String signedIn;

	private static boolean isWellFormed(String emailAddress) {

		return emailAddress != null
				&& Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
	}

	private boolean isTaken(String emailAddress) {

		for (Account account : accounts.values()) {
			if (emailAddress.equalsIgnoreCase(account.emailAddress)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts a session for the gamer name, with new credentials that are
	 * cached on the device
	 */
	private void signIn(String gamerName, Credentials credentials) {

		sessions.put(credentials.getAuthToken(), gamerName);
		RalnevanCore.instance.getSessionManager().setCredentials(credentials);
		Context context = RalnevanCore.instance.getContext();
		if (context != null) {
			CacheManager.cacheCredentials(context, credentials);
		}
		signedIn = gamerName;
	}

	private void signIn(String gamerName) {

		signIn(gamerName, new Credentials(UUID.randomUUID().toString(),
				UUID.randomUUID().toString(), UUID.randomUUID().toString(),
				UUID.randomUUID().toString()));
	}

	@Override
	public synchronized void reestablishSession(
			Ralnevan.__private.IAttemptToReestablishSessionCallback callback) {

		Context context = RalnevanCore.instance.getContext();
		Credentials cached = context != null ? CacheManager.getCachedCredentials(context) : null;
		String gamerName = cached != null ? sessions.get(cached.getAuthToken()) : null;
		if (gamerName == null) {
			callback.onComplete(SimpleAPIStatus.error, new Error("No known session is cached"), false);
			return;
		}
		signIn(gamerName, cached);
		callback.onComplete(SimpleAPIStatus.success, null, true);
	}

	@Override
	public synchronized void setUsername(String username) {

		this.username = username;
	}

	@Override
	public synchronized void loginWithUsernameAndPassword(String username,
			String password,
			Ralnevan.__private.ILoginWithUsernameAndPasswordCallback callback) {

		Account account = accounts.get(username);
		if (account == null) {
			callback.onComplete(SimpleAPIStatus.error, new Error("Unknown gamer name: " + username));
		} else if (account.secret == null || !account.secret.equals(password)) {
			callback.onComplete(SimpleAPIStatus.error, new Error("Wrong password for " + username));
		} else {
			signIn(username);
			callback.onComplete(SimpleAPIStatus.success, null);
		}
	}

	@Override
	public synchronized void registerUser(String username, String password,
			String emailAddress, int age,
			Ralnevan.__private.IRegisterUserCallback callback) {

		if (accounts.containsKey(username)) {
			callback.onComplete(SimpleAPIStatus.error, new Error("Gamer name taken: " + username));
		} else if (!isWellFormed(emailAddress)) {
			callback.onComplete(SimpleAPIStatus.error, new Error("Malformed e-mail address: " + emailAddress));
		} else {
			accounts.put(username, new Account(password, emailAddress));
			callback.onComplete(SimpleAPIStatus.success, null);
		}
	}

	@Override
	public synchronized void registerGuestUser(
			Ralnevan.__private.IRegisterGuestUserCallback callback) {

		String gamerName = "guest-" + UUID.randomUUID().toString().substring(0, 8);
		accounts.put(gamerName, new Account(null, null));
		signIn(gamerName);
		callback.onComplete(SimpleAPIStatus.success, null);
	}

	@Override
	public synchronized void forgotPasswordForEmail(String emailAddress,
			Ralnevan.__private.IForgotPasswordForEmailCallback callback) {

		if (emailAddress != null && isTaken(emailAddress)) {
			callback.onComplete(SimpleAPIStatus.success, null);
		} else {
			callback.onComplete(SimpleAPIStatus.error, new Error("No account has the address " + emailAddress));
		}
	}

	@Override
	public void loginToRalnevanWithFacebook(
			Ralnevan.__private.ILoginToRalnevanWithFacebookCallback callback) {

		callback.onComplete(Ralnevan.__private.RalnevanFacebookLoginStatus.cancelled,
				new Error("No Facebook app on this device"), null);
	}

	@Override
	public synchronized void registerUserWithFacebook(String gamerName,
			String locale, String consumerKey, String consumerKeySecret,
			String accessToken, String screenName, boolean isRNG,
			Ralnevan.__private.IRegisterUserWithFacebookCallback callback) {

		if (accounts.containsKey(gamerName)) {
			callback.onComplete(SimpleAPIStatus.error, new Error("Gamer name taken: " + gamerName));
			return;
		}
		accounts.put(gamerName, new Account(accessToken, null));
		signIn(gamerName);
		callback.onComplete(SimpleAPIStatus.success, null);
	}

	@Override
	public synchronized void testRemoteGamername(String gamerName,
			Ralnevan.__private.ITestRemoteGamernameCallback callback) {

		if (!accounts.containsKey(gamerName)) {
			callback.onComplete(SimpleAPIStatus.success, null, Collections.<String> emptyList());
			return;
		}
		List<String> suggestions = new ArrayList<String>();
		for (int i = 1; suggestions.size() < SUGGESTIONS; i++) {
			if (!accounts.containsKey(gamerName + i)) {
				suggestions.add(gamerName + i);
			}
		}
		callback.onComplete(SimpleAPIStatus.error, new Error("Gamer name taken: " + gamerName), suggestions);
	}

	@Override
	public synchronized void testRemoteEmailAddress(String emailAddress,
			Ralnevan.__private.ITestRemoteEmailAddressCallback callback) {

		if (!isWellFormed(emailAddress)) {
			callback.onComplete(SimpleAPIStatus.error, new Error("Malformed e-mail address: " + emailAddress));
		} else if (isTaken(emailAddress)) {
			callback.onComplete(SimpleAPIStatus.error, new Error("E-mail address taken: " + emailAddress));
		} else {
			callback.onComplete(SimpleAPIStatus.success, null);
		}
	}

	@Override
	public synchronized boolean isSignedIn() {

		return signedIn != null;
	}
}
