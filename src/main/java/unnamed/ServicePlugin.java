/*
 * Plugin record for a Service component, which also holds its connection and the service bound
 * through ServicePluginConnection.
 */
package unnamed;

import android.app.Service;
import android.content.ServiceConnection;

public final class ServicePlugin extends PluginInfo {

    public ServiceConnection connection;

    Service boundService;

    public ServicePlugin(String pluginName, String pluginVersion, Class<? extends Service> pluginClass) {
        super(pluginName, pluginVersion, pluginClass);
    }
}
