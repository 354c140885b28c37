/*
 * Stateless string and stream helpers used by other classes: version comparison, rendering raw
 * resources that contain ___key___ placeholders, reading whole streams in a given encoding,
 * SHA-256 hex digests, joining items, and trimming sets of characters. renderRawResource hands a
 * LineTransformer to readLines, which applies it to each line. VERSION_COMPARATOR and
 * compareVersions share parseVersionParts. The only shared state is the single comparator
 * instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentDecoder {

    /**
     * Callback that readLines applies to each line; its return value replaces that line in the
     * output.
     */
    public interface LineTransformer {
        public String transform(String nextline);
    }

    /**
     * Orders versions in descending order: the larger version compares as negative, so sorting
     * puts the newest first. "v2.10" against "2.9" is stripped to "2.10" and "2.9", parsed to
     * {2,10,0,0} and {2,9,0,0}, and returns -1 at the second segment.
     */
    public static final Comparator<String> VERSION_COMPARATOR = new Comparator<String>() {

        public int compare(String lhs, String rhs) {
            // strip off leading non-digits

            lhs = lhs.replaceFirst("^[^0-9]+", "");
            rhs = rhs.replaceFirst("^[^0-9]+", "");

            int[] lhsparts = parseVersionParts(lhs);
            int[] rhsparts = parseVersionParts(rhs);

            final int SEGMENTS = 4;

            int result = 0;
            for (int i = 0; i < SEGMENTS; i++) {
                if (lhsparts[i] > rhsparts[i]) {
                    result = -1;
                    break;
                } else if (lhsparts[i] < rhsparts[i]) {
                    result = 1;
                    break;
                }
            }

            return result;
        }
    };

    public static int compareVersions(String lhs, String rhs) {
        // When either side is null, the method logs which side it was and treats the two versions
        // as equal instead of throwing.
        if (lhs == null || rhs == null) {
            Log.e("KurogoActivity", "problem with version compare? LHS: " + (lhs == null)
                    + " rhs " + (rhs == null));
            return 0;
        }

        return VERSION_COMPARATOR.compare(lhs, rhs);
    }

    public static String renderRawResource(Context context, int resID,
            final HashMap<String, String> values) {

        // The reluctant .+? keeps two placeholders on one line apart: "___a___ and ___b___"
        // matches "a" and "b", not one span. Keys that have no entry in values stay in the text
        // unchanged.
        final Pattern pattern = Pattern.compile("___(.+?)___");

        return readLines(context.getResources().openRawResource(resID), new LineTransformer() {
            public String transform(String line) {
                if (line.indexOf("___") != -1) {
                    Matcher matcher = pattern.matcher(line);
                    while (matcher.find()) {
                        String value = values.get(matcher.group(1));
                        if (value != null) {
                            // String.replace changes every occurrence of this placeholder. The
                            // matcher keeps scanning the original line, so later placeholders are
                            // still found and filled.
                            line = line.replace(matcher.group(0), value);
                        }
                    }
                }

                return line;

            }
        });

    }

    public static String readStream(InputStream stream, String textEncoding) {

        String str = "";

        // The "\\A" delimiter makes next() return the whole stream as one token. An empty stream
        // leaves "". A non-UTF text is read as ISO-8859-1, one char per byte, so that its bytes
        // can be decoded with its own encoding below.
        boolean convert = !TextUtils.isEmpty(textEncoding)
                && textEncoding.toLowerCase().contains("utf") == false;
        Scanner s = new Scanner(stream, convert ? "ISO-8859-1" : Charset.defaultCharset().name()).useDelimiter("\\A");
        if (s.hasNext()) {
            str = s.next();
        }

        try {
            stream.close();

            if (convert) {
                str = new String(str.getBytes("ISO-8859-1"), textEncoding);
            }

        } catch (IOException e) {
            Log.e("KurogoWebKit", "issue converting web stream");
        }

        return str;

    }

    private static String readLines(InputStream stream, LineTransformer transformer) {
        InputStreamReader inputReader = new InputStreamReader(stream);
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        StringBuilder text = new StringBuilder();

        try {
            // Every line, the last one included, is followed by "\n", so a non-empty resource
            // always ends with a newline. An IOException keeps whatever text was read up to that
            // point.
            while ((line = bufReader.readLine()) != null) {
                text.append(transformer.transform(line));
                text.append("\n");
            }
        } catch (IOException e) {

        } finally {
            try {
                inputReader.close();
                bufReader.close();
            } catch (IOException e) {
            }
        }

        return text.toString();
    }

    public static String sha256Hex(String str) {
        String hex = null;
        try {
            // str.getBytes uses the platform default charset. If "SHA256" is not available, the
            // exception is swallowed and null is returned.
            byte[] digest = MessageDigest.getInstance("SHA256").digest(str.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                String h = Integer.toHexString(0xFF & digest[i]);
                // Integer.toHexString drops leading zeros, so the byte 0x0a yields "a" and is
                // padded to "0a". The result is therefore two hex characters per digest byte, 64
                // in all.
                if (h.length() == 1)
                    hexString.append('0');
                hexString.append(h);
            }

            hex = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }

        return hex;
    }

    public static String join(Collection<?> items, String delimiter) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iter = items.iterator();
        while (iter.hasNext()) {
            builder.append(iter.next());
            // The delimiter goes only between items: ["a","b","c"] with "," gives "a,b,c", and an
            // empty collection gives "".
            if (!iter.hasNext()) {
                break;
            }
            builder.append(delimiter);
        }
        return builder.toString();
    }

    public static String trimTrailing(String str, String chars) {
        // chars is placed unquoted inside a regex character class, so it is read with class
        // syntax. With "/", trimChars("//a/b//", "/") gives "a/b".
        return str.replaceFirst("[" + chars + "]+$", "");
    }

    public static String trimLeading(String str, String chars) {
        return str.replaceFirst("^[" + chars + "]+", "");
    }

    public static String trimChars(String str, String chars) {
        return trimTrailing(trimLeading(str, chars), chars);
    }

    /**
     * Splits a dotted version string into up to four numeric parts, stopping at
     * the first character that is neither a digit nor a '.'.
     */
    static int[] parseVersionParts(String str) {
        int[] parts = {0, 0, 0, 0}; // major, minor, submajor, subminor

        int index = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                // Each digit extends the current segment in base 10: "12.3" gives 1, then 12, then
                // 3 in the next segment.
                parts[index] = parts[index] * 10 + Character.getNumericValue(c);
            } else if (c == '.') {
                index++;
                // Segments after the fourth are ignored, so "1.2.3.4.5" yields {1,2,3,4}. Any
                // other character ends parsing, so "1.2b3" yields {1,2,0,0}.
                if (index >= 4)
                    break;
            } else {
                break;
            }
        }

        return parts;
    }

}
