/*
 * Turns a failed request into an error with a code, title and message. fromException maps the
 * caught exception to a code and text; fromCode and the constructor fill an empty title or message
 * from the code, using titleFor and messageFor.
 */
package com.modolabs.kurogo.core.error;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import unnamed.R;

/**
 * A request that got no usable answer. Codes: 111 I/O failure, 112 no HTTP status, 5938 content
 * type not accepted, 25235 too many redirects, 51345 bad address. A missing title or message is
 * taken from the code.
 */
public final class KurogoConnectionError extends KurogoError {

    public KurogoConnectionError(int code, String title, String message) {
        // The empty checks run before the base constructor. So null text with code 25235 gets the
        // too-many-redirects string as both title and message.
        super(code, TextUtils.isEmpty(title) ? titleFor(code) : title,
                TextUtils.isEmpty(message) ? messageFor(code) : message);
    }

    public static KurogoConnectionError fromCode(int code, String message) {
        return new KurogoConnectionError(code, null, message);
    }

    /**
     * A bad address gives 51345, anything else 111, titled by its kind: unreadable data, no
     * network, or no connection.
     */
    public static KurogoConnectionError fromException(Exception e) {
        if (e instanceof MalformedURLException) {
            return fromCode(51345, e.getMessage());
        } else if (e instanceof JSONException || e instanceof JsonProcessingException) {
            // Parse failures keep code 111 but use the parse strings rather than the exception's
            // own text.
            return new KurogoConnectionError(111, getString(R.string.error_json_parse),
                    getString(R.string.error_json_parse_detail));
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new KurogoConnectionError(111, getString(R.string.error_not_connected),
                    getString(R.string.error_not_connected_detail));
        }
        // Any other exception, such as a SocketTimeoutException, becomes 111 with its own message.
        // If that message is empty, the connection-not-established text is used.
        return fromCode(111, e.getMessage());
    }

    public static String messageFor(int code) {
        switch (code) {
            case 5938:
                return getString(R.string.error_server_not_kurogo_detail);
            case 25235:
                return getString(R.string.error_too_many_redirects);
            case 51345:
                return getString(R.string.error_bad_address_detail);
            // Codes with no case here, such as 111 and 112, get the connection-not-established
            // text.
            default:
                return getString(R.string.error_connection_not_established_detail);
        }
    }

    private static String titleFor(int code) {
        switch (code) {
            case 5938:
                return getString(R.string.error_server_not_kurogo);
            case 25235:
                return getString(R.string.error_too_many_redirects);
            case 51345:
                return getString(R.string.error_bad_address);
            default:
                return getString(R.string.error_connection_not_established);
        }
    }
}
