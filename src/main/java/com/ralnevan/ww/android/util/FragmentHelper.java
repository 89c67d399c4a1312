/*
 * Holds only the interface through which an activity hands the SDK its support-library
 * FragmentManager.
 */
package com.ralnevan.ww.android.util;

import android.support.v4.app.FragmentManager;

public class FragmentHelper {

	/**
	 * An activity that gives the SDK its support fragment manager
	 */
	public interface IFragmentManagerContainer {

		public FragmentManager getSupportFragmentManager();
	}
}
