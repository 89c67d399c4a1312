/*
 * Resolves resource ids by name within the app's own package through Resources.getIdentifier, with
 * each public method fixing the resource type. A wrong name or type gives 0 rather than an
 * exception, so callers must check for 0 before using the id.
 */
package com.ralnevan.ww.android.util;

import android.content.Context;

/**
 * Looks up the app's resources by name; 0 when there is none
 */
public class ResourceUtil {

	private static int getId(Context context, String name, String type) {

		// The name is looked up again on every call, which is slower than reading an id from the
		// generated R class.
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {

		return getId(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {

		return getId(context, name, "string");
	}

	public static int getLayoutId(Context context, String name) {

		return getId(context, name, "layout");
	}

	public static int getStyleId(Context context, String name) {

		return getId(context, name, "style");
	}

	public static int getColorId(Context context, String name) {

		return getId(context, name, "color");
	}

	public static int getDimenId(Context context, String name) {

		return getId(context, name, "dimen");
	}

	public static int getBoolId(Context context, String name) {

		return getId(context, name, "bool");
	}
}
