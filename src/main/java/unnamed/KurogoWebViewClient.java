/*
 * Web view client for a module activity's main page view, routing page events, bridge URIs and
 * link clicks. It also implements the JavaScript listener, so the injected interceptor script can
 * report link clicks and form submissions. Those callbacks set formMethod, formIsGet and
 * expectedUrl, which shouldOverrideUrlLoading then reads to decide whether a navigation comes from
 * a form or a followed link. Callbacks first check isViewStale and ignore web views that are not
 * the activity's current content view. scriptInjected makes the interceptor run once per page,
 * surviving reloads caused by POST forms.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.modolabs.kurogo.core.activity.KGOCallbacksSuperActivity;
import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.application.KurogoApplication;
import com.modolabs.kurogo.core.kgourl.URLCacheProvider;
import com.modolabs.kurogo.core.webview.KgouiWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;

public final class KurogoWebViewClient extends WebViewClient implements JsBridge.JsBridgeListener {

    ModuleActivity activity;

    /**
     * Set by the JS listener and reset to GET after each finished page; read through isPostForm.
     */
    private String formMethod;
    /**
     * Set by a GET form submission and cleared after the next shouldOverrideUrlLoading that gets
     * past the early checks, so it marks only one navigation.
     */
    private boolean formIsGet = false;
    /**
     * URL of the last link click reported by the script; a navigation to exactly this URL is
     * handled as a form navigation.
     */
    private String expectedUrl = null;
    
    /**
     * Cleared in onPageStarted for non-POST loads and set once the interceptor has run, on page
     * ready or page finished, whichever comes first.
     */
    private boolean scriptInjected;
    
    public KurogoWebViewClient(ModuleActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Synchronized with the listener methods, which the web view calls from its own JavaScript
     * thread rather than the UI thread.
     */
    private synchronized boolean isPostForm() {
    	return formMethod != null && formMethod.equalsIgnoreCase("POST");
    }
    
    /**
     * returns true if the webviewclient is stale
     * i.e. not the currently attached webview
     */
    private boolean isViewStale(WebView webView) {
        // Any missing link in the activity to content fragment to web view chain, a different web
        // view, or the app being in the background counts as stale.
        return (activity == null || 
        		activity.contentFragment == null || 
        		activity.contentFragment.webView == null || 
        		!activity.contentFragment.webView.equals(webView) ||
        		!KurogoApplication.isInForeground()
        		);
    }
    
    /**
     * Hosts console, navigation and page are handled here. Every other host becomes a
     * BridgeRequest, which may be an UnsupportedRequest, and is executed at once. A null host is
     * ignored.
     */
    public final void handleBridgeUri(Uri uri, WebView webView) {
        if (isViewStale(webView)) {
            return;
        }
        
        String path;
        String host = uri.getHost();
        if (host == null) {
            return;
        }
        
        if (host.equals("console")) {
            path = uri.getPath();
            if (path != null && path.equals("/log")) {
                Map<String, List<String>> queryDict = ExternalBrowser.parseQuery(uri.getEncodedQuery());
                List<String> array = queryDict.get("message");
                if (array != null && array.size() > 0) {
                    array.get(0);
                }
            }
            
        } else if (host.equals("navigation")) {
            path = uri.getPath();
            if (path != null && path.equals("/back")) {
                // A back request from the page acts like the device back button.
                this.activity.onBackPressed();
            }
            
        } else if (host.equals("page")) {
            path = uri.getPath();
            if (path != null && path.equals("/ready")) {
                // On page ready the interceptor runs only if onPageFinished has not already run it
                // for this page.
                if (!this.scriptInjected) {
                    KgouiWebView kgouiWebView = (KgouiWebView) webView;
                    kgouiWebView.runJavascript(JsBridge.getInterceptorScript());                   
                    this.scriptInjected = true;
                }
                
                ((WebPageFragment) this.activity.contentFragment).showLoading(true);
            } else if (path != null && path.equals("/statechange")) {
                // Stores the page's state hash on the current site; a missing parameter leaves the
                // old one.
                String stateHash = uri.getQueryParameter("statehash");
                if(stateHash != null) {
                    Site.current().setStateHash(stateHash);
                }
            }
            
        } else {
            BridgeRequest.create(uri, activity).execute();
        }
    }
    
    // JsBridgeListener interface
    
    @Override
    public final synchronized void onLinkClick(String url) {
        this.expectedUrl = url;
    }

    @Override
    public final synchronized void onAjaxSubmit(JsBridge.AjaxSubmission submission) {
        this.formMethod = submission.method;
    }

    @Override
    public final synchronized void onFormSubmit(JsBridge.FormSubmission submission) {
        // The javascript onsubmit handler parses this out into the formMethod
        this.formMethod = submission.method;
        // Only GET and POST change state. A POST hides the loading state by posting to the UI
        // thread, because this callback runs off it.
        if (this.formMethod.equalsIgnoreCase("GET")) {
            this.formIsGet = true;
        } else if (this.formMethod.equalsIgnoreCase("POST")) { 
        	activity.runOnUiThread(new Runnable() {
        		@Override 
        		public final void run() {
        			((WebPageFragment)activity.contentFragment).showLoading(false);
        		}
        	});
        }
    }
    
    // WebViewClient methods
    
    @Override
    public final void onLoadResource(WebView view, String url) {
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
    	if (isViewStale(webView)) {
    		return;
    	}

    	((WebPageFragment)activity.contentFragment).pageRequest = KgoUrl.forUrl(webView.getUrl());
        if (webView.getUrl().contains("_kgourl_navigationparent")) {
            ((WebPageFragment)activity.contentFragment).currentUrl = webView.getUrl();
        }

      	// Resets the form state, so the next navigation is not treated as a POST unless the script
      	// reports one.
      	this.formMethod = "GET";
       	((WebPageFragment)this.activity.contentFragment).showLoading(true);
    	
    	KgouiWebView kgouiWebView = (KgouiWebView) webView;
        
        // Hides the address bar at most once per web view, and only when the platform allows it.
        if (KgouiWebView.canHideAddressBar && !kgouiWebView.addressBarHidden) {
            kgouiWebView.addressBarHidden = true;
            kgouiWebView.runJavascript("kurogo.getPageObject().hideAddressBarIfNeeded();");
        }
    	
        // Inject the interceptor script once per page
        if (!this.scriptInjected) {
    		kgouiWebView.runJavascript(JsBridge.getInterceptorScript());
    		this.scriptInjected = true;
        }
    	
        Runnable runnable = new Runnable() {
            public final void run() {
                URLCacheProvider.trimCache();
            }
        };
        // Cache trimming runs on the background scheduler, and the cookie sync persists cookies
        // set during the load.
        BackgroundTaskScheduler.postDelayedTask(runnable);
        CookieSyncManager.getInstance().sync();
    }
    
    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    	
    	// Keep the injected script across POST form loads
    	if (!isPostForm() && !isViewStale(webView)) {
    		// clear the javascript for a new page load
    		scriptInjected = false;
    	}

    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String errorDescription, String failingUrl) {
        Log.e("KurogoWebKit", new StringBuilder("error loading page ").append(failingUrl).toString());
    }
  
    @Override
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        if (isViewStale(webView)) {
            return;
        }

        BasicAuthenticator.PendingAuth auth = BasicAuthenticator.getInstance().requestCredentials(handler, webView.getUrl(), host, realm);
        if (auth != null) {
            auth.showDialog(activity);
        }
    }

    @Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    	// Returning null lets the web view fetch the resource normally.
    	if (isViewStale(view)) {
    		return null;
    	}
    	
        final Uri uri = Uri.parse(url);
        // This callback runs off the UI thread, so bridge handling is posted to it. The empty
        // response stops the web view from trying to fetch the kgobridge URL. uri.getScheme must
        // not be null here.
        if (uri.getScheme().equals("kgobridge")) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {                  
                    KurogoWebViewClient.this.handleBridgeUri(uri, view);
                }
            });
            return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(new byte[0]));

        } else if (!KGOCallbacksSuperActivity.cacheEnabled) { 
            return null;
            
        } else {
            // Pages other than external and api URLs may be served from the URL cache when their
            // status code is 90 or 30 and a cache entry exists; an IOException or a null entry
            // falls back to the network.
            KgoUrl kgoUrl = KgoUrl.forUrl(url);
            if (!kgoUrl.type.equals("external") && !kgoUrl.type.equals("api") ) {
				int statusCode = HttpRequest.statusCodeFor(kgoUrl);
				
				if (statusCode == 90 || statusCode == 30) {
					try {
						ApiResponse apiResponse = kgoUrl.toCacheEntry();
						if (apiResponse != null) {
							return new WebResourceResponse(apiResponse.contentType, apiResponse.charset, apiResponse.body);
						}
					} catch (IOException e) {
						// fall back to a normal network load
					}
				}
            }
            
            // A child of the current page updates the pending navigation parent, on the UI thread.
            if (kgoUrl.isChildOf("current")) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Navigation.updatePendingParent(KurogoWebViewClient.this.activity);
                    }
                });
            }
        }

        return null;
    }
 
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
    	// A stale view loads the URL on its own.
    	if (isViewStale(webView)) {
    		return false;
    	}

        // Download URLs start a DownloadTask on the content fragment and still let the web view
        // handle the URL.
        if (url.contains("_kgourl_download")) {
            ((WebPageFragment)activity.contentFragment).new DownloadTask().execute(url);
            return false;
        } else {
            Uri uri = Uri.parse(url);
            
            String scheme;
            if ((scheme = uri.getScheme()) != null) {
            	if (scheme.equals("kgobridge")) {
            		handleBridgeUri(uri, webView);
            		return true;
            	} else if (scheme.equals("kgonative")) {
            		if (uri.getHost().equals("resetserver")) {
            			AppHelper.clearAllData(webView.getContext());
            			KgoUrl kgoUrl = KgoUrl.forUrl(Site.defaultRootUrl());
                  		Navigation.switchSite(activity, kgoUrl);
                  		return true;
            		}
            	}
            } else {
            	// no scheme
            	return false;
            }
            
            KgoUrl kgoUrl = KgoUrl.forUrl(url);
            // A URL with the same target as the page already shown is left to the web view.
            if (KgoUrl.sameTarget(kgoUrl, ((WebPageFragment)activity.contentFragment).pageRequest)) {
                return false;
            }

            if (kgoUrl.isChildOf("current")) {
                Navigation.updatePendingParent(activity);
            }

            // Site switches are handled by Navigation and are not loaded here.
            if (kgoUrl.isSiteSwitch()) {
                Navigation.switchSite(activity, kgoUrl);
                return true;
            }

            boolean isForm = false;
            
            // After a POST form the fragment reloads when the user returns; external targets of a
            // POST are loaded by the web view itself.
            if (this.isPostForm()) {
                ((WebPageFragment)activity.contentFragment).reloadOnReturn = true;
                if ("external".equals(kgoUrl.type)) {
                    return false;
                }
            }
            
            // A navigation counts as a form result when the last submission was GET or the URL
            // equals the last clicked link.
            if (this.formIsGet || (this.expectedUrl != null && url.equals(this.expectedUrl))) { 
            	isForm = true;
            }
            	
            this.formIsGet = false;
            
            if (!isForm) {
            	// For a non-form navigation, the current page URL becomes the referrer and the
            	// fragment loads the new request itself, consuming the navigation.
            	if (KgoUrl.sameTarget(kgoUrl, ((WebPageFragment)activity.contentFragment).pageRequest) && 
                        kgoUrl.getNavigationParent() == null && 
                        ((WebPageFragment)activity.contentFragment).pageRequest.getNavigationParent() == null) {
                    return false;
                } else {
                    ((WebPageFragment)activity.contentFragment).referrerUrl = ((WebPageFragment)activity.contentFragment).pageRequest.url;
                    ((WebPageFragment)activity.contentFragment).loadRequest(kgoUrl);
                    return true;
                }
            
            } else {
            	// Form navigation replaces the content fragment, or opens external URLs through
            	// Navigation, on the UI thread.
            	activity.runOnUiThread(new Runnable() {
                    @Override
					public final void run() {
                        if ("external".equals(kgoUrl.type)) {
                            Navigation.handleExternal(activity, kgoUrl, true);
                        } else {
                            activity.contentFragment = Navigation.replaceFragment(activity, kgoUrl, true);
                        }
                    }
            	});
                return true;
            }
        }
    }
}
