/*
 * Builds an API request URL, runs it through HttpRequest with itself as the ResponseHandler, and
 * reports the outcome to a RequestListener. The URL comes either from a Site plus moduleId and
 * aspect (path "moduleId/aspect.json") or from a full or relative URL string whose query is split
 * into queryParams. When a response arrives, processResponse reads the body and parses it with
 * ResponseParser and the optional ValueParser. It then updates the Site's state and deploy hashes
 * before calling the listener. The listener must be set before execute, because the failure paths
 * and the callbacks call it without a null check.
 */
package unnamed;

import android.net.Uri;

import com.modolabs.kurogo.core.error.KurogoConnectionError;
import com.modolabs.kurogo.core.error.KurogoError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiRequest implements ResponseHandler {

    public interface RequestListener {
        public void onSuccess(ApiRequest request, String requestedUrl, String finalUrl);
        public void onFailure(Object result, KurogoError error);
    }

    public RequestListener listener;
    /**
     * Each name maps to a list so that a parameter can repeat; toString adds _kgourl_type here
     * whenever baseUrl is set.
     */
    public HashMap<String,List<String>> queryParams;
    public Site site;
    /**
     * Decodes the "response" field of the payload; when it is null, ResponseParser skips that
     * field.
     */
    public ResponseParser.ValueParser parser;

    private final String baseUrl;
    private final String path;
    private String postBody = null;
    private String cacheTag = null;

    public ApiRequest(String moduleId, String aspect) {
        this(Site.current(), moduleId, aspect);
    }

    /**
     * A URL with a scheme keeps its own scheme and authority as the base; a relative one uses the
     * current site's base. For "/news/index.json?x=1", path becomes "news/index.json" once the
     * leading slash is trimmed, and queryParams comes from "x=1".
     */
    public ApiRequest(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null) {
            baseUrl = uri.getScheme() + "://" + uri.getAuthority();
        } else {
            baseUrl = Site.current().baseUrl;
        }
        path = ContentDecoder.trimLeading(uri.getPath(), "/");

        queryParams = ExternalBrowser.parseQuery(uri.getQuery());

        site = Site.current();
    }

    /**
     * site must be non-null, because its baseUrl is read at once; queryParams stays null until
     * toString creates it.
     */
    public ApiRequest(Site site, String moduleId, String aspect) {
        this.site = site;
        baseUrl = site.baseUrl;
        path = moduleId + "/" + aspect + ".json";
    }

    @Override
    public String processResponse(HttpRequest request, ApiResponse response) {
        // The whole body is read into one string first, so the same text can be returned when the
        // payload reports an error.
        String data = ContentDecoder.readStream(response.body, response.charset);
        ResponseParser responseParser = new ResponseParser();
        boolean hasError = responseParser.parseResponse(data, parser);

        if (site != null) {
            site.setStateHash(responseParser.stateHash);
            String deployHash = responseParser.deployHash;
            // An empty or absent deployHash changes nothing. A KurogoRequest stores the new hash;
            // other requests post SiteStartupRunnable only when a stored hash differs.
            if (deployHash != null && deployHash.length() != 0) {
                if (this instanceof KurogoRequest) {
                    site.deployHash = deployHash;
                    site.saveSiteInfo();
                } else if (site.deployHash != null && !site.deployHash.equals(deployHash)) {
                    Site.mainHandler.post(new SiteStartupRunnable(site));
                }
            }
        }

        // Either argument may be null: result when no ValueParser ran, error when the payload had
        // none.
        listener.onFailure(responseParser.result, responseParser.error);

        // The raw text is returned only when ResponseParser reported an error; otherwise the
        // result is null.
        if (hasError) {
            return data;
        }
        return null;
    }

    /**
     * The URL comes from toString, so building it also adds _kgourl_type to queryParams. An
     * HttpFlowException is routed through onError, while URL and I/O failures go straight to the
     * listener with fixed codes.
     */
    public void execute() {
        String urlString = toString();
        try {
            URL url = new URL(urlString);
            HttpRequest httpRequest = new HttpRequest(url);
            httpRequest.background = true;
            if (postBody != null) {
                httpRequest.body = postBody;
            }
            httpRequest.cacheTag = cacheTag;
            httpRequest.responseHandler = this;
            try {
                httpRequest.execute();
            }
            catch (HttpFlowException e) {
                onError(httpRequest, KurogoConnectionError.fromCode(e.errorCode, null));
            }
        }
        catch (MalformedURLException e) {
            listener.onFailure(null, KurogoConnectionError.fromCode(51345, e.getMessage()));
        }
        catch (IOException e) {
            listener.onFailure(null, KurogoConnectionError.fromCode(111, e.getMessage()));
        }

    }

    @Override
    public final void onResult(String requestedUrl, String finalUrl) {
        listener.onSuccess(this, requestedUrl, finalUrl);
    }

    @Override
    public final void onError(HttpRequest request, KurogoError error) {
        listener.onFailure(null, error);
    }

    @Override
    public final boolean acceptsContentType(String contentType) {
        // Only an exact match counts, so "application/json; charset=utf-8" is rejected.
        if (contentType.equals("application/json")) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        String base;
        if (baseUrl != null) {
            base = ContentDecoder.trimTrailing(baseUrl, "/");
            List<String> type = new ArrayList<String>();
            type.add("api");
            if (queryParams == null) {
                queryParams = new HashMap<String,List<String>>();
            }
            queryParams.put("_kgourl_type", type);
        } else {
            base = "kgo://api";
        }

        String url = base + "/" + path;
        if (queryParams != null && queryParams.size() > 0) {
            url += "?" + ExternalBrowser.toEncodedQuery(queryParams);
        }
        return KgoUrl.forUrl(url).url;
    }
}
