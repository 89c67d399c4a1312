/*
 * Stand-in for the Unity engine's player (not rebuilt here): it keeps the
 * state that the host activity's calls set and shows a plain view.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class UnityPlayer {

	private final Bundle settings;
	private final View view;
	public int glesMode;
	public boolean initialized;
	public boolean paused;
	public boolean quit;
	public boolean hasFocus;
	public Configuration configuration;
	public int lastKeyCode;

	public UnityPlayer(Activity activity) {

		Bundle metaData = null;
		try {
			metaData = activity.getPackageManager().getActivityInfo(
					activity.getComponentName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// no settings: the defaults apply
		}
		settings = metaData != null ? metaData : new Bundle();
		view = new View(activity);
	}

	/** The player's settings: the activity's meta-data */
	public Bundle getSettings() {

		return settings;
	}

	public void init(int glesMode, boolean trueColor8888) {

		this.glesMode = glesMode;
		initialized = true;
	}

	public View getView() {

		return view;
	}

	public void pause() {

		paused = true;
	}

	public void resume() {

		paused = false;
	}

	public void quit() {

		quit = true;
	}

	public void configurationChanged(Configuration newConfig) {

		configuration = newConfig;
	}

	public void windowFocusChanged(boolean hasFocus) {

		this.hasFocus = hasFocus;
	}

	/**
	 * Only the key code is kept here, and the event is always reported handled, whereas Unity's
	 * player hands key events to its engine.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		lastKeyCode = keyCode;
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {

		lastKeyCode = keyCode;
		return true;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {

		lastKeyCode = keyCode;
		return true;
	}
}
