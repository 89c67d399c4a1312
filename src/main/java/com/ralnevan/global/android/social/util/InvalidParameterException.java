/*
 * A checked exception with a message, which RalnevanCore.initialize throws when required arguments
 * are missing.
 */
package com.ralnevan.global.android.social.util;

public class InvalidParameterException extends Exception {

	public InvalidParameterException(String message) {

		super(message);
	}
}
