/*
 * Fetches site navigation with the device's location parameters, parses it through
 * SiteNavigation.parse, hands the result to the site, and retries after errors.
 */
package unnamed;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.modolabs.kurogo.core.error.KurogoError;

public final class NavigationRequest extends ApiRequest implements ApiRequest.RequestListener, ResponseParser.ValueParser {

    /**
     * Counts retries made since the last result without an error. With the limit of 3, a request
     * runs at most four times: after errors on runs 1 to 4 the count reaches 3 and no further run
     * starts.
     */
    private int retryCount = 0;

    public NavigationRequest(Site site) {
        super(site, "kurogo", "navigation");
        queryParams = LocationTracker.getInstance().getLocationParams();

        // The request serves as its own listener and parser, so results come back through
        // onFailure below.
        listener = this;
        parser = this;
    }

    @Override
    public final Object parse(JsonParser parser) {
        return SiteNavigation.parse(parser);
    }

    @Override
    public final void onFailure(Object object, KurogoError error) {
        if (error == null) {
            retryCount = 0;
            // With no error, the object is cast to SiteNavigation and stored; setSiteContent
            // ignores a null navigation.
            site.setSiteContent((SiteNavigation) object);

        } else {
            Log.e("KurogoNavigation", "Received error when requesting navigation: " + error.toString());

            if (retryCount < 3) {
                retryCount++;
                execute();
            }
        }
    }

    @Override
    public final void onSuccess(ApiRequest request, String stringResults, String rawResults) {
    }
}
