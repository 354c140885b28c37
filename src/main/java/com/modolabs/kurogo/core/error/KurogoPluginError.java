package com.modolabs.kurogo.core.error;

/**
 * A native plugin that is missing or did not complete.
 */
public final class KurogoPluginError extends KurogoError {

    public KurogoPluginError(int code, String title, String message) {
        super(code, title, message);
    }
}
