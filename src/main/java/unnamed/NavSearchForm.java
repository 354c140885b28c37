/*
 * Reads a search form object, with its action URL and its text input name and placeholder, from a
 * Jackson parser placed just before the object. The result is null if that token is not
 * START_OBJECT or if reading fails.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class NavSearchForm {

    public String actionUrl;
    public String inputName;
    /**
     * Starts as "" rather than null, but a textInputPlaceholder whose value is not a string sets
     * it to null through nextTextValue.
     */
    public String inputPlaceholder = "";

    public static NavSearchForm parse(JsonParser parser) {
        NavSearchForm result = new NavSearchForm();

        try {
            if (parser.nextToken() == JsonToken.START_OBJECT) {
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    switch (parser.getCurrentName()) {
                    case "actionURL":
                        result.actionUrl = parser.nextTextValue();
                        break;
                    case "textInputName":
                        result.inputName = parser.nextTextValue();
                        break;
                    case "textInputPlaceholder":
                        result.inputPlaceholder = parser.nextTextValue();
                        break;
                    default:
                        parser.skipChildren();
                        break;
                    }
                }
            } else {
                result = null;
            }
        } catch (IOException e) {
            result = null;
        }

        return result;
    }
}
