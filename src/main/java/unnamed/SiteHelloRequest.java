/*
 * Sends the hello request and copies the reply into the site during parsing: app and root URLs,
 * home URL, version, module asset archives, notification module id and the geolocation capability.
 * execute marks Site.requestInFlight before sending, and onFailure ends the exchange. With no
 * error it saves site info and asks for navigation and site config, then forwards to listeners;
 * any other error is forwarded as well. For error code 9 it instead fetches a location and
 * re-sends itself, notifying only HelloListener.onLocationRequired.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.modolabs.kurogo.core.application.KurogoApplication;
import com.modolabs.kurogo.core.error.KurogoError;
import com.modolabs.kurogo.core.notifications.RegistrationIntentService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SiteHelloRequest extends KurogoRequest {

    /**
     * Listeners are notified in insertion order; after onFailure forwards an outcome the list is
     * replaced, so each listener hears that outcome once.
     */
    private ArrayList<RequestListener> listeners = new ArrayList<RequestListener>();

    /**
     * Targets Site.current(), so the current site must initialize successfully.
     */
    public SiteHelloRequest() {
        super(Site.current(), "hello");
    }

    /**
     * Built from a full URL, as Site.requestForUrl does for hello links.
     */
    public SiteHelloRequest(String url) {
        super(url);
    }

    @Override
    public final Object parse(JsonParser parser) throws IOException {
        JsonToken current = parser.nextToken();
        // Held until the whole object is read and applied last, because setBaseUrl from "rootURL"
        // resets the home URL whenever the base changes.
        String homeUrl = null;

        if (current == JsonToken.START_OBJECT) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String key = parser.getCurrentName();
                if (key.equals("appURL")) {
                    site.appUrl = JsonStringReader.readStringValue(parser);

                } else if (key.equals("rootURL")) {
                    String rootUrl = JsonStringReader.readStringValue(parser);
                    if (rootUrl != null && rootUrl.length() > 0) {
                        rootUrl = ContentDecoder.trimChars(rootUrl, "/");
                        // A malformed root URL throws MalformedURLException, an IOException, out
                        // of parse; an empty or missing value leaves the base unchanged.
                        site.setBaseUrl(rootUrl);
                    }
                } else if (key.equals("homeURL")) {
                    homeUrl = JsonStringReader.readStringValue(parser);

                } else if (key.equals("version")) {
                    site.setVersion(JsonStringReader.readStringValue(parser));

                } else if (key.equals("modules")) {
                    // A modules value that is not an array is skipped, and the loop moves on to
                    // the next key.
                    if (parser.nextToken() != JsonToken.START_ARRAY) {
                        parser.skipChildren();
                        continue;
                    }

                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                            String id = null;
                            String parentId = null;
                            // Each module object yields an id and a parentId. Unrecognized keys
                            // are consumed with nextToken then skipChildren, which steps over a
                            // scalar or a whole object or array.
                            while ((parser.nextToken()) != JsonToken.END_OBJECT) {
                                String moduleKey = parser.getCurrentName();

                                if (moduleKey.equals("parentId")) {
                                    parentId = JsonStringReader.readStringValue(parser);

                                } else if (moduleKey.equals("id")) {
                                    id = JsonStringReader.readStringValue(parser);

                                } else if (moduleKey.equals("payload")) {
                                    if (parser.nextToken() != JsonToken.START_OBJECT) {
                                        parser.skipChildren();
                                        continue;
                                    }

                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        String payloadKey = parser.getCurrentName();
                                        if (payloadKey.equals("assets")) {
                                            if (parser.nextToken() != JsonToken.START_ARRAY) {
                                                parser.skipChildren();
                                                continue;
                                            }

                                            while (parser.nextToken() != JsonToken.END_ARRAY) {
                                                if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                                        String assetKey = parser.getCurrentName();
                                                        if (assetKey.equals("url")) {
                                                            // Each asset url is passed to
                                                            // AssetArchive.startArchive in reply order.
                                                            AssetArchive.startArchive(JsonStringReader.readStringValue(parser));
                                                        } else {
                                                            parser.nextToken();
                                                            parser.skipChildren();
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            parser.nextToken();
                                            parser.skipChildren();
                                        }

                                    }
                                } else {
                                    parser.nextToken();
                                    parser.skipChildren();
                                }
                            }
                            // Only a module whose parentId is "modo_notifications" and whose id is
                            // non-empty sets the notification module id; with several such modules
                            // the last one wins.
                            if (parentId != null && !TextUtils.isEmpty(id)) {
                                if (parentId.equals("modo_notifications")) {
                                    RegistrationIntentService.setNotificationModuleId(id);
                                }
                            }
                        }
                    }

                } else if (key.equals("capabilities")) {
                    // A "capabilities" value that is not an object is skipped whole.
                    if (parser.nextToken() != JsonToken.START_OBJECT) {
                        parser.skipChildren();
                        continue;
                    }

                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        key = parser.getCurrentName();

                        if (key.equals("continuous-geolocation")) {
                            // nextBooleanValue returns null for a non-boolean value, which
                            // Boolean.TRUE.equals turns into false.
                            LocationTracker.setGeolocationEnabled(Boolean.TRUE.equals(parser.nextBooleanValue()));
                        } else {
                            parser.nextToken();
                            parser.skipChildren();
                        }
                    }

                } else {
                    parser.skipChildren();
                }
            }
        }

        // An empty or absent home URL keeps whatever the site already has.
        if (homeUrl != null && homeUrl.length() > 0) {
            site.setHomeUrl(homeUrl);
        }

        return true;
    }

    @Override
    public final String processResponse(HttpRequest request, ApiResponse response) {
        // The first value of the device header becomes the site's device id; extra values are
        // ignored.
        List<String> deviceHeaders = response.headers.get("X-Kurogo-Device");

        if (deviceHeaders != null && deviceHeaders.size() > 0) {
            site.deviceId = deviceHeaders.get(0);

        }

        return super.processResponse(request, response);

    }

    @Override
    public final void execute() {
        new StringBuilder("Starting hello request: ").append(this);

        // Set before sending, so requestHello and setStateHash hold off until onFailure clears it.
        Site.requestInFlight = true;
        super.execute();
    }

    @Override
    public final void onFailure(Object object, KurogoError error) {
        if (error != null) {
            // the server asks for the device location before answering
            if (error.code == 9) {
                LocationTracker.setGeolocationEnabled(true);
                Site.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        LocationTracker locationTracker = LocationTracker.getInstance();
                        SiteHelloRequest siteHelloRequest = SiteHelloRequest.this;
                        // A location is gathered only when the AppRequiresGeolocation preference
                        // is true; otherwise nothing re-sends this request.
                        if (AppHelper.getPreferences().getBoolean("AppRequiresGeolocation", false)) {
                            if (locationTracker.lastLocation == null) {
                                LocationManager locationManager = (LocationManager) KurogoApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
                                // Falls back to the last known fix from the best provider, whether
                                // or not that provider is enabled (the false argument).
                                locationTracker.lastLocation = locationManager
                                        .getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
                            }
                            // A fix is reused only if it is under 5 minutes old (1000*60*5 =
                            // 300000 ms). A fix taken 240000 ms ago is sent at once. With a fix
                            // 300000 ms old or none at all, this request becomes the tracker's
                            // one-time callback and a fresh location is requested, connecting the
                            // client first if needed.
                            if (locationTracker.lastLocation == null || System.currentTimeMillis() - locationTracker.lastLocation.getTime() >= 1000 * 60 * 5) {
                                locationTracker.oneTimeCallback = siteHelloRequest;
                                if (locationTracker.getClient().isConnected()) {
                                    locationTracker.requestLocation();
                                } else {
                                    locationTracker.getClient().connect();
                                }
                            } else {
                                siteHelloRequest.queryParams = LocationTracker.buildLocationParams(locationTracker.lastLocation);
                                siteHelloRequest.execute();
                            }
                        }
                    }
                });

                // Site info is saved before listeners hear that a location is required.
                site.saveSiteInfo();
                for (RequestListener listener : listeners) {
                    if (listener instanceof HelloListener) {
                        HelloListener h = (HelloListener) listener;
                        h.onLocationRequired();
                    }
                }
                return;
            }

        } else {
            // With no error, the reply has already been applied to the site, so it is persisted
            // and the follow-up navigation and config requests start.
            site.saveSiteInfo();
            site.requestNavigationIfNeeded();
            site.requestSiteConfig();
        }

        // Reached with no error, or with any error other than 9.
        for (RequestListener listener : listeners) {
            listener.onFailure(object, error);
        }
        // Replacing the list drops all listeners, so a re-run of this object starts with none.
        listeners = new ArrayList<RequestListener>();

        // Cleared last, after listeners run, so a requestHello made from one of these listeners is
        // still dropped.
        Site.requestInFlight = false;

    }

    @Override
    public final void onSuccess(ApiRequest request, String stringResults, String rawResults) {
        for (RequestListener listener : listeners) {
            listener.onSuccess(request, stringResults, rawResults);
        }
    }

    /**
     * Null callbacks are ignored; the same callback added twice is notified twice.
     */
    public final void addListener(RequestListener callback) {
        if (listeners == null) {
            listeners = new ArrayList<RequestListener>();
        }

        if (callback != null)
            listeners.add(callback);
    }

    /**
     * Listener that also hears when the server answered with error 9 and the request is waiting
     * for a device location; for that outcome onFailure is not called.
     */
    public interface HelloListener extends RequestListener {

        void onLocationRequired();

    }
}
