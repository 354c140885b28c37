package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A tar archive read entry by entry. While currentEntry is set, reads stop at the end of its data;
 * between entries the stream reads the next header. Every byte read or skipped is counted, so that
 * skipPadding can move to the next 512-byte block.
 */
public final class TarStream extends FilterInputStream {

    public TarHeader currentEntry;

    /**
     * Bytes of currentEntry's data read so far. Skipping does not count here: the caller skips what
     * is left of an entry and then clears it.
     */
    public long entryBytesRead;

    private long bytesRead;

    public TarStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (currentEntry != null) {
            long left = currentEntry.getSize() - entryBytesRead;
            if (left <= 0) {
                return -1;
            }
            length = (int) Math.min(length, left);
        }
        int read = in.read(buffer, offset, length);
        if (read > 0) {
            bytesRead += read;
            if (currentEntry != null) {
                entryBytesRead += read;
            }
        }
        return read;
    }

    @Override
    public long skip(long count) throws IOException {
        long skipped = in.skip(count);
        bytesRead += skipped;
        return skipped;
    }

    /**
     * Reads up to the next 512-byte boundary, where the next header starts.
     */
    public void skipPadding() throws IOException {
        byte[] padding = new byte[512];
        int left = (int) ((512 - bytesRead % 512) % 512);
        int read;
        while (left > 0 && (read = read(padding, 0, left)) > 0) {
            left -= read;
        }
    }
}
