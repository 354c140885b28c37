package com.modolabs.kurogo.core.error;

import android.text.TextUtils;

import unnamed.R;

/**
 * A response with an HTTP error status, which is the code. Without a title, 404 and 410 read as
 * the server gone, other 4xx as a bad request and 5xx as an internal server error.
 */
public final class KurogoHttpError extends KurogoError {

    public KurogoHttpError(int code, String title, String message) {
        super(code, TextUtils.isEmpty(title) ? getString(titleFor(code)) : title, message);
    }

    private static int titleFor(int code) {
        if (code == 404 || code == 410) {
            return R.string.http_error_server_gone;
        } else if (code >= 500) {
            return R.string.http_error_internal_server_error;
        }
        return R.string.http_error_bad_request;
    }
}
