package unnamed;

import com.modolabs.kurogo.core.error.KurogoError;

/**
 * Contract ApiRequest fulfils as an HttpRequest's responseHandler.
 */
public interface ResponseHandler
{
        String processResponse(HttpRequest httprequest, ApiResponse apiresponse);

        void onResult(String s, String s1);

        void onError(HttpRequest httprequest, KurogoError kurogoexception);

        boolean acceptsContentType(String s);
}
