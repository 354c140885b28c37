package unnamed;

import com.modolabs.kurogo.core.error.KurogoConnectionError;
import com.modolabs.kurogo.core.kgourl.URLCacheProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One HTTP request whose outcome goes to responseHandler: onResult(requested, final url) when
 * redirects led elsewhere, then processResponse for a success or onError for a failure. The
 * handler runs on the thread that does the request, which is a new thread when background is set.
 * A GET whose cache entry is fresh is answered from the cache unless reloadCache is set, and a
 * cacheable GET response is stored in the cache.
 */
public final class HttpRequest {

    public URL url;

    /**
     * When set, the request is a POST with this body.
     */
    public String body;

    public boolean background;

    /**
     * The cache entry's url, when it is not the request's url.
     */
    public String cacheTag;

    public ResponseHandler responseHandler;

    private final boolean reloadCache;
    private HttpURLConnection connection;
    private final HashMap<String, String> headers = new HashMap<String, String>();

    public HttpRequest(URL url) {
        this(url, false);
    }

    public HttpRequest(URL url, boolean reloadCache) {
        this.url = url;
        this.reloadCache = reloadCache;
    }

    /**
     * Takes the response of a connection that is already open; headers added later are not sent.
     */
    public HttpRequest(URL url, HttpURLConnection alreadyOpen) {
        this(url, true);
        this.connection = alreadyOpen;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * 90 when the url's cache entry is fresh, 30 when it is stale but kept, 0 otherwise.
     */
    public static int statusCodeFor(KgoUrl url) {
        switch (URLCacheProvider.getCacheState(url.url)) {
            case FRESH:
                return 90;
            case STALE:
                return 30;
            default:
                return 0;
        }
    }

    /**
     * Failures reach responseHandler.onError; in the background on the request's own thread.
     */
    public void execute() throws IOException, HttpFlowException {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    perform();
                } catch (IOException e) {
                    responseHandler.onError(HttpRequest.this, KurogoConnectionError.fromException(e));
                } catch (HttpFlowException e) {
                    responseHandler.onError(HttpRequest.this, KurogoConnectionError.fromCode(e.errorCode, null));
                }
            }
        };
        if (background) {
            new Thread(run).start();
        } else {
            run.run();
        }
    }

    private void perform() throws IOException, HttpFlowException {
        String requested = url.toString();
        KgoUrl cacheUrl = KgoUrl.forUrl(cacheTag != null ? cacheTag : requested);
        if (body == null && !reloadCache && statusCodeFor(cacheUrl) == 90) {
            ApiResponse cached = cacheUrl.toCacheEntry();
            if (cached != null) {
                responseHandler.processResponse(this, cached);
                return;
            }
        }

        HttpURLConnection conn = connection != null ? connection : open();
        int status = conn.getResponseCode();
        // Header names match in any case, as the platform's connection gives them.
        TreeMap<String, List<String>> responseHeaders = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                responseHeaders.put(header.getKey(), header.getValue());
            }
        }
        ApiResponse response = new ApiResponse(status >= 400 ? conn.getErrorStream() : conn.getInputStream(),
                responseHeaders);
        response.statusCode = status;
        response.requestedUrl = requested;
        response.finalUrl = conn.getURL().toString();
        if (!response.finalUrl.equals(requested)) {
            responseHandler.onResult(requested, response.finalUrl);
        }

        String contentType = conn.getContentType();
        if (contentType != null) {
            String[] parts = HttpHeaders.splitHeaderValue(contentType);
            if (parts[0] != null) {
                response.contentType = parts[0];
            }
            if (parts[1] != null) {
                response.charset = parts[1];
            }
        }

        if (!responseHandler.acceptsContentType(response.contentType)) {
            conn.disconnect();
            responseHandler.onError(this, KurogoConnectionError.fromCode(5938, null));
        } else if (response.isSuccessful()) {
            if (body == null && cacheUrl.isCacheable(response.headers)) {
                // The body is read once, for the handler and for the cache file.
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = response.body.read(buffer)) != -1) {
                    content.write(buffer, 0, read);
                }
                response.body.close();
                byte[] bytes = content.toByteArray();
                response.body = new ByteArrayInputStream(bytes);
                cacheUrl.saveAsync(new ByteArrayInputStream(bytes), response, false);
            }
            responseHandler.processResponse(this, response);
        } else {
            responseHandler.onError(this, response.getError());
        }
    }

    /**
     * Sends the request with the app's User-Agent, stored basic auth and the added headers. A
     * redirect is followed through ExternalBrowser, which sends the app's headers on every hop.
     */
    private HttpURLConnection open() throws IOException, HttpFlowException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setRequestProperty("User-Agent", AppHelper.getUserAgent());
        for (Map.Entry<String, List<String>> header : BasicAuthenticator.buildAuthHeaders(url.toString()).entrySet()) {
            for (String value : header.getValue()) {
                conn.addRequestProperty(header.getKey(), value);
            }
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if (body != null) {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }

        String location = conn.getResponseCode() / 100 == 3 ? conn.getHeaderField("Location") : null;
        if (location == null) {
            return conn;
        }
        URL target = new URL(conn.getURL(), location);
        conn.disconnect();
        if (!target.getProtocol().equals("http") && !target.getProtocol().equals("https")) {
            throw new HttpFlowException(51345);
        }
        return ExternalBrowser.openFollowingRedirects(target.toString());
    }
}
