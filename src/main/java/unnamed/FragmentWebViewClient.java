/*
 * Web view callbacks for a fragment-hosted browser, holding the fragment weakly and doing nothing
 * once it is gone. Finished loads refresh the fragment's navigation buttons, notify the hosting
 * activity and hide the loader. HTTP auth challenges go to the shared authenticator, and link
 * clicks are routed by scheme.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.modolabs.kurogo.core.activity.ModuleActivity;

import java.lang.ref.WeakReference;

/**
 * This WebViewClient is intended for use in BrowserFragments.
 */
public final class FragmentWebViewClient extends WebViewClient {

    private WeakReference<BrowserFragment> fragmentRef;
    
    public FragmentWebViewClient(BrowserFragment fragment) {
        super();
        this.fragmentRef = new WeakReference<BrowserFragment>(fragment);
    }
    
    @Override
	public final void onPageFinished(WebView webView, String url) {
        if (fragmentRef.get() != null) {
        	BrowserFragment fragment = fragmentRef.get();
        	// getActivity is null while the fragment is detached, so the UI updates are skipped
        	// then.
        	if (fragment.getActivity() != null) {
	        	fragment.updateNavButtons();
	            ((ModuleActivity)fragment.getActivity()).onWebPageFinished();
	            fragment.loader.setVisibility(View.GONE);
        	}
        }
    }  
    
    @Override
	public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
    	BasicAuthenticator.PendingAuth auth = BasicAuthenticator.getInstance().requestCredentials(handler, webView.getUrl(), host, realm);
        // requestCredentials may return null, in which case no dialog is shown.
        if (auth != null && fragmentRef.get() != null) {
            auth.showDialog(fragmentRef.get().getActivity());
        }
    }
    
    @Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        
        String scheme = uri.getScheme();
        // Returning false lets the web view load a scheme-less URL itself.
        if (scheme == null) {
            return false;
        } else if (scheme.equals("kgobridge")) {
            // we do not use the kgobridge for the fragment
        } else if (scheme.equals("tel") || 
        			scheme.equals("mailto") ||
        			scheme.equals("sms")) {
            ExternalBrowser.launchExternal(view.getContext(), url);
        } else if ((scheme.equals("http") || scheme.equals("https") ||
        			scheme.equals("kgo")) && fragmentRef.get() != null) {
            fragmentRef.get().loadPage(url);
        }
        
        // Every URL with a scheme is consumed here: bridge links and unrecognised schemes are
        // dropped, tel/mailto/sms go to an external app, and web or kgo links are reloaded through
        // the fragment.
        return true;
    }
}
