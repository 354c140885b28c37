/*
 * Checks the version helpers and stream decoding in ContentDecoder. A negative result means the
 * first argument ranks first. Parsing yields four integer parts, and readStream must honour the
 * charset name it is given.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentDecoderTest {

    @Test
    public void compareVersionsRanksHigherVersionFirst() {
        assertEquals(-1, ContentDecoder.compareVersions("2.1", "2.0.9"));
        assertEquals(1, ContentDecoder.compareVersions("2.0.9", "2.1"));
        // Parts compare as numbers, not as text.
        assertEquals(-1, ContentDecoder.compareVersions("10.0", "9.9"));
        // A leading "v" is dropped and missing parts count as 0.
        assertEquals(0, ContentDecoder.compareVersions("v2.6.0", "2.6"));
        // A null version is expected to compare equal to "2.6".
        assertEquals(0, ContentDecoder.compareVersions(null, "2.6"));
    }

    @Test
    public void parseVersionPartsStopsAtSuffixAndFourthPart() {
        // Parsing stops at the first non-numeric suffix and pads the result with zeros to four
        // parts.
        assertArrayEquals(new int[] {10, 4, 2, 0}, ContentDecoder.parseVersionParts("10.4.2-beta"));
        assertArrayEquals(new int[] {1, 2, 3, 4}, ContentDecoder.parseVersionParts("1.2.3.4.5"));
        // An empty string yields four zeros, not an error.
        assertArrayEquals(new int[] {0, 0, 0, 0}, ContentDecoder.parseVersionParts(""));
    }

    @Test
    public void readStreamDecodesTheGivenEncoding() throws Exception {
        // ISO-8859-1 encodes each accented letter as one byte, so the text comes back intact only
        // if that charset is used for decoding.
        assertEquals("Café crème", ContentDecoder.readStream(new ByteArrayInputStream("Café crème".getBytes("ISO-8859-1")), "iso-8859-1"));
    }
}
