package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * One 512-byte ustar header block: the entry's name (with the ustar prefix when there is one) and
 * its size, which the header holds in octal.
 */
public final class TarHeader {

    private final String name;
    private final long size;

    public TarHeader(byte[] header) {
        String entryName = readString(header, 0, 100);
        // A ustar header keeps the leading part of a long path in the prefix field.
        if (readString(header, 257, 6).startsWith("ustar")) {
            String prefix = readString(header, 345, 155);
            if (prefix.length() > 0) {
                entryName = prefix + "/" + entryName;
            }
        }
        name = entryName;
        size = readOctal(header, 124, 12);
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    // the field's bytes up to the first NUL
    private static String readString(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, StandardCharsets.UTF_8);
    }

    // octal digits, after any leading spaces, up to the first NUL or space
    private static long readOctal(byte[] header, int offset, int length) {
        long value = 0;
        int index = offset;
        while (index < offset + length && header[index] == ' ') {
            index++;
        }
        for (; index < offset + length && header[index] >= '0' && header[index] <= '7'; index++) {
            value = value * 8 + (header[index] - '0');
        }
        return value;
    }
}
