/*
 * Stand-in for the SessionM rewards SDK (not rebuilt here): the user and the
 * achievements earned, only by a test's or the start's own call.
 */
package com.sessionm.api;

import com.sessionm.core.AchievementImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public class User {

	private final Map<String, AchievementImpl> achievements = new LinkedHashMap<String, AchievementImpl>();

	public synchronized AchievementImpl earnAchievement(String id) {

		AchievementImpl achievement = new AchievementImpl(id);
		achievements.put(id, achievement);
		return achievement;
	}

	public synchronized AchievementImpl getAchievement(String id) {

		return achievements.get(id);
	}

	public synchronized AchievementImpl getUnclaimedAchievement() {

		for (AchievementImpl achievement : achievements.values()) {
			if (!achievement.isClaimed()) {
				return achievement;
			}
		}
		return null;
	}

	public synchronized int getUnclaimedAchievementCount() {

		int count = 0;
		for (AchievementImpl achievement : achievements.values()) {
			if (!achievement.isClaimed()) {
				count++;
			}
		}
		return count;
	}
}
