package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.modolabs.kurogo.core.activity.ErrorActivity;
import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.activity.StartUpActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The app's user jobs, each run from the launcher against the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private static ShadowWebView.LoadDataWithBaseURL shown(BaseWebFragment page) {
        return shadowOf(page.webView).getLastLoadDataWithBaseURL();
    }

    /** The module screen with its home page, once the page's request task has ended. */
    private static ModuleActivity launch() throws Exception {
        ModuleActivity module = AppRun.launch();
        settle();
        return module;
    }

    /** The content page once it shows html holding the text and its request task has ended. */
    private static WebPageFragment pageWith(ModuleActivity module, String text) throws InterruptedException {
        WebPageFragment page = AppRun.await(() -> AppRun.page(module) != null && shown(module.contentFragment).data.contains(text)
                ? AppRun.page(module) : null);
        settle();
        return page;
    }

    /** Waits for the app's background tasks to end and runs what they handed to the main thread. */
    private static void settle() throws InterruptedException {
        AppRun.await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when the page's full-screen loader no longer covers it once its delayed fades have run. */
    private static boolean uncovered(BaseWebFragment page) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page.loader.getVisibility() != View.VISIBLE;
    }

    /** A tap on a link of the page: the injected script reports the click, then the web view asks its client. */
    private static boolean tap(WebPageFragment page, String url) {
        ((JsBridge) shadowOf(page.webView).getJavascriptInterface("interception")).customLinkClick(url);
        return page.webViewClient.shouldOverrideUrlLoading(page.webView, url);
    }

    @Test
    public void startUp() throws Exception {
        Intent next = AppRun.startUp();
        String base = AppRun.base;
        assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());
        Site site = Site.current();
        assertEquals(base, site.baseUrl);
        assertTrue(site.homeUrl.startsWith(base + "/home/index"));
        assertEquals("2.7.0", site.version);
        assertTrue(site.getPref("SiteInfo", "").contains("\"version\":\"2.7.0\""));
        assertEquals("notifications", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("modo_notifications", null));
        // navigation and site config follow the hello
        AppRun.await(() -> site.siteContent != null && site.theme != null);
        assertEquals("Browse", site.siteContent.menus.get(0).sections.get(0).heading);

        // a site that does not answer: the launcher shows the connection error
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        AppRun.pointAtSite();
        AppHelper.getPreferences().edit().putString("LastRootServer",
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed).commit();
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        Intent error = AppRun.await(() -> shadowOf(startUp).getNextStartedActivity());
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        ErrorActivity shown = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        assertEquals(shown.getString(R.string.error_not_connected),
                ((TextView) shown.findViewById(R.id.errorActivityTitleText)).getText().toString());
    }

    @Test
    public void modulePage() throws Exception {
        ModuleActivity module = launch();
        WebPageFragment page = AppRun.page(module);
        assertTrue(shown(page).baseUrl.startsWith(AppRun.base + "/home/index"));
        assertTrue(shown(page).data.contains("Welcome to Campus"));
        assertEquals("Welcome to Campus", module.toolbar.getTitle().toString());
        assertTrue(page.refreshLayout.isEnabled());

        // a page the site lacks shows as the error page
        tap(page, AppRun.base + "/nosuch/index");
        WebPageFragment missing = pageWith(module, "nosuch/index");
        assertTrue(shown(missing).data.contains("<h1>" + module.getString(R.string.http_error_server_gone) + "</h1>"));

        // a link the app cannot address (as the drawer opens it) shows the error screen
        while (shadowOf(module).getNextStartedActivity() != null) { }
        Navigation.openUrl(module, KgoUrl.forUrl("news/index"));
        Intent error = AppRun.await(() -> shadowOf(module).getNextStartedActivity());
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());

        // a map link, which has no host, goes to the in-app browser, which says it cannot open it
        tap((WebPageFragment) module.contentFragment, "geo:0,0?q=library");
        assertEquals(module.getString(R.string.generic_error_description), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationDrawer() throws Exception {
        ModuleActivity module = launch();
        ListView drawer = module.findViewById(R.id.left_drawer_list);
        AppRun.await(() -> drawer.getAdapter().getCount() > 0);
        ArrayList<View> button = new ArrayList<>();
        module.toolbar.findViewsWithText(button, module.getString(R.string.open_drawer), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        int news = 0;
        while (!(drawer.getAdapter().getItem(news) instanceof NavLink) || !"News".equals(((NavLink) drawer.getAdapter().getItem(news)).title)) {
            news++;
        }
        assertEquals("Browse", drawer.getAdapter().getItem(0));
        shadowOf(drawer).performItemClick(news);
        pageWith(module, "<h1>News</h1>");
        assertEquals("News", module.toolbar.getTitle().toString());
        assertEquals(View.GONE, drawer.getVisibility());
    }

    @Test
    public void linksInsidePages() throws Exception {
        ModuleActivity module = launch();
        WebPageFragment home = AppRun.page(module);
        int depth = module.getFragmentStack().backStackSize();
        assertTrue(tap(home, AppRun.base + "/news/story?id=1"));
        WebPageFragment story = pageWith(module, "New library opens");
        assertNotSame(home, story);
        assertEquals(depth + 1, module.getFragmentStack().backStackSize());

        // a link to a page already open shows that fragment again
        Object before = shown(home);
        tap(story, AppRun.base + "/home/index");
        AppRun.await(() -> module.contentFragment == home && home.isVisible() && shown(home) != before);
        settle();
        assertTrue(uncovered(home));

        // Back from a page whose declared parent is the site shows the home page
        tap(home, AppRun.base + "/news/index");
        WebPageFragment news = pageWith(module, "<h1>News</h1>");
        tap(news, AppRun.base + "/news/story?id=3&_kgourl_navigationparent=site");
        WebPageFragment story3 = pageWith(module, "id=3}");
        module.onBackPressed();
        AppRun.await(() -> module.contentFragment == home && home.isVisible() && !story3.isVisible());
        settle();

        // another host opens in the system browser when the link asks for it, else in the in-app browser
        // (paths of their own: a url is shared with its parameters after its first use)
        String external = external("/news/story?id=7&_kgourl_externalbrowser=1");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        shadowOf(module.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(module.getPackageManager()).addIntentFilterForActivity(browser, web);
        while (shadowOf(module).getNextStartedActivity() != null) { }
        tap(home, external);
        Intent view = AppRun.await(() -> shadowOf(module).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(external("/news/story?id=7"), view.getDataString());
        assertSame(home, module.contentFragment);

        tap(home, external("/news/story?id=8"));
        BrowserFragment inApp = AppRun.await(() -> module.contentFragment instanceof BrowserFragment ? (BrowserFragment) module.contentFragment : null);
        assertTrue(AppRun.await(() -> shown(inApp)).data.contains("Story {id=8}"));
    }

    @Test
    public void back() throws Exception {
        ModuleActivity module = launch();
        WebPageFragment home = AppRun.page(module);
        tap(home, AppRun.base + "/news/index");
        WebPageFragment news = pageWith(module, "<h1>News</h1>");
        tap(news, AppRun.base + "/news/story?id=1");
        pageWith(module, "New library opens");
        // each Back leaves the top page for good
        module.onBackPressed();
        AppRun.await(() -> module.contentFragment == news && news.isVisible());
        settle();
        assertTrue(uncovered(news));
        // Back while a page is still loading leaves it for good too
        tap(news, AppRun.base + "/news/story?id=2");
        module.onBackPressed();
        settle();
        assertSame(news, module.contentFragment);
        module.onBackPressed();
        AppRun.await(() -> module.contentFragment == home && home.isVisible());
        assertTrue(uncovered(home));
        assertEquals("Welcome to Campus", module.toolbar.getTitle().toString());
        assertFalse(module.isFinishing());
        module.onBackPressed();
        assertTrue(module.isFinishing());
    }

    @Test
    public void reloadOnChange() throws Exception {
        ModuleActivity module = launch();
        WebPageFragment home = AppRun.page(module);
        Site site = Site.current();

        // pull to refresh fetches the page again
        Object loaded = shown(home);
        home.refreshLayout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        home.refreshLayout.onInterceptTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        AppRun.await(() -> shown(home) != loaded);
        settle();

        // a page marked refreshOnReturn is fetched again when shown again
        tap(home, AppRun.base + "/news/index");
        WebPageFragment news = pageWith(module, "<h1>News</h1>");
        Object first = shown(news);
        tap(news, AppRun.base + "/news/story?id=1");
        pageWith(module, "New library opens");
        module.onBackPressed();
        AppRun.await(() -> module.contentFragment == news && shown(news) != first);
        settle();
        // and when the user leaves the app and comes back to it
        Object second = shown(news);
        AppRun.screen.pause().stop();
        AppRun.screen.restart().resume();
        AppRun.await(() -> shown(news) != second);
        settle();

        // a new state hash from the page refreshes the navigation and reloads the app
        SiteNavigation navigation = AppRun.await(() -> site.siteContent);
        while (shadowOf(module).getNextStartedActivity() != null) { }
        tap(news, "kgobridge://page/statechange?statehash=changed");
        Intent reload = AppRun.await(() -> shadowOf(module).getNextStartedActivity());
        assertEquals(ModuleActivity.class.getName(), reload.getComponent().getClassName());
        assertTrue((reload.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        AppRun.await(() -> site.siteContent != navigation);

        // a new state hash that arrives while the app is away (and the navigation it asks for) reloads it when it comes back
        String current = site.getStateHash();
        AppRun.screen.pause().stop();
        while (shadowOf(module).getNextStartedActivity() != null) { }
        Thread answer = new Thread(() -> site.setStateHash("changed while away"));
        answer.start();
        answer.join();
        AppRun.await(() -> current.equals(site.getStateHash()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(module).getNextStartedActivity());
        AppRun.screen.restart().resume();
        Intent back = AppRun.await(() -> shadowOf(module).getNextStartedActivity());
        assertEquals(ModuleActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void theme() throws Exception {
        ModuleActivity module = launch();
        AppRun.await(() -> Site.current().theme);
        ListView drawer = module.findViewById(R.id.left_drawer_list);
        View heading = drawer.getAdapter().getView(0, null, drawer);
        assertEquals(0xFFF4F1EC, ((ColorDrawable) heading.getBackground()).getColor());
        tap(AppRun.page(module), AppRun.base + "/news/index");
        WebPageFragment news = pageWith(module, "<h1>News</h1>");
        assertEquals(0xFF8B1E2E, ((ColorDrawable) module.toolbar.getBackground()).getColor());
        tap(news, external("/news/story?id=9"));
        BrowserFragment browser = AppRun.await(() -> module.contentFragment instanceof BrowserFragment ? (BrowserFragment) module.contentFragment : null);
        assertEquals(0xFF8B1E2E, ((ColorDrawable) browser.getView().findViewById(R.id.urla_bottomMenu).getBackground()).getColor());
    }

    @Test
    public void inAppBrowser() throws Exception {
        ModuleActivity module = launch();
        tap(AppRun.page(module), external("/news/index"));
        BrowserFragment browser = AppRun.await(() -> module.contentFragment instanceof BrowserFragment ? (BrowserFragment) module.contentFragment : null);
        finished(browser, "<h1>News</h1>");
        View back = browser.getView().findViewById(R.id.urla_action_back), forward = browser.getView().findViewById(R.id.urla_action_forward);
        assertFalse(back.isEnabled());

        // a link in the page loads in the browser; back and forward walk its history
        browser.webView.getWebViewClient().shouldOverrideUrlLoading(browser.webView, external("/news/story?id=2"));
        finished(browser, "Story {id=2}");
        assertTrue(back.isEnabled() && back.performClick());
        assertEquals(external("/news/index"), BrowserFragment.currentUrl);
        assertTrue(forward.isEnabled() && forward.performClick());
        assertEquals(external("/news/story?id=2"), BrowserFragment.currentUrl);

        Object loaded = shown(browser);
        browser.getView().findViewById(R.id.urla_action_refresh).performClick();
        AppRun.await(() -> shown(browser) != loaded);
        assertTrue(shadowOf(browser.webView).wasClearCacheCalled());

        while (shadowOf(module).getNextStartedActivity() != null) { }
        browser.getView().findViewById(R.id.urla_action_external).performClick();
        assertEquals(external("/news/story?id=2"), shadowOf(module).getNextStartedActivity().getDataString());

        // a page behind basic auth: once the connection's prompt is dismissed the web view asks itself
        browser.webView.getWebViewClient().shouldOverrideUrlLoading(browser.webView, external("/staff/index"));
        AlertDialog dismissed = AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                ? ShadowAlertDialog.getLatestAlertDialog() : null);
        dismissed.cancel();
        AppRun.await(() -> external("/staff/index").equals(shadowOf(browser.webView).getLastLoadedUrl()));
        // the web view's own sign-in gets the answer of the dialog it opens
        BasicAuthenticatorTest.Handler signIn = new BasicAuthenticatorTest.Handler();
        browser.webView.getWebViewClient().onReceivedHttpAuthRequest(browser.webView, signIn, "localhost", "Campus Staff");
        AlertDialog dialog = AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != dismissed ? ShadowAlertDialog.getLatestAlertDialog() : null);
        ((EditText) dialog.findViewById(R.id.basic_auth_username_text)).setText("staff");
        ((EditText) dialog.findViewById(R.id.basic_auth_password_text)).setText("open-sesame");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("open-sesame", signIn.password);

        // turning the device keeps the browser
        AppRun.screen.recreate();
        assertSame(browser, AppRun.screen.get().contentFragment);
    }

    private static String external(String path) {
        return AppRun.base.replaceFirst("//[^:/]+", "//localhost") + path;
    }

    /** Waits for the browser to show the text, then lets its web view record and finish the page as a device would. */
    private static void finished(BrowserFragment browser, String text) throws InterruptedException {
        AppRun.await(() -> shown(browser) != null && shown(browser).data.contains(text));
        shadowOf(browser.webView).pushEntryToHistory(shown(browser).historyUrl);
        browser.webView.getWebViewClient().onPageFinished(browser.webView, shown(browser).historyUrl);
    }
}
