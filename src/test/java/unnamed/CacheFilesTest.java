/*
 * Tests tar extraction by building ustar archives in memory, byte by byte, and passing them to
 * CacheFiles.extractTar. The entry helper writes a 512-byte header with octal fields and a
 * checksum, then the body. It pads the body to a block boundary only when the body matches the
 * declared size, which is how a truncated archive is made. The first test expects paths inside the
 * target folder, no output for entries that climb out through "..", no output for a directory
 * entry, and a body spanning two blocks read whole. The second expects a short body to make
 * extraction return false.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Copies the ASCII bytes of s into h from offset at; no terminator is written, so the rest of
     * the field stays zero from the fresh array.
     */
    private static void put(byte[] h, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, h, at, b.length);
    }

    /** Writes one ustar entry; data may be shorter than the declared size. */
    private static void entry(ByteArrayOutputStream out, String name, char type, int size, String data) {
        byte[] h = new byte[512];
        put(h, 0, name);
        put(h, 100, "0000644");
        put(h, 108, "0000000");
        put(h, 116, "0000000");
        // The size is written as 11 octal digits, so 600 becomes "00000001130" (512 + 64 + 3*8).
        put(h, 124, String.format("%011o", size));
        put(h, 136, "00000000000");
        h[156] = (byte) type;
        put(h, 257, "ustar");
        put(h, 263, "00");
        // While the sum is taken, the checksum field must count as eight spaces.
        put(h, 148, "        ");
        int sum = 0;
        for (byte x : h) {
            sum += x & 0xff;
        }
        // Six octal digits, then a NUL at 154; byte 155 keeps the space written above.
        put(h, 148, String.format("%06o", sum));
        h[154] = 0;
        out.write(h, 0, 512);
        byte[] d = data.getBytes(StandardCharsets.US_ASCII);
        out.write(d, 0, d.length);
        // Padding fills to the next 512 boundary: size 5 gets 507 zero bytes, size 600 gets 424,
        // and size 0 gets none because of the outer % 512.
        if (d.length == size) {
            out.write(new byte[(512 - size % 512) % 512], 0, (512 - size % 512) % 512);
        }
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII);
    }

    @Test
    public void entriesLandInsideTheFolderAndEscapingOnesAreSkipped() throws Exception {
        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        entry(tar, "./a/b.txt", '0', 5, "hello");
        entry(tar, "sub/../../evil.txt", '0', 3, "bad");
        entry(tar, "sub/../../out2/f.txt", '0', 4, "bad2");
        entry(tar, "dir/", '5', 0, "");
        entry(tar, "c.txt", '0', 600, new String(new char[600]).replace('\0', 'w'));
        // Two zero blocks end the archive.
        tar.write(new byte[1024], 0, 1024);

        File out = tmp.newFolder("out");
        assertTrue(CacheFiles.extractTar(new ByteArrayInputStream(tar.toByteArray()), out));
        assertEquals("hello", read(new File(out, "a/b.txt")));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertFalse(new File(tmp.getRoot(), "out2").exists());
        assertFalse(new File(out, "dir").exists());
        assertEquals(600, read(new File(out, "c.txt")).length());
    }

    @Test
    public void truncatedArchiveFails() throws Exception {
        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        // The header declares 1000 bytes but only 10 follow, with no padding and no end blocks.
        entry(tar, "big.bin", '0', 1000, "0123456789");
        File out = tmp.newFolder("out");
        assertFalse(CacheFiles.extractTar(new ByteArrayInputStream(tar.toByteArray()), out));
    }
}
