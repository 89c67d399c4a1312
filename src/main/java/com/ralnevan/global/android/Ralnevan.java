/*
 * Public entry point for the Ralnevan SDK, built as a single-constant enum whose methods forward
 * to a RalnevanImpl held in a static field. Loading the enum, or its __private nested class, tries
 * to load RalnevanCore by name, and that class registers through setRalnevanImpl and, for account
 * calls, __private.setOperations. Every delegating method dereferences impl or operations
 * directly, so calls fail with NullPointerException if nothing has registered. __private adds
 * account, login and vendor-id operations, plus the callback interfaces their results arrive
 * through.
 */
package com.ralnevan.global.android;

import android.app.Activity;
import android.content.Context;

import com.ralnevan.android.analytics.IAnalyticsActivity;
import com.ralnevan.android.analytics.IEventReporter;
import com.ralnevan.annotations.proguard.PrivateAPI;
import com.ralnevan.annotations.proguard.PublicAPI;
import com.ralnevan.global.android.log.MLog;
import com.ralnevan.global.android.lang.SimpleAPIStatus;
import com.ralnevan.global.android.social.util.InvalidParameterException;
import com.ralnevan.global.android.ui.ActivityLifeCycleEmitter;

import java.util.List;

import org.json.JSONObject;

@PublicAPI
public enum Ralnevan {

	/**
	 * The single constant makes the enum a singleton returned by getInstance; instance methods
	 * still share the static impl.
	 */
	INSTANCE;

	public static final String TAG = "Ralnevan";

	/**
	 * Static and shared by INSTANCE and the static methods; it is set only through the
	 * package-private setRalnevanImpl.
	 */
	private static RalnevanImpl impl;

	static {

		// Runs on first use of the enum, so loading is attempted before any method can be called.
		loadImpl();
	}

	/**
	 * Loads the implementation class, which registers itself through its
	 * static initializer
	 */
	static void loadImpl() {

		try {

			// Class.forName initializes the class and runs its static initializer; a class is
			// initialized only once per class loader, so the repeated call from __private does not
			// register it twice.
			Class.forName("com.ralnevan.global.android.RalnevanCore");

		} catch (ClassNotFoundException e) {

			// A missing implementation is only logged; impl keeps its current value, which is null
			// if nothing registered.
			MLog.warn(TAG, "Not implemented", e);
		}
	}

	static void setRalnevanImpl(RalnevanImpl ralnevanImpl) {

		impl = ralnevanImpl;
	}

	/**
	 * Arguments are passed by position, so appKey and appVersion arrive in the implementation's
	 * bankAPIKey and gamePackageName parameters. Checked exceptions from the implementation
	 * propagate to the caller.
	 */
	public final void initialize(Activity activity, ServerMode serverMode,
			String appKey, String appVersion, String socialConsumerKey,
			String socialConsumerSecret) throws IEventReporter.EventReportException,
			InvalidParameterException {

		impl.initialize(activity, serverMode, appKey, appVersion,
				socialConsumerKey, socialConsumerSecret);
	}

	/**
	 * Pauses the SDK services. Call from {@link Activity#onPause()}
	 */
	public final void onPause() {

		impl.pause();
	}

	/**
	 * Resumes the SDK services. Call from {@link Activity#onResume()}
	 */
	public final void onResume() {

		impl.resume();
	}

	/**
	 * Stops the SDK services. Call from {@link Activity#onStop}
	 */
	public final void onStop() {

		impl.stop();
	}

	/**
	 * Cleans up the SDK services. Call from {@link Activity#onDestroy}
	 */
	public final void onDestroy() {

		impl.destroy();
	}

	/**
	 * Restarts the SDK services. Call from {@link Activity#onRestart}
	 */
	public final void onRestart() {

		impl.restart();
	}

	/**
	 * Returns the Ralnevan Android SDK Version
	 */
	public final String getSDKVersion() {

		return impl.getSDKVersion();
	}

	/**
	 * Returns the application's version string
	 */
	public final String getAppVersion() {

		return impl.getAppVersion();
	}

	/**
	 * Return the application key
	 */
	public final String getAppKey() {

		return impl.getAppKey();
	}

	/**
	 * Return the Ralnevan instance
	 */
	public static Ralnevan getInstance() {

		return INSTANCE;
	}

	/**
	 * Static, unlike initialize, but it still needs impl to be set; without it the call throws
	 * NullPointerException rather than returning false.
	 */
	public static boolean isInitialized() {

		return impl.isInitialized();
	}

	public final IAnalyticsActivity newAnalyticsActivity() {

		return impl.createAnalyticsActivity();
	}

	public final IAnalyticsActivity newAnalyticsActivity(String name) {

		return impl.createNamedAnalyticsActivity(name);
	}

	public final ServerMode getServerMode() {

		return impl.getServerMode();
	}

	/**
	 * Get the Ralnevan Vendor ID
	 */
	public static String getRalnevanVendorId() {

		// Synchronous; __private.getRalnevanVendorId2 reports this same value through a callback.
		return impl.getRalnevanVendorId();
	}

	public static Context getApplicationContext() {

		return impl.getApplicationContext();
	}

	/**
	 * Returns the emitter that getEmitterForHostActivity already finds bound to the activity, so
	 * repeated calls for one activity share one emitter; otherwise it constructs a new emitter for
	 * the activity.
	 */
	public static ActivityLifeCycleEmitter registerAsUIHostingActivity(
			Activity activity) {

		ActivityLifeCycleEmitter emitter = ActivityLifeCycleEmitter
				.getEmitterForHostActivity(activity);
		if (emitter == null) {
			emitter = new ActivityLifeCycleEmitter(activity);
		}

		return emitter;
	}

	/**
	 * Groups the account operations and callback types, including the vendor-id callback that the
	 * native proxy implements. Its own static block starts implementation loading, so it works
	 * even when the enclosing enum has not been touched yet.
	 */
	@PrivateAPI
	public static class __private {

		static {

			Ralnevan.loadImpl();
		}

		/**
		 * Set through setOperations; every account method below forwards to it without a null
		 * check.
		 */
		private static RalnevanImpl.RalnevanAccountOperations operations;

		static void setOperations(RalnevanImpl.RalnevanAccountOperations o) {

			operations = o;
		}

		/**
		 * Wraps any exception from initialize, checked or unchecked, in a RuntimeException with
		 * the original as its cause, so callers need no throws clause.
		 */
		public static void initialize2(Activity activity,
				ServerMode serverMode, String bankAPIKey,
				String gamePackageName, String consumerKey,
				String consumerKeySecret) {

			try {

				Ralnevan.getInstance().initialize(activity, serverMode,
						bankAPIKey, gamePackageName, consumerKey,
						consumerKeySecret);

			} catch (Exception e) {

				throw new RuntimeException(e);
			}
		}

		/**
		 * Attempts to reestablish a session
		 * 
		 * @param callback
		 *            Procedure to be called after the attempt completes
		 */
		public static void reestablishSession(
				IAttemptToReestablishSessionCallback callback) {

			// This and the account methods after it forward their arguments unchanged; results
			// come back only through the callback supplied.
			operations.reestablishSession(callback);
		}

		/**
		 * Save the username
		 */
		public static void setUsername(String username) {

			operations.setUsername(username);
		}

		/**
		 * Log in using a Ralnevan username and password
		 * 
		 * @param username
		 *            Ralnevan username
		 * @param callback
		 *            Procedure to be called after the status of the login
		 *            attempt is known
		 */
		public static void loginWithUsernameAndPassword(String username,
				String password, ILoginWithUsernameAndPasswordCallback callback) {

			operations.loginWithUsernameAndPassword(username, password,
					callback);
		}

		/**
		 * Registers a new Ralnevan account. Then calls callback with appropriate
		 * callback status
		 * 
		 * @param username
		 *            Ralnevan username
		 * @param callback
		 *            Procedure to be called after the status of the register
		 *            attempt is known
		 */
		public static void registerUser(String username, String password,
				String emailAddress, int age, IRegisterUserCallback callback) {

			operations.registerUser(username, password, emailAddress, age,
					callback);
		}

		/**
		 * Create a Ralnevan guest account
		 * 
		 * @param callback
		 *            Procedure to be called after the status of the registering
		 *            guest user is known
		 */
		public static void registerGuestUser(IRegisterGuestUserCallback callback) {

			operations.registerGuestUser(callback);
		}

		/**
		 * Requests a forgotten password email for the given address
		 */
		public static void forgotPasswordForEmail(String emailAddress,
				IForgotPasswordForEmailCallback callback) {

			operations.forgotPasswordForEmail(emailAddress, callback);
		}

		/**
		 * Login to Ralnevan using facebook.
		 */
		public static void loginToRalnevanWithFacebook(
				ILoginToRalnevanWithFacebookCallback callback) {

			operations.loginToRalnevanWithFacebook(callback);
		}

		/**
		 * Registers a facebook user to Ralnevan
		 */
		public static void registerUserWithFacebook(String gamerName,
				String locale, String consumerKey, String consumerKeySecret,
				String accessToken, String screenName, boolean isRNG,
				IRegisterUserWithFacebookCallback callback) {

			operations.registerUserWithFacebook(gamerName, locale, consumerKey,
					consumerKeySecret, accessToken, screenName, isRNG, callback);
		}

		/**
		 * Tests if gamerName is a valid gamerName
		 */
		public static void testRemoteGamername(String gamerName,
				ITestRemoteGamernameCallback callback) {

			operations.testRemoteGamername(gamerName, callback);
		}

		/**
		 * Tests if emailAddress is a valid email address
		 */
		public static void testRemoteEmailAddress(String emailAddress,
				ITestRemoteEmailAddressCallback callback) {

			operations.testRemoteEmailAddress(emailAddress, callback);
		}

		/**
		 * @return Indicates whether or not a user is logged in.
		 */
		public static boolean isSignedIn() {

			return operations.isSignedIn();
		}

		public static void getRalnevanVendorId2(
				IGetRalnevanVendorIdCallback callback) {

			// Completes synchronously on the caller's thread with success and a null error, taking
			// the id from impl, so this path never reports a failure status.
			callback.onComplete(SimpleAPIStatus.success, null,
					Ralnevan.impl.getRalnevanVendorId());
		}

		/**
		 * Callback for the result of a request to reestablish a Ralnevan
		 * session
		 */
		@PrivateAPI
		public static interface IAttemptToReestablishSessionCallback {

			/**
			 * @param status
			 *            simple overall status for the request
			 * @param error
			 *            information about the error or null if success
			 */
			public void onComplete(SimpleAPIStatus status,
					com.ralnevan.global.android.lang.Error error,
					boolean isSuccess);
		}

		/**
		 * Callback for the result of a request to login using facebook
		 */
		@PrivateAPI
		public static interface ILoginToRalnevanWithFacebookCallback {

			/**
			 * @param status
			 *            result of the facebook login
			 * @param error
			 *            information about the error or null if success
			 * @param userProfile
			 *            profile details
			 */
			public void onComplete(RalnevanFacebookLoginStatus status,
					com.ralnevan.global.android.lang.Error error,
					JSONObject userProfile);
		}

		/**
		 * The status of the Facebook login attempt
		 */
		@PrivateAPI
		public static enum RalnevanFacebookLoginStatus {

			success, error, newEmailAddress, takenEmailAddress, cancelled
		}

		/**
		 * The status of a Facebook guest user
		 */
		@PrivateAPI
		public static enum RalnevanFacebookGuestUserStatus {

			/**
			 * Unlike RalnevanFacebookLoginStatus it has no success value, only the four
			 * non-success outcomes.
			 */
			error, newEmailAddress, takenEmailAddress, cancelled
		}

		/**
		 * Callback for the result of a request to register a new Ralnevan
		 * account
		 */
		@PrivateAPI
		public static interface IRegisterUserCallback {

			/**
			 * @param status
			 *            simple overall status for the request
			 * @param error
			 *            information about the error or null if success
			 */
			public void onComplete(SimpleAPIStatus status,
					com.ralnevan.global.android.lang.Error error);
		}

		/**
		 * Callback for the result of a request to register a new Ralnevan guest
		 * user
		 */
		@PrivateAPI
		public static interface IRegisterGuestUserCallback {

			/**
			 * @param status
			 *            simple overall status for the request
			 * @param error
			 *            information about the error or null if success
			 */
			public void onComplete(SimpleAPIStatus status,
					com.ralnevan.global.android.lang.Error error);
		}

		/**
		 * Callback for the result of a login with Ralnevan username and
		 * password
		 */
		@PrivateAPI
		public static interface ILoginWithUsernameAndPasswordCallback {

			/**
			 * @param status
			 *            simple overall status for the request
			 * @param error
			 *            information about the error or null if success
			 */
			public void onComplete(SimpleAPIStatus status,
					com.ralnevan.global.android.lang.Error error);
		}

		/**
		 * Callback for the result of a forgotten password request
		 */
		@PrivateAPI
		public static interface IForgotPasswordForEmailCallback {

			/**
			 * @param status
			 *            simple overall status for the request
			 * @param error
			 *            information about the error or null if success
			 */
			public void onComplete(SimpleAPIStatus status,
					com.ralnevan.global.android.lang.Error error);
		}

		/**
		 * Callback for the result of registering a facebook user to Ralnevan
		 */
		@PrivateAPI
		public static interface IRegisterUserWithFacebookCallback {

			/**
			 * @param status
			 *            simple overall status for the request
			 * @param error
			 *            information about the error or null if success
			 */
			public void onComplete(SimpleAPIStatus status,
					com.ralnevan.global.android.lang.Error error);
		}

		/**
		 * Callback for the result of a request to test if a gamer name is
		 * valid
		 */
		@PrivateAPI
		public static interface ITestRemoteGamernameCallback {

			/**
			 * @param status
			 *            simple overall status for the request
			 * @param error
			 *            information about the error or null if success
			 * @param gamerNames
			 *            suggested gamer names
			 */
			public void onComplete(SimpleAPIStatus status,
					com.ralnevan.global.android.lang.Error error,
					List<String> gamerNames);
		}

		/**
		 * Callback for the result of a request to test if an email address is
		 * valid
		 */
		@PrivateAPI
		public static interface ITestRemoteEmailAddressCallback {

			/**
			 * @param status
			 *            simple overall status for the request
			 * @param error
			 *            information about the error or null if success
			 */
			public void onComplete(SimpleAPIStatus status,
					com.ralnevan.global.android.lang.Error error);
		}

		/**
		 * Callback for the result of a request to get the Ralnevan Vendor ID
		 */
		@PrivateAPI
		public static interface IGetRalnevanVendorIdCallback {

			/**
			 * @param status
			 *            simple overall status for the request
			 * @param error
			 *            information about the error or null if success
			 * @param ralnevanVendorId
			 *            the Ralnevan Vendor ID
			 */
			public void onComplete(SimpleAPIStatus status,
					com.ralnevan.global.android.lang.Error error,
					String ralnevanVendorId);
		}

	}

}
