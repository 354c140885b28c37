/*
 * Requests a site-location answer and turns a "prompt" object in the JSON reply into a string map,
 * which onFailure shows as a dialog on the current activity. parse builds the map. onFailure
 * receives it, moves itself onto the main looper, and wires the dialog's cancel, neutral and
 * positive actions to follow-up requests resolved through Site.requestForUrl. A confirm URL that
 * resolves to a hello request gets an extra listener, which switches navigation to the current
 * site's base URL once that request reports through onFailure.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.modolabs.kurogo.core.activity.KGOCallbacksSuperActivity;
import com.modolabs.kurogo.core.error.KurogoError;

import java.io.IOException;
import java.util.HashMap;

final class LocateSiteRequest extends KurogoRequest {

    /**
     * Builds the request from a full URL, the form Site.requestForUrl uses for the cancel and
     * confirm links carried in a prompt.
     */
    public LocateSiteRequest(String url) {
        super(url);
    }

    /**
     * Targets the site's "locatesite" endpoint; Site.requestLocateSite uses this form and sets the
     * query parameters afterward.
     */
    public LocateSiteRequest(Site site) {
        super(site, "locatesite");
    }

    @Override
    public final Object parse(JsonParser parser) throws IOException {
        // Stays null unless a "prompt" key appears, so a reply without one yields null and
        // onFailure shows nothing.
        HashMap<String, String> alertMap = null;

        if (parser.nextToken() == JsonToken.START_OBJECT) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String key = parser.getCurrentName();
                if (key.equals("prompt")) {
                    // A second "prompt" key replaces the earlier map rather than merging into it.
                    alertMap = new HashMap<String, String>();

                    if (parser.nextToken() == JsonToken.START_OBJECT) {
                        while (parser.nextToken() != JsonToken.END_OBJECT) {
                            key = parser.getCurrentName();
                            // Fields whose value readStringValue returns as null are left out, so
                            // later get calls on them return null.
                            String value = JsonStringReader.readStringValue(parser);
                            if (value != null) {
                                alertMap.put(key, value);
                            }
                        }
                    }

                } else if (key.equals("summary")) {
                    // The summary value is read only to move the parser past it, then discarded.
                    JsonStringReader.readStringValue(parser);

                } else {
                    parser.skipChildren();
                }
            }
        }

        return alertMap;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onFailure(final Object result, final KurogoError error) {
        // The response arrives on the request's thread; the dialog is built on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main looper, the same call is reposted through Site.mainHandler and this
            // invocation returns; the reposted run passes the check and builds the dialog.
            Site.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    onFailure(result, error);
                }
            });
            return;
        }
        // A null result, a non-map result or an empty map means there is no prompt, so nothing is
        // shown; with no current activity the prompt is also dropped.
        if (result != null && result instanceof HashMap && ((HashMap) result).size() > 0) {
            final HashMap<String, String> attrs = (HashMap<String, String>) result;
            AppCompatActivity activity = KGOCallbacksSuperActivity.currentActivity;
            if (activity != null) {
                if (result != null && !attrs.isEmpty()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity)
                            .setTitle(attrs.get("title"))
                            .setMessage(attrs.get("message"));
                    final AlertDialog dialog = alertDialogBuilder.create();
                    String cancelTitle = attrs.get("cancelButtonTitle");
                    final String cancelURL = attrs.get("cancelButtonURL");
                    // Cancelling the dialog, by the back key or the neutral button, dismisses it
                    // and runs the request resolved from cancelButtonURL; requestForUrl returns
                    // null for a URL that is neither a hello nor a locatesite link, and then
                    // nothing runs.
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialog1) {
                            dialog1.dismiss();
                            if (cancelURL != null) {
                                KurogoRequest request = Site.requestForUrl(cancelURL);
                                if (request != null) {
                                    request.execute();
                                }
                            }
                        }
                    };
                    dialog.setOnCancelListener(cancelListener);
                    // The neutral button appears only when a cancel title is given, and it reuses
                    // the cancel listener, so pressing it behaves the same as cancelling.
                    if (cancelTitle != null) {
                        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, cancelTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                cancelListener.onCancel(dialog);
                            }
                        });
                    }
                    final String confirmTitle = attrs.get("confirmButtonTitle");
                    final String confirmURL = attrs.get("confirmButtonURL");
                    // The positive button is added whenever a confirm URL exists, even if its
                    // title is null.
                    if (confirmURL != null) {
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                KurogoRequest request = Site.requestForUrl(confirmURL);
                                if (request != null) {
                                    // The added listener's onFailure runs when the hello request
                                    // reaches its listener loop, with or without an error, and
                                    // then switches to the current site's base URL. For error code
                                    // 9 the hello request calls only onLocationRequired, which is
                                    // empty here.
                                    if (request instanceof SiteHelloRequest) {
                                        ((SiteHelloRequest) request).addListener(new SiteHelloRequest.HelloListener() {
                                            @Override
                                            public final void onLocationRequired() {

                                            }

                                            @Override
                                            public final void onSuccess(ApiRequest kgoApiRequest, String stringResults, String rawResults) {

                                            }

                                            @Override
                                            public final void onFailure(Object result, KurogoError error) {
                                                KgoUrl navTarget = KgoUrl.forUrl(Site.current().baseUrl);
                                                Navigation.switchSite(KGOCallbacksSuperActivity.currentActivity, navTarget);
                                            }
                                        });
                                    }
                                    request.execute();
                                }
                            }
                        });
                    }
                    dialog.show();
                }
            }
        }
    }

    /**
     * Nothing happens on success; the dialog path runs only through onFailure.
     */
    @Override
    public final void onSuccess(ApiRequest request, String stringResults, String rawResults) {
    }
}
