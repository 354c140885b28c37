package unnamed;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Navigation section provides a heading and a list of link items.
 */
public final class NavSection {

    public final String getHeading() {
        return heading;
    }

    public final List<NavLink> getLinks() {
        return links;
    }

    /**
     * The id for the menu section.
     */
    protected String id;

    /**
     * The "type" of section.
     */
    protected String type;

    /**
     * The heading for the section.
     */
    protected String heading;

    /**
     * The list of links to navigation pages.
     */
    protected List<NavLink> links;

    /**
     * Expects the parser on the section's START_OBJECT and stops on its matching END_OBJECT.
     * Returns null only when reading fails.
     */
    public static NavSection parse(JsonParser parser) {
        NavSection section = new NavSection();

        try {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                switch (parser.getCurrentName()) {
                case "id":
                    section.id = parser.nextTextValue();
                    break;
                case "type":
                    section.type = parser.nextTextValue();
                    break;
                case "heading":
                    section.heading = parser.nextTextValue();
                    break;
                case "links":
                    // links stays null when the key is absent; parseLinks itself never returns
                    // null.
                    section.links = parseLinks(parser);
                    break;
                default:
                    // As in NavMenu, the value of an unknown key is skipped whole when reached.
                    parser.skipChildren();
                    break;
                }
            }
        } catch (IOException e) {
            // Return null on this error.
            section = null;
        }

        return section;
    }

    /**
     * Each array element is handed to NavLink.parse, which expects to start on that element's
     * START_OBJECT. Links that fail are dropped, and on a read failure the links read so far are
     * kept.
     */
    private static List<NavLink> parseLinks(JsonParser parser) {
        ArrayList<NavLink> links = new ArrayList<>();

        try {
            if (parser.nextToken() == JsonToken.START_ARRAY) {
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    NavLink link = NavLink.parse(parser);
                    if (link != null) {
                        links.add(link);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("KurogoNavigation", "Unable to parse section navigation links.");
        }

        return links;
    }
}
