/*
 * Keeps a single tracker that gets device location through an ApiClient and location updates,
 * holds the latest fix in lastLocation and in shared preferences, and turns it into
 * "_kgourl_lat"/"_kgourl_lon" query parameters. Once the client connects, onConnected either
 * serves a pending oneTimeCallback, using a fix under five minutes old or going through
 * requestLocation, or starts periodic updates. onLocationChanged receives each update and calls
 * Site.current().requestLocateSite when a previous fix exists. The "AppRequiresGeolocation"
 * preference gates setup and parameter output, and the static apiClient and dialogShown are
 * shared.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.modolabs.kurogo.core.activity.KGOCallbacksSuperActivity;
import com.modolabs.kurogo.core.application.KurogoApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class LocationTracker implements ApiClient.ConnectionCallbacks, ApiClient.OnConnectionFailedListener, LocationUpdateListener
{
    private static LocationTracker instance = null;
    private static ApiClient apiClient;
    Location lastLocation;
    protected LocationRequest locationRequest;
    protected boolean requestingUpdates = false;
    SiteHelloRequest oneTimeCallback;
    static boolean dialogShown = false;
    static final DialogInterface.OnCancelListener cancelListener = new android.content.DialogInterface.OnCancelListener()
    {
	@Override
	public void onCancel(DialogInterface dialog)
	{
	    dialog.cancel();
	    LocationTracker.dialogShown = false;
	}
    };
    static final DialogInterface.OnDismissListener dismissListener = new android.content.DialogInterface.OnDismissListener()
    {
	@Override
	public void onDismiss(DialogInterface dialog)
	{
	    dialog.dismiss();
	    LocationTracker.dialogShown = false;
	}
    };
    
    private LocationTracker()
    {
	// Interval 60s, fastest interval 10s, smallest displacement 500m
	LocationRequest request = new LocationRequest();
	LocationRequest.checkInterval(60000L);
	request.interval = 60000L;
	// While explicitFastestInterval is false, fastestInterval follows interval divided by six:
	// 60000 / 6.0 gives 10000, the same value set explicitly just below.
	if (!request.explicitFastestInterval) {
	    request.fastestInterval = (long) (request.interval / 6.0);
	}
	LocationRequest.checkInterval(10000L);
	request.explicitFastestInterval = true;
	request.fastestInterval = 10000L;
	request.smallestDisplacement = 500.0F;
	request.priority = Build.FINGERPRINT.startsWith("generic/vbox") ? 100 : 102;
	locationRequest = request;
	
	// The saved fix is loaded and the client created here only when geolocation is enabled;
	// otherwise getClient builds the client later, on first use.
	if (AppHelper.getPreferences().getBoolean("AppRequiresGeolocation", false))
	{
	    restoreLocation();
	    getClient();
	}
    }
    
    /**
     * Lazily builds the single tracker on the first call and returns that same object afterwards.
     */
    public static LocationTracker getInstance() 
    {    	
	if (instance == null) 
	{
	    instance = new LocationTracker();
	}
	
	return instance;
    }
    
    /**
     * Disabling drops the client only if it is connected. Enabling creates and connects the client
     * through getClient if needed; updates start at once only when it is already connected, and
     * otherwise onConnected starts them.
     */
    static void setGeolocationEnabled(boolean enabled)
    {
	SharedPreferences.Editor prefs = AppHelper.getPreferences().edit();
	prefs.putBoolean("AppRequiresGeolocation", enabled);
	prefs.apply();

	if (enabled == false)
	{
	    if (apiClient != null && apiClient.isConnected()) {
	        apiClient.disconnect();
	        apiClient = null;
	    }
	}
	else
	{	 
	    // Updates start on the main looper, whichever thread turns geolocation on.
	    if (LocationTracker.getInstance().getClient().isConnected()) {
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
		    @Override
		    public void run()
		    {
			LocationTracker.getInstance().startUpdates();
		    }
		});
	    }
	}
    }
    
    /**
     * Each key maps to a one-element list holding the coordinate as text. A null location puts "@"
     * in both lists instead.
     */
    public static HashMap<String, List<String>> buildLocationParams(Location location) {
	HashMap<String, List<String>> locationParams = new HashMap<String, List<String>>();
	List<String> latCoords = new ArrayList<String>();
	List<String> lngCoords = new ArrayList<String>();
	if (location != null) {
	    latCoords.add(String.valueOf(location.getLatitude()));
	    lngCoords.add(String.valueOf(location.getLongitude()));
	} else {
	    latCoords.add("@");
	    lngCoords.add("@");	    
	}
	locationParams.put("_kgourl_lat", latCoords);
	locationParams.put("_kgourl_lon", lngCoords);
	return locationParams;
    }
    
    /**
     * A null location clears lastLocation but leaves the saved values in place. Coordinates are
     * stored as floats, so they lose precision beyond about seven significant digits.
     */
    private void saveLocation(Location location) 
    {
	lastLocation = location;

	if (lastLocation != null) {
	    SharedPreferences.Editor prefs = AppHelper.getPreferences().edit();
	    prefs.putFloat("LastSavedLocationLatitude", (float) lastLocation.getLatitude());
	    prefs.putFloat("LastSavedLocationLongitude", (float) lastLocation.getLongitude());
	    prefs.putLong("LastSavedLocationTime", lastLocation.getTime());
	    prefs.apply();
	}	
    }
    
    /**
     * -1 marks a missing entry; if any of the three is missing, lastLocation is left as it was.
     * The rebuilt fix names the passive provider.
     */
    private void restoreLocation() 
    {
	SharedPreferences prefs = AppHelper.getPreferences();
	float latitude = prefs.getFloat("LastSavedLocationLatitude", -1);
	float longitude =  prefs.getFloat("LastSavedLocationLongitude", -1);
	long time = prefs.getLong("LastSavedLocationTime", -1);
	
	if (latitude != -1 && longitude != -1 && time != -1) {
	    lastLocation = new Location(LocationManager.PASSIVE_PROVIDER);
	    lastLocation.setLatitude(latitude);
	    lastLocation.setLongitude(longitude);
	    lastLocation.setTime(time);
	}		
    }
    
    /**
     * Sends the last known location to the pending one-time request,
     * if there is one, and clears that request.
     */
    private void deliverOneTimeLocation() 
    {
	if (oneTimeCallback != null) {
	    saveLocation(lastLocation);
	    // With no fix known, the request receives "@" for both coordinates.
	    oneTimeCallback.queryParams = buildLocationParams(lastLocation);
	    oneTimeCallback.execute();
	    // Cleared after executing, so each pending request is served once.
	    oneTimeCallback = null;
	}
    }
    /**
     * Called when a new location is discovered.
     */ 
    @Override
    public void onLocationChanged(Location location) 
    {	
	// Sends the new location, but only when a fix was already known, so the very first fix (with
	// nothing restored) triggers no locate-site request.
	if (lastLocation != null) {
	    Site.current().requestLocateSite(buildLocationParams(location));		
	}
		    
	lastLocation = location;
	
	// deliverOneTimeLocation also saves lastLocation, so either branch persists the new fix.
	if (oneTimeCallback != null) {
	    deliverOneTimeLocation();
	} else {
	    saveLocation(location);
	}
    }
   
    @Override
    public void onConnected(Bundle bundle) 
    {
	if (oneTimeCallback != null) {	    
	    Location location = LocationServices.FusedLocationApi.getLastLocation(getClient());
	    // Use the client's last location if it is recent enough,
	    // otherwise fall back to requesting one.
	    if (location != null && (System.currentTimeMillis() - location.getTime()) < 300000) { // 5 minutes
		// A fix more than 500 m from the known one triggers a locate-site request before it
		// replaces that fix.
		if (lastLocation != null && location.distanceTo(lastLocation) > 500) {
		    Site.current().requestLocateSite(buildLocationParams(location));
		}	
		saveLocation(location);
		deliverOneTimeLocation();
	    } else {
		requestLocation();
	    }
	} else {
	    // With no one-time request pending, connecting starts periodic updates.
	    LocationTracker.getInstance().startUpdates();
	}	
    }
    
    @Override
    public void onConnectionSuspended(int cause) 
    {
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        Log.e("KurogoSite", " Google API connection failed!");
        
        // Nothing is shown when there is no current activity to host it.
        if (KGOCallbacksSuperActivity.currentActivity != null) {
        
            // dialogShown is cleared by the shared cancel and dismiss listeners, or when the
            // resolution cannot start. Until then, no further dialog is started.
            if (!(dialogShown)) {
                // Let the current activity resolve the error, unless a
                // resolution dialog is already being shown
                if (connectionResult.hasResolution()) {
                    try {
                        dialogShown = true;
                        // The current activity receives the resolution outcome under request code
                        // 9.
                        connectionResult.startResolutionForResult(KGOCallbacksSuperActivity.currentActivity,9);
                    } catch (IntentSender.SendIntentException e) {
                        // Clears the flag so that a later failure can try again.
                        dialogShown = false;
                    }
                } else {
                    // No resolution available: show the error dialog instead

                    if (KGOCallbacksSuperActivity.currentActivity != null) {
                        int errorCode = connectionResult.errorCode;
                        Dialog dialog = PlayServicesHelper.getErrorDialog(KGOCallbacksSuperActivity.currentActivity, errorCode);
                        dialog.setOnCancelListener(cancelListener);
                        dialog.setOnDismissListener(dismissListener);

                        if (KGOCallbacksSuperActivity.currentActivity != null) {
                                // Posting through runOnUiThread makes show run on the UI thread.
                                KGOCallbacksSuperActivity.currentActivity.runOnUiThread(new DialogRunnable(dialog));   
                        }

                        dialogShown = true;
                    }
                }
            }
        }
    }
    
    /**
     * True only when no updates were requested and no fix is known, whether restored or received.
     */
    public boolean hasNoLocation()
    {
	return requestingUpdates == false && lastLocation == null;
    }
    
    /**
     * Creates the client once. This tracker is registered for connection and failure callbacks,
     * the location API is added with no options and no scopes, and connect is called. Later calls
     * return the same static client, which callers such as startUpdates check with isConnected
     * before use.
     */
    final ApiClient getClient()
    {
	if (apiClient == null) {
	    ApiClient.Builder clientBuilder = new ApiClient.Builder(KurogoApplication.getInstance());
	    ArgumentChecks.checkNotNull(this, "Listener must not be null");
	    clientBuilder.connectionCallbacks.add(this);
	    ArgumentChecks.checkNotNull(this, "Listener must not be null");
	    clientBuilder.connectionFailedListeners.add(this);
	    Api<Object> api = LocationServices.API;
	    ArgumentChecks.checkNotNull(api, "Api must not be null");
	    clientBuilder.apis.put(api, null);	    
	    List emptyList = Collections.emptyList();
	    clientBuilder.requiredScopes.addAll(emptyList);
	    clientBuilder.scopes.addAll(emptyList);
	    apiClient = clientBuilder.build();
	    apiClient.connect();
	}
	
	return apiClient;
    }
    
    /**
     * Unlike buildLocationParams, returns null rather than "@" values when geolocation is off or
     * no fix is known.
     */
    public HashMap<String, List<String>> getLocationParams() 
    {
	SharedPreferences prefs = AppHelper.getPreferences();
	boolean requiresLocation = prefs.getBoolean("AppRequiresGeolocation", false);
	
	if (requiresLocation && lastLocation != null) 
	{
	    return buildLocationParams(lastLocation);
	} else {
	    return null;
	}
    }
    /**
     * Requests location updates from the API client once it is connected,
     * unless updates are already being requested.
     */
    public void startUpdates()
    {
	if (getClient().isConnected() && requestingUpdates == false) 
	{
	    // Set before requesting, so a second call cannot register this listener twice.
	    requestingUpdates = true;
	    LocationServices.FusedLocationApi.requestLocationUpdates(getClient(), locationRequest, this);	    	    
	}
    }   
    /**
     * The flag is cleared even without a connected client. This also makes a pending 15-second
     * delivery in requestLocation do nothing.
     */
    public void stopUpdates() 
    {
	requestingUpdates = false;
	if (apiClient != null && apiClient.isConnected()) {
	    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
	}
    }
    final void requestLocation()
    {
	LocationManager locationManager = ((LocationManager) KurogoApplication.getInstance().getSystemService(Context.LOCATION_SERVICE));
	// Takes the system's last known location when there is no fix or the current one is five
	// minutes (300000 ms) old or older.
	if (lastLocation == null || (System.currentTimeMillis() - lastLocation.getTime()) >= 300000) {
	    // getBestProvider with enabledOnly false may pick a disabled provider. The last known
	    // location can be null, which sends the flow to the later branches.
	    lastLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
	}
	// For example, a fix 120000 ms old passes because it is under 300000, but one 300000 ms old
	// does not.
	if (lastLocation != null && (System.currentTimeMillis() - lastLocation.getTime()) < 300000) {
	    Location prev = lastLocation;
	    // restoreLocation puts the saved fix back into lastLocation, so the 500 m check compares
	    // the new fix with the saved one; a one-time request gets the new fix.
	    restoreLocation();
	    if (oneTimeCallback != null) {
		lastLocation = prev;
		deliverOneTimeLocation();		
	    } else if (lastLocation != null && prev.distanceTo(lastLocation) > 500) {
		Site.current().requestLocateSite(buildLocationParams(prev));    
	    }		
	    // Saving prev also puts it back into lastLocation, replacing the restored fix.
	    saveLocation(prev);
	} else if (requestingUpdates) {
	    // No recent location yet: deliver whatever is known after 15 seconds
	    Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() 
	    {      
		@Override
		public void run() 
		{
		    // Rechecked because stopUpdates may have run during the wait. Delivery then uses
		    // whatever lastLocation holds, possibly null, which yields "@" values.
		    if (requestingUpdates) {
			deliverOneTimeLocation();
		    }
		}
	    }, 15000); 
	} else {
	    // Updates registered here leave requestingUpdates unchanged. Results arrive in
	    // onLocationChanged, which serves any pending one-time request.
	    LocationServices.FusedLocationApi.requestLocationUpdates(getClient(), locationRequest, this);
	}
    }
}
