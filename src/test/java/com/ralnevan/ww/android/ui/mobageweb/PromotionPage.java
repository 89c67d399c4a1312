/*
 * Lets tests act as the page in the promotion's web view, which is read by reflection from the
 * active listener's private field. call hands an ngcore URL to the view's client and returns the
 * last script the view ran, which is an older one if this call ran none.
 */
package com.ralnevan.ww.android.ui.mobageweb;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.lang.reflect.Field;

/** The page in the running promotion web view: it calls the bridge as a loaded page would. */
public final class PromotionPage {

    public final WebView webView;

    public PromotionPage() throws ReflectiveOperationException {
        Field field = WebActivityListener.class.getDeclaredField("webView");
        field.setAccessible(true);
        webView = (WebView) field.get(RalnevanWebManager.getActiveListener());
    }

    /** Calls the bridge with an ngcore:// URL; returns the last script run in the page, its answer. */
    public String call(String url) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}
