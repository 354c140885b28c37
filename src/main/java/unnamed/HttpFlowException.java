/*
 * Exception carrying a connection error code, with its message looked up from
 * KurogoConnectionError.
 */
package unnamed;

import com.modolabs.kurogo.core.error.KurogoConnectionError;

public final class HttpFlowException extends KurogoException {
    public HttpFlowException(int error) {
        super(KurogoConnectionError.messageFor(error));
        this.errorCode = error;
    }
}
