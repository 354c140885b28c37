/*
 * Shows a native AlertDialog described by the bridge request and reports the button the user
 * pressed to statusCallback. execute accepts only the "/alert" and "/action" paths and lays out
 * the title and message. It then adds a cancel button, an optional destructive button, and either
 * a single extra button or a list of extra buttons. Each listener sends a JSON object whose
 * "button" value is "cancel", "destructive" or the extra button's index, then dismisses the
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.modolabs.kurogo.core.activity.ModuleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogBridge extends BridgeRequest {
    protected DialogBridge(Uri uri, ModuleActivity requestingActivity) {
        super(uri, requestingActivity);
    }

    @Override
    public void execute() {
        final ModuleActivity activity = activityRef.get();
        if (activity != null) {
            // Any other path logs an error and shows nothing, so no callback is ever sent for it.
            if (path.equals("/alert") == false && path.equals("/action") == false) {
                Log.e("KurogoWebBridge", "bad parameters for dialog webbridge: " + path);
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            String[] buttons = null;
            String buttonsString = getParam("otherButtonTitles");
            if (!TextUtils.isEmpty(buttonsString)) {
                // otherButtonTitles is comma separated: "Yes,No,Later" gives three buttons, so a
                // title cannot itself contain a comma.
                buttons = buttonsString.split(",");
            }

            // numOther is -1 when no extra buttons were given. The checks below then treat that
            // case as "one or fewer" for layout and as "none" when adding buttons.
            int numOther = buttons != null && buttons.length > 0 ? buttons.length : -1;

            // Without cancelButtonTitle the system "Cancel" text is used, so every dialog gets
            // this negative button.
            String cancelTitle = TextUtils.isEmpty(getParam("cancelButtonTitle")) ? activity
                    .getString(android.R.string.cancel) : getParam("cancelButtonTitle");
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // this should be cancel
                    try {
                        JSONObject jsonPayload = new JSONObject("{\"button\": \"cancel\"}");
                        activity.sendBridgeResult(DialogBridge.this.statusCallback, jsonPayload, null);

                        dialog.dismiss();
                    } catch (JSONException e) {

                    }
                }
            };
            builder.setNegativeButton(cancelTitle, cancelListener);

            String title = getParam("title");
            String message = getParam("message");

            // With more than one extra button, the buttons are shown as a list, and an AlertDialog
            // cannot show a list together with a message, so all the text goes into the title. For
            // example, title "Delete?" and message "Cannot undo" become the title "Delete?\nCannot
            // undo". Otherwise a single text goes into the message area.
            if (TextUtils.isEmpty(title)) {
                if (numOther > 1) {
                    builder.setTitle(message);
                } else {
                    builder.setMessage(message);
                }
            } else if (TextUtils.isEmpty(message)) {
                if (numOther > 1) {
                    builder.setTitle(title);
                } else {
                    builder.setMessage(title);
                }
            } else {
                if (numOther > 1) {
                    builder.setTitle(title + "\n" + message);
                } else {
                    builder.setTitle(title).setMessage(message);
                }
            }

            String destructiveTitle = getParam("destructiveButtonTitle");
            // it's a destructive alert instead
            final boolean usePositiveButton = TextUtils.isEmpty(destructiveTitle) == false;
            if (usePositiveButton) {
                builder.setPositiveButton(getParam("destructiveButtonTitle"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                JSONObject jsonPayload = new JSONObject();

                                try {
                                    jsonPayload.put("button", "destructive");
                                    activity.sendBridgeResult(DialogBridge.this.statusCallback,
                                            jsonPayload, null);

                                    dialog.dismiss();
                                } catch (JSONException e) {
                                }

                            }
                        });

            }

            if (numOther > 0) {
                if (numOther > 1) {
                    DialogInterface.OnClickListener itemsListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject jsonPayload = new JSONObject();

                            try {
                                // which is the zero-based position in the buttons array, so
                                // "Later" in "Yes,No,Later" reports 2.
                                jsonPayload.put("button", which);
                                activity.sendBridgeResult(DialogBridge.this.statusCallback,
                                        jsonPayload, null);

                                dialog.dismiss();
                            } catch (JSONException e) {
                            }
                        }
                    };
                    builder.setItems(buttons, itemsListener);
                } else {
                    // A single extra button normally uses the positive slot. When the destructive
                    // button already holds that slot, the neutral slot is used instead. Both
                    // report index 0.
                    if (!usePositiveButton) {
                        builder.setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                JSONObject jsonPayload = new JSONObject();

                                try {
                                    jsonPayload.put("button", 0);
                                    activity.sendBridgeResult(DialogBridge.this.statusCallback,
                                            jsonPayload, null);

                                    dialog.dismiss();
                                } catch (JSONException e) {
                                }
                            }
                        });
                    } else {
                        builder.setNeutralButton(buttons[0], new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JSONObject jsonPayload = new JSONObject();

                                try {
                                    jsonPayload.put("button", 0);
                                    activity.sendBridgeResult(DialogBridge.this.statusCallback, jsonPayload, null);

                                    dialog.dismiss();
                                } catch (JSONException e) {
                                }

                            }
                        });
                    }
                }

            }

            // show() returns at once, and the result is sent later from a button listener. Closing
            // the dialog without pressing a button sends nothing.
            builder.create().show();
        }
    }

}
