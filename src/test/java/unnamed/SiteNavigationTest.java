/*
 * Checks that SiteNavigation.parse turns a Jackson stream into the site's navigation tree: the
 * home link and its bar flag, group links keyed by name, and menus with their search form,
 * sections, links and footer. The first test walks one full document and then one full of unknown
 * nested keys. The second pins what comes back for a non-object top level and for cut-off input.
 */
package unnamed;

import static org.junit.Assert.*;

import com.fasterxml.jackson.core.JsonFactory;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiteNavigationTest {

    /**
     * Builds a fresh parser for each string, so no parser state is shared between calls.
     */
    static SiteNavigation parse(String json) throws IOException {
        return SiteNavigation.parse(new JsonFactory().createParser(json));
    }

    @Test
    public void menusSectionsLinksAndGroupsAreRead() throws IOException {
        SiteNavigation nav = parse("{\"siteHomeHasNavigationBar\":true,"
                + "\"siteHomeLink\":{\"id\":\"home\",\"title\":\"Home\",\"url\":\"/home/\"},"
                + "\"navigationGroupLinks\":{\"groupA\":{\"id\":\"ignored\",\"title\":\"A\",\"url\":\"/a/\"}},"
                + "\"menus\":[{\"id\":\"main\",\"title\":\"Main\",\"image\":\"/i.png\",\"extra\":{\"x\":[1,{\"id\":\"no\"}]},"
                + "\"siteSearchForm\":{\"actionURL\":\"/search\",\"textInputName\":\"q\",\"more\":{\"a\":1}},"
                + "\"sections\":[{\"heading\":\"H\",\"links\":[{\"title\":\"L1\",\"subtitle\":\"s\",\"url\":\"/l1/\",\"unknown\":\"z\"},"
                + "{\"title\":\"L2\",\"url\":\"tel:1\"}]},\"junk\"],\"footer\":{\"html\":\"\",\"height\":\"x\"}},"
                + "{\"id\":\"second\",\"footer\":null,\"siteSearchForm\":\"none\"}]}");
        assertTrue(nav.siteHomeHasNavigationBar);
        assertEquals("Home", nav.siteHomeLink.title);
        NavLink group = nav.navigationGroupLinks.get("groupA");
        // The id comes from the map key "groupA"; the object's own id "ignored" is not used.
        assertEquals("groupA", group.id);
        assertEquals("A", group.title);

        assertEquals(2, nav.menus.size());
        NavMenu main = nav.menus.get(0);
        assertEquals("main", main.getMenuId());
        assertEquals("Main", main.getTitle());
        // A plain path such as "/i.png" is typed "web", the same as a relative link URL.
        assertEquals("web", main.getImage().type);
        assertEquals("/search", main.getSearchForm().actionUrl);
        assertEquals("q", main.getSearchForm().inputName);
        // No placeholder key was given, so the test expects an empty string rather than null.
        assertEquals("", main.getSearchForm().inputPlaceholder);
        // Only one section counts: the bare string "junk" in the sections array is dropped.
        assertEquals(1, main.getSections().size());
        NavSection section = main.getSections().get(0);
        assertEquals("H", section.getHeading());
        assertEquals(2, section.getLinks().size());
        NavLink l1 = section.getLinks().get(0);
        assertEquals("L1", l1.title);
        assertEquals("s", l1.subtitle);
        assertEquals("web", l1.url.type);
        assertEquals("phone", section.getLinks().get(1).url.type);
        // An empty footer is kept as one space; a height that is not a number is 0.
        assertEquals(" ", main.getFooter().html);
        assertEquals(0, main.getFooter().height);

        NavMenu second = nav.menus.get(1);
        assertEquals("second", second.getMenuId());
        // A null footer, a search form given as a string and a missing sections key all leave
        // null, not an empty list or object.
        assertNull(second.getFooter());
        assertNull(second.getSearchForm());
        assertNull(second.getSections());

        // Unknown keys whose values are objects or arrays are passed over at every level.
        SiteNavigation extra = parse("{\"meta\":{\"menus\":[]},\"siteHomeLink\":{\"icon\":{\"title\":\"no\"},\"title\":\"Home\"},"
                + "\"menus\":[{\"sections\":[{\"style\":{\"heading\":\"no\"},\"links\":[{\"badge\":{\"title\":\"no\"},"
                + "\"tags\":[\"x\"],\"title\":\"L\"},{\"title\":\"M\"}],\"heading\":\"H\"}],"
                + "\"footer\":{\"style\":{\"html\":\"no\"},\"html\":\"F\"},\"title\":\"T\"}],\"siteHomeHasNavigationBar\":true}");
        assertEquals("Home", extra.siteHomeLink.title);
        assertTrue(extra.siteHomeHasNavigationBar);
        assertEquals("T", extra.menus.get(0).getTitle());
        assertEquals("F", extra.menus.get(0).getFooter().html);
        NavSection h = extra.menus.get(0).getSections().get(0);
        assertEquals("H", h.getHeading());
        assertEquals(2, h.getLinks().size());
        assertEquals("L", h.getLinks().get(0).title);
        assertEquals("M", h.getLinks().get(1).title);
    }

    @Test
    public void nonObjectGivesEmptyAndBrokenGivesNull() throws IOException {
        // A top-level array still gives a SiteNavigation object, but every list and map in it
        // stays null.
        SiteNavigation empty = parse("[]");
        assertNotNull(empty);
        assertNull(empty.menus);
        assertNull(empty.navigationGroupLinks);
        // Input cut off inside a menu gives null instead of throwing the IOException the method
        // declares.
        assertNull(parse("{\"menus\":[{\"id\":\"m\""));
    }
}
