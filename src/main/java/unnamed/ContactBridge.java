/*
 * Opens the contacts insert-or-edit screen prefilled from the bridge request's name, email, phone
 * and title parameters, and reports {"added": true} to statusCallback when that screen returns
 * RESULT_OK. execute launches it with request code 8 and handleActivityResult handles the return.
 * Both skip their work when activityRef no longer holds the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents;

import com.modolabs.kurogo.core.activity.ModuleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactBridge extends BridgeRequest {
    protected ContactBridge(Uri uri, ModuleActivity requestingActivity) {
        super(uri, requestingActivity);
    }

    @Override
    public void execute() {
        ModuleActivity activity = activityRef.get();
        if (activity != null) {

            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);

            intent.setType(Contacts.CONTENT_ITEM_TYPE);
            // A full "name" parameter wins. Otherwise firstname and lastname are joined with one
            // space, so "Ada" and "Lovelace" give "Ada Lovelace", and either one alone is used as
            // it is. If none of the three is given, NAME is put with a null value.
            if (getParam("name") != null) {
                intent.putExtra(Intents.Insert.NAME, getParam("name"));
            } else {
                String firstName = getParam("firstname");
                String lastName = getParam("lastname");

                if (firstName != null) {
                    if (lastName != null) {
                        intent.putExtra(Intents.Insert.NAME, firstName + " " + lastName);
                    } else {
                        intent.putExtra(Intents.Insert.NAME, firstName);
                    }
                } else {
                    intent.putExtra(Intents.Insert.NAME, lastName);
                }
            }

            if (getParam("email") != null) {
                intent.putExtra(Intents.Insert.EMAIL, getParam("email"));
            }
            if (getParam("phone") != null) {
                intent.putExtra(Intents.Insert.PHONE, getParam("phone"));
            }
            if (getParam("title") != null) {
                intent.putExtra(Intents.Insert.JOB_TITLE, getParam("title"));
            }

            // Asks the contacts editor to finish after saving, so the result comes back to this
            // activity instead of the user staying in the contacts app.
            intent.putExtra("finishActivityOnSaveCompleted", true);
            activity.startActivityForBridge(intent, this, 8);
        }
    }

    @Override
    public void handleActivityResult(int resultCode, Intent data) {
        // Cancelling the editor gives a result code other than RESULT_OK, so no callback is sent
        // in that case.
        if (resultCode == Activity.RESULT_OK && activityRef.get() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("added", true);
                activityRef.get().sendBridgeResult(statusCallback, jsonObject, null);
            } catch (JSONException e) {
            }
        }
    }
}
