package unnamed;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SiteNavigation represents a data structure that provides all the links and
 * other content needed to provide dynamic navigation.
 */
public final class SiteNavigation {

    /**
     * Site home link.
     */
    NavLink siteHomeLink;

    /**
     * Flag indicating if the site home has a navigation bar that we should
     * display.
     */
    public boolean siteHomeHasNavigationBar;

    /**
     * The list of menus returned by the server.
     */
    public List<NavMenu> menus;

    /**
     * Map of the navigation group names and the corresponding link to each.
     */
    public Map<String, NavLink> navigationGroupLinks;

    /**
     * Parse and create new instance of siteNavigation.
     * 
     * @param parser The Json parser with the navigation data.
     * @return A SiteNavigation instance parsed from provided data.
     */
    public static SiteNavigation parse(JsonParser parser) {
        // Expects the parser before the root object. A root that isn't an object yields an empty
        // instance with null menus and group links. Only a read failure yields null.
        SiteNavigation navigation = new SiteNavigation();

        try {
            if (parser.nextToken() == JsonToken.START_OBJECT) {
                while (parser.nextToken() != JsonToken.END_OBJECT) {
            
                    switch (parser.getCurrentName()) {
                    case "menus":
                        navigation.menus = parseMenus(parser);
                        break;
                    case "navigationGroupLinks":
                        navigation.navigationGroupLinks = parseNavigationGroupLinks(parser);
                        break;
                    case "siteHomeLink":
                        // NavLink.parse is entered on the field name. Its first token is the
                        // link's START_OBJECT, which carries this name and matches no case there.
                        navigation.siteHomeLink = NavLink.parse(parser);
                        break;
                    case "siteHomeHasNavigationBar":
                        navigation.siteHomeHasNavigationBar = Boolean.TRUE.equals(parser.nextBooleanValue());
                        break;
                    default:
                        // As in NavMenu, the value of an unknown key is skipped whole when reached.
                        parser.skipChildren();
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // Always return null on error
            navigation = null;
        }

        return navigation;
    }

    /**
     * Always returns a list. Menus that fail are dropped, and those read before a failure are
     * kept.
     */
    private static List<NavMenu> parseMenus(JsonParser parser) {
        ArrayList<NavMenu> menus = new ArrayList<NavMenu>();

        try {
            if (parser.nextToken() == JsonToken.START_ARRAY) {
                while (parser.nextToken() != JsonToken.END_ARRAY) {

                    NavMenu menu = NavMenu.parse(parser);
                    if (menu != null) {
                        menus.add(menu);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("KurogoNavigation", "Unable to parse menu data.");
        }

        return menus;
    }

    private static Map<String, NavLink> parseNavigationGroupLinks(JsonParser parser) {
        HashMap<String, NavLink> links = new HashMap<String, NavLink>();

        try {
            if (parser.nextToken() == JsonToken.START_OBJECT) {
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    // Captured before NavLink.parse moves the parser. The map key replaces any id
                    // the link carried, and a repeated group name keeps the last link.
                    String currentName = parser.getCurrentName();
                    NavLink link = NavLink.parse(parser);
                    if (link != null) {
                        link.id = currentName;
                        links.put(currentName, link);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("KurogoNavigation", "Unable to parse navigation group links.");
        }

        return links;
    }
}
