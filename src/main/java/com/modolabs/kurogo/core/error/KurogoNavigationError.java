package com.modolabs.kurogo.core.error;

/**
 * A page asked for something the app cannot open, such as an unknown bridge host. Its code is 0.
 */
public final class KurogoNavigationError extends KurogoError {

    public KurogoNavigationError(String title, String description) {
        super(0, title, description);
    }
}
