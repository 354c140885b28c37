package com.modolabs.kurogo.core.error;

import unnamed.R;

/**
 * The device location could not be had. Codes follow the web's geolocation errors (3 timeout).
 */
public final class KurogoLocationError extends KurogoError {

    private KurogoLocationError(int code, String title, String message) {
        super(code, title, message);
    }

    public static KurogoLocationError timeout() {
        return new KurogoLocationError(3, getString(R.string.error_location_timeout),
                getString(R.string.error_location_timeout_detail));
    }
}
