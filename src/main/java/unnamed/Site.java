/*
 * Holds the site the app talks to as a static current instance: its base, app and home URLs,
 * version, state hash and loaded navigation. It also holds a preferences file named from the base
 * URL's host and path. current() builds the instance lazily from the last saved root server, and
 * selectSite replaces it when a different URL is chosen; each switch saves the root server and the
 * site info JSON that the constructor reads back. Requests for hello, locatesite, navigation and
 * site config start here. The static requestInFlight flag, set while a hello request runs, gates
 * requestHello and the reload done by setStateHash.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.modolabs.kurogo.core.application.KurogoApplication;
import com.modolabs.kurogo.core.webview.KgouiWebView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Site {

    /**
     * new Handler() binds to the looper of the thread that initializes this class; other classes
     * post UI work to it.
     */
    public static Handler mainHandler = new Handler();
    public String appUrl;
    public String baseUrl;
    public String homeUrl;
    public String deployHash;
    public String deviceId;
    public SiteNavigation siteContent;
    public SiteConfigListener siteListener;
    public SiteTheme theme;
    public List<String> aliases;
    public List<String> baseSegments;
    /**
     * Set by SiteHelloRequest.execute and cleared when that request finishes through onFailure,
     * except on its location-required path.
     */
    static boolean requestInFlight;
    private static Site currentSite;
    /**
     * Observers are only added and removed here; the HashSet ignores adding the same observer
     * twice.
     */
    static final HashSet<SiteObserver> observers = new HashSet<SiteObserver>();
    private String host;
    private String prefsName;
    private String scheme;
    private String title;
    String version;
    private String basePath;
    private String stateHash;

    /**
     * setBaseUrl runs first because it fills scheme, host and prefsName, which serverUrl and the
     * SiteInfo lookup need. It can throw MalformedURLException before anything is read, and it
     * also saves the URL as the root server.
     */
    private Site(String rootUrl) throws MalformedURLException {
        title = "";
        basePath = "";
        setBaseUrl(rootUrl);

        if (rootUrl != null) {
            appUrl = serverUrl();
            String infoStr = AppHelper.getSitePreferences(prefsName).getString("SiteInfo", null);
            if (infoStr != null) {
                try {
                    // getString throws when "appURL" or "title" is missing, which ends reading
                    // early, so later fields keep their defaults. saveSiteInfo omits null values,
                    // so a site saved with a null title restores only its app URL.
                    JSONObject siteInfo = new JSONObject(infoStr);
                    appUrl = siteInfo.getString("appURL");
                    title = siteInfo.getString("title");
                    setVersion(siteInfo.optString("version", null));
                    deployHash = siteInfo.optString("deployHash");
                    setHomeUrl(siteInfo.optString("homeURL", null));

                } catch (JSONException e) {
                }
            }
        }
    }

    public static String defaultRootUrl() {
        return "https://m.campus.example/";
    }

    /**
     * Picks the request type by substring: a URL containing the hello path gives a hello request,
     * one containing the locatesite path gives a locate-site request, and anything else gives
     * null. The second test is a separate if, so a URL matching both yields the locate-site
     * request. url must be non-null.
     */
    public static KurogoRequest requestForUrl(String url) {
        KurogoRequest request = null;
        if (url.contains("/kurogo/hello.json")) {
            request = new SiteHelloRequest(url);

        } if (url.contains("/kurogo/locatesite.json")) {
            request = new LocateSiteRequest(url);
        }

        return request;
    }

    /**
     * While a hello request is in flight the call is dropped and the callback is never invoked.
     */
    public static void requestHello(ApiRequest.RequestListener callback, HashMap<String, List<String>> params) {
        if (!requestInFlight) {
            SiteHelloRequest request = new SiteHelloRequest();
            request.addListener(callback);
            request.queryParams = params;
            request.execute();
        }
    }

    public static void addObserver(SiteObserver observer) {
        observers.add(observer);
    }

    /**
     * Notifications are unregistered only for app-type targets, and only when the
     * "modo_notifications" preference key exists. The new site becomes current before its URL and
     * info are saved.
     */
    private static void applySite(Site site, boolean registerDeviceWithServer) {
        Context context = KurogoApplication.getAppContext();
        boolean inBuild = PreferenceManager.getDefaultSharedPreferences(context).contains("modo_notifications");
        if (registerDeviceWithServer && inBuild) {
            NotificationRegistrar.unregister(context);
        }

        currentSite = site;
        saveRootServer(site.baseUrl);
        site.saveSiteInfo();
    }

    public static boolean selectSite(KgoUrl navigationTarget) {
        // The target's query is stripped and '/' trimmed, as setBaseUrl trims, so it can be
        // compared with the stored baseUrl. currentSite must already be set, as current() ensures.
        final String url = ContentDecoder.trimChars(ExternalBrowser.stripQuery(navigationTarget.url), "/");
        boolean selected = true;
        // If the URL matches the current site, nothing changes and true is returned. A different
        // URL returns true only when a Site is built from it; an empty or malformed URL returns
        // false and the current site stays.
        if (currentSite.baseUrl == null || !currentSite.baseUrl.equals(url)) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Site site = new Site(url);
                    applySite(site, navigationTarget.isType("app"));
                    return true;

                } catch (MalformedURLException e) {
                    Log.e("KurogoSite", "Root server URL is malformed. Will not update root server.");
                }
            }
            selected = false;
        }

        return selected;
    }

    /**
     * Removes the saved root server, then selects the built-in default. If the default is already
     * current, selectSite changes nothing and LastRootServer stays unset until the next real
     * switch.
     */
    public static void resetRootServer() {
        SharedPreferences.Editor editor = AppHelper.getPreferences().edit();
        editor.remove("LastRootServer");
        editor.apply();
        selectSite(KgoUrl.forUrl("https://m.campus.example/"));
    }

    public static void removeObserver(SiteObserver observer) {
        observers.remove(observer);
    }

    public static Site current() {
        // On first use, if the stored LastBuiltSite differs from the built-in default URL, all app
        // data is cleared before anything is read. The marker is then updated, so the clearing
        // happens once per change of that default.
        if (currentSite == null) {
            String newSite = "https://m.campus.example/";
            String lastBuiltSite = AppHelper.getPreferences().getString("LastBuiltSite", "");
            if (!lastBuiltSite.equals(newSite)) {
                AppHelper.clearAllData(KurogoApplication.getAppContext());
                SharedPreferences.Editor editor = AppHelper.getPreferences().edit();
                editor.putString("LastBuiltSite", newSite);
                editor.apply();
            }

            // Without a saved root server, the built-in default is used.
            String path = AppHelper.getPreferences().getString("LastRootServer", null);
            if (path == null) {
                path = "https://m.campus.example/";
            }

            try {
                applySite(new Site(path), false);
            } catch (MalformedURLException e) {
                Log.e("KurogoSite", "Base URL for site is malformed: " + path);
                // A malformed saved URL makes this return null instead of a site, and the next
                // call tries again.
                return null;
            }

            if (currentSite == null) {
                Log.e("KurogoSite", "Throw exception " + path);
                throw new RuntimeException("Unable to initialize current site. Is root_server configured?");
            }

        }
        return currentSite;
    }

    private static void saveRootServer(String baseUrl) {
        SharedPreferences.Editor editor = AppHelper.getPreferences().edit();
        editor.putString("LastRootServer", baseUrl);
        editor.apply();
    }

    /**
     * Returns a directory under the app's files dir, named by the host and then the given
     * segments; host "h" with ("img", "x") gives files/h/img/x. It is created when missing, a
     * failed mkdirs is not reported, and the File is returned either way.
     */
    public File cacheDir(String... list) {
        File file = new File(KurogoApplication.getAppContext().getFilesDir(),
                host + File.separator + TextUtils.join(File.separator, list));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Reads from this site's own preferences file, chosen by prefsName.
     */
    public String getPref(String key, String defaultValue) {
        return AppHelper.getSitePreferences(prefsName).getString(key, defaultValue);
    }

    public void requestLocateSite(HashMap<String, List<String>> params) {
        LocateSiteRequest request = new LocateSiteRequest(this);
        request.queryParams = params;
        request.execute();
    }

    /**
     * A null navigation is ignored: the previous content is kept and the listener is not notified.
     */
    public void setSiteContent(SiteNavigation siteNav) {
        if (siteNav != null) {
            siteContent = siteNav;
            if (siteListener != null) {
                siteListener.onSiteContent(siteContent);
            }
        }
    }

    /**
     * Returns true only when a different, valid URL is stored. A null or empty URL clears every
     * field, including listener and content, returns false and saves nothing. A malformed URL
     * throws before any field changes. A URL that trims to the current one returns false but is
     * still saved as the root server.
     */
    public boolean setBaseUrl(String baseUrl) throws MalformedURLException {
        boolean baseUrlChanged = true;

        if (baseUrl == null || baseUrl.length() == 0) {
            prefsName = null;
            this.baseUrl = null;
            appUrl = null;
            homeUrl = null;
            stateHash = null;
            deployHash = null;
            host = null;
            version = null;
            basePath = null;
            scheme = null;
            title = null;
            siteContent = null;
            siteListener = null;
            baseUrlChanged = false;

        } else {
            // will generate exception if URL is not a valid URL
            new URL(baseUrl);
            baseUrl = ContentDecoder.trimChars(baseUrl, "/");

            if (this.baseUrl != null && baseUrl.equals(this.baseUrl)) {
                // don't bother setting everything if we already have this base URL
                baseUrlChanged = false;
            } else {
                Uri uri = Uri.parse(baseUrl);

                this.baseUrl = baseUrl;
                // homeUrl is reset because it belongs to the previous base; callers that have a
                // home URL set it after this call.
                homeUrl = null;
                KgoUrl.setSite(baseUrl);
                scheme = uri.getScheme();
                host = ExternalBrowser.hostWithPort(uri);
                basePath = uri.getPath();
                if (basePath == null) {
                    basePath = "";
                }

                // construct a preferences name based on the server url and path
                Uri url = Uri.parse(baseUrl);
                // For example, if hostWithPort gives "host:8443" and the path trims to "a/b", the
                // name is "host-8443_a-b".
                StringBuilder sb = new StringBuilder();
                sb.append(ExternalBrowser.hostWithPort(url).replace(':', '-'));
                String path = url.getPath();
                if (path != null && path.length() > 0) {
                    sb.append("_");
                    sb.append(ContentDecoder.trimChars(url.getPath(), "/").replace("/", "-"));
                }
                this.prefsName = sb.toString();
            }

            saveRootServer(baseUrl);
        }

        return baseUrlChanged;
    }

    /**
     * commit writes synchronously and returns whether it succeeded, unlike saveSiteInfo, which
     * uses apply.
     */
    public boolean putPref(String key, String value) {
        SharedPreferences.Editor editor = AppHelper.getSitePreferences(prefsName).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * org.json drops keys whose value is null, so a null title, home URL or version is absent from
     * the saved JSON; deployHash is checked explicitly. Any JSONException leaves the stored info
     * unchanged.
     */
    public void saveSiteInfo() {
        try {
            JSONObject siteInfo = new JSONObject();
            siteInfo.put("baseURL", baseUrl);
            siteInfo.put("appURL", appUrl);
            siteInfo.put("title", title);
            siteInfo.put("homeURL", homeUrl);
            if (deployHash != null) {
                siteInfo.put("deployHash", deployHash);
            }
            siteInfo.put("version", version);

            SharedPreferences.Editor editor = AppHelper.getSitePreferences(prefsName).edit();
            editor.putString("SiteInfo", siteInfo.toString());
            editor.apply();
        } catch (JSONException e) {
        }
    }

    /**
     * The home URL is kept in the form KgoUrl produces.
     */
    public void setHomeUrl(String url) {
        // Null clears the home URL; any other string is stored in its KgoUrl form.
        if (url != null) {
            KgoUrl navTarget = KgoUrl.forUrl(url);
            homeUrl = navTarget.url;

        } else {
            homeUrl = null;
        }
    }

    /**
     * Empty values are ignored, and the first non-empty hash is only stored. A later different
     * hash, seen while no hello request is in flight, requests navigation, registers notifications
     * or starts registration depending on whether a token preference exists, and posts an app
     * reload. For example, with "a" stored, "b" triggers all of this, and "b" again does nothing.
     */
    public void setStateHash(final String stateHash) {
        if (!TextUtils.isEmpty(stateHash)) {
            if (!requestInFlight && this.stateHash != null && !this.stateHash.equals(stateHash)) {
                requestNavigationIfNeeded();
                final Context context = KurogoApplication.getAppContext();
                boolean notificationsRegistered = PreferenceManager.getDefaultSharedPreferences(context)
                        .contains("notifications.gcm.token");
                if (notificationsRegistered) {
                    NotificationRegistrar.register(context);
                } else {
                    NotificationRegistrar.startRegistrationService();
                }

                if (!requestInFlight) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            KurogoApplication.reload(context);
                        }
                    });
                }
            }
            this.stateHash = stateHash;
        }
    }

    public String getStateHash() {
        // Callers get "" rather than null before any hash is stored.
        return stateHash == null ? "" : stateHash;
    }

    /**
     * Returns null when there is no navigation, no group links, or no link under the key.
     */
    public KgoUrl lookupTarget(String key) {
        if (siteContent != null && siteContent.navigationGroupLinks != null) {
            NavLink navlink = siteContent.navigationGroupLinks.get(key);
            if (navlink != null) {
                return navlink.url;
            }
        }

        return null;
    }

    public String serverUrl() {
        return scheme + "://" + host;
    }

    /**
     * Besides storing the version, hides the web view address bar when compareVersions returns 1
     * for this version against "2.3".
     */
    public void setVersion(String version) {
        this.version = version;
        KgouiWebView.setShouldHideAddressBar(ContentDecoder.compareVersions(this.version, "2.3") == 1);
    }

    public void requestNavigationIfNeeded() {
        // Navigation is requested only when compareVersions("v2.6.0", version) is 0 or more.
        boolean check = ContentDecoder.compareVersions("v2.6.0", version) >= 0;
        if (check) {
            NavigationRequest request = new NavigationRequest(this);
            request.execute();
        }
    }

    public void requestSiteConfig() {
        SiteConfigRequest siteConfigRequest = new SiteConfigRequest(this);
        siteConfigRequest.execute();
    }

    @Override
    public String toString() {
        String baseUrlString = baseUrl != null ? baseUrl : "NO BASE URL";
        return baseUrlString + " (" + super.toString() + ")";
    }


    /**
     * An empty marker type for the observer set; it declares no callbacks.
     */
    public interface SiteObserver {

    }

}
