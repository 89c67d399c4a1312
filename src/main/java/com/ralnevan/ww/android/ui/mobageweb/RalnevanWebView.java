/*
 * A WebView that enables JavaScript in its settings as soon as it is constructed, before any page
 * can load.
 */
package com.ralnevan.ww.android.ui.mobageweb;

import android.content.Context;
import android.webkit.WebView;

/**
 * The promotion web view; JavaScript is on, since the bridge answers the page
 * by evaluating scripts in it
 */
public class RalnevanWebView extends WebView {

	public RalnevanWebView(Context context) {

		super(context);
		getSettings().setJavaScriptEnabled(true);
	}
}
