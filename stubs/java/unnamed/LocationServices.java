// Stand-in for Google Play services' LocationServices (its client classes are not served as a jar).
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

/**
 * Location through a connected ApiClient, handed on to the platform LocationManager.
 */
public final class LocationServices {
    /** The location API to build a client with. */
    public static final Api<Object> API = new Api<Object>("LocationServices.API");
    /** The fused location provider. */
    public static final FusedLocationProvider FusedLocationApi = new FusedLocationProvider();

    private LocationServices() {
    }

    public static final class FusedLocationProvider {
        private static LocationManager manager(ApiClient client) {
            return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        }

        /**
         * The newest last known fix of the enabled providers, or null.
         */
        public Location getLastLocation(ApiClient client) {
            LocationManager manager = manager(client);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        /**
         * Registers for updates from the best enabled provider for the request's priority and
         * forwards each fix to the listener on the main thread.
         */
        public void requestLocationUpdates(ApiClient client, LocationRequest request, final LocationUpdateListener listener) {
            LocationManager manager = manager(client);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(request.priority == 100 ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
            String provider = manager.getBestProvider(criteria, true);
            if (provider == null) {
                return;
            }
            removeLocationUpdates(client, listener);
            LocationListener platformListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            client.updates.put(listener, platformListener);
            manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, platformListener, Looper.getMainLooper());
        }

        /**
         * Stops the updates registered for the listener.
         */
        public void removeLocationUpdates(ApiClient client, LocationUpdateListener listener) {
            LocationListener platformListener = client.updates.remove(listener);
            if (platformListener != null) {
                manager(client).removeUpdates(platformListener);
            }
        }
    }
}
