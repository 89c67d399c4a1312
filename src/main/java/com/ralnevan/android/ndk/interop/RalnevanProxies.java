/*
 * Bridges Ralnevan callbacks and notifications to native code. Java objects carry native pointers
 * as long values and hand them back, together with the result, to static native methods. The
 * vendor-id proxy keeps its two pointers until onComplete fires. A notification observer captures
 * its callback pointer in an anonymous listener registered with NotificationCenter. The native
 * methods are implemented outside Java, so their library must be loaded before first use or an
 * UnsatisfiedLinkError is thrown.
 */
package com.ralnevan.android.ndk.interop;

import com.ralnevan.global.android.Ralnevan;
import com.ralnevan.global.android.lang.SimpleAPIStatus;
import com.ralnevan.global.android.notification.NotificationCenter;

public class RalnevanProxies {

	public static class getRalnevanVendorIdCallback_Proxy implements
			Ralnevan.__private.IGetRalnevanVendorIdCallback {

		private static final String TAG = "getRalnevanVendorIdCallback_Proxy";

		/**
		 * Treated as opaque here: the pointer is stored and passed back unchanged, never read as a
		 * value.
		 */
		private long pCallback;
		private long pResult;

		public getRalnevanVendorIdCallback_Proxy(long in_pCallback,
				long in_pResult) {

			pCallback = in_pCallback;
			pResult = in_pResult;
		}

		@Override
		public void onComplete(SimpleAPIStatus status,
				com.ralnevan.global.android.lang.Error error,
				String ralnevanVendorId) {

			// Forwards the status, error and vendor id to native code along with both stored
			// pointers.
			getRalnevanVendorIdCallback(pCallback, pResult, status, error,
					ralnevanVendorId);
		}
	}

	public static void MBRalnevanUIVisibleNotification_AddObserver(
			final long cbPtr, long observer, String name) {

		// cbPtr is final so the anonymous listener can capture it; every notification for this
		// observer is then posted to native code with that pointer and the payload.
		NotificationCenter.__private.addObserver(observer, name,
				new NotificationCenter.__private.IRalnevanNotificationObserverCallback() {

					@Override
					public void onNotification(long observer, Object payload) {
						MBRalnevanUIVisibleNotification_Post(cbPtr, observer,
								payload);
					}
				});
	}

	public static void MBRalnevanUIVisibleNotification_RemoveObserver(long observer) {

		// Removal is keyed only by the observer handle, the same value that was passed to
		// AddObserver.
		NotificationCenter.__private.removeObserver(observer);
	}

	public static native void getRalnevanVendorIdCallback(long pCallback,
			long pResult, SimpleAPIStatus status,
			com.ralnevan.global.android.lang.Error error,
			String ralnevanVendorId);

	public static native void MBRalnevanUIVisibleNotification_Post(long cbPtr,
			long observer, Object payload);
}
