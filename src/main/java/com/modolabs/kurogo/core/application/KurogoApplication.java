package com.modolabs.kurogo.core.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;

import com.modolabs.kurogo.core.activity.ModuleActivity;

import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.CookiePolicy;

import unnamed.AssetArchive;
import unnamed.BasicAuthenticator;
import unnamed.KurogoCookieManager;
import unnamed.Navigation;
import unnamed.PluginManager;
import unnamed.WebViewCookieStore;

/**
 * The application object. It installs the shared cookie handler and authenticator, loads the
 * plugins and the bundled asset archives, and counts its activities to tell whether the app is in
 * the foreground (an activity started) and active (an activity resumed).
 */
public class KurogoApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static KurogoApplication instance;

    private int startedActivities = 0;
    private int resumedActivities = 0;
    private boolean reloadPending = false;

    public static KurogoApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static boolean isInForeground() {
        return instance != null && instance.startedActivities > 0;
    }

    public static boolean isActive() {
        return instance != null && instance.resumedActivities > 0;
    }

    /**
     * Shows the current site afresh: a new ModuleActivity replaces every open activity and loads
     * the home page. In the background the reload waits until an activity of the app starts again.
     */
    public static void reload(Context context) {
        if (isInForeground()) {
            Intent intent = new Intent(context, ModuleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else {
            instance.reloadPending = true;
        }
    }

    /**
     * Called once all stored data has been cleared: drops the pages' web storage and the pending
     * navigation state, so nothing of the old data is used again.
     */
    public static void reset(Context context) {
        WebStorage.getInstance().deleteAllData();
        Navigation.pendingParent = "";
        Navigation.forceReload = false;
    }

    public String getBaseUserAgent() {
        return WebSettings.getDefaultUserAgent(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);

        // HttpURLConnection and the web views share one cookie store
        CookieSyncManager.createInstance(this);
        CookieHandler.setDefault(new KurogoCookieManager(new WebViewCookieStore(), CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        Authenticator.setDefault(BasicAuthenticator.getInstance());

        PluginManager.loadPlugins();
        AssetArchive.initFromManifest(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (reloadPending) {
            reloadPending = false;
            reload(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivities++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivities--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
