package unnamed;

/**
 * Attempt to read asset archive data from the stored content stream. Close the connection
 * if appropriate.
 *
 * Note that the fetcher *must* reference the same AssetArchive object for this to work.
 */
final class ArchiveUnarchiver implements Runnable {

    final AssetArchive archive;

    ArchiveUnarchiver(AssetArchive archive) {
        this.archive = archive;
    }

    @Override
    public void run() {
        if (archive.contentStream != null) {
            // The state advances only when extraction succeeds. The connection is released either
            // way.
            if (CacheFiles.extractTar(archive.contentStream, archive.getCacheDir())) {
                archive.setState(AssetArchive.State.UNARCHIVED);
            }
            if (archive.connection != null) {
                archive.connection.disconnect();
            }
        }
    }
}
