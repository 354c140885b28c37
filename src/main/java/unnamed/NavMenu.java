package unnamed;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * NavMenu represents an entry in the menu items and the content
 * associated with the entry.
 */
public final class NavMenu {

    public final String getMenuId() {
        return menuId;
    }

    public final String getTitle() {
        return title;
    }

    public final KgoUrl getImage() {
        return image;
    }

    public final NavSearchForm getSearchForm() {
        return searchForm;
    }

    public final NavFooter getFooter() {
        return footer;
    }

    public final List<NavSection> getSections() {
        return sections;
    }

    /**
     * The id for the menu.
     */
    protected String menuId;

    /**
     * The title for the menu.
     */
    protected String title;

    /**
     * The image for the menu's icon.
     */
    protected KgoUrl image;

    /**
     * The search form end point to search within the context of this menu. The
     * value is null if no form appears in the data.
     */
    protected NavSearchForm searchForm;

    /**
     * The footer to show in the menu. The value is null if no footer exists.
     */
    protected NavFooter footer;

    /**
     * A list of sections to display in the navigation menu.
     */
    protected List<NavSection> sections;

    /**
     * Parses a JsonParser creating a NavMenu instance.
     * 
     * @param parser The parser for the JSON data.
     * @return A parsed NavMenu instance or null on error.
     */
    public static NavMenu parse(JsonParser parser) {
        // Expects the parser on the menu's START_OBJECT and stops on its matching END_OBJECT, so
        // the caller's next token comes after the menu. Returns null only when reading fails.
        NavMenu navMenu = new NavMenu();

        try {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                switch (parser.getCurrentName()) {
                case "id":
                    navMenu.menuId = parser.nextTextValue();
                    break;
                case "title":
                    navMenu.title = parser.nextTextValue();
                    break;
                case "image":
                    navMenu.image = KgoUrl.forUrl(parser.nextTextValue());
                    break;
                case "siteSearchForm":
                    // The nested parsers read the value's START_OBJECT themselves and consume
                    // through its END_OBJECT, which keeps this loop on field boundaries.
                    navMenu.searchForm = NavSearchForm.parse(parser);
                    break;
                case "sections":
                    navMenu.sections = parseSections(parser);
                    break;
                case "footer":
                    navMenu.footer = NavFooter.parse(parser);
                    break;
                default:
                    // On a field name skipChildren does nothing. On the next token, which reports
                    // the same name, it skips a nested object or array whole, so unknown keys of
                    // any shape are passed over.
                    parser.skipChildren();
                    break;
                }
            }
        } catch (IOException e) {
            // Return null on this error.
            navMenu = null;
        }

        return navMenu;
    }

    /**
     * Always returns a list. It is empty when the value isn't an array and holds the sections read
     * so far if reading fails. Sections that fail to parse are dropped.
     */
    private static List<NavSection> parseSections(JsonParser parser) {
        ArrayList<NavSection> sections = new ArrayList<NavSection>();

        try {
            if (parser.nextToken() == JsonToken.START_ARRAY) {
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                        NavSection section = NavSection.parse(parser);
                        if (section != null) {
                            sections.add(section);
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.e("KurogoNavigation", "Unable to parse menu section data.");
        }

        return sections;
    }
}
