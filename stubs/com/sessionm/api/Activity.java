/*
 * Stand-in for the SessionM rewards SDK (not rebuilt here): a SessionM UI
 * activity, such as its portal.
 */
package com.sessionm.api;

public class Activity {

	private final SessionM.ActivityType type;

	public Activity(SessionM.ActivityType type) {

		this.type = type;
	}

	@Override
	public String toString() {

		return "SessionM " + type;
	}
}
