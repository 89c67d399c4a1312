/*
 * Keeps the observers that native code registers through __private, grouped by notification name,
 * each a long handle paired with a callback, and delivers posted payloads to them on the posting
 * thread. Every read or write of the map holds the map's own lock, but callbacks run only after it
 * is released.
 */
package com.ralnevan.global.android.notification;

import com.ralnevan.annotations.proguard.PrivateAPI;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts the SDK's named notifications to the observers of native code
 */
public class NotificationCenter {

	/**
	 * Posted when the SDK's UI comes to the front (payload true) and when it
	 * closes (payload false)
	 */
	public static final String UI_VISIBLE_NOTIFICATION = "MBRalnevanUIVisibleNotification";

	/**
	 * Inner maps are LinkedHashMaps, so callbacks run in first-registration order; adding a handle
	 * again replaces its callback but keeps its place.
	 */
	private static final Map<String, Map<Long, __private.IRalnevanNotificationObserverCallback>> observers = new HashMap<String, Map<Long, __private.IRalnevanNotificationObserverCallback>>();

	public static void postNotification(String name, Object payload) {

		Map<Long, __private.IRalnevanNotificationObserverCallback> named;
		synchronized (observers) {
			named = observers.get(name);
			if (named == null) {
				return;
			}
			// The copy lets a callback add or remove observers without a
			// ConcurrentModificationException; such changes take effect from the next post.
			named = new LinkedHashMap<Long, __private.IRalnevanNotificationObserverCallback>(named);
		}
		for (Map.Entry<Long, __private.IRalnevanNotificationObserverCallback> entry : named.entrySet()) {
			entry.getValue().onNotification(entry.getKey(), payload);
		}
	}

	@PrivateAPI
	public static class __private {

		public static interface IRalnevanNotificationObserverCallback {

			public void onNotification(long observer, Object payload);
		}

		public static void addObserver(long observer, String name,
				IRalnevanNotificationObserverCallback callback) {

			synchronized (observers) {
				Map<Long, IRalnevanNotificationObserverCallback> named = observers.get(name);
				if (named == null) {
					named = new LinkedHashMap<Long, IRalnevanNotificationObserverCallback>();
					observers.put(name, named);
				}
				named.put(observer, callback);
			}
		}

		public static void removeObserver(long observer) {

			synchronized (observers) {
				for (Map<Long, IRalnevanNotificationObserverCallback> named : observers.values()) {
					// Removes the handle under every name; emptied inner maps stay, so later posts
					// to that name call nothing.
					named.remove(observer);
				}
			}
		}
	}
}
