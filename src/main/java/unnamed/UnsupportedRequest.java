/*
 * Fallback for bridge URIs that create does not recognise. It replies to the page with a
 * navigation error whose detail text is the error_unsupported_bridge_detail format string filled
 * with the full URI.
 */
package unnamed;

import android.content.res.Resources;
import android.net.Uri;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.error.KurogoNavigationError;

public final class UnsupportedRequest extends BridgeRequest {
    protected UnsupportedRequest(Uri uri, ModuleActivity activity) {
        super(uri, activity);
    }

    @Override
    public final void execute() {
        ModuleActivity activity = this.activityRef.get();
        if (activity != null) {
            Resources resources = activity.getResources();            
            String error_unsupported_bridge_detail = resources.getString(R.string.error_unsupported_bridge_detail);
            String errorDescription = String.format(error_unsupported_bridge_detail, this.uri.toString());
            KurogoNavigationError error = new KurogoNavigationError(resources.getString(R.string.error_unsupported_bridge), errorDescription);
            // Sent to the caller's statusCallback, so the page still gets a reply for the call.
            activity.sendBridgeResult(statusCallback, null, error);
        }
    }
}
