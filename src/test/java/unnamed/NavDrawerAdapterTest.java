/*
 * Tests NavDrawerAdapter, which flattens a parsed NavMenu into list positions: a heading row (view
 * type 1, item is the heading text) followed by that section's links (view type 0, item is the
 * NavLink). With MENU, the first headless section adds no heading row, the empty "Empty" section
 * adds nothing, and the last headless section adds a blank heading. The views hide a blank heading
 * and an absent subtitle. Each link row carries the link url as a tag, whose key depends on the
 * adapter's boolean.
 */
package unnamed;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonFactory;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavDrawerAdapterTest {

    /**
     * Moves the parser onto the opening brace before handing it to NavMenu.parse.
     */
    private static NavMenu menu(String json) throws IOException {
        JsonParser parser = new JsonFactory().createParser(json);
        parser.nextToken();
        return NavMenu.parse(parser);
    }

    private static final String MENU = "{\"sections\":["
            + "{\"links\":[{\"title\":\"a\",\"url\":\"/a/\"},{\"title\":\"b\",\"subtitle\":\"sub\",\"url\":\"/b/\"}]},"
            + "{\"heading\":\"More\",\"links\":[{\"title\":\"c\"}]},"
            + "{\"heading\":\"Empty\",\"links\":[]},"
            + "{\"links\":[{\"title\":\"d\"}]}]}";

    @Test
    public void sectionsFlattenIntoHeadingAndLinkPositions() throws IOException {
        NavDrawerAdapter adapter = new NavDrawerAdapter(menu(MENU), true);
        // Four links plus two heading rows give 6.
        assertEquals(6, adapter.getCount());
        String[] expected = {"a", "b", "More", "c", "", "d"};
        int[] types = {0, 0, 1, 0, 1, 0};
        for (int i = 0; i < expected.length; i++) {
            Object item = adapter.getItem(i);
            assertEquals(expected[i], types[i] == 1 ? item : ((NavLink) item).title);
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        // A position past the end gives null, and a null menu gives an empty adapter.
        assertNull(adapter.getItem(6));
        assertEquals(0, new NavDrawerAdapter(null, true).getCount());
    }

    @Test
    public void viewsHideBlankHeadingsAndCarryTheLinkUrl() throws IOException {
        NavMenu m = menu(MENU);
        NavDrawerAdapter left = new NavDrawerAdapter(m, true);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Position 4 is the blank heading, so its title view is gone.
        View blank = left.getView(4, null, parent);
        assertEquals(View.GONE, blank.findViewById(R.id.navmenuHeadingTitle).getVisibility());
        View heading = left.getView(2, null, parent);
        assertEquals("More", ((TextView) heading.findViewById(R.id.navmenuHeadingTitle)).getText().toString());

        NavLink b = (NavLink) left.getItem(1);
        View row = left.getView(1, null, parent);
        // With true, the url is stored under the R.id.left_drawer_list key. The false adapter
        // stores it as the plain tag.
        assertSame(b.url, row.getTag(R.id.left_drawer_list));
        assertEquals(View.VISIBLE, row.findViewById(R.id.navmenuItemSubtitle).getVisibility());
        // Passing row as convertView rebinds it for link a, which has no subtitle, so the subtitle
        // visibility is reset to gone.
        View plain = left.getView(0, row, parent);
        assertEquals(View.GONE, plain.findViewById(R.id.navmenuItemSubtitle).getVisibility());

        assertSame(b.url, new NavDrawerAdapter(m, false).getView(1, null, parent).getTag());
    }
}
