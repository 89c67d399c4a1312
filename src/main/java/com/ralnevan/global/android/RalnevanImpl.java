/*
 * Defines the contract the Ralnevan enum delegates to: initialization, lifecycle hooks, version
 * and key accessors, analytics activity creation, server mode, vendor id and application context.
 * The nested RalnevanAccountOperations interface holds the account and login calls that
 * Ralnevan.__private forwards to, each reporting through a callback type declared in
 * Ralnevan.__private. An implementation registers through Ralnevan.setRalnevanImpl and
 * Ralnevan.__private.setOperations. Both setters are package-private, so the registering code must
 * live in this package.
 */
package com.ralnevan.global.android;

import android.app.Activity;
import android.content.Context;

import com.ralnevan.android.analytics.IAnalyticsActivity;
import com.ralnevan.android.analytics.IEventReporter;
import com.ralnevan.global.android.social.util.InvalidParameterException;

public interface RalnevanImpl {
		/**
		 * Ralnevan.initialize passes its appKey and appVersion into bankAPIKey and gamePackageName
		 * by position. Ralnevan.initialize rethrows EventReportException and
		 * InvalidParameterException, while __private.initialize2 wraps them in RuntimeException.
		 */
		public void initialize(Activity activity, ServerMode serverMode,
				String bankAPIKey, String gamePackageName, String consumerKey, String consumerKeySecret)
				throws IEventReporter.EventReportException, InvalidParameterException;
		
		/**
		 * Each lifecycle method is called from the matching Ralnevan wrapper: onPause, onResume,
		 * onStop, onDestroy or onRestart. This interface enforces no ordering among them.
		 */
		public void pause();
		public void resume();
		public void stop();
        public void destroy();
        public void restart();
		public String getSDKVersion();
		public String getAppVersion();
		public String getAppKey();
		/**
		 * Also backs the static Ralnevan.isInitialized, which throws instead if no implementation
		 * is registered.
		 */
		public boolean isInitialized();
		public IAnalyticsActivity createAnalyticsActivity();
		public IAnalyticsActivity createNamedAnalyticsActivity(String name);
		public ServerMode getServerMode();
        /**
         * Returned synchronously; Ralnevan.__private.getRalnevanVendorId2 passes it to its
         * callback with a success status.
         */
        public String getRalnevanVendorId();
		public Context getApplicationContext();
		
		/**
		 * Installed through Ralnevan.__private.setOperations, separately from the main
		 * implementation, so these calls may be served by a different object.
		 */
		public static interface RalnevanAccountOperations {
			
			/**
			 * Attempts to reestablish a session
			 * 
			 * @param callback 	Procedure to be called after the attempt completes
			 */
			public void reestablishSession(
                    Ralnevan.__private.IAttemptToReestablishSessionCallback callback);
			
			/**
			 * Save the username
			 */
			public void setUsername(String username);
			
			/**
			 * Log in using a Ralnevan username and password
			 * 
			 * @param username	Ralnevan username
			 * @param callback 	Procedure to be called after the status of the 
			 * 					 login attempt is known
			 */
			public void loginWithUsernameAndPassword(String username,
					String password,
                    Ralnevan.__private.ILoginWithUsernameAndPasswordCallback callback);

			/**
			 * Registers a new Ralnevan account. Then calls callback with appropriate callback 
			 * status
			 * 
			 * @param username		Ralnevan username
			 * @param	callback	Procedure to be called after the status of the register 
			 * 						attempt is known
			 */
			public void registerUser(String username,
                                     String password, String emailAddress,
                                     int age,
                                     Ralnevan.__private.IRegisterUserCallback callback);
			
			/**
			 * Create a Ralnevan guest account 
			 * 
			 * @param callback	Procedure to be called after the status of the registering guest 
			 * 					user is known
			 */
			public void registerGuestUser(Ralnevan.__private.IRegisterGuestUserCallback callback);
			
			/**
			 * Requests a forgotten password email for the given address
			 */
            public void forgotPasswordForEmail(String emailAddress,
                                               Ralnevan.__private.IForgotPasswordForEmailCallback callback);

			/**
			 * Login to Ralnevan using facebook.
			 */
			public void loginToRalnevanWithFacebook(
                    Ralnevan.__private.ILoginToRalnevanWithFacebookCallback callback);
			
			/**
			 * Registers a facebook user to Ralnevan
			 */
			public void registerUserWithFacebook(String gamerName, String locale, String consumerKey,
					String consumerKeySecret, String accessToken, String screenName, boolean isRNG,
                    Ralnevan.__private.IRegisterUserWithFacebookCallback callback);
			
			/**
			 * Tests if gamerName is a valid gamerName
			 */
			public void testRemoteGamername(String gamerName,
                                            Ralnevan.__private.ITestRemoteGamernameCallback callback);
			
			/**
			 * Tests if emailAddress is a valid email address
			 */
			public void testRemoteEmailAddress(String emailAddress,
                                               Ralnevan.__private.ITestRemoteEmailAddressCallback callback);

			/**
			 * @return Indicates whether or not a user is logged in.
			 */
			public boolean isSignedIn();

		}
	
}
