/*
 * Runs the app against a stub site and checks its network-facing jobs end to end. setUp installs a
 * global ResponseCache whose get hook records each url a connection asks for and answers nothing,
 * so every request still reaches the site; tests then query that record with asked. The call
 * helper replaces an ApiRequest's parser with a Jackson tree reader, runs the request and waits
 * for the listener to fire. Other tests drive web view clients, dialogs, the download manager and
 * services through Robolectric shadows, polling with AppRun.await, and reset static state first
 * where an earlier test's app may have left some.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.error.KurogoError;
import com.modolabs.kurogo.core.kgourl.URLCacheProvider;
import com.modolabs.kurogo.core.notifications.RegistrationIntentService;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.io.ByteArrayInputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** API requests, URL cache, asset archives, cookies, basic auth, downloads, push registration. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    /** Every url the app's connections ask for, seen where HttpURLConnection consults the response cache. */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    /**
     * Root url of the stub site; every expected url is built from it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = AppRun.pointAtSite();
        // Returning null from get means no cached answer, and null from put means nothing is
        // stored, so the hook only observes.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                sent.add(uri.toString());
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        // Clears the process-wide hook so it does not keep recording into this instance's list
        // after the test.
        ResponseCache.setDefault(null);
    }

    /** Whether one url the app asked for holds all these parts. */
    private boolean asked(String... parts) {
        // True only when one recorded url contains every part; parts spread over different urls do
        // not match.
        return sent.stream().anyMatch(u -> java.util.Arrays.stream(parts).allMatch(u::contains));
    }

    /** Runs an API request and returns what its listener was handed: {result, error}. */
    private static Object[] call(ApiRequest request) throws Exception {
        // Slot 0 is the result, slot 1 the error and slot 2 a done flag. Only onFailure fills
        // them, and the siteconfig case below expects it to carry the parsed result with a null
        // error.
        Object[] out = new Object[3];
        // The parser moves to the first token before reading the tree, so results arrive as
        // JsonNode.
        request.parser = p -> {
            p.nextToken();
            return new ObjectMapper().readTree(p);
        };
        request.listener = new ApiRequest.RequestListener() {
            @Override
            public void onSuccess(ApiRequest r, String path, String data) {
            }

            @Override
            public void onFailure(Object result, KurogoError error) {
                out[0] = result;
                out[1] = error;
                out[2] = true;
            }
        };
        request.execute();
        // Waits until onFailure has set the flag slot.
        AppRun.await(() -> out[2]);
        return out;
    }

    private static Intent nextStarted() {
        // Each call takes the next started activity, so activities seen once are not seen again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void apiRequestsDeliverResultsAndErrorsAndANewDeployReloads() throws Exception {
        AppRun.launch();
        Site site = Site.current();
        // The hash recorded after launch is what the app should hold again once it reloads.
        String deployed = site.deployHash;
        assertFalse(deployed.isEmpty());

        Object[] config = call(new ApiRequest("kurogo", "siteconfig"));
        assertEquals("#8B1E2E", ((JsonNode) config[0]).at("/theme/navbar_background_color").asText());
        assertNull(config[1]);
        // The API url carries the .json suffix and the _kgourl_type=api query.
        assertTrue(asked(base + "/kurogo/siteconfig.json?_kgourl_type=api"));

        KurogoError error = (KurogoError) call(new ApiRequest("kurogo", "locatesite"))[1];
        assertEquals(9, error.code);
        assertEquals("Location required", error.title);

        // The app last saw another deploy: the next answer reloads the app and says hello again.
        site.deployHash = "an-older-deploy";
        // Emptied so the hello check below only sees requests made after the deploy mismatch.
        sent.clear();
        call(new ApiRequest("kurogo", "siteconfig"));
        // Skips any started activity that is not ModuleActivity until one is.
        Intent reload = AppRun.await(() -> {
            Intent i = nextStarted();
            return i != null && ModuleActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        // The reload must clear the task rather than stack on top of it.
        assertTrue((reload.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The new hello request must restore the hash to the deployed value.
        AppRun.await(() -> asked("/kurogo/hello.json") && deployed.equals(site.deployHash));
    }

    @Test
    public void aCacheablePageIsServedAgainFromTheCacheAndTrimmedLater() throws Exception {
        ModuleActivity module = AppRun.launch();
        WebPageFragment home = AppRun.page(module);
        String page = base + "/home/index";
        // The page is only intercepted once it is cached as FRESH, so the response below comes
        // from the cache.
        AppRun.await(() -> URLCacheProvider.getCacheState(KgoUrl.forUrl(page).url) == URLCacheProvider.CacheState.FRESH);

        WebResourceResponse served = home.webViewClient.shouldInterceptRequest(home.webView, page);
        assertEquals("text/html", served.getMimeType());
        assertTrue(ContentDecoder.readStream(served.getData(), served.getEncoding()).contains("<h1>Welcome to Campus</h1>"));

        // An entry stored 46 days ago is dropped by the trim that a finished page schedules.
        KgoUrl old = KgoUrl.forUrl(base + "/css/old.css");
        // With max-age=300 and a Date 46 days back, the entry is already expired when it is saved.
        Map<String, List<String>> headers = Map.of("Cache-Control", List.of("max-age=300"),
                "Date", List.of(HttpHeaders.formatDate(new Date(System.currentTimeMillis() - Duration.ofDays(46).toMillis()))));
        assertTrue(old.saveResponse(new ByteArrayInputStream("p {}".getBytes()), headers, "text/css", null));
        assertEquals(URLCacheProvider.CacheState.EXPIRED, URLCacheProvider.getCacheState(old.url));
        // Finishing a page schedules the trim; advancing the clock 30 seconds lets the delayed
        // work run.
        home.webViewClient.onPageFinished(home.webView, page);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        AppRun.await(() -> URLCacheProvider.getCacheState(old.url) == URLCacheProvider.CacheState.MISSING);
        // The trim deletes the cache file as well as the entry state.
        assertFalse(CacheFiles.cacheFile(old.url, null).exists());
        // Fresh entries survive the trim.
        assertEquals(URLCacheProvider.CacheState.FRESH, URLCacheProvider.getCacheState(KgoUrl.forUrl(page).url));
    }

    @Test
    public void theArchiveNamedByHelloIsImportedIntoTheUrlCache() throws Exception {
        // A fresh process has no archive in progress; an earlier test's app may have left one.
        java.lang.reflect.Field pending = AssetArchive.class.getDeclaredField("pendingUrls");
        pending.setAccessible(true);
        ((List<?>) pending.get(null)).clear();
        AppRun.startUp();
        String archive = base + "/kurogo/assets.tar";
        // Import state is kept under the SHA-256 hex of the archive url, and INJECTED marks a
        // finished import.
        AppRun.await(() -> "INJECTED".equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("asset_archive_state_prefs", Context.MODE_PRIVATE)
                .getString(ContentDecoder.sha256Hex(archive), null)));
        assertTrue(asked(archive));

        KgoUrl css = KgoUrl.forUrl(base + "/css/site.css");
        assertEquals(URLCacheProvider.CacheState.FRESH, URLCacheProvider.getCacheState(css.url));
        // The imported entry must keep its content type and a body equal to the stub file on disk.
        ApiResponse entry = css.toCacheEntry();
        assertEquals("text/css", entry.contentType);
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/site/archive/css/site.css")), "UTF-8"),
                ContentDecoder.readStream(entry.body, "UTF-8"));
    }

    @Test
    public void connectionsAndWebViewsShareCookies() throws Exception {
        // The default CookieHandler is expected to be the app's KurogoCookieManager, a
        // java.net.CookieManager subclass.
        java.net.CookieManager handler = (java.net.CookieManager) CookieHandler.getDefault();
        assertTrue(handler instanceof KurogoCookieManager);
        URI news = URI.create(base + "/news/index");

        // A Set-Cookie header that a connection hands to the installed handler reaches the web views.
        handler.put(news, Map.of("Set-Cookie", List.of("session=abc; Path=/")));
        assertTrue(CookieManager.getInstance().getCookie(base + "/home/index").contains("session=abc"));

        // A cookie a page set in a web view is sent by the connections' handler.
        CookieManager.getInstance().setCookie(base + "/home/index", "theme=dark");
        assertTrue(handler.get(news, Map.of()).get("Cookie").toString().contains("theme=dark"));
    }

    @Test
    public void aProtectedPageAsksForCredentialsOnceAndReusesThem() throws Exception {
        // A fresh process has a fresh authenticator; an earlier test's app may have left a prompt open.
        java.lang.reflect.Field auth = BasicAuthenticator.class.getDeclaredField("instance");
        auth.setAccessible(true);
        auth.set(null, null);
        java.net.Authenticator.setDefault(BasicAuthenticator.getInstance());
        ModuleActivity module = AppRun.launch();
        WebPageFragment home = AppRun.page(module);
        // True means the client takes over this load instead of the web view.
        assertTrue(home.webViewClient.shouldOverrideUrlLoading(home.webView, base + "/staff/index"));

        // Waits for an AlertDialog that holds the username field, ignoring other dialogs.
        AlertDialog dialog = AppRun.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.basic_auth_username_text) != null
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        // The realm from the challenge is the dialog title.
        assertEquals("Campus Staff", shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.basic_auth_username_text)).setText("staff");
        ((EditText) dialog.findViewById(R.id.basic_auth_password_text)).setText("open-sesame");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, the page html handed to loadDataWithBaseURL should hold the
        // protected content.
        AppRun.await(() -> {
            String html = shadowOf(home.webView).getLastLoadDataWithBaseURL().data;
            return html.contains("Signed in.");
        });

        // The web view meets the same realm: it proceeds with the stored credentials, no dialog.
        BasicAuthenticatorTest.Handler again = new BasicAuthenticatorTest.Handler();
        home.webViewClient.onReceivedHttpAuthRequest(home.webView, again, "127.0.0.1", "Campus Staff");
        assertEquals("staff", again.user);
        assertEquals("open-sesame", again.password);
        // The latest dialog is still the first one, so no second prompt was shown.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void filesDownloadOrGoToAChooserAndRedirectsAreFollowed() throws Exception {
        ModuleActivity module = AppRun.launch();
        WebPageFragment home = AppRun.page(module);
        // The cookie is set for the file url so the download request has to carry it.
        CookieManager.getInstance().setCookie(base + "/files/map.pdf", "visit=1");

        assertTrue(home.webViewClient.shouldOverrideUrlLoading(home.webView, base + "/files/map.pdf"));
        DownloadManager downloads = (DownloadManager) module.getSystemService(Context.DOWNLOAD_SERVICE);
        AppRun.await(() -> shadowOf(downloads).getRequestCount() == 1);
        DownloadManager.Request pdf = shadowOf(downloads).getRequest(0);
        assertEquals("map.pdf", shadowOf(pdf).getTitle().toString());
        // Compared by prefix, since the queued uri may carry more than the page url.
        assertTrue(shadowOf(pdf).getUri().toString().startsWith(base + "/files/map.pdf"));
        assertTrue(shadowOf(pdf).getRequestHeaders().contains(new Pair<>("Cookie", "visit=1")));
        // A PDF at a url without a path segment is queued too.
        ExternalBrowser.downloadFile(module, base + "/", null, "application/pdf");
        // Checked without waiting, so this request is expected to be queued synchronously.
        assertEquals(2, shadowOf(downloads).getRequestCount());

        // One slot captures the connection the callback receives.
        HttpURLConnection[] page = new HttpURLConnection[1];
        ExternalBrowser.UrlCallback toPage = new ExternalBrowser.UrlCallback() {
            @Override
            public void onPage(KgoUrl url, HttpURLConnection connection) {
                page[0] = connection;
            }

            @Override
            public void onBeforeDownload() {
            }
        };
        ExternalBrowser.openUrl(module, base + "/old/news", toPage);
        // The callback gets the connection for the final url after the redirect.
        assertEquals(base + "/news/index", page[0].getURL().toString());
        // A caret or backslash in a url is escaped.
        ExternalBrowser.openUrl(module, base + "/news/index?q=a^b\\c", toPage);
        // ^ becomes %5E and \ becomes %5C.
        assertEquals(base + "/news/index?q=a%5Eb%5Cc", page[0].getURL().toString());

        ExternalBrowser.openUrlWithNavigation(module, base + "/media/icon.png");
        // An image url is not downloaded; it is opened through a chooser that wraps a view intent.
        Intent chooser = shadowOf(module).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(base + "/media/icon.png", view.getDataString());

        // A redirect loop stops after ten hops with the error screen.
        assertTrue(home.webViewClient.shouldOverrideUrlLoading(home.webView, base + "/loop/a"));
        // The error screen gets the message through its description extra.
        Intent error = AppRun.await(() -> shadowOf(module).getNextStartedActivity());
        assertEquals(module.getString(R.string.error_too_many_redirects), error.getStringExtra("description"));
    }

    @Test
    public void aFreshStartRegistersForPushAndASiteSwitchUnregisters() throws Exception {
        ModuleActivity module = AppRun.launch();
        assertEquals("notifications", PreferenceManager.getDefaultSharedPreferences(module).getString("modo_notifications", null));

        // Robolectric only records a started service, so the test builds the registration service
        // and runs its intent itself.
        Intent start = AppRun.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Robolectric.buildIntentService(RegistrationIntentService.class, start).create().handleIntent();
        Site site = Site.current();
        // The pass key arrives once registration has answered.
        String key = AppRun.await(() -> site.getPref("notifications.pass_key", null));
        String id = site.getPref("notifications.device_id", null);
        assertFalse(id.isEmpty());
        String token = PreferenceManager.getDefaultSharedPreferences(module).getString("notifications.gcm.token", null);
        // The register request must carry the token stored in default preferences.
        assertTrue(asked(base + "/notifications/register.json", "device_token=" + token));

        // Opening another site's kgo url switches sites, which unregisters with the old device id
        // and pass key.
        Navigation.openUrl(module, KgoUrl.forUrl("kgo://app/north"));
        AppRun.await(() -> asked(base + "/notifications/unregister.json", "device_id=" + id, "pass_key=" + key));
        // Both the token and the device id are cleared after unregistering.
        assertNull(PreferenceManager.getDefaultSharedPreferences(module).getString("notifications.gcm.token", null));
        assertNull(Site.current().getPref("notifications.device_id", null));
    }
}
