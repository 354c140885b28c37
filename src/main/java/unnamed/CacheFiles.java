package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CacheFiles
{
    /**
     * The same url and suffix always give the same file in KGOURLCache. suffix is appended to the
     * hash with no separator.
     */
    public static File cacheFile(String url, String suffix) 
    {
	String filename = ContentDecoder.sha256Hex(url);
	if (suffix != null) {
	    filename += suffix;
	}
	return new File(Site.current().cacheDir(new String[] { "KGOURLCache" }), filename);
    }

    /**
     * Extract the tar stream to the given location.
     * 
     * @param instream the source input stream that will be written from
     * 
     * @param location the destination folder that the contents will be
     *            extracted into
     * 
     * @return true if the archive was extracted without an I/O error
     */
    public static boolean extractTar(InputStream instream, File location)
    {
	try {
	    TarStream inputStream = new TarStream(instream);
	    while (true) {
		// Skip what is left of the previous entry and its padding
		if (inputStream.currentEntry != null) {
		    // skip may move fewer bytes than asked, so it repeats until the entry is consumed. A
		    // zero skip with bytes left means the stream ended early.
		    if (inputStream.currentEntry.getSize() > inputStream.entryBytesRead) {
			long skipped;
			for (long total = 0L; total < inputStream.currentEntry.getSize() - inputStream.entryBytesRead; total += skipped) {
			    skipped = inputStream.skip(inputStream.currentEntry.getSize() - inputStream.entryBytesRead - total);
			    if (skipped == 0L && inputStream.currentEntry.getSize() - inputStream.entryBytesRead > 0L) {
				throw new IOException("Possible tar file corruption");
			    }
			}
		    }
		    inputStream.currentEntry = null;
		    inputStream.entryBytesRead = 0L;
		    inputStream.skipPadding();
		}

		// Read the next 512-byte header block
		byte[] header = new byte[512];
		byte[] chunk = new byte[512];
		int read;
		// read may return fewer bytes than asked, so chunks are gathered until header holds 512.
		// At end of stream the rest stays zero.
		for (int offset = 0; offset < 512; offset += read) {
		    read = inputStream.read(chunk, 0, 512 - offset);
		    if (read < 0) {
			break;
		    }
		    System.arraycopy(chunk, 0, header, offset, read);
		}

		// An all-zero header marks the end of the archive
		boolean endOfArchive = true;
		for (int index = 0; index < 512; index++) {
		    if (header[index] != 0) {
			endOfArchive = false;
			break;
		    }
		}
		if (!endOfArchive) {
		    inputStream.currentEntry = new TarHeader(header);
		}

		TarHeader entry = inputStream.currentEntry;
		if (entry == null) {
		    break;
		}

		byte[] buf = new byte[2048];
		File outputFile = new File(location, ContentDecoder.trimLeading(entry.getName(), "./"));
		// Canonical paths resolve "../", so an entry like "../x" is skipped. Its data is still
		// skipped on the next pass because currentEntry stays set.
		if (!isWithin(location, outputFile)) {
		    continue;
		}

		// Entries of size zero, such as directories, create nothing.
		if (entry.getSize() > 0) {
		    outputFile.getParentFile().mkdirs(); // make parent dirs of
						         // current file if it
						         // doesn't exist
		    int bytesRead;
		    FileOutputStream fout = new FileOutputStream(outputFile);
		    BufferedOutputStream out = new BufferedOutputStream(fout);

		    try {
			while ((bytesRead = inputStream.read(buf)) != -1) {
			    out.write(buf, 0, bytesRead);
			}
			out.flush();
		    } finally {
			out.close();
		    }
		}
	    }
	    inputStream.close();

	} catch (IOException e) {
	    // Files written before the error stay on disk.
	    e.printStackTrace();
	    return false;
	}
	return true;
    }

    private static boolean isWithin(File base, File file) throws IOException
    {
	String basePath = base.getCanonicalPath();
	String filePath = file.getCanonicalPath();
	// The trailing separator keeps a base of "/a/out" from accepting "/a/outside/f".
	String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
	return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
}
