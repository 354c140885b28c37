/*
 * Reports whether a plugin named by the URI path exists and, if so, what capabilities it declares.
 * The plugin is looked up by name and version, and its class's static supportedCapabilities method
 * is called by reflection. The resulting map is copied into a JSON object sent back through
 * sendBridgeResult; a missing plugin yields a 404 plugin error instead.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.error.KurogoPluginError;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginExistsRequest extends BridgeRequest {
    
    protected PluginExistsRequest(Uri uri, ModuleActivity activity) {
        super(uri, activity);
    }
    
    @Override
    public final void execute() {
        ModuleActivity module = this.activityRef.get();
        if (module != null) {
            String version = "1";
            // Version comes from the first _kgourl_version value, defaulting to 1.
            if (this.queryParams.containsKey("_kgourl_version")) {
                version = this.queryParams.get("_kgourl_version").get(0);
            }
            
            // Leading and trailing slashes are trimmed, so a path of /camera looks up camera.
            String pageName = ContentDecoder.trimChars(this.path, "/");
            ActivityPlugin handler = (ActivityPlugin) PluginManager.findPlugin(pageName, version);
            if (handler != null) {
                Map<String, Object> capabilities;
                
                try {
                    Method getCapsMethod = handler.pluginClass.getMethod("supportedCapabilities");
                    // Invoked with a null receiver, so the method must be static. Any reflection
                    // failure or a non-map result gives an empty capability set rather than an
                    // error.
                    Object returnObj = getCapsMethod.invoke(null);
                    if (returnObj instanceof Map<?, ?>) {
                        capabilities = (Map<String, Object>) returnObj;
                    } else {
                        capabilities = null;
                    }
                } catch (Exception e) {
                    capabilities = new HashMap<String, Object>();
                }
                if (capabilities == null) {
                    capabilities = new HashMap<String, Object>();
                }
                
                JSONObject capsObject = new JSONObject();
                for (Map.Entry<String, Object> entry : capabilities.entrySet()) {
                    try {
                        capsObject.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        // A value JSONObject cannot hold is replaced by JSONObject.NULL under the
                        // same key and logged, so one bad entry does not drop the others.
                        try {
                            capsObject.put(entry.getKey(), JSONObject.NULL);
                        } catch (JSONException jsonE) {
                            jsonE.printStackTrace();
                        }
                        
                        Log.e("KurogoPlugin", "Capability structure is not valid for key: " + entry.getKey());
                    }
                }
                module.sendBridgeResult(this.statusCallback, capsObject, null);
                
            } else {
                KurogoPluginError error = new KurogoPluginError(404, "Plugin not found", "");
                module.sendBridgeResult(this.statusCallback, null, error);
            }
        }
    }
}
