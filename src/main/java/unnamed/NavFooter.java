/*
 * Reads a footer object, with its html text and height, from a Jackson parser placed just before
 * the object's value. The result is null when the next token is not START_OBJECT or when reading
 * throws.
 */
package unnamed;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class NavFooter {

    public String html;
    public int height;

    public static NavFooter parse(JsonParser parser) {
        NavFooter footer = new NavFooter();

        try {
            if (parser.nextToken() == JsonToken.START_OBJECT) {
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    switch (parser.getCurrentName()) {
                    case "html":
                        String html = parser.nextTextValue();
                        // A null or empty html value, which includes a non-string value, is stored
                        // as a single space.
                        if (TextUtils.isEmpty(html)) {
                            footer.html = " ";
                        } else {
                            footer.html = html;
                        }
                        break;
                    case "height":
                        // nextIntValue gives 0 when the value is not an integer token.
                        footer.height = parser.nextIntValue(0);
                        break;
                    default:
                        parser.skipChildren();
                        break;
                    }
                }
            } else {
                footer = null;
            }
        } catch (IOException e) {
            footer = null;
        }

        return footer;
    }
}
