package com.modolabs.kurogo.core.error;

import android.text.TextUtils;

import com.modolabs.kurogo.core.application.KurogoApplication;

import java.util.HashMap;

import unnamed.ContentDecoder;
import unnamed.R;

/**
 * An error to show: a code, a title and a message, with any data the server sent along. A missing
 * title reads as the generic error title.
 */
public class KurogoError {

    public int code;
    public String title;
    public String message;
    public HashMap<String, String> data;

    public KurogoError(int code, String title, String message) {
        this.code = code;
        this.title = TextUtils.isEmpty(title) ? getString(R.string.generic_error_title) : title;
        this.message = message;
    }

    protected static String getString(int id) {
        return KurogoApplication.getAppContext().getString(id);
    }

    /**
     * The message, or the generic error description when there is none.
     */
    public String getDescription() {
        return TextUtils.isEmpty(message) ? getString(R.string.generic_error_description) : message;
    }

    /**
     * The error as a page: the raw generic_error_wrapper with ___TITLE___ and ___DESCRIPTION___
     * replaced by the HTML-escaped title and description.
     */
    public String toHtml() {
        HashMap<String, String> values = new HashMap<>();
        values.put("TITLE", TextUtils.htmlEncode(title));
        values.put("DESCRIPTION", TextUtils.htmlEncode(getDescription()));
        return ContentDecoder.renderRawResource(KurogoApplication.getAppContext(), R.raw.generic_error_wrapper, values);
    }
}
