/*
 * An interface with no methods, holding only a checked exception type that has no members of its
 * own.
 */
package com.ralnevan.android.analytics;

public interface IEventReporter {

	public static class EventReportException extends Exception {
	}
}
