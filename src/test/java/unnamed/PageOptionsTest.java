/*
 * Tests PageOptions.parse, which reads stateHash at the top level and the title, navigation group
 * home link id, pullToRefresh and refreshOnReturn at fixed paths under response. Keys of the same
 * name elsewhere are ignored, and values of the wrong shape are passed over. Non-object roots and
 * malformed JSON give null. Also tests the header helpers: getFirstValue takes a header's first
 * value, and getBooleanValue reads it as a flag.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageOptionsTest {

    @Test
    public void parseReadsOnlyItsPaths() {
        // The decoys extra.stateHash and fields.other.title are skipped. The id comes from
        // fields.navigation.value.kgoDeflatedData.navigationGroupHomeLink, giving "group1".
        PageOptions o = PageOptions.parse("{\"extra\":{\"stateHash\":\"no\"},\"response\":{"
                + "\"id\":\"x\",\"fields\":{\"other\":{\"title\":\"no\"},\"title\":\"Page title\","
                + "\"navigation\":{\"type\":\"nav\",\"value\":{\"kgoDeflatedData\":{\"menus\":[{\"id\":\"m\"}],"
                + "\"navigationGroupHomeLink\":{\"title\":\"Home\",\"id\":\"group1\"}}}}},"
                + "\"options\":{\"pullToRefresh\":true,\"refreshOnReturn\":true}},\"stateHash\":\"h1\"}");
        assertEquals("h1", o.stateHash);
        assertEquals("Page title", o.title);
        assertEquals("group1", o.navigationGroupHomeLinkId);
        assertTrue(o.pullToRefresh);
        assertTrue(o.refreshOnReturn);

        // A scalar where an object is expected is passed over.
        PageOptions s = PageOptions.parse("{\"response\":\"none\",\"stateHash\":\"h2\"}");
        assertEquals("h2", s.stateHash);
        assertNull(s.title);
        assertFalse(s.pullToRefresh);

        // So are an array where an object is expected, unknown options of any shape, and options
        // that are not booleans.
        PageOptions a = PageOptions.parse("{\"response\":{\"fields\":[{\"title\":\"no\"}],\"options\":{\"extra\":"
                + "{\"refreshOnReturn\":true},\"pullToRefresh\":1,\"refreshOnReturn\":null}},\"stateHash\":\"h3\"}");
        assertEquals("h3", a.stateHash);
        assertNull(a.title);
        assertFalse(a.pullToRefresh);
        assertFalse(a.refreshOnReturn);
        // An array response is skipped in the same way.
        assertEquals("h4", PageOptions.parse("{\"response\":[1],\"stateHash\":\"h4\"}").stateHash);
    }

    @Test
    public void parseGivesNullForNonObjectOrBadJson() {
        assertNull(PageOptions.parse("[1,2]"));
        // The missing comma gives null rather than an exception.
        assertNull(PageOptions.parse("{\"stateHash\":\"h\" \"title\":1}"));
    }

    @Test
    public void headerValuesTakeTheFirstAndOnlyExactTrue() {
        Map<String, List<String>> h = new HashMap<>();
        h.put("X-Kurogo-Page-Title", Arrays.asList("First", "Second"));
        h.put("X-Kurogo-Page-Empty", Collections.<String>emptyList());
        h.put("X-Kurogo-Page-A", Arrays.asList("1"));
        h.put("X-Kurogo-Page-B", Arrays.asList("true"));
        h.put("X-Kurogo-Page-C", Arrays.asList("TRUE", "true"));
        // Only the first of several values is taken. An empty list and a missing header both give
        // null.
        assertEquals("First", PageOptions.getFirstValue(h, "X-Kurogo-Page-Title"));
        assertNull(PageOptions.getFirstValue(h, "X-Kurogo-Page-Empty"));
        assertNull(PageOptions.getFirstValue(h, "X-Kurogo-Page-Missing"));
        // "1" and "true" read as true. For C, only the first value "TRUE" is checked, so the later
        // "true" does not count.
        assertTrue(PageOptions.getBooleanValue(h, "X-Kurogo-Page-A"));
        assertTrue(PageOptions.getBooleanValue(h, "X-Kurogo-Page-B"));
        assertFalse(PageOptions.getBooleanValue(h, "X-Kurogo-Page-C"));
        assertFalse(PageOptions.getBooleanValue(h, "X-Kurogo-Page-Missing"));
    }
}
