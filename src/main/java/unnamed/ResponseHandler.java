/*
 * Callbacks through which HttpRequest hands a response to its consumer, reports success or
 * failure, and filters content types.
 */
package unnamed;

import com.modolabs.kurogo.core.error.KurogoError;

public interface ResponseHandler
{
        String processResponse(HttpRequest request, ApiResponse response);

        void onResult(String requestedUrl, String finalUrl);

        void onError(HttpRequest request, KurogoError error);

        boolean acceptsContentType(String contentType);
}
