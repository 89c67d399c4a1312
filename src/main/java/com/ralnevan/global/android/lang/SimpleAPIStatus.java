/*
 * Two outcomes of a request, success or error, with no further detail.
 */
package com.ralnevan.global.android.lang;

/**
 * Overall status of an API request
 */
public enum SimpleAPIStatus {

	success, error
}
