/*
 * Stand-in for the game's native code (not here): a Robolectric shadow of the
 * two native methods of RalnevanProxies, recording what they receive.
 */
package com.ralnevan.android.ndk.interop;

import com.ralnevan.global.android.lang.Error;
import com.ralnevan.global.android.lang.SimpleAPIStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RalnevanProxies.class)
public class ShadowRalnevanProxies {

	public static final List<List<Object>> vendorIdCallbacks = new ArrayList<List<Object>>();
	public static final List<List<Object>> uiVisiblePosts = new ArrayList<List<Object>>();

	@Implementation
	protected static void getRalnevanVendorIdCallback(long pCallback,
			long pResult, SimpleAPIStatus status, Error error,
			String ralnevanVendorId) {

		vendorIdCallbacks.add(Arrays.<Object> asList(pCallback, pResult,
				status, error, ralnevanVendorId));
	}

	@Implementation
	protected static void MBRalnevanUIVisibleNotification_Post(long cbPtr,
			long observer, Object payload) {

		uiVisiblePosts.add(Arrays.<Object> asList(cbPtr, observer, payload));
	}
}
