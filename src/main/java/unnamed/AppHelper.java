/*
 * Static helpers for app-wide state: preference files, the user-agent string, app name and
 * version, and a full data reset. The app preferences hold a JSON object under "SiteIdsList" whose
 * keys are the site ids passed to getSitePreferences. Each of those sites has its own preference
 * file named after the package plus "." plus the site id. clearAllData reads that list to find the
 * site files before it clears the app preferences. The package name and the user agent are
 * computed once and kept in static fields.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.modolabs.kurogo.core.application.KurogoApplication;
import com.modolabs.kurogo.core.utils.FileService;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final public class AppHelper {

    /**
     * Size classes used only to choose the user-agent label; values returns a copy, so callers
     * can't change ALL.
     */
    final public static class ScreenSize {
        public static final int SMALL = 1;
        public static final int LARGE = 2;

        private static final int[] ALL = {SMALL, LARGE};

        public static int[] values() {
            return ALL.clone();
        }

        protected ScreenSize() { }
    }

    private static String packageName = null;
    private static String userAgent;
    private static String screenSizeName = null;

    /**
     * Empties the default cookie store, starts FileService with its "FileService" extra set to 9,
     * wipes the preferences of every registered site and then the app preferences, and resets the
     * application.
     */
    public static void clearAllData(Context context) {
        // The cast throws if the default handler is not a CookieManager; a null default is handled
        // by the check below.
        CookieManager cookieHandler = (CookieManager)CookieHandler.getDefault();
        if (cookieHandler != null) {
            CookieStore cookieStore = cookieHandler.getCookieStore();
            if (cookieStore != null) {
                cookieStore.removeAll();
            }
        }

        Intent intent = new Intent(KurogoApplication.getInstance(), FileService.class);
        intent.putExtra("FileService", 9);
        KurogoApplication.getInstance().startService(intent);

        // The site ids are read from the app preferences, so those are cleared after the sites'.
        for (String siteId : getSiteIds()) {
            // commit writes synchronously, unlike the apply used for the app preferences below.
            getSitePreferences(siteId).edit().clear().commit();
        }

        getPreferences().edit().clear().apply();
        KurogoApplication.reset(context);
    }

    public static SharedPreferences getPreferences() {
        String prefsName = getPackageName() + ".AppPrefs";
        return KurogoApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Adds siteId to SiteIdsList on first use so that clearAllData can find it later; the updated
     * list is saved with apply, which writes asynchronously.
     */
    public static SharedPreferences getSitePreferences(String siteId) {
        String prefsName = getPackageName() + "." + siteId;
        JSONObject siteIds = getSiteIdsJson();
        if (!siteIds.has(siteId)) {
            try {
                siteIds.put(siteId, true);
                SharedPreferences.Editor editor = getPreferences().edit();
                editor.putString("SiteIdsList", siteIds.toString());
                editor.apply();
            } catch (JSONException ignore) {
            }
        }
        return KurogoApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
    
    public static String getPackageName() {
        if (packageName == null) {
            packageName = KurogoApplication.getInstance().getPackageName();
        }
        return packageName;
    }

    public static String getAppName() {
        return KurogoApplication.getInstance().getResources().getString(R.string.app_name);
    }

    /**
     * Compares the given version with "v2.0.0" and returns false only when compareVersions returns
     * 1.
     */
    public static boolean isVersionSupported(String version) {
        return ContentDecoder.compareVersions(version, "v2.0.0") != 1;
    }

    /**
     * Built once and cached, so later configuration changes don't alter it. Of the screen size
     * values, only xlarge has the SCREENLAYOUT_SIZE_XLARGE bit set, so a large but not xlarge
     * screen is labelled small. The result reads: base agent, " KurogoVersion/2.7.4 (Kurogo
     * Android Tablet)" on xlarge screens, then the OS release, the app version and the package
     * name in parentheses.
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            KurogoApplication application = KurogoApplication.getInstance();
            if (screenSizeName == null) {
                int baseSize = (application.getResources().getConfiguration().screenLayout
                        & android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE) > 0
                        ? ScreenSize.LARGE : ScreenSize.SMALL;
                switch (baseSize) {
                    case ScreenSize.LARGE:
                        screenSizeName = "large";
                        break;
                    case ScreenSize.SMALL:
                        screenSizeName = "small";
                        break;
                }
            }

            String deviceType = "Kurogo Android";
            if (screenSizeName.equals("large")) {
                deviceType += " Tablet";
            }

            userAgent = application.getBaseUserAgent() +
                    " KurogoVersion/2.7.4" +
                    " (" + deviceType + ")" +
                    " KurogoOSVersion/" + Build.VERSION.RELEASE +
                    " KurogoAppVersion/" + getAppVersion() +
                    " (" + getPackageName() + ")";
        }
        return userAgent;
    }

    /**
     * Only the keys of the stored JSON object matter; their values are ignored.
     */
    private static HashSet<String> getSiteIds() {
        HashSet<String> result = new HashSet<>();
        JSONObject siteIds = getSiteIdsJson();
        Iterator<String> i = siteIds.keys();
        while (i.hasNext()) {
            result.add(i.next());
        }
        return result;
    }

    /**
     * If the stored text can't be parsed, an empty object is used, so callers never see a
     * JSONException.
     */
    private static JSONObject getSiteIdsJson() {
        String json = getPreferences().getString("SiteIdsList", "{}");
        JSONObject siteIds;
        try {
            siteIds = new JSONObject(json);
        } catch (JSONException e) {
            siteIds = new JSONObject();
        }
        return siteIds;
    }

    /**
     * Returns "Unknown" when the package lookup fails.
     */
    private static String getAppVersion() {
        String versionName = "Unknown";
        PackageManager pm = KurogoApplication.getInstance().getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(KurogoApplication.getInstance().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
