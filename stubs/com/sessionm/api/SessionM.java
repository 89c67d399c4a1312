/*
 * Stand-in for the SessionM rewards SDK (not rebuilt here): the session is
 * online once an activity of the app has started.
 */
package com.sessionm.api;

import com.sessionm.core.AchievementImpl;
import com.sessionm.core.Session;

public class SessionM {

	public enum ActivityType {
		ACHIEVEMENT, PORTAL
	}

	public enum State {
		STOPPED, STARTED_ONLINE
	}

	private static final SessionM instance = new SessionM();

	private State state = State.STOPPED;
	public android.app.Activity resumedActivity;

	public static SessionM getInstance() {

		return instance;
	}

	public State getSessionState() {

		return state;
	}

	public User getUser() {

		return Session.getSession().getUser();
	}

	public AchievementImpl getUnclaimedAchievement() {

		return getUser().getUnclaimedAchievement();
	}

	public Activity getCurrentActivity() {

		return Session.getSession().getCurrentActivity();
	}

	/**
	 * Shows SessionM's own UI for the type: for an achievement, the unclaimed
	 * one, if any
	 */
	public void presentActivity(ActivityType type) {

		AchievementImpl achievement = getUnclaimedAchievement();
		if (type != ActivityType.ACHIEVEMENT) {
			Session.getSession().setCurrentActivity(new Activity(type));
		} else if (achievement != null) {
			Session.getSession().setCurrentActivity(new AchievementActivity(achievement));
		}
	}

	public void dismissActivity() {

		Session.getSession().setCurrentActivity(null);
	}

	public void onActivityStart(android.app.Activity activity) {

		state = State.STARTED_ONLINE;
	}

	public void onActivityStop(android.app.Activity activity) {

		state = State.STOPPED;
	}

	public void onActivityResume(android.app.Activity activity) {

		resumedActivity = activity;
	}

	public void onActivityPause(android.app.Activity activity) {

		resumedActivity = null;
	}
}
