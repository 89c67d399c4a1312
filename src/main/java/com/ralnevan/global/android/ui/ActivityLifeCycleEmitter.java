package com.ralnevan.global.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Passes the lifecycle calls of an activity that hosts the SDK's UI on to
 * its listeners
 */
public class ActivityLifeCycleEmitter {

	private static final Map<Activity, ActivityLifeCycleEmitter> emitters = new WeakHashMap<Activity, ActivityLifeCycleEmitter>();

	private final Activity activity;
	private final List<ActivityLifeCycleListener> listeners = new ArrayList<ActivityLifeCycleListener>();

	public ActivityLifeCycleEmitter(Activity activity) {

		this.activity = activity;
		synchronized (emitters) {
			emitters.put(activity, this);
		}
	}

	public static ActivityLifeCycleEmitter getEmitterForHostActivity(
			Activity activity) {

		synchronized (emitters) {
			return emitters.get(activity);
		}
	}

	public synchronized void addListener(ActivityLifeCycleListener listener) {

		listeners.add(listener);
	}

	private synchronized List<ActivityLifeCycleListener> listeners() {

		return new ArrayList<ActivityLifeCycleListener>(listeners);
	}

	public void onCreate(Bundle savedInstanceState, Activity activity) {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onCreate(savedInstanceState, activity);
		}
	}

	public void onNewIntent(Intent intent) {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onNewIntent(intent);
		}
	}

	public void onPostCreate(Bundle savedInstanceState) {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onPostCreate(savedInstanceState);
		}
	}

	public void onStart() {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onStart();
		}
	}

	public void onRestart() {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onRestart();
		}
	}

	public void onResume() {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onResume();
		}
	}

	public void onPostResume() {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onPostResume();
		}
	}

	public void onPause() {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onPause();
		}
	}

	public void onStop() {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onStop();
		}
	}

	/**
	 * Passes the call on, then forgets the activity
	 */
	public void onDestroy() {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onDestroy();
		}
		synchronized (emitters) {
			emitters.remove(activity);
		}
	}

	public void onUserLeaveHint() {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onUserLeaveHint();
		}
	}

	public void onSaveInstanceState(Bundle outState) {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onSaveInstanceState(outState);
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onRestoreInstanceState(savedInstanceState);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		for (ActivityLifeCycleListener listener : listeners()) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
