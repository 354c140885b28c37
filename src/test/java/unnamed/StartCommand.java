package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.activity.StartUpActivity;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import siteserver.SiteServer;

/**
 * The start command (mvn -q test -Dtest=StartCommand): starts the site stand-in on a free loopback
 * port, points the app at it through its saved root server, starts the app from its launcher and
 * prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        String base = SiteServer.start(0, System.getProperty("site.folder", "stubs/site"));
        try {
            AppHelper.getPreferences().edit().putString("LastRootServer", base)
                    .putString("LastBuiltSite", Site.defaultRootUrl()).commit();
            StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).create().start().resume().visible().get();
            Intent next = await(() -> shadowOf(startUp).getNextStartedActivity());
            ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class, next).setup().get();
            WebPageFragment page = await(() -> module.contentFragment instanceof WebPageFragment
                    && shadowOf(module.contentFragment.webView).getLastLoadDataWithBaseURL() != null
                    ? (WebPageFragment) module.contentFragment : null);
            ListView drawer = module.findViewById(R.id.left_drawer_list);
            ListAdapter menu = await(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() > 0 ? drawer.getAdapter() : null);

            System.out.println("Site:    " + Site.current().baseUrl + " (home " + Site.current().homeUrl + ")");
            System.out.println("Screen:  " + next.getComponent().getShortClassName());
            System.out.println("Title:   " + module.toolbar.getTitle());
            System.out.println("Page:    " + shadowOf(page.webView).getLastLoadDataWithBaseURL().baseUrl + " \"" + page.pageOptions.title + "\"");
            for (int i = 0; i < menu.getCount(); i++) {
                Object item = menu.getItem(i);
                System.out.println(item instanceof NavLink
                        ? "Menu:      " + ((NavLink) item).title + (((NavLink) item).subtitle != null ? " - " + ((NavLink) item).subtitle : "")
                        : "Menu:    " + item);
            }
        } finally {
            SiteServer.stop();
        }
    }

    /** Runs the main looper until the supplier gives a value, for at most 30 seconds. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("the app did not get there in 30 seconds");
    }
}
