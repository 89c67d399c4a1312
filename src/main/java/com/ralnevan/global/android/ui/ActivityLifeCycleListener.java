/*
 * Base class with an empty body for every lifecycle callback, so subclasses override only the ones
 * they need, as the tests' anonymous listeners do.
 */
package com.ralnevan.global.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Receives the lifecycle calls of a UI-hosting activity; each does nothing
 * unless overridden
 */
public class ActivityLifeCycleListener {

	/**
	 * savedInstanceState is null when the activity starts fresh rather than being recreated.
	 */
	public void onCreate(Bundle savedInstanceState, Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPostCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPostResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onUserLeaveHint() {
	}

	/**
	 * Receives the bundle the activity saves its state into before it may be killed.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
