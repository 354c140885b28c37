// Stand-in for Google Play services' API client (its client classes are not served as a jar).
package unnamed;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A client of the device's location service. connect() reaches the platform LocationManager and
 * tells the callbacks on the main thread, as the service does.
 */
public final class ApiClient {
    final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> connectionFailedListeners;
    /** The platform listeners registered for each update listener, removed on disconnect. */
    final Map<LocationUpdateListener, LocationListener> updates = new HashMap<LocationUpdateListener, LocationListener>();
    private boolean connected = false;

    ApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks,
            List<OnConnectionFailedListener> connectionFailedListeners) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListeners = connectionFailedListeners;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Success here only needs the platform location service to exist; Play services
                // itself is never contacted as the real client does.
                if (context.getSystemService(Context.LOCATION_SERVICE) instanceof LocationManager) {
                    connected = true;
                    for (ConnectionCallbacks callbacks : connectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                } else {
                    // 1: the service is missing on this device.
                    ConnectionResult result = new ConnectionResult(1, null, "Location service missing");
                    for (OnConnectionFailedListener listener : connectionFailedListeners) {
                        listener.onConnectionFailed(result);
                    }
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationListener listener : updates.values()) {
            manager.removeUpdates(listener);
        }
        updates.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        public final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
        public final List<OnConnectionFailedListener> connectionFailedListeners = new ArrayList<OnConnectionFailedListener>();
        public final Map<Api<?>, Object> apis = new HashMap<Api<?>, Object>();
        public final Set<String> requiredScopes = new HashSet<String>();
        public final Set<String> scopes = new HashSet<String>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Builds from the callback lists alone and ignores apis and scopes, so an empty apis map
         * is accepted, unlike Play services' builder, which throws unless an API was added.
         */
        public ApiClient build() {
            return new ApiClient(context, connectionCallbacks, connectionFailedListeners);
        }
    }
}
