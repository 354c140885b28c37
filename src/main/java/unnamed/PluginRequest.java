/*
 * Launches the activity of a plugin named by the URI path and relays its result to the page.
 * execute finds the plugin by name and version, starts its class through startActivityForBridge
 * with request code 999, and registers this request to receive the result. handleActivityResult
 * turns the result code and returned JSON into one sendBridgeResult call.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.error.KurogoPluginError;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginRequest extends BridgeRequest {
    
    protected PluginRequest(Uri uri, ModuleActivity activity) {
        super(uri, activity);
    }
    
    @Override
    public final void execute() {
        ModuleActivity module = this.activityRef.get();
        if (module != null) {
            String version = "1";
            if (this.queryParams.containsKey("_kgourl_version")) {
                version = this.queryParams.get("_kgourl_version").get(0);
            }
            
            String pageName = ContentDecoder.trimChars(this.path, "/");
            ActivityPlugin handler = (ActivityPlugin) PluginManager.findPlugin(pageName, version);
            if (handler != null) {
                Intent intent = new Intent(module, handler.pluginClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Marks the launch so the plugin activity can tell it was started from the bridge.
                intent.putExtra("webbridge.plugin.did_invoke", true);
                module.startActivityForBridge(intent, this, 999);
            } else {
                // A missing plugin is reported through the same result path: 404 is neither
                // RESULT_OK nor RESULT_CANCELED, so the page gets a plugin error carrying code
                // 404.
                this.handleActivityResult(404, null);
            }
        }
    }

    @Override
    public final void handleActivityResult(int resultCode, Intent intent) {
        ModuleActivity module = this.activityRef.get();
        if (module != null) {
            // Success needs RESULT_OK plus a JSON string in webbridge.plugin.result_data; an
            // unparsable string becomes a plugin error with the result code.
            if (resultCode == Activity.RESULT_OK && intent != null && intent.getStringExtra("webbridge.plugin.result_data") != null) {
                try {
                    JSONObject object = new JSONObject(intent.getStringExtra("webbridge.plugin.result_data"));
                    module.sendBridgeResult(this.statusCallback, object, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    module.sendBridgeResult(this.statusCallback, null, new KurogoPluginError(resultCode, module.getString(R.string.error_webbridge), null));
                }
            } else {
                // A cancelled activity sends an empty result with no error; any other code, or
                // RESULT_OK without data, sends a plugin error.
                if (resultCode != Activity.RESULT_CANCELED) {
                    KurogoPluginError pluginError = new KurogoPluginError(resultCode, module.getString(R.string.error_webbridge), null);
                    module.sendBridgeResult(this.statusCallback, null, pluginError);
                    
                } else {
                    module.sendBridgeResult(this.statusCallback, null, null);
                }
            }
        }
    }
}
