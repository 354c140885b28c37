/*
 * Registers or unregisters this device with the notifications service whose address sits under
 * modo_notifications in the default preferences. Each request object is its own listener and
 * parser, and register and unregister each build one and execute it. A successful register reply
 * gives a device_id and pass_key, which are stored in site preferences and which the constructor
 * then adds to later requests. A static flag stops register from starting another request while
 * one is in flight.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.modolabs.kurogo.core.application.KurogoApplication;
import com.modolabs.kurogo.core.error.KurogoError;
import com.modolabs.kurogo.core.notifications.RegistrationIntentService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NotificationRegistrar extends ApiRequest implements ApiRequest.RequestListener, ResponseParser.ValueParser {

    /**
     * Set by the constructor, so parse and onFailure use this request's own mode.
     */
    private boolean registering;
    /**
     * Static, so it is shared across requests; register skips while it is true, and in this class
     * only a failed registration resets it.
     */
    private static boolean registrationInProgress = false;

    private NotificationRegistrar(Context context, String command) {
        // Null when the preference is missing; register and startRegistrationService check for the
        // key before acting.
        super(PreferenceManager.getDefaultSharedPreferences(
                KurogoApplication.getAppContext())
                .getString("modo_notifications", null), command);

        // Any command other than register takes the non-registering path in parse and onFailure.
        registering = command.equals("register");

        HashMap<String, List<String>> params = new HashMap<>();
        Site site = Site.current();
        List<String> val;

        val = new ArrayList<>();
        val.add("android");
        params.put("platform", val);

        // Only registration sends the token and package name; with no stored token the string
        // "null" is sent.
        if (registering) {
            val = new ArrayList<>();
            val.add(PreferenceManager.getDefaultSharedPreferences(context).getString("notifications.gcm.token", "null"));
            params.put("device_token", val); // device token

            val = new ArrayList<>();
            val.add(context.getPackageName());
            params.put("app_id", val);  // app id
        }

        val = new ArrayList<>();
        // Empty values are left out of the query, so a first registration, made before any reply
        // has been stored, sends neither.
        String deviceId = site.getPref("notifications.device_id", "");
        if (!TextUtils.isEmpty(deviceId)) {
            val.add(deviceId);
            params.put("device_id", val);
        }

        val = new ArrayList<>();
        String passKey = site.getPref("notifications.pass_key", "");
        if (!TextUtils.isEmpty(passKey)) {
            val.add(passKey);
            params.put("pass_key", val);
        }

        queryParams = params;
        listener = this;
        parser = this;

        if (registering) {
            registrationInProgress = true;
        }
    }

    //-----------API SPECIFIC----------------------------------------------------------------------
    public static void register(Context context) {

        // Skips when a registration is pending or no service address is configured.
        if (!registrationInProgress &&
                PreferenceManager.getDefaultSharedPreferences(KurogoApplication.getAppContext()).contains("modo_notifications")) {
            NotificationRegistrar request = new NotificationRegistrar(context, "register");
            registrationInProgress = true;
            request.execute();
        }
    }

    public static void startRegistrationService() {
        Context context = KurogoApplication.getAppContext();
        if (PreferenceManager.getDefaultSharedPreferences(context).contains("modo_notifications")) {
            context.startService(new Intent(context, RegistrationIntentService.class));
        }
    }

    /**
     * Ignores the pending flag, and clears the stored token right after calling execute, whatever
     * the reply.
     */
    public static void unregister(Context context) {
        NotificationRegistrar request = new NotificationRegistrar(context, "unregister");
        request.execute();
        RegistrationIntentService.setToken(null);
    }

    /**
     * Registration replies must be a JSON object; any other value is skipped and the result is
     * false, and unknown fields are skipped whole. Example: {"device_id":"a","pass_key":"b"}
     * stores both and returns true, while a reply with only device_id stores nothing and returns
     * false.
     */
    @Override
    public final Object parse(JsonParser reader) throws IOException {
        Object result;
        if (registering) {
            String device_id = null;
            String pass_key = null;

            if (reader.nextToken() == JsonToken.START_OBJECT) {
                while (reader.nextToken() != JsonToken.END_OBJECT) {
                    String fieldname = reader.getCurrentName();
                    if (fieldname.equals("device_id")) {
                        device_id = JsonStringReader.readStringValue(reader);
                    } else if (fieldname.equals("pass_key")) {
                        pass_key = JsonStringReader.readStringValue(reader);
                    } else {
                        reader.skipChildren();
                    }
                }
            } else {
                reader.skipChildren();
            }

            // Both fields are required; they are stored as preferences of the site the request
            // went to, which later requests send back.
            if (device_id != null && pass_key != null) {
                site.putPref("notifications.device_id", device_id);
                site.putPref("notifications.pass_key", pass_key);
                result = true;

            } else {
                Log.e("KurogoNotifications", "Error with device id "+(device_id==null)+" or pass key "+(pass_key==null));
                result = false;
            }
        } else {
            // Unregister replies are read as a single boolean.
            result = new ResponseParser.BooleanParser().parse(reader);
        }
        return result;
    }

    /**
     * Clearing the flag lets register try again after a failed registration.
     */
    @Override
    public final void onFailure(Object result, KurogoError error) {
        if (registering) {
            registrationInProgress = false;
        }
    }

    @Override
    public final void onSuccess(ApiRequest request, String url, String redirectLocation) {
        new StringBuilder().append(request).append(" redirect!");
    }
}
