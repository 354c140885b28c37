/*
 * Turns a bridge URI from a web page into a request object and gives subclasses shared parsing.
 * The constructor records the path, splits the encoded query into a key-to-values map, reads the
 * integer statusCallback, and holds the activity weakly. create picks a subclass from the host and
 * path, and execute then does the work. Requests that start another activity receive its outcome
 * through handleActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.modolabs.kurogo.core.activity.ModuleActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public abstract class BridgeRequest {
    
    protected final String path;
    protected final int statusCallback;
    protected final Uri uri;

    /**
     * Each key maps to every value it had in the query, in order; getParam reads only the first.
     */
    protected final HashMap<String, List<String>> queryParams;
    /**
     * Weak, so a pending request does not keep the activity reachable; subclasses check get() for
     * null before using it.
     */
    protected WeakReference<ModuleActivity> activityRef;
    
    protected BridgeRequest(Uri uri, ModuleActivity activity) {
        this.uri = uri;
        this.path = uri.getPath();
        this.queryParams = ExternalBrowser.parseQuery(uri.getEncodedQuery());
        // The statusCallback parameter must be present and a decimal integer, otherwise
        // Integer.valueOf throws and no request is built; subclasses pass this number back with
        // sendBridgeResult.
        this.statusCallback = Integer.valueOf(this.getParam("statusCallback"));
        this.activityRef = new WeakReference<ModuleActivity>(activity);
    }
    
    /**
     * Dispatches on host, then on path for some hosts. For example, host dialog with path /share
     * gives a ShareRequest, while host people with any path but /add, an unknown host, or a null
     * host all fall through to UnsupportedRequest.
     */
    public static BridgeRequest create(Uri uri, ModuleActivity activity) {
        String path;
        String host = uri.getHost();
        if (host != null) {
            switch (host) {
                case "geolocation": return new GeolocationRequest(uri, activity);
                case "people": 
                    path = uri.getPath();
                    if(path != null && path.equals("/add")) {
                        return new ContactBridge(uri, activity);
                    }
                    break;
                case "calendar" :
                    path = uri.getPath();
                    if (path != null && path.equals("/add")) {
                        return new CalendarEventBridge(uri, activity);
                    }
                    break;
                case "dialog" :
                    path = uri.getPath();
                    if(path == null) {
                        break;
                    }
                    switch (path) { 
                        case "/alert" :
                        case "/action" :
                            return new DialogBridge(uri, activity);
                        case "/share" :
                            return new ShareRequest(uri, activity);
                    }
                    break;
                case "plugin_exists":   return new PluginExistsRequest(uri, activity);
                case "plugin":          return new PluginRequest(uri, activity);
            }
        }
        
        return new UnsupportedRequest(uri, activity);
    }

    /**
     * Returns a query string value as a string.  If the value contains
     * multiple values, only the first one is returned.
     * @return The string value of the given key.  If the key does not exist, null is returned.
     */
    protected final String getParam(String key) {
        List<String> values = this.queryParams.get(key);
        if (values != null && values.size() > 0) {
            return values.get(0);
        } else {
            return null;
        }
    }
    
    public abstract void execute();

    /**
     * Overridden by requests that launch an activity; other requests ignore results.
     */
    public void handleActivityResult(int resultCode, Intent intent) {
        // no-op for default
    }
}
