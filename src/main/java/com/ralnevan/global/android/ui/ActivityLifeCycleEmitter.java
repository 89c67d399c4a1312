/*
 * Forwards a host activity's lifecycle calls to registered listeners. Each emitter files itself
 * under its activity in a static map when built, getEmitterForHostActivity reads that map, and
 * onDestroy removes the entry after notifying. Every forwarding method goes through emit, which
 * copies the listener list under the emitter's lock and then calls the listeners in the order they
 * were added, without holding the lock.
 */
package com.ralnevan.global.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * Passes the lifecycle calls of an activity that hosts the SDK's UI on to
 * its listeners
 */
public class ActivityLifeCycleEmitter {

	/**
	 * Building a second emitter for the same activity replaces the first here; the first keeps its
	 * listeners but can no longer be found.
	 */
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

		// Duplicates are kept, so a listener added twice receives every call twice.
		listeners.add(listener);
	}

	/**
	 * Passes a call to each listener that the emitter has when the call comes
	 */
	private void emit(Consumer<ActivityLifeCycleListener> call) {

		List<ActivityLifeCycleListener> current;
		synchronized (this) {
			// Listeners added during a call only get calls from the next one on, and an exception
			// thrown by one listener stops the rest from being called.
			current = new ArrayList<ActivityLifeCycleListener>(listeners);
		}
		for (ActivityLifeCycleListener listener : current) {
			call.accept(listener);
		}
	}

	public void onCreate(Bundle savedInstanceState, Activity activity) {

		emit(listener -> listener.onCreate(savedInstanceState, activity));
	}

	public void onNewIntent(Intent intent) {

		emit(listener -> listener.onNewIntent(intent));
	}

	public void onPostCreate(Bundle savedInstanceState) {

		emit(listener -> listener.onPostCreate(savedInstanceState));
	}

	public void onStart() {

		emit(listener -> listener.onStart());
	}

	public void onRestart() {

		emit(listener -> listener.onRestart());
	}

	public void onResume() {

		emit(listener -> listener.onResume());
	}

	public void onPostResume() {

		emit(listener -> listener.onPostResume());
	}

	public void onPause() {

		emit(listener -> listener.onPause());
	}

	public void onStop() {

		emit(listener -> listener.onStop());
	}

	/**
	 * Passes the call on, then forgets the activity
	 */
	public void onDestroy() {

		emit(listener -> listener.onDestroy());
		// Removed only after the listeners have run, so they can still look the emitter up during
		// onDestroy.
		synchronized (emitters) {
			emitters.remove(activity);
		}
	}

	public void onUserLeaveHint() {

		emit(listener -> listener.onUserLeaveHint());
	}

	public void onSaveInstanceState(Bundle outState) {

		emit(listener -> listener.onSaveInstanceState(outState));
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {

		emit(listener -> listener.onRestoreInstanceState(savedInstanceState));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		emit(listener -> listener.onActivityResult(requestCode, resultCode, data));
	}
}
