/*
 * Returns the installer package name that the package manager records for this app, turning a null
 * answer into an empty string so callers need no null check.
 */
package com.ralnevan.global.android.util;

import android.content.Context;

public class DistributionHelper {

	/**
	 * @return the store that the app was installed from, empty when unknown
	 */
	public static String getDistributionName(Context context) {

		String installer = context.getPackageManager().getInstallerPackageName(
				context.getPackageName());

		return installer != null ? installer : "";
	}
}
