package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.modolabs.kurogo.core.activity.ErrorActivity;
import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.activity.StartUpActivity;
import com.modolabs.kurogo.core.notifications.RegistrationIntentService;
import com.modolabs.kurogo.core.utils.FileService;
import com.fasterxml.jackson.core.JsonFactory;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The site jobs: location, site switch and reset, plugins and errors, from the launcher against the site stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BridgeJobsTest.PluginApp.class)
public class SiteJobsTest {

    /** The tracker as a fresh start has it: no instance and no client (they are statics of the app). */
    @After
    public void freshTracker() throws Exception {
        for (String name : new String[] {"instance", "apiClient"}) {
            java.lang.reflect.Field field = LocationTracker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static StartUpActivity startAt(String root) throws Exception {
        AppRun.pointAtSite();
        AppHelper.getPreferences().edit().putString("LastRootServer", root).commit();
        return Robolectric.buildActivity(StartUpActivity.class).setup().get();
    }

    @Test
    public void locationGoesWithHelloAndLocateSiteSwitchesToTheNearerSite() throws Exception {
        freshTracker();
        // the device's last fix is ten minutes old, on the north campus
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setLastKnownLocation(provider, BridgeJobsTest.fix(42.4668, -71.2012, 600000));
        }
        // the north campus needs a location: the app waits for a fresh fix
        StartUpActivity startUp = startAt(AppRun.pointAtSite() + "/north");
        TextView splash = startUp.findViewById(R.id.splashTextView);
        AppRun.await(() -> splash.getText().toString().equals(startUp.getString(R.string.splashscreen_location)));

        // the fix comes from the main campus: it is saved, the hello goes with it, and the device
        // having moved, locatesite prompts for the nearer site
        shadowOf(manager).simulateLocation(BridgeJobsTest.fix(42.3744, -71.1169, 0));
        Intent next = AppRun.await(() -> shadowOf(startUp).getNextStartedActivity());
        assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppRun.base + "/north", Site.current().baseUrl);
        assertEquals(42.3744f, AppHelper.getPreferences().getFloat("LastSavedLocationLatitude", 0), 0);
        AlertDialog prompt = AppRun.await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("Switch to Campus?", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent restart = AppRun.await(() -> shadowOf(startUp).getNextStartedActivity());
        assertEquals(StartUpActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(AppRun.base, Site.current().baseUrl);
    }

    @Test
    public void aPendingHelloGetsTheDevicesFreshFixOverTheTrackersStaleOne() throws Exception {
        AppRun.pointAtSite();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setLastKnownLocation(provider, BridgeJobsTest.fix(42.3744, -71.1169, 60000));
        }
        // the tracker's fix, which is also the saved one, is ten minutes old
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.lastLocation = BridgeJobsTest.fix(42.4668, -71.2012, 600000);
        AppHelper.getPreferences().edit().putFloat("LastSavedLocationLatitude", 42.4668f).putFloat("LastSavedLocationLongitude", -71.2012f)
                .putLong("LastSavedLocationTime", tracker.lastLocation.getTime()).commit();
        SiteHelloRequest hello = new SiteHelloRequest(AppRun.base + "/north/kurogo/hello.json");
        tracker.oneTimeCallback = hello;
        tracker.requestLocation();
        assertEquals(Collections.singletonList("42.3744"), hello.queryParams.get("_kgourl_lat"));
        AppRun.await(() -> !Site.requestInFlight && (AppRun.base + "/north").equals(Site.current().baseUrl));
    }

    @Test
    public void helloCapabilitiesOfAnyShapeAndContinuousGeolocation() throws Exception {
        AppRun.pointAtSite();
        // capabilities that are not an object are passed over, and the keys after them are read
        new SiteHelloRequest().parse(new JsonFactory().createParser("{\"capabilities\": null, \"homeURL\": \"" + AppRun.base + "/news/index\"}"));
        assertEquals(KgoUrl.forUrl(AppRun.base + "/news/index").url, Site.current().homeUrl);
        // a continuous-geolocation flag that is not a boolean leaves geolocation off
        new SiteHelloRequest().parse(new JsonFactory().createParser("{\"capabilities\": {\"continuous-geolocation\": 1}}"));
        assertFalse(AppHelper.getPreferences().getBoolean("AppRequiresGeolocation", true));

        // with the client connected and not updating, a hello (on its request thread) turning
        // continuous geolocation on starts updates
        LocationTracker tracker = LocationTracker.getInstance();
        AppRun.await(() -> tracker.getClient().isConnected());
        tracker.stopUpdates();
        Thread request = new Thread(() -> {
            try {
                new SiteHelloRequest().parse(new JsonFactory().createParser("{\"capabilities\": {\"continuous-geolocation\": true}}"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        request.start();
        request.join();
        AppRun.await(() -> tracker.requestingUpdates);
    }

    @Test
    public void aSiteSwitchWhileRegisteringForPushKeepsTheLeftSitesRegistration() throws Exception {
        ModuleActivity module = AppRun.launch();
        Site main = Site.current();
        Intent start = AppRun.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // the registration's answer is still on its way when the switch unregisters
        CountDownLatch switched = new CountDownLatch(1);
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) throws IOException {
                try {
                    switched.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        try {
            Robolectric.buildIntentService(RegistrationIntentService.class, start).create().handleIntent();
            Navigation.openUrl(module, KgoUrl.forUrl("kgo://app/north"));
            switched.countDown();
            AppRun.await(() -> main.getPref("notifications.pass_key", null));
            assertNull(Site.current().getPref("notifications.pass_key", null));
        } finally {
            ResponseCache.setDefault(null);
        }
    }

    @Test
    public void siteSwitchAndReset() throws Exception {
        ModuleActivity module = AppRun.launch();
        Application app = RuntimeEnvironment.getApplication();
        // an address the app cannot use: an alert, and the site stays
        assertTrue(BridgeJobsTest.tap(module, "nosuch://nowhere?_kgourl_siteswitch=1"));
        assertEquals(module.getString(R.string.error_site_switch_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(AppRun.base, Site.current().baseUrl);
        assertTrue(BridgeJobsTest.tap(module, BridgeJobsTest.link(module, "North Campus")));
        assertEquals(AppRun.base + "/north", Site.current().baseUrl);
        assertEquals(StartUpActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
        assertTrue(module.isFinishing());

        // reset: cookies, files and preferences go, and the app starts again on the default site
        Site north = Site.current();
        north.putPref("seen", "yes");
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().add(URI.create(AppRun.base), new HttpCookie("session", "1"));
        assertTrue(app.getFilesDir().list().length > 0);
        assertTrue(BridgeJobsTest.tap(module, "kgonative://resetserver"));
        assertTrue(((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().isEmpty());
        assertNull(north.getPref("seen", null));
        assertEquals(Site.defaultRootUrl(), Site.current().baseUrl + "/");
        assertEquals(StartUpActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
        Intent files = shadowOf(app).getAllStartedServices().stream().filter(i -> i.hasExtra("FileService")).findFirst().get();
        assertEquals(FileService.class.getName(), files.getComponent().getClassName());
        Robolectric.buildService(FileService.class, files).create().startCommand(0, 1);
        AppRun.await(() -> app.getFilesDir().list().length == 0);
    }

    @Test
    public void pluginsFromManifestMetaData() throws Exception {
        ModuleActivity module = AppRun.launch();
        // the service plugin is bound at start and handed its service
        ServiceConnection bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
        assertSame(BridgeJobsTest.Tracker.running, ((ServicePluginConnection) bound).plugin.boundService);

        // a link to the activity plugin, as the page's script reports it, starts the plugin
        JsBridge interception = (JsBridge) shadowOf(module.contentFragment.webView).getJavascriptInterface("interception");
        String plugin = AppRun.base + "/scan/index?_kgourl_nativeplugin=scanner";
        interception.customLinkClick(plugin);
        assertTrue(BridgeJobsTest.tap(module, plugin));
        ShadowActivity.IntentForResult started = shadowOf(module).getNextStartedActivityForResult();
        assertEquals(BridgeJobsTest.Scanner.class.getName(), started.intent.getComponent().getClassName());

        // a newer version than the plugin declares is not found: the link opens as a page
        String newer = AppRun.base + "/news/index?_kgourl_nativeplugin=scanner%3F_kgourl_version%3D2";
        interception.customLinkClick(newer);
        assertTrue(BridgeJobsTest.tap(module, newer));
        AppRun.await(() -> AppRun.page(module) != null && KgoUrl.forUrl(newer).url.equals(module.contentFragment.getTag()));
    }

    @Test
    public void errorsShowAsErrorActivityAndErrorPage() throws Exception {
        // a site that does not answer: the connection error in ErrorActivity
        String dead;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            dead = "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
        }
        StartUpActivity startUp = startAt(dead);
        Intent error = AppRun.await(() -> shadowOf(startUp).getNextStartedActivity());
        ErrorActivity shown = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        assertEquals(shown.getString(R.string.error_not_connected),
                ((TextView) shown.findViewById(R.id.errorActivityTitleText)).getText().toString());
        assertEquals(shown.getString(R.string.error_not_connected_detail),
                ((TextView) shown.findViewById(R.id.errorActivityDescriptionText)).getText().toString());

        // a page the site does not have: the HTTP error as the error page
        ModuleActivity module = AppRun.launch();
        assertTrue(BridgeJobsTest.tap(module, AppRun.base + "/nosuch/index"));
        String page = AppRun.await(() -> {
            String html = shadowOf(module.contentFragment.webView).getLastLoadDataWithBaseURL().data;
            return html.contains("KUROGO_API_JSON") ? null : html;
        });
        assertTrue(page, page.contains(module.getString(R.string.http_error_server_gone)));
        assertTrue(page, page.contains("&lt;h1&gt;Not found&lt;/h1&gt;"));
    }
}
