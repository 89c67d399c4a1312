/*
 * Wraps a failure description, which toString returns unchanged, including null when built with
 * null.
 */
package com.ralnevan.global.android.lang;

/**
 * Information about why an API request failed
 */
public class Error {

	private final String description;

	public Error(String description) {

		this.description = description;
	}

	@Override
	public String toString() {

		return description;
	}
}
