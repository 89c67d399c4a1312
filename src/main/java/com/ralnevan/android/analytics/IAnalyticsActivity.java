package com.ralnevan.android.analytics;

/**
 * An activity of the game that analytics events are reported for
 */
public interface IAnalyticsActivity {
}
