/*
 * Connection callback that stores the bound service in its ServicePlugin when the binder is a
 * ServiceBinder.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServicePluginConnection implements ServiceConnection {

    final ServicePlugin plugin;

    public ServicePluginConnection(ServicePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Any other binder type leaves boundService unchanged, and disconnection does not clear
        // it.
        if (service instanceof ServiceBinder) {
            plugin.boundService = ((ServiceBinder)service).service;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
