/*
 * Parses a URL string into a type, a display URL and a canonical URL, and keeps one instance per
 * input string in a static map; relative and kgo: URLs resolve against a static site base, and
 * changing that base evicts their entries. Each instance also stores a response body and its
 * headers as cache files, keeps size, date and max-age metadata through URLCacheProvider, and
 * rebuilds an ApiResponse from them. saveResponse writes files and metadata, while toCacheEntry,
 * readHeaders and getSize read them back, loading metadata lazily once per instance.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.modolabs.kurogo.core.kgourl.URLCacheProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements a class to storing cache status of a kgo url
 *
 */
public class KgoUrl {

    // Describe Kurogo-specific types
    public static final Set<String> nonWebTypes;

    /**
     * Keyed by the exact string passed to forUrl, not by the normalized url, so differently
     * written inputs get separate entries; puts and setSite's removals synchronize on this map.
     */
    private static final HashMap<String, KgoUrl> urlCache;

    static {
        urlCache = new HashMap<String, KgoUrl>(); 
        currentSite = null;
        
        // Types for which the constructor adds no _kgourl_type parameter to the display url.
        nonWebTypes = new HashSet<String>();
        nonWebTypes.add("external");
        nonWebTypes.add("native_app");
        nonWebTypes.add("native_plugin");
        nonWebTypes.add("share");
        nonWebTypes.add("email");
        nonWebTypes.add("phone");
        nonWebTypes.add("sms");
    }
    
    private static String currentSite;

    /**
     * Display URL: the canonical URL plus any kept _kgourl_type parameter and the fragment; also
     * the name the cache files are derived from.
     */
    public final String url;
    public final String type;
    /**
     * Holds only _kgourl_ query parameters, except the lat and lon ones, with their values still
     * percent-encoded as they appeared in the query.
     */
    public final HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Guards opening the cache file and deleting it in saveResponse's failure path, so neither
     * runs in the middle of the other on the same instance.
     */
    private final Object lock = new Object();
    public String contentType = "text/html";
    public String encoding = "utf-8";
    /**
     * Seconds taken from the headers by isCacheable; stays 0 until a cacheable response is seen or
     * metadata is loaded.
     */
    public int maxAge = 0;
    /**
     * Milliseconds since the epoch from the response's Date header.
     */
    public long lastUpdated = 0;
    private int size = 0;
    public boolean missing = false;
    /**
     * Set when a save changes size or lastUpdated compared with the loaded metadata.
     */
    public boolean needsUpdate = false;
    private boolean metaLoaded = false;
    
    // remove query params that don't make any difference such as _kgourl_siteswitch
    private final String canonicalUrl;
    

    /**
     * For example, "/news?id=3" with no _kgourl_type becomes the app URL, trailing slash trimmed,
     * plus "/news?id=3", type "web"; canonicalUrl ends there, and url additionally gets
     * "&_kgourl_type=web".
     */
    public KgoUrl(String url) {

        String type = "external";
        String base = KgoUrl.getSiteBase();
        // A leading slash means a path inside the app; trimming the app URL's trailing slash
        // prevents a double slash. The prefix test against the site base runs only for other
        // inputs.
        if (url.startsWith("/")) {
            url = ContentDecoder.trimTrailing(Site.current().appUrl, "/") + url;
            type = "web";
        } else if (url.startsWith(base)) {
            type = "web";
        }

        Uri uri = Uri.parse(url);
        ArrayList<String> exactUrlParams = new ArrayList<>();
        ArrayList<String> displayUrlParams = new ArrayList<>();
        boolean foundUrlType = false;
        // Target given by a _kgourl_url param or by a non-hierarchical URI
        String targetUrl = null;


        // The raw query is split on '&' without decoding; a _kgourl_ parameter that has no '=' is
        // dropped entirely, neither stored nor kept in the URL.
        if (uri.getEncodedQuery() != null) {
            String components[] = uri.getEncodedQuery().split("&");
            for (String param : components) {
                if (param.startsWith("_kgourl_") && !param.startsWith("_kgourl_lat") && !param.startsWith("_kgourl_lon")) {
                    int equal = param.indexOf('=');
                    if (equal != -1) {
                        String name = param.substring(0, equal);
                        String value = param.substring(equal+1);
                        this.params.put(name, value);
                        // An explicit type overrides the one guessed from the prefix; for web-like
                        // types the original parameter is kept for the display url.
                        if (name.equals("_kgourl_type")) {
                            type = value;
                            foundUrlType = true;
                            // If a non-web type is listed explicitly, don't keep the param (it'll be
                            // added back by the `toUrlWithParams` method later)
                            if (!nonWebTypes.contains(type)) {
                                displayUrlParams.add(param);
                            }
                        } else if (name.equals("_kgourl_url")) {
                            // A _kgourl_url target replaces the rebuilt URL below; if decoding
                            // fails, the encoded value is used as is.
                            try {
                                targetUrl = URLDecoder.decode(value, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                Log.e("UrlUtils", "Invalid encoding!");
                                targetUrl = value;
                            }
                        }
                    }

                } else {
                    exactUrlParams.add(param);
                }

            }
        }

        String urlScheme = uri.getScheme();

        // Without a scheme the input is kept unchanged as both url and canonical URL, and any
        // explicit _kgourl_type is ignored in favour of "unknown".
        if (urlScheme == null) {
            this.type = "unknown";
            this.url = url;
            this.canonicalUrl = url;

        } else {
            // For a kgo: URL the host names the type, so a host of "share" yields type "share",
            // overriding any _kgourl_type parameter.
            if (urlScheme.equals("kgo")) {
                type = uri.getHost();

            } else if (!uri.isHierarchical()) {
                if (urlScheme.equals("tel")) {
                    type = "phone";
                }
                else if (urlScheme.equals("mailto")) {
                    type = "email";
                }
                else if (urlScheme.equals("sms")) {
                    type = "sms";
                }
                targetUrl = url;
            }
            this.type = type;

            // Only an implicit type is appended here, and only for web-like types, so url always
            // records how the type was decided.
            if (!foundUrlType && !nonWebTypes.contains(this.type)) {
                displayUrlParams.add("_kgourl_type=" + this.type);
            }

            // A target URL discards the rebuilt query, the kept parameters and the fragment.
            if (targetUrl != null) {
                this.url = targetUrl;
                this.canonicalUrl = targetUrl;

            } else {
                // kgo: URLs take the current site base in place of scheme and host; other schemes
                // keep scheme, host and any explicit port.
                StringBuilder uriBuilder = new StringBuilder();
                if (urlScheme.equals("kgo")) {
                    uriBuilder.append(KgoUrl.getSiteBase());
                } else {
                    uriBuilder.append(urlScheme).append("://").append(uri.getHost());
                    if (uri.getPort() != -1) {
                        uriBuilder.append(':').append(uri.getPort());
                    }
                }

                if (uri.getPath() != null) {
                    uriBuilder.append(uri.getPath());
                }
                int queryParamIndex = 0;
                for (String param : exactUrlParams) {
                    uriBuilder.append(queryParamIndex == 0 ? '?' : '&');
                    // The allowed character set includes '%', so escapes that are already present
                    // are not encoded a second time.
                    uriBuilder.append(Uri.encode(param, "!$&'()*+,;=-._~:@/%?"));
                    queryParamIndex++;
                }
                // The canonical form stops before the _kgourl_ parameters and the fragment, so
                // URLs that differ only in those compare equal in sameTarget.
                this.canonicalUrl = uriBuilder.toString();

                for (String param : displayUrlParams) {
                    uriBuilder.append(queryParamIndex == 0 ? '?' : '&');
                    uriBuilder.append(param);
                    queryParamIndex++;
                }

                if (uri.getFragment() != null) {
                    uriBuilder.append('#').append(uri.getFragment());
                }

                this.url = uriBuilder.toString();
            }
        }
    }

    /**
     * Returns null for null or empty input. A new instance is swapped for one already stored under
     * its url plus "___" plus its navigation parent, if such an entry exists, and whichever is
     * kept is stored under the input string.
     */
    public static KgoUrl forUrl(String url) {
        KgoUrl kgoUrl;
        
        if (TextUtils.isEmpty(url)) {
            kgoUrl = null;
        } else { 
            kgoUrl = urlCache.get(url);
            if (kgoUrl == null) {
                kgoUrl = new KgoUrl(url);

                String key = kgoUrl.url;
                if (kgoUrl.getNavigationParent() != null) {
                    key += "___" + kgoUrl.getNavigationParent();
                }

                if (urlCache.get(key) != null) {
                    kgoUrl = urlCache.get(key);
                }

                // The lookup above is not inside this lock; only the insertion is serialized with
                // setSite's removals.
                synchronized(urlCache) {
                    urlCache.put(url, kgoUrl);
                }
            }
        }
        return kgoUrl;
    }

    /**
     * False when either string is null or empty; otherwise compares the canonical URLs.
     */
    public static boolean sameUrl(String url1, String url2) {
        KgoUrl kgoUrl1 = KgoUrl.forUrl(url1);
        if (kgoUrl1 != null) {
            KgoUrl kgoUrl2 = KgoUrl.forUrl(url2);
            if (kgoUrl2 != null) {
                return sameTarget(kgoUrl1, kgoUrl2);
            }
        }
        return false;
    }

    public static boolean sameTarget(KgoUrl kgoUrl1, KgoUrl kgoUrl2) {
        return kgoUrl1.canonicalUrl.equals(kgoUrl2.canonicalUrl);
    }

    public static void setSite(String base) {
        if (base != null && currentSite != null && !currentSite.equals(base)) {
            synchronized(urlCache) {
                Set<String> keys = new HashSet<String>(urlCache.keySet());
                for (String url : keys) {
                    if (url.startsWith("kgo://") || url.startsWith("/")) {                            
                        urlCache.remove(url);
                    }
                }
            }
        }
        
        currentSite = base;
    }

    /**
     * Lazily takes the base from Site.current() on first use or after a null was set.
     */
    private static String getSiteBase() {
        if (currentSite == null) {
            KgoUrl.setSite(Site.current().baseUrl);
        }
        return currentSite;
    }

    /**
     * Throws FileNotFoundException when no cache file exists for url.
     */
    private InputStream openCacheStream() throws FileNotFoundException {
        synchronized (this.lock) {
            return new BufferedInputStream(new FileInputStream(getCacheFile()));
        }
    }

    private Map<String, List<String>> headers;
    /**
     * Memoized: deserializes the HashMap that saveResponse wrote with ObjectOutputStream. On any
     * read or class failure it returns whatever is already held, null if nothing is. A save sets
     * the field directly, so no file read follows it.
     */
    private Map<String, List<String>> readHeaders() {
        if (this.headers == null) {
            HashMap<String, List<String>> headers = null;
            try {
                File headerFile = getHeadersFile();
                FileInputStream headerFileStream = new FileInputStream(headerFile);
                ObjectInputStream ois;
                try {
                    ois = new ObjectInputStream (new BufferedInputStream(headerFileStream));
                } catch (IOException e) {
                    // The file stream is closed here because the ObjectInputStream that would own
                    // it was never created.
                    headerFileStream.close();
                    throw e;
                }
                try {
                    headers = (HashMap<String, List<String>>)ois.readObject();
                    this.headers = headers;
                } catch (ClassNotFoundException e) {
                } finally {
                    ois.close();
                }

            } catch (StreamCorruptedException e) {                               

            } catch (IOException e) {
            }
        }
        
        return this.headers;
    }



    /**
     * Both files are named from the display url, so the same target reached with different display
     * parameters uses different files.
     */
    private File getCacheFile() {
        return CacheFiles.cacheFile(this.url, null);
    }

    private File getHeadersFile() {
        return CacheFiles.cacheFile(this.url, ".headers");
    }

    /**
     * Runs once per instance until a failed save clears metaLoaded; without a stored record it
     * only marks the entry missing and leaves the defaults.
     */
    private void loadMetadata() {
        if (!metaLoaded) {
            ContentValues meta = URLCacheProvider.getMetadata(this.url);
            if (meta != null) {
                this.size = meta.getAsInteger("size");
                this.lastUpdated = meta.getAsLong("udpated");
                this.contentType = meta.getAsString("contentType");
                this.encoding = meta.getAsString("encoding");
                this.maxAge = meta.getAsInteger("maxAge");

            } else {
                this.missing = true;
            }
            this.metaLoaded = true;
        }
    }
    
    /**
     * With sync true the save runs on the caller's thread; otherwise it runs on a new
     * minimum-priority thread. Either way saveResponse's result is discarded.
     */
    public final void saveAsync(final InputStream stream, final ApiResponse response, boolean sync) {
        if (sync) {
            this.saveResponse(stream, response.headers, response.contentType, response.charset);
        } else {
            Thread t = new Thread() {
                public void run() {
                    saveResponse(stream, response.headers, response.contentType, response.charset);
                }
            };
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    public final boolean isSiteSwitch() {
    	return this.params.containsKey("_kgourl_siteswitch") || this.isType("app") || this.isType("site");
    }
    
    /**
     * Returns false and closes the stream without touching files when isCacheable rejects the
     * headers. Otherwise it writes the body, then the serialized headers, closes the stream, and
     * either updates metadata or, if a file could not be opened, removes the cache file, record
     * and headers.
     */
    public final boolean saveResponse(InputStream stream, Map<String, List<String>> headers, String contentType, String encoding) {
        if (!isCacheable(headers)) {
            try {
                stream.close();
            } catch (IOException e) { }
            return false;
        }
        
        // Explicit arguments win over values derived from the headers.
        this.contentType = contentType == null ? HttpHeaders.contentType(headers) : contentType;
        this.encoding = encoding == null ? HttpHeaders.contentEncoding(headers) : encoding;
        // With no encoding known, HttpHeaders.splitHeaderValue splits the content type value, and
        // its first and second parts become contentType and encoding.
        if (this.encoding == null && this.contentType != null) {
            String parts[] = HttpHeaders.splitHeaderValue(this.contentType);
            this.contentType = parts[0];
            this.encoding = parts[1];
        }
        
        // Use the Date header, or the current time if there is none
        Date date = HttpHeaders.parseDate("Date", headers);
        // Without a Date header the save time is used, so lastUpdated is always set.
        if (date == null) {
            date = new Date();
        }
        
        // copy the headers
        this.headers = new HashMap<String, List<String>>();
        // The lists are copied into fresh ones, so the stored map does not change when the caller
        // edits its own lists.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            this.headers.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
        }
        
        FileOutputStream htmlStream;
        boolean success = true;

        int bytesWritten = 0;

        try {
            htmlStream = new FileOutputStream(getCacheFile());

            byte[] buffer = new byte[1024];
            int len;

            // A read or write error just ends the loop, leaving a partial file; bytesWritten
            // counts only bytes actually written, and success stays true.
            while (true) {
                try {
                    if ((len = stream.read(buffer)) == -1 ) break;
                } catch (IOException e) {
                    break;
                }
                try {
                    htmlStream.write(buffer, 0, len);
                    bytesWritten += len;
                } catch (IOException e) {
                    break;
                }
            }
            try {
                htmlStream.flush();
            } catch (IOException e) {
            }
            try {
                htmlStream.close();
            } catch (IOException e) {
            }

            // Serialized as a Java object so that readHeaders can restore it.
            FileOutputStream headerFileStream = new FileOutputStream(this.getHeadersFile());
            BufferedOutputStream headerStream = new BufferedOutputStream(headerFileStream);
            try {
                ObjectOutputStream objectStream = new ObjectOutputStream(headerStream);
                try {
                    objectStream.writeObject(this.headers);
                } catch (IOException e) {
                }

                objectStream.close();
            } catch (IOException e) {
                try {
                    headerStream.close();
                } catch (IOException ioe) {}
            } 
            try {
                headerFileStream.close();
            } catch (IOException e) {}

        } catch (FileNotFoundException e1) {
            // Only a file that cannot be opened for writing marks the save as failed.
            success = false;
        }
        try {
            stream.close();
        } catch (IOException e) { }

        // Loads the old metadata first so that changes can be detected; for example a 2048-byte
        // body replacing a 1024-byte one sets size to 2048 and needsUpdate to true.
        if (success) {
            this.loadMetadata();

            // update the meta information
            if (this.size != bytesWritten) {
                this.size = bytesWritten;
                this.needsUpdate = true;
            }

            long modified = date.getTime();
            if (this.lastUpdated != modified) {
                this.lastUpdated = modified;
                this.needsUpdate = true;
            }

            URLCacheProvider.saveMetadata(this);

        } else {
            // Forces metadata to be reread on next use, since the record may be deleted below.
            this.metaLoaded = false;
            File file = getCacheFile();

            synchronized (this.lock) {
                String message = null;
                // The database record and headers file are removed only after the content file was
                // deleted; each case that leaves something behind is logged.
                if (file.exists() && file.delete()) {
                    if (!URLCacheProvider.deleteRecord(this)) {
                        Log.e("KurogoCache", "Couldn't delete record from database " + url);
                    }

                    // delete both the headers and content files
                    File headerFile = getHeadersFile();
                    if (headerFile.exists() && headerFile.delete()) {


                    } else {
                        message = "Couldn't remove cached headers for " + this.url;
                    }

                } else if (file.exists()) {
                    message = "Couldn't remove cache for " + this.url;

                } else {
                    message = "Cache does not exist for " + this.url;
                }
                if (message != null) {
                    Log.e("KurogoCache", message);
                }
            }
        }
        
        return true;
    }
    
    /**
     * Any Access-Control-Allow-Origin header makes a response uncacheable. Otherwise a positive
     * max-age is required and is stored in maxAge: 600 stores 600 and returns true, while 0
     * returns false and leaves maxAge unchanged.
     */
    public final boolean isCacheable(Map<String, List<String>> headers) {
        boolean acaoHeader = headers.get("Access-Control-Allow-Origin") != null;
        if (!acaoHeader) {
            int cacheSeconds = HttpHeaders.maxAge(headers);
            if (cacheSeconds > 0) {
                this.maxAge = cacheSeconds;
                return true;
            }
        }

        return false;
    }
    
    public final boolean isDialable() {
        return this.type.equals("phone") || this.type.equals("email") || this.type.equals("sms");
    }

    /**
     * Removing _kgourl_type mutates this instance's own params map, since params is not copied;
     * the removal lasts for later calls.
     */
    public final String toUrlWithParams () {
        String url = this.url;
        HashMap<String, String> params = this.params;
        if (url.contains("_kgourl_type")) {
            params.remove("_kgourl_type");
        }
        String paramString = ExternalBrowser.toQueryString(params);
        if (!TextUtils.isEmpty(paramString)) {
            url += (url.contains("?") ? "&" : "?") + paramString;
        }
        return url;
    }

    /**
     * Changes getNavigationParent only; keys already placed in urlCache stay as they were.
     */
    public final void setNavigationParent(String url) {
        this.params.put("_kgourl_navigationparent", url);
    }

    private String path;
    /**
     * Computed once from url and reused afterwards.
     */
    public final String getPath() {
        if (this.path == null) {
            Uri uri = Uri.parse(this.url);
            this.path = uri.getPath();
        }
        return this.path;
    }

    public final boolean isType(String type) {
        return type.equals(this.type);
    }

    public final String getNavigationParent() {
        return this.params.get("_kgourl_navigationparent");
    }
    
    public final boolean isChildOf(String parentUrl) {
        return parentUrl.equals(this.getNavigationParent());
    }

    public final int getSize() {
        this.loadMetadata();
        return this.size;
    }

    /**
     * Only web and external URLs can name a plugin; the name is decoded because params hold raw
     * encoded values.
     */
    public final PluginInfo getNativePlugin() {
        if (this.type.equals("web") || this.type.equals("external")) {
            String pluginName = this.params.get("_kgourl_nativeplugin");
            if (pluginName != null) {
                NamedKurogoUrl namedUrl = new NamedKurogoUrl(Uri.decode(pluginName));
                return PluginManager.findPluginForRequest(namedUrl);
            }
        }

        return null;
    }

    /**
     * Returns null when URLCacheProvider reports the entry missing; otherwise it opens the body
     * file, which can throw, and wraps it with possibly null headers in a completed 200 response
     * built from the loaded metadata.
     */
    public final ApiResponse toCacheEntry() throws FileNotFoundException {
        
        this.loadMetadata();

        if (URLCacheProvider.getCacheState(this.url) == URLCacheProvider.CacheState.MISSING) {
            // no cache!
            return null;
        }

        InputStream stream = openCacheStream();
        ApiResponse response = new ApiResponse(stream, this.readHeaders());
        response.statusCode = 200;
        response.contentType = contentType;
        response.charset = encoding;
        response.lastUpdated = lastUpdated;
        response.maxAge = maxAge;
        response.requestedUrl = this.url;
        response.finalUrl = this.url;
        response.done = true;
        return response;
    }
    
    @Override
    public String toString() {
        return "KGOURL: " + url;
    }
}
