/*
 * Holds the SDK's process-wide state in one instance that, when the class loads, registers itself
 * with Ralnevan and installs RalnevanAccountService for the account calls. initialize checks its
 * arguments and then stores the application context, the game package name (returned as the app
 * version) and an AppConfig of keys and server mode. isInitialized, getAppKey and getServerMode
 * read that state, and destroy clears it, while the other lifecycle calls only log. The
 * SessionManager is created with the instance and destroy never touches it, so the signed-in
 * credentials outlast a destroy and a later initialize.
 */
package com.ralnevan.global.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralnevan.android.analytics.IAnalyticsActivity;
import com.ralnevan.global.android.log.MLog;
import com.ralnevan.global.android.social.RalnevanAccountService;
import com.ralnevan.global.android.social.util.InvalidParameterException;
import com.ralnevan.ww.android.network.util.Credentials;

import java.util.UUID;

/**
 * The SDK's implementation, which {@link Ralnevan} loads by name
 */
public class RalnevanCore implements RalnevanImpl {

	private static final String TAG = "RalnevanCore";
	private static final String SDK_VERSION = "1.0.0";
	private static final String VENDOR_ID_PREFERENCES = "ralnevan_vendor";
	private static final String VENDOR_ID_KEY = "vendor_id";

	public static final RalnevanCore instance = new RalnevanCore();

	static {

		// Static initializers run in text order, so instance is already built when it is handed
		// over here, once per class load.
		Ralnevan.setRalnevanImpl(instance);
		Ralnevan.__private.setOperations(new RalnevanAccountService());
	}

	private Context context;
	private String appVersion;
	private AppConfig appConfig;
	private final SessionManager sessionManager = new SessionManager();

	/**
	 * The application's keys and the server it talks to
	 */
	public static class AppConfig {

		private final ServerMode serverMode;
		private final String appKey;
		private final String consumerKey;
		private final String consumerSecret;

		/**
		 * Package-private, so outside this package an AppConfig only comes from initialize.
		 */
		AppConfig(ServerMode serverMode, String appKey, String consumerKey,
				String consumerSecret) {

			this.serverMode = serverMode;
			this.appKey = appKey;
			this.consumerKey = consumerKey;
			this.consumerSecret = consumerSecret;
		}

		public String getApiHost() {

			// The host is looked up from the server mode on each call rather than stored.
			return serverMode.getSocialServerUrl();
		}

		public String getAppKey() {

			return appKey;
		}

		public String getConsumerKey() {

			return consumerKey;
		}

		public String getConsumerSecret() {

			return consumerSecret;
		}
	}

	/**
	 * The signed-in user's session
	 */
	public static class SessionManager {

		/**
		 * Starts as empty Credentials, so getCredentials returns a non-null value whose
		 * hasAuthToken is false until setCredentials is called.
		 */
		private Credentials credentials = new Credentials();

		public Credentials getCredentials() {

			return credentials;
		}

		public void setCredentials(Credentials credentials) {

			this.credentials = credentials;
		}
	}

	@Override
	public void initialize(Activity activity, ServerMode serverMode,
			String bankAPIKey, String gamePackageName, String consumerKey,
			String consumerKeySecret) throws InvalidParameterException {

		// Both checks run before any field is written, so a rejected call leaves the state of an
		// earlier initialize in place.
		if (activity == null || serverMode == null) {
			throw new InvalidParameterException("activity and serverMode are required");
		}
		if (TextUtils.isEmpty(bankAPIKey) || TextUtils.isEmpty(consumerKey)
				|| TextUtils.isEmpty(consumerKeySecret)) {
			throw new InvalidParameterException("app key, consumer key and consumer secret are required");
		}

		// The application context is kept rather than the activity, so the SDK's reference
		// outlives the activity passed in.
		context = activity.getApplicationContext();
		appVersion = gamePackageName;
		appConfig = new AppConfig(serverMode, bankAPIKey, consumerKey,
				consumerKeySecret);
		MLog.debug(TAG, "Initialized for server mode " + serverMode);
	}

	@Override
	public void pause() {

		MLog.debug(TAG, "SDK paused");
	}

	@Override
	public void resume() {

		MLog.debug(TAG, "SDK resumed");
	}

	@Override
	public void stop() {

		MLog.debug(TAG, "SDK stopped");
	}

	@Override
	public void destroy() {

		MLog.debug(TAG, "SDK destroyed");
		// Clearing context makes isInitialized false, and getRalnevanVendorId cannot run until
		// initialize is called again.
		context = null;
		appVersion = null;
		appConfig = null;
	}

	@Override
	public void restart() {

		MLog.debug(TAG, "SDK restarted");
	}

	@Override
	public String getSDKVersion() {

		return SDK_VERSION;
	}

	@Override
	public String getAppVersion() {

		return appVersion;
	}

	@Override
	public String getAppKey() {

		return appConfig != null ? appConfig.getAppKey() : null;
	}

	@Override
	public boolean isInitialized() {

		return context != null;
	}

	@Override
	public IAnalyticsActivity createAnalyticsActivity() {

		return new IAnalyticsActivity() {
		};
	}

	@Override
	public IAnalyticsActivity createNamedAnalyticsActivity(final String name) {

		return new IAnalyticsActivity() {

			@Override
			public String toString() {

				return name;
			}
		};
	}

	@Override
	public ServerMode getServerMode() {

		return appConfig != null ? appConfig.serverMode : null;
	}

	@Override
	public String getRalnevanVendorId() {

		// Needs initialize first: with context null this call throws NullPointerException.
		SharedPreferences preferences = context.getSharedPreferences(
				VENDOR_ID_PREFERENCES, Context.MODE_PRIVATE);
		String vendorId = preferences.getString(VENDOR_ID_KEY, null);
		// The first call stores a random UUID, and every later call, including after the app
		// restarts, returns that same string from preferences.
		if (vendorId == null) {
			vendorId = UUID.randomUUID().toString();
			preferences.edit().putString(VENDOR_ID_KEY, vendorId).apply();
		}

		return vendorId;
	}

	@Override
	public Context getApplicationContext() {

		return context;
	}

	public Context getContext() {

		return context;
	}

	public AppConfig getAppConfig() {

		return appConfig;
	}

	public SessionManager getSessionManager() {

		return sessionManager;
	}
}
