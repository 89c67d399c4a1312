/*
 * Stand-in for the SessionM rewards SDK (not rebuilt here): the one session,
 * with its user and the activity that SessionM shows.
 */
package com.sessionm.core;

import com.sessionm.api.Activity;
import com.sessionm.api.User;

public class Session {

	private static final Session session = new Session();

	private final User user = new User();
	private Activity currentActivity;

	public static Session getSession() {

		return session;
	}

	public User getUser() {

		return user;
	}

	public synchronized Activity getCurrentActivity() {

		return currentActivity;
	}

	public synchronized void setCurrentActivity(Activity activity) {

		currentActivity = activity;
	}
}
