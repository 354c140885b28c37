/*
 * Exposes onValue to JavaScript on a KgouiWebView under a given interface name; onValue ignores
 * the JSON it receives and only clears any stored callback.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.modolabs.kurogo.core.webview.KgouiWebView;

public final class ValueBridge {

    private ValueCallback callback;

    private final String interfaceName;
    private final KgouiWebView webView;

    public interface ValueCallback {
        
    }
    
    public ValueBridge(KgouiWebView webView, String interfaceName) {
        this.webView = webView;
        this.interfaceName = interfaceName;
    }
    
    @JavascriptInterface
    public final void onValue(String json) {
        if (this.callback != null) {
            this.callback = null;
        }
    }
}
