/*
 * Runs StartCommand.start with System.out captured and checks that the printed first screen shows
 * the module, toolbar title, loaded page and drawer menu entries.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command prints the first screen: title, page and the site folder's menu. */
@RunWith(RobolectricTestRunner.class)
public class StartCommandTest {

    @Test
    public void startCommandShowsTheFirstScreen() throws Exception {
        // The original stream is kept and put back in the finally block, so a failing start does
        // not leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new StartCommand().start();
        } finally {
            System.setOut(out);
        }
        String screen = printed.toString();
        assertTrue(screen, screen.contains("Screen:  ModuleActivity"));
        assertTrue(screen, screen.contains("Title:   Welcome to Campus"));
        // The page line is the base URL given to the web view followed by the page title in
        // quotes.
        assertTrue(screen, screen.contains("/home/index?_kgourl_type=web \"Welcome to Campus\""));
        // The six spaces after "Menu:" mark a NavLink entry, and its subtitle follows after " - ".
        assertTrue(screen, screen.contains("Menu:      News - Stories from campus"));
        assertTrue(screen, screen.contains("Menu:      Campus map"));
    }
}
