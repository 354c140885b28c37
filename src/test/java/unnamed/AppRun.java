package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.activity.StartUpActivity;

import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import siteserver.SiteServer;

/**
 * Runs the app as its host does: the site stand-in on a loopback port, the app pointed at it through
 * its saved root server, then the launcher and the module screen it opens.
 */
public final class AppRun {
    /** The stand-in's base url; the stand-in runs once for the whole test run. */
    public static String base;

    private AppRun() {
    }

    /** Starts the stand-in (once) and points the app's settings at it, as a fresh install would be. */
    public static String pointAtSite() throws Exception {
        if (base == null) {
            base = SiteServer.start(0, System.getProperty("site.folder", "stubs/site"));
        }
        java.lang.reflect.Field current = Site.class.getDeclaredField("currentSite");
        current.setAccessible(true);
        current.set(null, null);
        Site.requestInFlight = false;
        Navigation.pendingParent = "";
        AppHelper.getPreferences().edit().putString("LastRootServer", base)
                .putString("LastBuiltSite", Site.defaultRootUrl()).commit();
        return base;
    }

    /** The launcher of the last start, and the module screen of the last launch (to leave the app and come back). */
    private static ActivityController<StartUpActivity> launcher;
    public static ActivityController<ModuleActivity> screen;

    /** Starts the app from its launcher and returns the intent the launcher hands on. */
    public static Intent startUp() throws Exception {
        pointAtSite();
        launcher = Robolectric.buildActivity(StartUpActivity.class).setup();
        return await(() -> shadowOf(launcher.get()).getNextStartedActivity());
    }

    /** Starts the app and returns the module screen once its home page is loaded; the finished launcher then ends, as the host ends it. */
    public static ModuleActivity launch() throws Exception {
        screen = Robolectric.buildActivity(ModuleActivity.class, startUp()).setup();
        launcher.pause().stop().destroy();
        ModuleActivity module = screen.get();
        await(() -> page(module));
        return module;
    }

    /** The page fragment on screen once its html is loaded into the web view, else null. */
    public static WebPageFragment page(ModuleActivity module) {
        return module.contentFragment instanceof WebPageFragment
                && shadowOf(module.contentFragment.webView).getLastLoadDataWithBaseURL() != null
                ? (WebPageFragment) module.contentFragment : null;
    }

    /** Runs the main looper until the supplier gives a value (not null or false), for at most 60 seconds. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
        }
        throw new AssertionError("the app did not get there in 60 seconds");
    }
}
