/*
 * Lists server environments, each with a label and four server addresses for the social, bank,
 * assets and webview services. The address fields are mutable: setDevelopmentUrls rewrites them on
 * DEVELOPMENT only. Each constant is a single shared instance, so every later caller of the
 * getters sees that change. getWebviewUrl chooses between a mode's own webview address and
 * PRODUCTION's according to a boolean resource.
 */
package com.ralnevan.global.android;

import android.content.Context;

import com.ralnevan.annotations.proguard.PublicAPI;
import com.ralnevan.global.android.log.MLog;
import com.ralnevan.ww.android.util.ResourceUtil;

@PublicAPI
public enum ServerMode

{

	PRODUCTION("production", "app.ralnevan.com", "bank.ralnevan.com", "assets.ralnevan.com",
			"webview.ralnevan.com"), SANDBOX("sandbox", "app-sandbox.ralnevan.com", "bank-sandbox.ralnevan.com",
			"assets-sandbox.ralnevan.com",
			"webview.sandbox.ralnevan.com"), STAGING("staging", "app.staging.ralnevan.com", "bank.staging.ralnevan.com",
			"assets.staging.ralnevan.com",
			"webview.staging.ralnevan.com"), DEVELOPMENT("development", "app-sandbox.ralnevan.com",
			"bank-sandbox.ralnevan.com", "assets-sandbox.ralnevan.com",
			"webview.sandbox.ralnevan.com"),

	TESTING("testing", "", "", "", "");

	private String name;
	private String socialServerUrl;
	private String bankServerUrl;
	private String assetsServerUrl;
	private String webviewUrl;

	ServerMode(String name, String socialServerUrl, String bankServerUrl,
			   String assetsServerUrl, String webviewUrl)

	{
		this.name = name;
		this.socialServerUrl = socialServerUrl;
		this.bankServerUrl = bankServerUrl;
		this.assetsServerUrl = assetsServerUrl;
		this.webviewUrl = webviewUrl;
	}

	/**
	 * Sets the server URLs. This only applies to Development server mode;
	 * other modes ignore the request.
	 */
	public final void setDevelopmentUrls(String socialServerUrl,
			String bankServerUrl, String assetsServerUrl, String webviewUrl)

	{
		// Identity comparison is exact for enum constants; every other mode logs a warning and
		// keeps its addresses.
		if (this == DEVELOPMENT)
		{
			MLog.verbose("ServerMode", "Setting URLs for server mode " + this.toString());
			this.socialServerUrl = socialServerUrl;
			this.bankServerUrl = bankServerUrl;
			this.assetsServerUrl = assetsServerUrl;
			this.webviewUrl = webviewUrl;

		}
		else
		{
			// toString is not overridden, so the log shows the constant name, such as STAGING.
			MLog.warn("ServerMode", "Ignoring request to set URLs for server mode " + this.toString());
		}
	}

	public final String getSocialServerUrl()

	{
		return this.socialServerUrl;
	}

	public final String getBankServerUrl()

	{
		return this.bankServerUrl;
	}

	public final String getAssetsServerUrl()

	{
		return this.assetsServerUrl;
	}

	public final String getWebviewUrl(Context context)

	{
		ServerMode serverMode = this;

		// Non-production modes fall back to the production URL unless the
		// resource flag enables their own URLs.
		while (true)
		{
			// A missing bool resource gives an id of 0 and is treated as false.
			int resId = ResourceUtil.getBoolId(context, "ralnevan_enable_non_production_webview_urls");
			boolean hasNonProductionState = resId > 0 ? context.getResources().getBoolean(resId) : false;
			// For example, STAGING with the flag false fails this test, switches to PRODUCTION,
			// and returns PRODUCTION's webview address on the second pass; with the flag true it
			// returns STAGING's own. PRODUCTION always returns here, so the loop ends by the
			// second pass at most.
			if (hasNonProductionState || (serverMode == ServerMode.PRODUCTION))
			{
				return serverMode.webviewUrl;
			}
			else
			{
				serverMode = ServerMode.PRODUCTION;
			}
		}
	}

}
