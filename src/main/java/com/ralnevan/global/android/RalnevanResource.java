/*
 * Resolves resource ids by name and loads strings using the context held by RalnevanCore.instance.
 * The id lookups pass that context and the name to ResourceUtil. getString2 checks for a missing
 * context and logs that Ralnevan.initialize has to be called first.
 */
package com.ralnevan.global.android;

import com.ralnevan.annotations.proguard.PrivateAPI;
import com.ralnevan.global.android.log.MLog;
import com.ralnevan.ww.android.util.ResourceUtil;

@PrivateAPI
public class RalnevanResource
{
	public static final int getDrawableId(String resourceId)
	{
		// Reads RalnevanCore.instance's context on every call without the null check that
		// getString2 makes.
		return ResourceUtil.getDrawableId(RalnevanCore.instance.getContext(), resourceId);
	}

	public static final int getStringId(String resourceId)
	{
		return ResourceUtil.getStringId(RalnevanCore.instance.getContext(), resourceId);
	}

	public static final int getLayoutId(String resourceId)
	{
		return ResourceUtil.getLayoutId(RalnevanCore.instance.getContext(), resourceId);
	}

	public static final int getStyleId(String resourceId)
	{
		return ResourceUtil.getStyleId(RalnevanCore.instance.getContext(), resourceId);
	}

	public static final int getColorId(String resourceId)
	{
		return ResourceUtil.getColorId(RalnevanCore.instance.getContext(), resourceId);
	}

	public static final int getDimenId(String resourceId)
	{
		return ResourceUtil.getDimenId(RalnevanCore.instance.getContext(), resourceId);
	}

	public static String getString2(int id)
	{
		String string;

		// With no context the error is logged and an empty string is returned instead of throwing.
		if (RalnevanCore.instance.getContext() == null)
		{
			MLog.error("RalnevanResource", "getString - context is null. Please call Ralnevan.initialize first");
			string = "";
		}
		else
		{
			// Context.getString throws Resources.NotFoundException for an id that does not exist.
			string = RalnevanCore.instance.getContext().getString(id);
		}
		return string;
	}

}
