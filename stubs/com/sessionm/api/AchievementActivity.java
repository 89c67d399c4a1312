/*
 * Stand-in for the SessionM rewards SDK (not rebuilt here): an achievement
 * shown to the user, presented and then dismissed, in that order.
 */
package com.sessionm.api;

import com.sessionm.core.AchievementImpl;
import com.sessionm.core.Session;

public class AchievementActivity extends Activity {

	public enum AchievementDismissType {
		CANCELLED, CLAIMED
	}

	private final AchievementImpl achievement;
	private boolean presented;

	public AchievementActivity(AchievementImpl achievement) {

		super(SessionM.ActivityType.ACHIEVEMENT);
		this.achievement = achievement;
	}

	public void notifyPresented() throws AchievementActivityIllegalStateException {

		if (presented) {
			throw new AchievementActivityIllegalStateException("Already presented: " + achievement);
		}
		presented = true;
		Session.getSession().setCurrentActivity(this);
	}

	public void notifyDismissed(AchievementDismissType type)
			throws AchievementActivityIllegalStateException {

		if (!presented) {
			throw new AchievementActivityIllegalStateException("Not presented: " + achievement);
		}
		presented = false;
		if (type == AchievementDismissType.CLAIMED) {
			achievement.claim();
		}
		Session.getSession().setCurrentActivity(null);
	}
}
