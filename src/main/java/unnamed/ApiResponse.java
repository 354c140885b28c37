/*
 * Holds one HTTP response: body stream, headers, status, content type, charset, caching fields,
 * and the requested and final URLs. A response counts as successful only with a body and status
 * 200. Otherwise getError builds a KurogoError on its first call and caches it, using a JSON
 * "error" object, the plain body text, or nothing. getError reads the body and then drops it, so a
 * caller that needs the body must read it before asking for the error.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.modolabs.kurogo.core.error.KurogoConnectionError;
import com.modolabs.kurogo.core.error.KurogoError;
import com.modolabs.kurogo.core.error.KurogoHttpError;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ApiResponse {
    public InputStream body;
    public Map<String,List<String>> headers;
    /**
     * Stays 0 when no HTTP status was received; getError reports that case as a connection error
     * rather than an HTTP error.
     */
    public int statusCode = 0;
    public String charset = "utf-8";
    public String contentType = "text/plain";
    public int maxAge  = 0;
    public long lastUpdated = 0;

    // the requested url and the url the request finally reached

    public String requestedUrl;
    public String finalUrl;
    public boolean done;

    /**
     * Used as the error title unless a JSON error object supplies one.
     */
    String errorTitle;
    private KurogoError error;

    public ApiResponse(InputStream body, Map<String,List<String>> headers) {
        this.body   = body;
        this.headers = headers;
    }

    public final boolean isSuccessful() {
        return body != null && statusCode == 200;
    }

    /**
     * Returns null on success; on failure, every call after the first returns the same cached
     * error.
     */
    public final KurogoError getError() {
        if (!isSuccessful()) {
            if (error == null) {
                String title = errorTitle;
                String message = "";
                HashMap<String, String> data = null;

                // Only the top-level "error" object of a JSON body is used. Its title and message
                // are taken, and only the textual members of "data" are copied, so
                // {"count":3,"id":"x"} yields data {id=x}. If the body can't be parsed, the title
                // stays errorTitle and the message stays empty.
                if (contentType != null && contentType.equals("application/json")) {
                    if (body != null) {
                        ObjectNode objectNode;
                        JsonFactory jFactory = new JsonFactory();
                        JsonNode errorNode;
                        ObjectMapper mapper = new ObjectMapper(jFactory);
                        try {
                            errorNode = mapper.readTree(body).get("error");

                            if (errorNode != null && errorNode instanceof ObjectNode) {
                                objectNode = (ObjectNode) errorNode;
                                title = objectNode.get("title").asText();
                                message = objectNode.get("message").asText();
                                JsonNode dataNode = objectNode.get("data");

                                if (dataNode != null) {
                                    data = new HashMap<>();
                                    Iterator<Map.Entry<String, JsonNode>> i = dataNode.fields();
                                    while (i.hasNext()) {
                                        Map.Entry<String, JsonNode> field = i.next();
                                        JsonNode value = field.getValue();
                                        if (value.isTextual()) {
                                            data.put(field.getKey(), value.asText());
                                        }
                                    }
                                }
                            } else {
                                message = "";
                            }
                        } catch (IOException ignore) {
                        }
                    } else {
                        message = "";
                    }

                } else if (body != null) {
                    // A non-JSON body becomes the message text as it stands.
                    message = ContentDecoder.readStream(body, charset);

                } else {
                    message = "";
                }

                // Status 0 becomes connection error 112; any other status, such as 404, becomes a
                // KurogoHttpError with that code.
                if (statusCode == 0) {
                    error = new KurogoConnectionError(112, title, message);
                } else {
                    error = new KurogoHttpError(statusCode, title, message);
                }
                // The stream has been consumed, so it is dropped; isSuccessful stays false from
                // now on because body is null.
                body = null;

                if (data != null) {
                    error.data = data;
                }
            }
            return error;
        }
        return null;
    }

    public final boolean wasRedirected() {
        // True only when both urls are known and they differ.
        return requestedUrl != null && finalUrl != null && !requestedUrl.equals(finalUrl);
    }
}
