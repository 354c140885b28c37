package com.modolabs.kurogo.core.error;

import unnamed.Resources2;

/**
 * The device location could not be had. Codes follow the web's geolocation errors (3 timeout).
 */
public final class KurogoLocationError extends KurogoError {

    private KurogoLocationError(int code, String title, String message) {
        super(code, title, message);
    }

    public static KurogoLocationError timeout() {
        return new KurogoLocationError(3, getString(Resources2.String.error_location_timeout),
                getString(Resources2.String.error_location_timeout_detail));
    }
}
