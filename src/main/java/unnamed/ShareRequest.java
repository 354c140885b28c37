/*
 * Opens the system share chooser for a page, with the subject, title and text taken from a JSON
 * object in the _nativeAPI query parameter.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.modolabs.kurogo.core.activity.ModuleActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a share intent for sharing the url to something
 */
public final class ShareRequest extends BridgeRequest {

    protected ShareRequest(Uri uri, ModuleActivity activity) {
        super(uri, activity);
    }

    @Override
    public final void execute() {
        ModuleActivity module = this.activityRef.get();
        if (module != null) {
            JSONObject apiObject;
            try {
                apiObject = new JSONObject(this.getParam("_nativeAPI"));
            } catch (JSONException e) {
                e.printStackTrace();
                apiObject = null;
            }

            // Unparsable JSON ends the request silently, with no bridge result sent.
            if (apiObject == null) {
                return;
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Title and URL are each added only when present and not JSON null; a missing shareURL
            // leaves the intent without text.
            if (!apiObject.isNull("shareTitle") && apiObject.optString("shareTitle", null) != null) {
                String title = apiObject.optString("shareTitle", null);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TITLE, title);
            }
            if (!apiObject.isNull("shareURL") && apiObject.optString("shareURL", null) != null) {
                String url = apiObject.optString("shareURL", null);
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            }
            // The chooser title is the title parameter when given, else the share_dialog_title
            // string. No bridge result is sent on success either.
            module.startActivity(Intent.createChooser(shareIntent, this.getParam("title") != null ? this.getParam("title") : module.getResources().getString(R.string.share_dialog_title)));
        }
    }
}
