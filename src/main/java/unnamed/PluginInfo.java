/*
 * Holds a plugin's name, version and component class, and builds plugins from manifest component
 * info. Both factories read the PluginName and PluginVersion meta-data keys, load the named class
 * by reflection and wrap it as an ActivityPlugin or ServicePlugin. They return null when the
 * meta-data or the name is absent or the class can't be loaded.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;

import com.modolabs.kurogo.core.activity.ModuleActivity;

public abstract class PluginInfo {

    public final String pluginName;
    public final String pluginVersion;
    /**
     * Navigation builds an Intent from it for activity plugins, and ActivityPlugin compares its
     * simple name with a running activity's.
     */
    public final Class<? extends Context> pluginClass;

    public PluginInfo(String pluginName, String pluginVersion, Class<? extends Context> pluginClass) {
        this.pluginName = pluginName;
        this.pluginVersion = pluginVersion;
        this.pluginClass = pluginClass;
    }

    public static ActivityPlugin fromActivityInfo(ActivityInfo activityInfo) {
        if (activityInfo.metaData != null) {
            String name = activityInfo.metaData.getString("com.modolabs.PluginName");
            if (name != null) {
                // The version may be null; only the name is required.
                String version = activityInfo.metaData.getString("com.modolabs.PluginVersion");
                try {
                    // asSubclass throws ClassCastException, which is not caught here, if the named
                    // class is not a ModuleActivity.
                    Class<? extends ModuleActivity> moduleClass = Class.forName(activityInfo.name)
                            .asSubclass(ModuleActivity.class);
                    return new ActivityPlugin(name, version, moduleClass);

                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public static PluginInfo fromServiceInfo(ServiceInfo serviceInfo) {
        if (serviceInfo.metaData != null) {
            String name = serviceInfo.metaData.getString("com.modolabs.PluginName");
            if (name != null) {
                String version = serviceInfo.metaData.getString("com.modolabs.PluginVersion");
                try {
                    Class<? extends Service> moduleClass = Class.forName(serviceInfo.name)
                            .asSubclass(Service.class);
                    return new ServicePlugin(name, version, moduleClass);

                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
