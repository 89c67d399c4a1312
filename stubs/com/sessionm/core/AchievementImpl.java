/*
 * Stand-in for the SessionM rewards SDK (not rebuilt here): an achievement
 * that the user has earned.
 */
package com.sessionm.core;

public class AchievementImpl {

	private final String id;
	private boolean claimed;

	public AchievementImpl(String id) {

		this.id = id;
	}

	public String getId() {

		return id;
	}

	public boolean isClaimed() {

		return claimed;
	}

	public void claim() {

		claimed = true;
	}

	@Override
	public String toString() {

		return "Achievement " + id + (claimed ? " (claimed)" : "");
	}
}
