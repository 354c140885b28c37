package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.modolabs.kurogo.core.activity.ModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -q test -Dtest=StartCommand): starts the site stand-in on a free loopback
 * port, points the app at it through its saved root server, starts the app from its launcher and
 * prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        ModuleActivity module = AppRun.launch();
        WebPageFragment page = AppRun.page(module);
        ListView drawer = module.findViewById(R.id.left_drawer_list);
        ListAdapter menu = AppRun.await(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() > 0 ? drawer.getAdapter() : null);

        System.out.println("Site:    " + Site.current().baseUrl + " (home " + Site.current().homeUrl + ")");
        System.out.println("Screen:  " + module.getClass().getSimpleName());
        System.out.println("Title:   " + module.toolbar.getTitle());
        System.out.println("Page:    " + shadowOf(page.webView).getLastLoadDataWithBaseURL().baseUrl + " \"" + page.pageOptions.title + "\"");
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItem(i);
            System.out.println(item instanceof NavLink
                    ? "Menu:      " + ((NavLink) item).title + (((NavLink) item).subtitle != null ? " - " + ((NavLink) item).subtitle : "")
                    : "Menu:    " + item);
        }
    }
}
