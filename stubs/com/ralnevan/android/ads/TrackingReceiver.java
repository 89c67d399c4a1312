/*
 * Stand-in for the ad-tracking service (not rebuilt here): it records the
 * launch and the tracking session that the game reports.
 */
package com.ralnevan.android.ads;

import android.content.Context;
import android.content.Intent;

public class TrackingReceiver {

	public static boolean configured;
	public static Intent launchIntent;
	public static boolean sessionStarted;

	public static void configure(Context context) {

		configured = true;
	}

	public static void sendTrackingOnLaunch(Context context, Intent intent) {

		launchIntent = intent;
	}

	public static void startSession(Context context, Intent intent) {

		sessionStarted = true;
	}

	public static void stopSession(Context context) {

		sessionStarted = false;
	}
}
