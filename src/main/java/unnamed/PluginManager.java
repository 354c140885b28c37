/*
 * Keeps registries of plugins declared in this app's own manifest: activity plugins by plugin
 * name, and service plugins by the simple name of their class. loadPlugins must run before the
 * lookups, which find nothing until then. It also binds each service plugin at load time and
 * records the ones whose class is an ActivityAwarePlugin as listeners. A lookup returns a plugin
 * only when compareVersions of the requested version against the plugin's version is not negative.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.application.KurogoApplication;

import java.util.HashMap;
import java.util.HashSet;

public final class PluginManager {
    private static HashMap<String,ActivityPlugin> activityPlugins = new HashMap<>();
    private static HashMap<String,ServicePlugin> servicePlugins = new HashMap<>();
    private static HashSet<ServicePlugin> serviceListeners = new HashSet<>();

    /**
     * Returns null when the name is unknown or when compareVersions(version, pluginVersion) is
     * negative.
     */
    public static PluginInfo findPlugin(String pluginName, String version) {
        PluginInfo info = activityPlugins.get(pluginName);
        if (info != null) {
            if (ContentDecoder.compareVersions(version, info.pluginVersion) < 0) {
                info = null;
            }
        }
        return info;
    }

    public static PluginInfo findPluginForRequest(NamedKurogoUrl request) {
        String pluginName;
        HashMap<String,ActivityPlugin> plugins = activityPlugins;

        String path = Uri.parse(request.givenUrl).getPath();
        String pluginCandidate = null;
        if (path != null) {
            String[] pathComponents = path.split("/");
            for (String candidate : pathComponents) {
                if (candidate.length() > 0) {
                    pluginCandidate = candidate;
                    break;
                }
            }
        }
        pluginName = pluginCandidate;

        String requestVersion;
        if (request.params.containsKey("_kgourl_version")) {
            requestVersion = request.params.get("_kgourl_version");
        } else {
            requestVersion = "1";
        }

        PluginInfo info = plugins.get(pluginName);
        if (info != null) {
            if (ContentDecoder.compareVersions(requestVersion, info.pluginVersion) < 0) {
                info = null;
            }
        }
        return info;
    }

    /**
     * Asks the package manager for this package's activities, services and meta-data; PluginInfo
     * decides whether each entry is a plugin.
     */
    public static void loadPlugins() {
        KurogoApplication application = KurogoApplication.getInstance();

        PackageInfo packageInfo = null;
        try {
            packageInfo = application.getPackageManager().getPackageInfo(
                    application.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA
            );
        } catch (PackageManager.NameNotFoundException e) {
            // won't get here
        }

        for (ActivityInfo info : packageInfo.activities) {
            PluginInfo pluginInfo = PluginInfo.fromActivityInfo(info);
            if (pluginInfo != null) {
                // The cast throws if fromActivityInfo returns a PluginInfo that is not an
                // ActivityPlugin.
                activityPlugins.put(pluginInfo.pluginName, (ActivityPlugin)pluginInfo);
            }
        }

        if (packageInfo.services != null) {
            for (ServiceInfo info : packageInfo.services) {
                PluginInfo pluginInfo = PluginInfo.fromServiceInfo(info);
                if (pluginInfo != null && pluginInfo instanceof ServicePlugin) {
                    ServicePlugin servicePlugin = (ServicePlugin)pluginInfo;

                    // A connection is created only when the plugin info has none yet.
                    if (servicePlugin.connection == null) {
                        servicePlugin.connection = new ServicePluginConnection(servicePlugin);
                    }
                    // BIND_AUTO_CREATE starts the service if it isn't running.
                    application.bindService(new Intent(application, servicePlugin.pluginClass), servicePlugin.connection, Context.BIND_AUTO_CREATE);

                    if (ActivityAwarePlugin.class.isAssignableFrom(pluginInfo.pluginClass)) {
                        serviceListeners.add(servicePlugin);
                    }

                    // Keyed by simple class name, so two service classes with the same simple name
                    // in different packages overwrite each other.
                    servicePlugins.put(pluginInfo.pluginClass.getSimpleName(), servicePlugin);
                }
            }
        }
    }

    public static void notifyActivity(Activity activity) {
        // Does nothing when no ActivityAwarePlugin service was recorded by loadPlugins.
        if (serviceListeners.size() > 0) {
            if (activity instanceof ModuleActivity &&
                    ((ModuleActivity) activity).contentFragment != null &&
                    ((ModuleActivity) activity).contentFragment instanceof WebPageFragment &&
                    ((WebPageFragment) ((ModuleActivity) activity).contentFragment).pageRequest != null) {
                String url = ((WebPageFragment) ((ModuleActivity) activity).contentFragment).pageRequest.url;
            }

            for (ServicePlugin servicePlugin : serviceListeners) {
            }
        }
    }
}
