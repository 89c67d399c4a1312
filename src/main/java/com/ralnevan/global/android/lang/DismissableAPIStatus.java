/*
 * Three outcomes of a dismissable request: success, dismissed or error.
 */
package com.ralnevan.global.android.lang;

/**
 * Overall status of an API request that the user can dismiss
 */
public enum DismissableAPIStatus {

	success, dismiss, error
}
