package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.modolabs.kurogo.core.application.KurogoApplication;

import java.io.IOException;

/**
 * First step of the chain. It leaves contentStream null on failure, so the later steps do nothing.
 */
final class ArchiveFetcher implements Runnable {

    final AssetArchive archive;

    ArchiveFetcher(AssetArchive archive) {
        this.archive = archive;
    }

    @Override
    public void run() {
        // First, check for defined asset path
        Context context = KurogoApplication.getInstance();
        String path = archive.getManifestPath(context);
        if (path != null && path.length() > 0) {
            AssetManager assets = context.getAssets();
            // AssetManager paths are relative, so a leading slash is dropped.
            String assetPath = ContentDecoder.trimLeading(path, "/");
            try {
                archive.contentStream = assets.open(assetPath);
                archive.setState(AssetArchive.State.RETRIEVED);
                // A bundled archive skips the network entirely.
                return;
            } catch (IOException e) {
                // Bundled file could not be extracted.
                Log.e("AssetArchive", "Error opening bundled asset archive");
            }
        }

        // On failure the state stays unchanged, and a connection that was opened is released.
        try {
            archive.connection = ExternalBrowser.openFollowingRedirects(archive.kgoUrl.url);
            archive.contentStream = archive.connection.getInputStream();
            archive.setState(AssetArchive.State.RETRIEVED);
        } catch (IOException | HttpFlowException e) {
            // Creating or accessing the connection/response failed.
            if (archive.connection != null) {
                archive.connection.disconnect();
            }
        }
    }
}
