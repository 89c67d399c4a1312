/*
 * Stand-in for the SessionM rewards SDK (not rebuilt here): an achievement
 * activity notified out of order.
 */
package com.sessionm.api;

public class AchievementActivityIllegalStateException extends Exception {

	public AchievementActivityIllegalStateException(String message) {

		super(message);
	}
}
