package com.modolabs.kurogo.core.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.AppHelper;

/**
 * Chrome client base of the app's web views, and the settings that their pages need.
 */
public class DefaultWebChromeClient extends WebChromeClient {

    /**
     * Enables JavaScript and DOM storage and sends the app's user agent, the one its HTTP
     * requests send.
     */
    public static void attach(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(AppHelper.getUserAgent());
    }
}
