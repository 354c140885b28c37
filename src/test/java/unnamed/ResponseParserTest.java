/*
 * Tests ResponseParser.parseResponse, which reads the top-level stateHash, deployHash, error and
 * response fields. Nested fields of the same names are skipped, and the response value is handed
 * to the given ValueParser. The return value and the error field are checked separately. An error
 * object or a failing value parser returns true. Bad JSON sets a connection error yet returns
 * false.
 */
package unnamed;

import static org.junit.Assert.*;

import com.fasterxml.jackson.core.JsonParser;
import com.modolabs.kurogo.core.error.KurogoConnectionError;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void errorObjectAndHashesAreRead() {
        ResponseParser p = new ResponseParser();
        // other.stateHash is nested and ignored. In data, only k's string value is kept: n (null)
        // and o (object) are dropped, so the size is 1. The extra array is skipped.
        boolean hasError = p.parseResponse("{\"other\":{\"stateHash\":\"inner\"},\"stateHash\":\"s1\","
                + "\"error\":{\"code\":42,\"title\":\"T\",\"message\":\"M\",\"extra\":[1,{\"a\":2}],"
                + "\"data\":{\"k\":\"v\",\"n\":null,\"o\":{\"x\":\"y\"}}},\"deployHash\":\"d1\"}", null);
        assertTrue(hasError);
        assertEquals("s1", p.stateHash);
        assertEquals("d1", p.deployHash);
        assertEquals(42, p.error.code);
        assertEquals("T", p.error.title);
        assertEquals("M", p.error.message);
        assertEquals(1, p.error.data.size());
        assertEquals("v", p.error.data.get("k"));

        // A code that is not an integer leaves 0; an error that is not an object records none.
        ResponseParser q = new ResponseParser();
        // A string code leaves code 0, yet the error still counts.
        assertTrue(q.parseResponse("{\"error\":{\"code\":\"7\"}}", null));
        assertEquals(0, q.error.code);
        ResponseParser r = new ResponseParser();
        // A string error records nothing, and parsing goes on to the stateHash.
        assertFalse(r.parseResponse("{\"error\":\"oops\",\"stateHash\":\"h\"}", null));
        assertNull(r.error);
        assertEquals("h", r.stateHash);
    }

    @Test
    public void responseGoesThroughItsParser() {
        ResponseParser p = new ResponseParser();
        // BooleanParser yields TRUE only for JSON true; the string "true" gives FALSE.
        assertFalse(p.parseResponse("{\"response\":true,\"stateHash\":\"h\"}", new ResponseParser.BooleanParser()));
        assertEquals(Boolean.TRUE, p.result);
        assertEquals("h", p.stateHash);

        ResponseParser s = new ResponseParser();
        s.parseResponse("{\"response\":\"true\"}", new ResponseParser.BooleanParser());
        assertEquals(Boolean.FALSE, s.result);

        // Without a parser the response object is skipped whole.
        ResponseParser n = new ResponseParser();
        // The skip covers the inner stateHash, so only the outer one is read.
        assertFalse(n.parseResponse("{\"response\":{\"stateHash\":\"inner\"},\"stateHash\":\"outer\"}", null));
        assertNull(n.result);
        assertEquals("outer", n.stateHash);

        // A failing parser is reported as a connection error and later fields are still read.
        ResponseParser f = new ResponseParser();
        // The parser consumes the value, then throws. The IOException becomes a
        // KurogoConnectionError, and deployHash is still read after it.
        boolean hasError = f.parseResponse("{\"response\":5,\"deployHash\":\"d\"}", new ResponseParser.ValueParser() {
            public Object parse(JsonParser jsonParser) throws IOException {
                jsonParser.nextToken();
                throw new IOException("bad value");
            }
        });
        assertTrue(hasError);
        assertTrue(f.error instanceof KurogoConnectionError);
        assertEquals("d", f.deployHash);
    }

    @Test
    public void badJsonAndNonObjectRoots() {
        ResponseParser bad = new ResponseParser();
        assertFalse(bad.parseResponse("{\"stateHash\":\"a\", ", null));
        assertTrue(bad.error instanceof KurogoConnectionError);

        ResponseParser arr = new ResponseParser();
        // An array root records no error and leaves both hashes at their "" defaults.
        assertFalse(arr.parseResponse("[{\"stateHash\":\"a\"}]", null));
        assertNull(arr.error);
        assertEquals("", arr.stateHash);
        assertEquals("", arr.deployHash);
    }
}
