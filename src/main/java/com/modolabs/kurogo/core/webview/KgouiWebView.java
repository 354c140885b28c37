package com.modolabs.kurogo.core.webview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebView;

import unnamed.ValueBridge;

/**
 * The web view of module pages.
 */
public class KgouiWebView extends WebView {

    /**
     * Whether pages may hide the address bar; the site's version decides.
     */
    public static boolean canHideAddressBar = false;

    public boolean addressBarHidden = false;
    public ValueBridge customQuery;

    private SwipeRefreshLayout parentSwipeRefreshLayout;

    public KgouiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setShouldHideAddressBar(boolean shouldHide) {
        canHideAddressBar = shouldHide;
    }

    /**
     * Runs the script in the page. Call it on the main thread.
     */
    public void runJavascript(String script) {
        evaluateJavascript(script, null);
    }

    public void setParentSwipeRefreshLayout(SwipeRefreshLayout layout) {
        parentSwipeRefreshLayout = layout;
    }
}
