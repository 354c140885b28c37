/*
 * Final step of the archive chain: imports the unpacked cache directory into the URL cache, then
 * removes that directory and records the archive as INJECTED.
 */
package unnamed;

/**
 * Passes unarchived output to the importer.
 */
final class ArchiveInjector implements Runnable {

    final AssetArchive archive;

    ArchiveInjector(AssetArchive archive) {
        this.archive = archive;
    }

    @Override
    public void run() {
        if (AssetArchive.importContents(archive.getCacheDir())) {
            // Clean up
            archive.getCacheDir().delete();
            archive.setState(AssetArchive.State.INJECTED);
        }
    }
}
