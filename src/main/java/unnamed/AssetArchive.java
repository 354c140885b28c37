package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.modolabs.kurogo.core.application.KurogoApplication;
import com.modolabs.kurogo.core.kgourl.URLCacheProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an archive of cached URL responses, from a bundled asset or by download, unpacks it into a
 * temporary cache directory and imports each entry into the URL cache. The reached state is
 * persisted per archive, so a later run resumes from the stored step.
 */
public final class AssetArchive {

    /**
     * URLs whose chain is queued or running. The last task of a submitted chain removes its URL
     * again.
     */
    private static ArrayList<String> pendingUrls = new ArrayList<>();

    // Whether the thread pruning expired entries has been started.
    private static boolean pruningStarted = false;

    /**
     * Ordered by progress. Each step persists the next state. A stored name outside this set makes
     * valueOf throw in getState.
     */
    public enum State {
        NEW,
        RETRIEVED,
        UNARCHIVED,
        INJECTED
    }

    // Key of this archive in the preferences and name of its temporary cache directory
    protected String identifier;

    // Key used to look up the bundled archive path in the manifest
    protected String lookupKey;

    protected KgoUrl kgoUrl;

    // The connection to download the archive from. Set by the fetcher thread.
    // May be null after fetcher has run if e.g. a local asset archive is bundled.
    HttpURLConnection connection = null;

    // Used to store the download/asset archive.
    protected InputStream contentStream;

    protected State state;

    private AssetArchive(String url) {
        kgoUrl = KgoUrl.forUrl(url);
        // Path plus query of the URL. It must match the keys inside the manifest groups searched
        // by getManifestPath.
        lookupKey = kgoUrl.getPath() + "?" + ExternalBrowser.queryPart(kgoUrl.url);
        identifier = ContentDecoder.sha256Hex(url);
        // Reads the persisted state now, so startArchive can pick the first step that has not run
        // yet.
        getState();
    }

    /**
     * Removes entries that were injected more than 45 days ago.
     */
    protected static void pruneExpiredEntries() {
        SharedPreferences datePrefs = KurogoApplication.getInstance().getSharedPreferences("asset_archive_date_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor dateEditor = datePrefs.edit();

        SharedPreferences statePrefs = KurogoApplication.getInstance().getSharedPreferences("asset_archive_state_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor stateEditor = statePrefs.edit();

        // Both preference files are keyed by archive identifier. Dropping the state entry makes
        // that archive NEW again, so the next startArchive fetches it afresh.
        Map<String, ?> keys = datePrefs.getAll();
        long now = System.currentTimeMillis();

        for (Map.Entry<String, ?> entry : keys.entrySet())  {
            Object storedTime = entry.getValue();
            // Only Long values are timestamps written by setState. Other values are left in place.
            if (storedTime instanceof Long) {
                long elapsed = now - (long)storedTime;
                if (elapsed > URLCacheProvider.KEEP_MILLIS) {
                    dateEditor.remove(entry.getKey());
                    stateEditor.remove(entry.getKey());
                }
            }
        }

        dateEditor.apply();
        stateEditor.apply();
    }

    /**
     * Starts every asset archive listed under "high" in the manifest.
     *
     * @param context - The context to obtain the manifest file from.
     */
    public static void initFromManifest(Context context) {
        JsonNode manifest = readManifest(context);

        // isNull also covers a manifest whose "release" entry is JSON null.
        if (manifest == null || manifest.isNull()) {
            return;
        }

        JsonNode highPerformanceUrls = manifest.get("high");

        if (highPerformanceUrls == null || highPerformanceUrls.isNull()) {
            return;
        }

        // Archive URLs are the field names of the "high" object. Its values are not read here.
        Iterator<String> urls = highPerformanceUrls.fieldNames();

        while (urls.hasNext()) {
            String archiveUrl = urls.next();
            if (archiveUrl != null) {
                AssetArchive.startArchive(archiveUrl);
            }
        }
    }

    /**
     * Download and inject asset bundle.
     *
     * @param assetId URL of the asset archive.
     */
    public static void startArchive(final String assetId) {
        // Ignore archives that are already being processed
        if (pendingUrls.contains(assetId)) {
            return;
        } else {
            // When no chain is submitted, as for an INJECTED archive, the URL stays in this list.
            // Later calls for it then return at once.
            pendingUrls.add(assetId);
        }

        AssetArchive archive = new AssetArchive(assetId);

        List<Runnable> chain = new ArrayList<>(3);

        // Relies on fall-through. NEW and RETRIEVED fetch, unpack, then inject, while UNARCHIVED
        // only injects. A new instance never has contentStream set, so those two states always
        // fetch again.
        switch (archive.getState()) {
            case NEW:
            case RETRIEVED:
                if (archive.contentStream == null) {
                    chain.add(new ArchiveFetcher(archive));
                }
                chain.add(new ArchiveUnarchiver(archive));
            case UNARCHIVED:
                // Good to inject
                chain.add(new ArchiveInjector(archive));
                break;
            case INJECTED:
                // Details have been loaded, ready for use.
                URLCacheProvider.refresh();
                break;
            default:
                // nothing to do
        }

        if (chain.size() > 0) {
            // One single-thread executor per archive runs the steps in submission order, so each
            // step sees the fields set by the one before. A failed step does not stop the chain;
            // each later step checks its own precondition.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            // Add the chain now
            for (Runnable step : chain) {
                executorService.submit(step);
            }

            // Add final cleanup step to chain when it's finished
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    pendingUrls.remove(assetId);
                }
            });

            // Queued tasks still run. No further tasks are accepted.
            executorService.shutdown();
        }

        // Pruning starts once per process, on the first call, on its own thread.
        if (!pruningStarted) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pruneExpiredEntries();
                }
            }).start();
            pruningStarted = true;
        }
    }

    /**
     * Imports the entries of an unarchived asset archive into the URL cache.
     *
     * @param cacheDir is the directory holding the asset directories.
     * @return whether the contents file could be read completely.
     */
    protected static boolean importContents(File cacheDir) {
        // Expected format: a JSON array of objects with "url" and "relpath" fields, paths relative
        // to cacheDir.
        File contentFile = new File(cacheDir, "contents.json");
        if (!contentFile.exists()) {
            Log.e("KurogoAssetArchive", "'contents.json' could not be found. " + contentFile.getPath());
            return false;
        }

        JsonFactory factory = new JsonFactory();
        JsonParser parser = null;
        try {
            parser = factory.createParser(contentFile);

            // loop through all the urls
            parser.nextToken(); // [
            // Every entry gets this same Date header, which saveResponse then stores as its
            // lastUpdated time.
            String date = HttpHeaders.formatDate(new Date()); // date used for asset archive

            // Entries that fail to import are skipped. True only means the whole file was parsed.
            while (parser.nextToken() != JsonToken.END_ARRAY) { // ]
                String url = null;
                String relPath = null;

                // url entry struct: { "relpath": "path/to/file", "url": "kgoUrl" }
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    String field = parser.getCurrentName();

                    if (field.equalsIgnoreCase("url")) {
                        url = JsonStringReader.readStringValue(parser);

                    } else if (field.equalsIgnoreCase("relpath")) {
                        relPath = JsonStringReader.readStringValue(parser);
                    }
                }

                importEntry(cacheDir, factory, url, relPath, date);
            }

            return true;

        } catch (IOException e) {
        } finally {
            try {
                if (parser != null) {
                    parser.close();
                }
            } catch (IOException e) {}
        }

        return false;
    }

    // open the content file and its headers and store them in the cache
    private static boolean importEntry(File cacheDir, JsonFactory factory, String url, String relPath, String date) {
        // Entries missing either field are skipped.
        if (url == null || relPath == null) {
            return false;

        } else {
            FileInputStream dataStream;

            // read the file
            File cacheFile = new File(cacheDir, relPath);
            File headersFile = new File(cacheDir, relPath + ".headers");
            // relPath comes from the archive contents. Canonical paths resolve ".." and links, so
            // entries outside cacheDir are refused.
            if (!isWithinDirectory(cacheDir, cacheFile) || !isWithinDirectory(cacheDir, headersFile)) {
                Log.e("KurogoAssetArchive", "Entry path outside of archive directory: " + relPath);
                return false;
            }
            if (!cacheFile.exists()) {
                return false;
            }
            try {
                dataStream = new FileInputStream(cacheFile);
            } catch (FileNotFoundException e) {
                Log.e("KurogoAssetArchive", "Cannot open " + cacheFile + " for reading.");
                return false;
            }

            // read header file
            Map<String, List<String>> headers;
            JsonParser parser;
            try {
                parser = factory.createParser(headersFile);
                parser.nextToken(); // {
            } catch (IOException e) {
                Log.e("Asset archive", "Error parsing headers file at path: " + relPath);
                try {
                    dataStream.close();
                } catch (IOException ioe) {}
                return false;
            }

            // store headers in a map
            try {
                // Case-insensitive, so the "Date" put below replaces a date header of any casing.
                // isCacheable's lookups also match any casing.
                headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    String key = parser.getCurrentName();
                    String value = JsonStringReader.readStringValue(parser);

                    // Each header keeps one value. Entries with a null name or value are dropped.
                    if (key != null && value !=  null) {
                        List<String> valueList = new ArrayList<>();
                        valueList.add(value);
                        headers.put(key, valueList);
                    }
                }

                // add date to stored headers
                List<String> dateList = new ArrayList<>();
                dateList.add(date);
                headers.put("Date", dateList);

            } catch (IOException e) {
                Log.e("Asset archive", "Unable to parse asset .headers file");
                e.printStackTrace();
                try {
                    dataStream.close();
                } catch (IOException ioe) {}
                return false;
            } finally {
                try {
                    parser.close();
                } catch (IOException e) {}
            }

            // save the entry and finish up
            KgoUrl kgoUrl = KgoUrl.forUrl(url);
            // saveResponse closes dataStream. It stores nothing when the headers are not
            // cacheable.
            return kgoUrl.saveResponse(dataStream, headers, null, null);
        }
    }

    // whether the file resolves to a location below the given directory
    private static boolean isWithinDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator keeps "/c/ab" from counting as a parent of "/c/abc/x".
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the manifest asset named by the "asset_archive_manifest" string resource.
     *
     * @return JsonNode of the manifest's "release" entry. Null if the manifest could not be
     *         found or read.
     *
     * @param context The context used to obtain resources.
     */
    private static JsonNode readManifest(Context context) {
        // getIdentifier returns 0 when no string resource of that name exists.
        int manifestId = context.getResources().getIdentifier(
                "asset_archive_manifest", "string", context.getPackageName());
        if (manifestId == 0) {
            // The manifest resource does not exist. Do nothing.
            return null;
        }

        String manifestPath;
        try {
            manifestPath = context.getResources().getString(manifestId);
        } catch (Resources.NotFoundException e) {
            return null;
        }


        try {
            InputStream in = context.getAssets().open(manifestPath);
            // read JSON file, then return the "release" node.
            ObjectMapper m = new ObjectMapper();
            // get returns null when the manifest has no "release" entry.
            return m.readTree(in).get("release");
        } catch (IOException e) {
            Log.e("AssetArchive", "Error reading archive manifest asset.");
            return null;
        }

    }

    /**
     * Reads the stored state of the asset archive.
     *
     * @return State of the archive, NEW if none is stored.
     */
    private State getState() {
        if (state == null) {
            SharedPreferences prefs = KurogoApplication.getInstance()
                    .getSharedPreferences("asset_archive_state_prefs", Context.MODE_PRIVATE);
            String stateName = prefs.getString(getArchiveId(), null);
            if (stateName == null) {
                state = State.NEW;
            } else {
                state = State.valueOf(stateName);
            }
        }
        return state;
    }

    /**
     * Makes an ID for the local asset archive
     * @return String containing the unique ID for a given asset archive, or null if it is
     * empty.
     */
    private String getArchiveId() {
        if (identifier != null && identifier.length() > 0) {
            return identifier;
        } else {
            Log.e("KurogoAssetArchive", "Unable to create identifier for asset archive.");
            return null;
        }
    }

     protected final void setState(State state) {
         SharedPreferences prefs = KurogoApplication.getInstance()
                 .getSharedPreferences("asset_archive_state_prefs", Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = prefs.edit();
         // apply writes in the background, but later reads in this process see the new value at
         // once.
         editor.putString(getArchiveId(), state.name());
         editor.apply();

         // Only injection is timestamped. pruneExpiredEntries ages entries from this time.
         if (state == State.INJECTED) {
             // Record when this was successfully injected.
             prefs = KurogoApplication.getInstance()
                     .getSharedPreferences("asset_archive_date_prefs", Context.MODE_PRIVATE);
             editor = prefs.edit();
             editor.putLong(getArchiveId(), System.currentTimeMillis());
             editor.apply();
         }
         this.state = state;
     }

    /**
     * Provides access to the archive's temporary cache location, which contains
     * the unarchived asset archive contents.
     *
     * @return A File object representing the unarchived contents of the asset archive.
     */
    protected final File getCacheDir() {
        String archiveId = getArchiveId();
        return new File(KurogoApplication.getInstance().getCacheDir(), "kgo_tmp_asset_archive/" + archiveId);
    }

    /**
     * Used to get an asset archive's local location.
     * @return String of the asset archive's local path relative to the KgoApplication's assets
     * directory. Returns null if no archive could be found.
     */
    protected final String getManifestPath(Context context) {
        JsonNode manifest = readManifest(context);
        if (manifest == null || manifest instanceof NullNode) {
            return null;
        }

        // Each element is a group (such as "high") mapping lookup keys to asset paths. The first
        // group holding the key wins.
        Iterator<JsonNode> groups = manifest.elements();
        while (groups.hasNext()) {
            JsonNode group = groups.next();
            JsonNode filepath = group.get(lookupKey);
            if (filepath != null && !filepath.isNull()) {
                return filepath.textValue();
            }
        }
        return null;
    }
}
