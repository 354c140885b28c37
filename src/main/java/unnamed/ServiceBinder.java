/*
 * Binder that carries the Service it was built with, so ServicePluginConnection can read the
 * service back when bound.
 */
package unnamed;

import android.app.Service;
import android.os.Binder;

public class ServiceBinder extends Binder {

    Service service;

    public ServiceBinder() {
        throw new RuntimeException(ServiceBinder.class.getSimpleName() + " must be instantiated with a service");
    }

    public ServiceBinder(Service service) {
        this.service = service;
    }
}
