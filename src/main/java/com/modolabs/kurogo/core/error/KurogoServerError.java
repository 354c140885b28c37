package com.modolabs.kurogo.core.error;

/**
 * The error object of an API response, with the code, title and message the server gave.
 */
public final class KurogoServerError extends KurogoError {

    public KurogoServerError(int code, String title, String message) {
        super(code, title, message);
    }
}
