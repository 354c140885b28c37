/*
 * Answers the geolocation bridge calls: /watch reports one position, and /unwatch stops updates. A
 * watch uses a recent cached fix when it is good enough, or else a single live update. The request
 * registers itself as the location listener; onLocationChanged removes it again and sends latitude
 * and longitude through sendBridgeResult, so each watch yields one result. awaitingLocation is
 * shared with a delayed timeout task that, if no fix has arrived, unregisters the listener, shows
 * an alert and sends a timeout error.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.application.KurogoApplication;
import com.modolabs.kurogo.core.error.KurogoConnectionError;
import com.modolabs.kurogo.core.error.KurogoLocationError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeolocationRequest extends BridgeRequest implements LocationListener {
    
    /**
     * True only between registering for updates and either the first fix or the timeout; the
     * timeout task reads it to know whether it still has work.
     */
    private boolean awaitingLocation = false;
    
    protected GeolocationRequest(Uri uri, ModuleActivity activity) {
        super(uri, activity);
    }
    
    @Override
    public final void execute() {
        ModuleActivity module = this.activityRef.get();
        if (module != null) {
            LocationManager manager = (LocationManager) module.getSystemService(Context.LOCATION_SERVICE);
            
            // Any path other than /watch or /unwatch does nothing and sends no result.
            if(this.path.equals("/watch")) {
            	boolean enableHighAccuracy = false;
            	
                String highAccuracy = this.getParam("enableHighAccuracy");
            	// Only the exact string true enables high accuracy; any other value or absence
            	// leaves it false.
            	if(highAccuracy != null && highAccuracy.equals("true")) {
            		enableHighAccuracy = true;
            	}
            	
                
                LocationManager lm = (LocationManager)KurogoApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);   
                Location bestLocation = null;
                List<String> providers = lm.getAllProviders();
                for (String provider : providers) {
                	Location location = lm.getLastKnownLocation(provider);
                	// Keeps the most accurate fix among all providers that is at most 60000 ms
                	// old; a smaller getAccuracy value means a tighter radius in metres.
                	if(location != null && System.currentTimeMillis() - location.getTime() <= 60000) {
                		if(bestLocation == null) {
                			bestLocation = location;
                		} else if(location.getAccuracy() < bestLocation.getAccuracy()){
                			bestLocation = location;
                		}
                	}
                }
                
            	// Check if we have a cached location
                if(bestLocation != null) {
	                float accuracy = bestLocation.getAccuracy();
	            	// A cached fix is used when its radius is under 100 m, or under 1000 m if high
	            	// accuracy was not asked for. For example, a 250 m fix answers a normal watch
	            	// at once, but a high-accuracy watch goes on to request a live update.
	            	if (accuracy < 100 || (accuracy < 1000 && enableHighAccuracy == false)) {
	            		onLocationChanged(bestLocation);
	            		return; // No need to refetch the location
	            	}	            	
            	}

            	// No usable cached location, request a new one
            	Criteria criteria = new Criteria();
            	criteria.setCostAllowed(true);
            	criteria.setBearingRequired(false);
            	criteria.setSpeedRequired(false);
            	if(enableHighAccuracy) {
            		criteria.setAccuracy(Criteria.ACCURACY_FINE);
            	} else {
            		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            	}
                // Minimum time is 0 ms and minimum distance 1000 m. The null looper means
                // callbacks arrive on the calling thread's looper, which must exist, as must the
                // one the Handler below binds to.
                manager.requestLocationUpdates(0, 1000, criteria, this, null);
                this.awaitingLocation = true;
                
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                    	// Still awaiting location update?
                        if (GeolocationRequest.this.awaitingLocation) {
                        	KurogoLocationError error = KurogoLocationError.timeout();
		                	ModuleActivity activity = GeolocationRequest.this.activityRef.get();
		                	if (activity != null) {
			                    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			                    locationManager.removeUpdates(GeolocationRequest.this);
			                    GeolocationRequest.this.awaitingLocation = false;
			                    AlertHelper.showAlert(activity, error.title, error.getDescription(), null);
			                    activity.sendBridgeResult(GeolocationRequest.this.statusCallback, null, error);
		                	}
                        }
                    }
                };
                // Timeout in milliseconds comes from the timeout parameter and defaults to 1500; a
                // non-numeric value makes Integer.valueOf throw.
                final int timeoutMillis = this.getParam("timeout") == null ? 1500 : Integer.valueOf(this.getParam("timeout")); 
                handler.postDelayed(runnable, timeoutMillis);
                
            } else if(this.path.equals("/unwatch")) {
                if (manager != null) {
                    manager.removeUpdates(this);
                }
                module.sendBridgeResult(this.statusCallback, null, null);
            }
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        ModuleActivity module = this.activityRef.get();
        if (module != null) {
            // Cleared first, so a pending timeout will not report an error after this result.
            this.awaitingLocation = false;

            LocationManager lm = (LocationManager) module.getSystemService(Context.LOCATION_SERVICE);
            // Unregisters after the first fix, which makes a watch one-shot; it is also harmless
            // when called directly with a cached fix and no registration.
            lm.removeUpdates(this);

            JSONObject locationObject = new JSONObject();
            try {
                locationObject.put("latitude", location.getLatitude());
                locationObject.put("longitude", location.getLongitude());

                module.sendBridgeResult(this.statusCallback, locationObject, null);
            } catch (JSONException e) {
                KurogoConnectionError error = KurogoConnectionError.fromException(e);
                module.sendBridgeResult(this.statusCallback, null, error);
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
