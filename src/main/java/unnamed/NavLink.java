package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * NavLink represents a link to a URL. It does not contain subnavigation (like
 * the NavMenu does).
 */
public final class NavLink {

    /**
     * Overwritten with the group name when the link comes from navigationGroupLinks.
     */
    public String id;
    public String title;
    public String subtitle;
    public KgoUrl url;
    public KgoUrl image;

    /**
     * Stops on the link's END_OBJECT. Unknown keys are passed over with their values. Returns null
     * only when reading fails.
     */
    public static NavLink parse(JsonParser parser) {
        NavLink result = new NavLink();

        try {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                switch (parser.getCurrentName()) {
                case "id":
                    result.id = parser.nextTextValue();
                    break;
                case "title":
                    result.title = parser.nextTextValue();
                    break;
                case "subtitle":
                    result.subtitle = parser.nextTextValue();
                    break;
                case "url":
                    result.url = KgoUrl.forUrl(parser.nextTextValue());
                    break;
                case "image":
                    result.image = KgoUrl.forUrl(parser.nextTextValue());
                    break;
                default:
                    // An unknown key's value, of any shape, is passed over whole.
                    if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                        parser.nextToken();
                        parser.skipChildren();
                    }
                }
            }
        } catch (IOException e) {
            result = null;
        }

        return result;
    }
}
