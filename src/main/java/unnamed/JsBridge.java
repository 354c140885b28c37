package unnamed;

import android.content.res.Resources;
import android.webkit.JavascriptInterface;

import com.modolabs.kurogo.core.application.KurogoApplication;

import java.io.InputStream;

/**
 * JsBridge is the object that is set on a WebView to allow JS to call 
 * methods on it.
 *
 */
public final class JsBridge {
    private JsBridgeListener listener;
    
    private static String interceptorScript;

    public JsBridge(JsBridgeListener listener) {
        this.listener = listener;
    }

    public static String getInterceptorScript() {
        if (interceptorScript == null) {
            Resources res = KurogoApplication.getInstance().getResources();
            InputStream scriptResourceStream = res.openRawResource(R.raw.post_interceptor);
            interceptorScript = ContentDecoder.readStream(scriptResourceStream, "");
        }
        return interceptorScript;
    }
    
    /********* Nested types *********/
    
    /**
     * Interface for responding to JS being executed
     */
    public interface JsBridgeListener {
        void onLinkClick(String url);
        void onAjaxSubmit(AjaxSubmission submission);
        void onFormSubmit(FormSubmission submission);        
    }
    
    /**
     * Class for representing info from a form submission
     */
    public static final class FormSubmission {
        private String url;
        private String name;
        String method;
        private String target;
        
        public FormSubmission(String url, String name, String method, String target) {
            this.url = url;
            this.name = name;
            this.method = method;
            this.target = target;
        }
    }
    
    /**
     * Class for representing info from an ajax form submission
     */
    public static final class AjaxSubmission {
        String method;
        private String body;
        
        public AjaxSubmission(String method, String body) {
            this.method = method;
            this.body = body;
        }
    }
    
    /********* Methods callable from JS *********/

    @JavascriptInterface
    public final void customLinkClick(String url) {
        this.listener.onLinkClick(url);
    }
    
    @JavascriptInterface
    public final void customAjax(String method, String postData) {
        this.listener.onAjaxSubmit(new AjaxSubmission(method, postData));
    }

    @JavascriptInterface
    public final void customSubmit(String url, String name, String method, String target) {
        this.listener.onFormSubmit(new FormSubmission(url, name, method, target));
    }
}
