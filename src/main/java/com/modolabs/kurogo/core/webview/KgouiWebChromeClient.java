/*
 * Acts on a progress event only when the activity still exists and the event's web view is the
 * current content fragment's own; progress from any other web view is ignored. The bar's hidden
 * state is also written to a static flag on KGOCallbacksSuperActivity, which other code can read.
 */
package com.modolabs.kurogo.core.webview;

import android.view.View;
import android.webkit.WebView;

import com.modolabs.kurogo.core.activity.KGOCallbacksSuperActivity;
import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.views.BottomBarLoader;

import java.lang.ref.WeakReference;

import unnamed.WebPageFragment;

/**
 * Chrome client of the fragments of a ModuleActivity. While the shown page loads, its bottom bar
 * shows the secondary indicator.
 */
public class KgouiWebChromeClient extends DefaultWebChromeClient {

    /**
     * Held weakly so this client does not keep the activity from being collected; once the
     * reference is cleared, progress events do nothing.
     */
    private final WeakReference<ModuleActivity> activityRef;

    public KgouiWebChromeClient(ModuleActivity activity) {
        this.activityRef = new WeakReference<ModuleActivity>(activity);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ModuleActivity activity = activityRef.get();
        if (activity != null && activity.contentFragment instanceof WebPageFragment && activity.contentFragment.webView == view) {
            BottomBarLoader bottomLoader = ((WebPageFragment) activity.contentFragment).bottomLoader;
            KGOCallbacksSuperActivity.hideBottomBarLoader = newProgress >= 100;
            bottomLoader.setIndicatorMode(BottomBarLoader.IndicatorMode.SECONDARY);
            bottomLoader.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
