/*
 * Checks the header helpers in HttpHeaders against maps shaped like HttpURLConnection header
 * fields. These cover reading max-age from Cache-Control, splitting a content type from its
 * charset, and formatting and parsing HTTP dates in GMT.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHeadersTest {

    /**
     * Builds a map with one header name holding the given values in order.
     */
    private static Map<String, List<String>> headers(String name, String... values) {
        Map<String, List<String>> h = new HashMap<>();
        h.put(name, Arrays.asList(values));
        return h;
    }

    @Test
    public void maxAgeReadsCacheControl() {
        // Every value in the list is searched, and a value may hold several comma-separated
        // directives.
        assertEquals(300, HttpHeaders.maxAge(headers("Cache-Control", "no-transform", "public, max-age=300")));
        assertEquals(0, HttpHeaders.maxAge(headers("Cache-Control", "no-cache")));
        // No max-age, or no header at all, yields 0.
        assertEquals(0, HttpHeaders.maxAge(Collections.<String, List<String>>emptyMap()));
        // A value too large for int is ignored.
        assertEquals(5, HttpHeaders.maxAge(headers("Cache-Control", "max-age=5", "max-age=99999999999")));
    }

    @Test
    public void splitHeaderValueGivesTypeAndCharset() {
        assertArrayEquals(new String[] {"text/html", "utf-8"}, HttpHeaders.splitHeaderValue("text/html; charset=utf-8"));
        assertArrayEquals(new String[] {"text/html", null}, HttpHeaders.splitHeaderValue("text/html"));
        // A charset parameter without "=" gives a null charset.
        assertArrayEquals(new String[] {"text/html", null}, HttpHeaders.splitHeaderValue("text/html; charset"));
        // More than one parameter makes splitHeaderValue give up with both parts null, while
        // mainValue returns the input unchanged.
        assertArrayEquals(new String[] {null, null}, HttpHeaders.splitHeaderValue("a; b=1; c=2"));
        assertEquals("application/pdf", HttpHeaders.mainValue("application/pdf; name=x.pdf"));
        assertEquals("a; b=1; c=2", HttpHeaders.mainValue("a; b=1; c=2"));
        assertNull(HttpHeaders.mainValue(null));
    }

    @Test
    public void datesAreHttpDatesInGmt() {
        // Dates use the day, date, time and GMT layout, so epoch 0 prints as the first of January
        // 1970.
        assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", HttpHeaders.formatDate(new Date(0)));
        // The parsed date is 784887151000 milliseconds after the epoch.
        assertEquals(784887151000L,
                HttpHeaders.parseDate("Date", headers("Date", "Tue, 15 Nov 1994 08:12:31 GMT")).getTime());
        // Text that is not a date gives null rather than an exception.
        assertNull(HttpHeaders.parseDate("Date", headers("Date", "yesterday")));
        // A missing header also gives null.
        assertNull(HttpHeaders.parseDate("Date", headers("Other", "Tue, 15 Nov 1994 08:12:31 GMT")));
    }
}
