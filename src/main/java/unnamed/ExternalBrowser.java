/*
 * Opens web addresses outside the normal in-app page flow. It escapes a raw URL, follows redirects
 * by hand, and uses the response's content type to decide whether to show the page in the app,
 * hand it to the download manager, or pass it to another app. openUrl, openUrlWithNavigation and
 * openUrlWithoutNavigation all funnel into resolveUrl, which calls openFollowingRedirects and then
 * a UrlCallback, Navigation or downloadFile. textMimeTypes is shared by resolveUrl and
 * isDownloadable, and escapeMap with escapePattern is built on first use and reused afterwards.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.modolabs.kurogo.core.activity.KGOCallbacksSuperActivity;
import com.modolabs.kurogo.core.activity.StartUpActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExternalBrowser {

    /**
     * Content types that are shown inside the app rather than downloaded. Entries are lower case,
     * and resolveUrl compares them as exact strings.
     */
    public static final Set<String> textMimeTypes = new HashSet<String>();
    static {
        textMimeTypes.add("application/ecmascript");
        textMimeTypes.add("application/javascript");
        textMimeTypes.add("application/json");
        textMimeTypes.add("text/css");
        textMimeTypes.add("text/ecmascript");
        textMimeTypes.add("text/html");
        textMimeTypes.add("text/javascript");
        textMimeTypes.add("text/plain");
    }

    public static String hostWithPort(Uri uri) {
        String host = uri.getHost();
        int port = uri.getPort();
        if (port != -1) {
            host += ":" + port;
        }

        return host;
    }

    public static String stripQuery(String url) {
        int index = url.indexOf('?');

        if (index != -1) {
            url = url.substring(0, index);
        }

        return url;
    }

    public static String queryPart(String url) {
        int index = url.indexOf('?');

        // With no '?' the index is -1, so substring(0) returns the whole string. "a?b=1" gives
        // "b=1".
        if (index < url.length()) {
            url =  url.substring(index+1);
        }

        return url;
    }

    public static String toQueryString(Map<String, String> params) {
        ArrayList<String> encoded = new ArrayList<String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Keys and values are joined as given, with no percent-encoding; toEncodedQuery is the
            // encoding variant.
            encoded.add(e.getKey() + "=" + e.getValue());
        }

        return TextUtils.join("&", encoded);
    }

    /**
     * Redirects are followed in the loop below instead of by HttpURLConnection, so each hop gets
     * the Kurogo headers and the scheme check.
     */
    public static HttpURLConnection openFollowingRedirects(String url) throws IOException,
            HttpFlowException {
        final int RETRY_LIMIT = 10;
        int tries = 0;

        URL urlObj =  new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();
        urlConnection.setInstanceFollowRedirects(false);

        while (true) {
            // tries is checked before it is incremented, so at most 11 requests (the first plus 10
            // redirects) are made before HttpFlowException is thrown.
            if (tries++ > RETRY_LIMIT) {
                throw new HttpFlowException(25235);
            }

            // The headers are set on every pass because each hop opens a fresh connection that
            // starts without them.
            urlConnection.setRequestProperty("User-Agent", AppHelper.getUserAgent());
            urlConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml");
            urlConnection.setRequestProperty("X-Kurogo-Navigation-Version", "3");
            urlConnection.setRequestProperty("X-Kurogo-BaseURL", Site.current().baseUrl);
            urlConnection.setRequestProperty("X-Kurogo-Device", Site.current().deviceId);
            urlConnection.connect();

            int status = urlConnection.getResponseCode();
            // Any answer other than 401 is reported to BasicAuthenticator for the URL of the
            // current hop.
            if (status != HttpURLConnection.HTTP_UNAUTHORIZED) {
                BasicAuthenticator.getInstance().markCredentialsUsed(urlObj);
            }
            // Integer division groups status codes: 301, 302 and 307 all give 3.
            boolean redirect = status / 100 == 3;

            if (redirect) {
                Map<String, List<String>> headers = urlConnection.getHeaderFields();
                if (headers.containsKey("Location")) {
                    String location = headers.get("Location").get(0);
                    // A relative Location such as "/login" is resolved against the current
                    // connection's URL. A redirect to any scheme other than http or https ends the
                    // flow with HttpFlowException.
                    urlObj = new URL(urlConnection.getURL(), location);
                    if (!urlObj.getProtocol().equals("http")
                            && !urlObj.getProtocol().equals("https")) {
                        throw new HttpFlowException(51345);
                    }

                    urlConnection.disconnect();
                    urlConnection = (HttpURLConnection) urlObj.openConnection();
                    urlConnection.setInstanceFollowRedirects(false);
                }
            }

            if (!redirect) {
                return urlConnection;
            }
        }
    }

    /**
     * Receives resolveUrl's outcome. onPage gets the escaped URL as a KgoUrl together with the
     * still-open connection for text content. onBeforeDownload runs just before a PDF is handed to
     * the download manager.
     */
    public static interface UrlCallback {
        void onPage(KgoUrl url, HttpURLConnection connection);
        void onBeforeDownload();
    }

    /**
     * Built lazily on the first resolveUrl call and then shared by all later calls; the two fields
     * are set together.
     */
    static Map<String, String> escapeMap = null;
    static Pattern escapePattern = null;

    // resolves to canonical url and fetches content type
    private static boolean resolveUrl(final Context context, final String urlString, final boolean allowNavigation,
            final UrlCallback callback) {

        // becomes true once the escaped url has been parsed and opened
        boolean opened = false;
        try {
            if (escapeMap == null) {
                escapeMap = new HashMap<>();
                escapeMap.put(" ", "%20");
                escapeMap.put("<", "%3C");
                escapeMap.put(">", "%3E");
                escapeMap.put("\"", "%22");
                escapeMap.put("{", "%7B");
                escapeMap.put("}", "%7D");
                escapeMap.put("|", "%7C");
                escapeMap.put("\\", "%5C");
                escapeMap.put("^", "%5E");
                escapeMap.put("~", "%7E");
                escapeMap.put("`", "%60");

                // The keys are joined into one character class, quoted so that the backslash and
                // caret count as themselves.
                escapePattern = Pattern.compile("([" + Pattern.quote(ContentDecoder.join(escapeMap.keySet(), "")) + "])");
            }
            Matcher matcher = escapePattern.matcher(urlString);
            StringBuffer sb = new StringBuffer();
            // Each listed character is replaced with its percent code, so "a b|c" becomes
            // "a%20b%7Cc". '%' is not in the map, so sequences that are already encoded, such as
            // "%20", pass through unchanged.
            while (matcher.find()) {
                matcher.appendReplacement(sb, escapeMap.get(matcher.group(0)));
            }
            matcher.appendTail(sb);
            String encodedUrl = sb.toString();
            // A MalformedURLException here leaves opened false. Once the URL parses, the method
            // returns true even if the later network steps fail. openConnection on an http URL
            // only creates the connection object and does not connect.
            URL url = new URL(encodedUrl);
            url.openConnection();
            opened = true;

            // don't bother checking content type if we aren't going to navigate based on it
            if (allowNavigation) {
                HttpURLConnection urlConnection = openFollowingRedirects(encodedUrl);
                urlConnection.setInstanceFollowRedirects(false);
                // The content type picks the route: types in textMimeTypes open as a page,
                // "application/pdf" is downloaded, any other type goes to an app chooser, and a
                // missing type does nothing.
                String mimeType = HttpHeaders.mainValue(urlConnection.getContentType());

                if (mimeType != null) {
                    if (textMimeTypes.contains(mimeType)) {
                        KgoUrl internalURL = KgoUrl.forUrl(encodedUrl);
                        if (callback != null) {
                            // With a callback, the caller receives the still-open connection and
                            // owns it, because it is not disconnected here.
                            callback.onPage(internalURL, urlConnection);
                        } else { // if no callback is specified, just open
                            // A page that answers 401 is not opened in the app, but the connection
                            // is closed either way.
                            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                                Navigation.openUrl(context, internalURL);
                            }
                            urlConnection.disconnect();
                        }
                    } else if (mimeType.equals("application/pdf")) {

                        if(callback!=null) {
                            callback.onBeforeDownload();
                        }
                        urlConnection.disconnect();
                        // The connection is closed first, and the download manager then fetches
                        // the URL again with the auth headers from BasicAuthenticator.
                        downloadFile(context, encodedUrl,  BasicAuthenticator.buildAuthHeaders(encodedUrl), mimeType);
                    } else {
                        urlConnection.disconnect();
                        Uri contentUri = Uri.parse(encodedUrl);
                        Navigation.openUriChooser(context, contentUri);
                    }
                }
            } else {
                // Without navigation the URL is downloaded directly, with no content-type check.
                downloadFile(context, encodedUrl,  BasicAuthenticator.buildAuthHeaders(encodedUrl), null);
            }

        } catch (MalformedURLException e) {
            Log.e("KurogoURL", "malformed url: " + e.getMessage());
            // Each failure is logged or printed, and the method returns the current opened flag
            // instead of propagating the exception.
            return opened;
        } catch (IOException e) {
            Log.e("KurogoURL", "I/O exception: " + e.getMessage());
            return opened;
        } catch (HttpFlowException e) {
            e.printStackTrace();
            return opened;
        }

        return opened;
    }

    public static boolean openUrl(Context context, String urlString, UrlCallback callback) {
        return resolveUrl(context, urlString, true, callback);
    }

    public static boolean openUrlWithNavigation(Context context, String urlString) {
        return resolveUrl(context, urlString, true, null);
    }

    public static boolean openUrlWithoutNavigation(Context context, String urlString) {
        return resolveUrl(context, urlString, false, null);
    }

    public static void launchExternal(final Context context, String url) {
        Intent externalAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // resolveActivity returns null when no installed app handles the URL, and startActivity
        // would then throw. FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        if (externalAppIntent.resolveActivity(context.getPackageManager()) != null) {
            externalAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(externalAppIntent);
        } else {
            final String errorMsg = context.getString(R.string.generic_error_description);
            // show the error on the current activity unless it is the start-up activity
            AppCompatActivity currentActivity = KGOCallbacksSuperActivity.currentActivity;
            // The toast is posted through runOnUiThread, so this method can be called from any
            // thread. Nothing is shown while the start-up activity is current or when no activity
            // is current.
            if(currentActivity != null && currentActivity instanceof StartUpActivity == false) {
                currentActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    public static void downloadFile(final Context context, final String url,  HashMap<String, List<String>> headers, String mimeType) {
        Uri uri = Uri.parse(url);

        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.addRequestHeader("User-Agent", AppHelper.getUserAgent());
        // add cookies
        String cookie = CookieManager.getInstance().getCookie(url);
        request.addRequestHeader("Cookie", cookie);

        // copy headers
        String filename = null;
        if (headers != null) {
            for (String key : headers.keySet()) {
                // Every value of a multi-valued header is added as its own request header.
                for (String value : headers.get(key)) {
                    request.addRequestHeader(key, value);
                }
            }

            // pull filename if present
            if (headers.containsKey("Content-Disposition")) {
                List<String> contentDisposition = headers.get("Content-Disposition");
                if (contentDisposition != null && contentDisposition.size() > 0) {
                    for (String line : contentDisposition) {
                        if (line.contains("filename")) {
                            // Takes the text after "filename=": 'attachment; filename="notes.txt"'
                            // yields "notes.txt" once the quotes and surrounding spaces are
                            // removed.
                            filename = line.split("filename=")[1];
                            filename = filename.replace("filename=", "");
                            filename = filename.replace("\"", "");
                            filename = filename.trim();
                            break;
                        }
                    }
                }
            }
        }
        if (filename == null) {
            filename = uri.getLastPathSegment();
        }

        // With a PDF mime type, ".pdf" is appended when missing: "report" becomes "report.pdf". A
        // URL without a path segment gives no name.
        if(filename != null && !TextUtils.isEmpty(mimeType) &&
                (mimeType.toLowerCase().contains("pdf")) && !filename.contains(".pdf")) {
            filename = filename + ".pdf";
        }

        request.setTitle(filename);

        // The toast needs an activity's UI thread, so it is shown only when context is an
        // Activity; enqueue runs either way.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(
                            context,
                            context.getResources().getString(R.string.toast_starting_download), Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
        downloadManager.enqueue(request);
    }

    public static String toEncodedQuery(Map<String, List<String>> parameters) {

        List<String> encoded = new ArrayList<String>();
        for (String key : parameters.keySet()) {
            for (String value : parameters.get(key)) {
                // Every key and value is percent-encoded, and repeated keys produce repeated
                // pairs: {a:["1","2"], "b c":["x&y"]} gives "a=1&a=2&b%20c=x%26y", in the map's
                // iteration order.
                encoded.add(Uri.encode(key) + "=" + Uri.encode(value));
            }
        }

        return TextUtils.join("&", encoded);
    }

    public static HashMap<String, List<String>> parseQuery(String url) {

        if (url == null) {
            return null;
        }

        // A string without '?' is taken to be the query itself. A null input or an empty query
        // returns null rather than an empty map.
        if (url.contains("?")) {
            url = queryPart(url);
        }

        if (url.length() == 0) {
            return null;
        }

        HashMap<String, List<String>> params = new HashMap<String, List<String>>();

        String[] parts = url.split("&");
        for (String part : parts) {
            int index = part.indexOf('=');
            // Pieces without '=' are dropped. '+' is turned into "%20" before decoding so that it
            // reads as a space: "q=a+b&q=c" gives {q: ["a b", "c"]}.
            if (index != -1) {
                String key = Uri.decode(part.substring(0, index).replace("+", "%20"));
                String value = Uri.decode(part.substring(index + 1).replace("+", "%20"));

                List<String> values = params.get(key);
                if (values == null) {
                    values = new ArrayList<String>();
                }

                values.add(value);

                params.put(key, values);
            }
        }

        return params;
    }

    public static boolean isDownloadable(String httpUrl) {
        boolean isDownloadable = false;

        final MimeTypeMap mimeTpMap = MimeTypeMap.getSingleton();

        // This gets only the extension of the URL
        final String extension = MimeTypeMap.getFileExtensionFromUrl(httpUrl);

        // A URL without a recognizable extension is never downloadable. Otherwise the extension's
        // MIME type must be known and must not be a text type, so "file.pdf" is downloadable and
        // "page.html" is not.
        if (!TextUtils.isEmpty(extension)) {

            // Based on the extension, it gets the MimeType from MimeTypeMap
            final String mimeType = mimeTpMap.getMimeTypeFromExtension(extension);

            if (!TextUtils.isEmpty(mimeType) && !textMimeTypes.contains(mimeType.toLowerCase())) {
                isDownloadable = true;
            }
        }

        return isDownloadable;
    }

}
