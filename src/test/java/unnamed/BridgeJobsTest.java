package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.application.KurogoApplication;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The web bridge jobs: each call starts from a link of the site's home page, handed to the page's
 * KurogoWebViewClient, and the test reads what ModuleActivity.sendBridgeResult runs in the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BridgeJobsTest.PluginApp.class)
public class BridgeJobsTest {

    /** The app as a build with plugins is: a plugin activity "scanner" and a plugin service in its manifest meta-data. */
    public static class PluginApp extends KurogoApplication {
        /**
         * The plugin components are put into the package manager before super.onCreate, so they
         * are already in place when the application's own start-up runs.
         */
        @Override
        public void onCreate() {
            ActivityInfo activity = new ActivityInfo();
            activity.name = Scanner.class.getName();
            activity.packageName = getPackageName();
            activity.metaData = plugin("scanner", "1");
            shadowOf(getPackageManager()).addOrUpdateActivity(activity);
            ServiceInfo service = new ServiceInfo();
            service.name = Tracker.class.getName();
            service.packageName = getPackageName();
            service.metaData = plugin("tracker", "1");
            shadowOf(getPackageManager()).addOrUpdateService(service);
            // Binding to Tracker returns a binder around the shared running instance instead of
            // starting a real service.
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, Tracker.class), new ServiceBinder(Tracker.running));
            super.onCreate();
        }

        private static Bundle plugin(String name, String version) {
            Bundle metaData = new Bundle();
            metaData.putString("com.modolabs.PluginName", name);
            metaData.putString("com.modolabs.PluginVersion", version);
            return metaData;
        }
    }

    /** A plugin activity with the capabilities it reports to plugin_exists. */
    public static class Scanner extends ModuleActivity {
        /**
         * Read as the plugin's capabilities; the plugin test expects exactly this map,
         * {"barcode":true}, as the callback result.
         */
        public static Map<String, Object> supportedCapabilities() {
            return Collections.<String, Object>singletonMap("barcode", true);
        }
    }

    /** A plugin service. */
    public static class Tracker extends Service implements ActivityAwarePlugin {
        /**
         * A single instance, shared with the bind setup in PluginApp.
         */
        static final Tracker running = new Tracker();

        @Override
        public IBinder onBind(Intent intent) {
            return new ServiceBinder(this);
        }
    }

    private ModuleActivity module;

    @Before
    public void setUp() throws Exception {
        module = AppRun.launch();
    }

    private WebView web() {
        return module.contentFragment.webView;
    }

    /** The href of the home page's link with this text. */
    static String link(ModuleActivity module, String text) {
        String html = shadowOf(module.contentFragment.webView).getLastLoadDataWithBaseURL().data;
        // The pattern matches only the exact form <a href="...">text</a>, so a link with other
        // attributes is not found; the assert then fails with the link text as its message.
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
        assertTrue(text, m.find());
        return m.group(1);
    }

    /** Hands the url to the page's web view client, as the web view does when the page loads it. */
    static boolean tap(ModuleActivity module, String url) {
        WebView web = module.contentFragment.webView;
        // True means the client took the url itself, as it does for kgobridge jobs; idling then
        // runs the job's posted work.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private void tap(String url) {
        assertTrue(tap(module, url));
    }

    /** The script last run in the page. */
    private String page() {
        return shadowOf(web()).getLastEvaluatedJavascript();
    }

    /** Runs a marker script, so a script run later shows in page(). */
    private void mark() {
        // After this, page() stays "mark" unless a later step runs a script of its own.
        web().evaluateJavascript("mark", null);
    }

    private String callback(int status, String error, String result) {
        // For example, callback(1, "null", "{}") gives "kurogo.bridgeCallback(1, null, {});".
        return "kurogo.bridgeCallback(" + status + ", " + error + ", " + result + ");";
    }

    static Location fix(double lat, double lon, long age) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(20);
        // The fix's time is now minus age, so an age of 1000 is one second old and 120000 is two
        // minutes old.
        location.setTime(System.currentTimeMillis() - age);
        return location;
    }

    /** Every provider's last fix is two minutes old. */
    private static void old(LocationManager manager) {
        // Every provider is set, so no provider has a fresh fix to offer.
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setLastKnownLocation(provider, fix(42.5, -71.25, 120000));
        }
    }

    @Test
    public void geolocationWatchAndUnwatch() {
        LocationManager manager = (LocationManager) module.getSystemService(Context.LOCATION_SERVICE);
        String watch = link(module, "Where am I?");
        // a fresh cached fix answers at once
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(42.5, -71.25, 1000));
        tap(watch);
        assertEquals(callback(1, "null", "{\"latitude\":42.5,\"longitude\":-71.25}"), page());
        // an old one waits for a fresh update
        old(manager);
        mark();
        // With only two-minute-old fixes the job waits, so no script runs and the marker remains.
        tap(watch);
        assertEquals("mark", page());
        // A simulated update reaches the listening job, and idling lets its callback run with the
        // new coordinates.
        shadowOf(manager).simulateLocation(fix(42.25, -71.5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback(1, "null", "{\"latitude\":42.25,\"longitude\":-71.5}"), page());
        // none within the page's timeout of 5 seconds: the timeout error
        old(manager);
        tap(watch);
        // Moving the looper clock on by 5000 ms triggers the page's timeout: error code 3 and an
        // alert with the same title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(callback(1, "{\"code\":3,\"title\":\"Location unavailable\",\"message\":\"Your location could not be found in time.\"}", "null"), page());
        assertEquals("Location unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        tap(link(module, "Stop"));
        assertEquals(callback(2, "null", "null"), page());
    }

    @Test
    public void peopleAndCalendarAddReportAddedWhenTheOtherAppReturns() {
        tap(link(module, "Add contact"));
        ShadowActivity.IntentForResult contact = shadowOf(module).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.intent.getAction());
        assertEquals("Ada Lovelace", contact.intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // receiveResult pairs the result with the request that started the insert, and an OK with
        // an empty intent reports added.
        shadowOf(module).receiveResult(contact.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback(3, "null", "{\"added\":true}"), page());

        tap(link(module, "Add event"));
        ShadowActivity.IntentForResult event = shadowOf(module).getNextStartedActivityForResult();
        assertEquals(CalendarContract.Events.CONTENT_URI, event.intent.getData());
        assertEquals(1767261600000L, event.intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Open Day", event.intent.getStringExtra(CalendarContract.Events.TITLE));
        shadowOf(module).receiveResult(event.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback(4, "null", "{\"added\":true}"), page());
    }

    @Test
    public void dialogAlertActionAndShare() {
        tap(link(module, "Alert"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hello", shadowOf(alert).getTitle().toString());
        assertEquals("From " + AppRun.base, shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback(5, "null", "{\"button\":\"cancel\"}"), page());

        tap(link(module, "Actions"));
        AlertDialog action = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", action.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Picking the second item reports its index, 1, while the positive button, labelled
        // Delete, reports "destructive".
        shadowOf(action).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback(6, "null", "{\"button\":1}"), page());
        tap(link(module, "Actions"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback(6, "null", "{\"button\":\"destructive\"}"), page());

        tap(link(module, "Share"));
        // Share is started through a chooser rather than for a result, and it shares the page's
        // own url.
        Intent chooser = shadowOf(module).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Campus", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(AppRun.base + "/home/index", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pluginExistsAndPlugin() {
        tap(link(module, "Scanner?"));
        assertEquals(callback(8, "null", "{\"barcode\":true}"), page());
        // No plugin is named camera, so plugin_exists reports 404 with an empty message.
        tap("kgobridge://plugin_exists/camera?statusCallback=11");
        assertEquals(callback(11, "{\"code\":404,\"title\":\"Plugin not found\",\"message\":\"\"}", "null"), page());

        tap(link(module, "Scan"));
        ShadowActivity.IntentForResult started = shadowOf(module).getNextStartedActivityForResult();
        assertEquals(Scanner.class.getName(), started.intent.getComponent().getClassName());
        // The plugin is started with the did_invoke flag set.
        assertTrue(started.intent.getBooleanExtra("webbridge.plugin.did_invoke", false));
        // The plugin's result_data string is passed through unchanged as the callback result.
        shadowOf(module).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("webbridge.plugin.result_data", "{\"code\":\"4006381333931\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback(9, "null", "{\"code\":\"4006381333931\"}"), page());
        // an OK that carries other extras but no result data answers with the plugin error
        tap(link(module, "Scan"));
        started = shadowOf(module).getNextStartedActivityForResult();
        // An OK result that has did_invoke but no result_data is reported as error -1.
        shadowOf(module).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("webbridge.plugin.did_invoke", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback(9, "{\"code\":-1,\"title\":\"The request could not be completed.\"}", "null"), page());
        // Invoking a missing plugin also gives 404, but with the generic title instead of "Plugin
        // not found".
        tap("kgobridge://plugin/camera?statusCallback=12");
        assertEquals(callback(12, "{\"code\":404,\"title\":\"The request could not be completed.\"}", "null"), page());
    }

    @Test
    public void unknownHostConsoleReadyAndBack() {
        tap(link(module, "Unknown"));
        // An unknown host gives error 0, and the message quotes the url with each slash escaped as
        // \/.
        assertEquals(callback(10, "{\"code\":0,\"title\":\"Unsupported request\",\"message\":\"The app cannot handle the request "
                + "kgobridge:\\/\\/teleport\\/now?statusCallback=10.\"}", "null"), page());
        tap(link(module, "Log"));
        // The Log link runs no script, so the earlier callback is still the last one run.
        assertEquals(callback(10, "{\"code\":0,\"title\":\"Unsupported request\",\"message\":\"The app cannot handle the request "
                + "kgobridge:\\/\\/teleport\\/now?statusCallback=10.\"}", "null"), page());

        // page/ready injects the interceptor once and shows the page
        tap("kgobridge://page/ready");
        // The first ready injects the interceptor script; the second one, after the marker,
        // injects nothing.
        assertEquals(JsBridge.getInterceptorScript(), page());
        assertTrue(page().contains("interception.customSubmit"));
        mark();
        tap("kgobridge://page/ready");
        assertEquals("mark", page());

        tap(link(module, "Back"));
        // Back finishes the activity, since the home page is its only content.
        assertTrue(module.isFinishing());
    }

    @Test
    public void formAndLinkInterception() throws Exception {
        WebPageFragment home = AppRun.page(module);
        // The JsBridge instance registered under the name "interception" is the object the page
        // script calls.
        JsBridge interception = (JsBridge) shadowOf(web()).getJavascriptInterface("interception");
        String story = link(module, "First story");
        tap("kgobridge://page/ready");
        assertFalse(home.reloadOnReturn);

        // the page's POST form: the page keeps its script through the load, and a link from the
        // result marks it to reload on return
        String self = AppRun.base + "/home/index";
        // A POST to the page's own url, followed by a fresh page start and ready, leaves the
        // marker in place, so the interceptor is not injected again.
        interception.customSubmit(self, "note", "POST", "");
        shadowOf(Looper.getMainLooper()).idle();
        mark();
        home.webViewClient.onPageStarted(web(), self, null);
        tap("kgobridge://page/ready");
        assertEquals("mark", page());

        // a link click the script reports opens the page as a new fragment on the back stack
        interception.customLinkClick(story);
        tap(story);
        assertTrue(home.reloadOnReturn);
        WebPageFragment opened = AppRun.await(() -> module.contentFragment != home ? AppRun.page(module) : null);
        // The new fragment is tagged with the story's KgoUrl url.
        assertEquals(KgoUrl.forUrl(story).url, opened.getTag());
        assertEquals(2, module.getFragmentStack().backStackSize());

        // Back shows the marked page again as the content, whose links work
        module.onBackPressed();
        // Back pops the story, and the wait lasts until home is the visible content again.
        AppRun.await(() -> module.contentFragment == home && home.isVisible());
        interception.customLinkClick(story);
        tap(story);
        AppRun.await(() -> module.contentFragment != home ? AppRun.page(module) : null);
        // Opening the story again keeps the back stack at 2, so the popped entry is not stacked
        // twice.
        assertEquals(2, module.getFragmentStack().backStackSize());
    }
}
