/*
 * Fetches the site configuration, applies its theme section during parsing, and forwards
 * completion to an optional callback.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.modolabs.kurogo.core.error.KurogoError;

import java.io.IOException;

final class SiteConfigRequest extends KurogoRequest {

    private ApiRequest.RequestListener callback = null;

    public SiteConfigRequest(Site site) {
        super(site, "siteconfig");
    }

    /**
     * Only a top-level "theme" key is used. A new SiteTheme is loaded from it, installed on
     * Site.current() rather than on this request's site, and its listeners are notified, all
     * during parsing. The result is always true, so the parsed value carries no data.
     */
    @Override
    public final Object parse(JsonParser parser) throws IOException {
        JsonToken current = parser.nextToken();

        if (current == JsonToken.START_OBJECT) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String key = parser.getCurrentName();
                if (key.equals("theme")) {
                    SiteTheme theme = new SiteTheme();
                    theme.loadFromJson(parser, false);
                    Site.current().theme = theme;
                    theme.notifyListeners();

                } else {
                    parser.skipChildren();
                }
            }
        } else {
            // A top-level value that is not an object is skipped whole.
            parser.skipChildren();
        }

        return true;
    }

    /**
     * Both branches forward the same way, so the callback sees every outcome.
     */
    @Override
    public final void onFailure(Object object, KurogoError error) {
        if (error == null && object != null) {
            if (callback != null) {
                callback.onFailure(object, error);
            }
        } else {
            if (callback != null) {
                callback.onFailure(object, error);
            }
        }
    }

    @Override
    public final void onSuccess(ApiRequest request, String stringResults, String rawResults) {
        if (callback != null) {
            callback.onSuccess(request, stringResults, rawResults);
        }
    }
}
