package com.modolabs.kurogo.core.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.modolabs.kurogo.core.application.KurogoApplication;

import java.io.IOException;

import unnamed.NotificationRegistrar;

/**
 * Gets this install's push token, stores it and registers the device with the site's
 * notifications module.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    /**
     * Stored in the default preferences under "notifications.gcm.token"; null removes it.
     */
    public static void setToken(String token) {
        PreferenceManager.getDefaultSharedPreferences(KurogoApplication.getAppContext()).edit()
                .putString("notifications.gcm.token", token).apply();
    }

    /**
     * Stored in the default preferences under "modo_notifications", whose presence turns
     * registration on.
     */
    public static void setNotificationModuleId(String id) {
        PreferenceManager.getDefaultSharedPreferences(KurogoApplication.getAppContext()).edit()
                .putString("modo_notifications", id).apply();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            setToken(InstanceID.getInstance(this).getToken(getPackageName(), "GCM"));
            NotificationRegistrar.register(this);
        } catch (IOException e) {
            Log.e("KurogoNotifications", "Unable to get a push token: " + e.getMessage());
        }
    }
}
