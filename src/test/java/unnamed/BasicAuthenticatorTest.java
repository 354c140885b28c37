/*
 * Checks how BasicAuthenticator remembers Basic credentials for each realm. The answer helper
 * makes the first challenge for a realm return a PendingAuth, fills in its dialog and confirms
 * that the recording handler got the typed values. Later challenges for that realm are then
 * answered from store. Both tests share the object from getInstance, so each test uses its own
 * realm names to keep them apart.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BasicAuthenticatorTest {

    /**
     * Records what proceed receives, so a test can see which credentials answered a challenge.
     */
    static class Handler extends HttpAuthHandler {
        String user;
        String password;

        @Override
        public void proceed(String user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    /** Asks for credentials for a new realm and answers its dialog. */
    private static void answer(BasicAuthenticator auth, String url, String realm, String user, String password) {
        Handler first = new Handler();
        // A non-null PendingAuth means the realm had nothing stored, so the user must be asked.
        BasicAuthenticator.PendingAuth pending = auth.requestCredentials(first, url, "site.example", realm);
        assertNotNull(pending);
        pending.showDialog(Robolectric.buildActivity(Activity.class).setup().get());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.basic_auth_username_text)).setText(user);
        ((EditText) dialog.findViewById(R.id.basic_auth_password_text)).setText(password);
        // Confirming posts the answer, and idling the main looper lets it reach the handler before
        // the asserts run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(user, first.user);
        assertEquals(password, first.password);
    }

    @Test
    public void submittedCredentialsAreReusedForTheRealm() {
        BasicAuthenticator auth = BasicAuthenticator.getInstance();
        answer(auth, "http://site.example/a", "Reuse realm", "u", "p");

        Handler again = new Handler();
        // Null here means the stored pair was handed straight to the handler's proceed.
        assertNull(auth.requestCredentials(again, "http://site.example/b", "site.example", "Reuse realm"));
        assertEquals("u", again.user);
        assertEquals("p", again.password);
        // With no handler a PendingAuth still comes back, and waitForCredentials yields the stored
        // pair.
        BasicAuthenticator.PendingAuth connection = auth.requestCredentials(null, "http://site.example/b", "site.example", "Reuse realm");
        assertEquals("u", connection.waitForCredentials().getUserName());

        List<String> header = BasicAuthenticator.buildAuthHeaders("http://site.example/b").get("Authorization");
        assertEquals("Basic dTpw", header.get(0));
        // Only a url that was already challenged gets the Authorization header; /c was never seen,
        // so its map is empty.
        assertTrue(BasicAuthenticator.buildAuthHeaders("http://site.example/c").isEmpty());
    }

    @Test
    public void repeatedChallengesDropUnusedCredentialsOnly() throws Exception {
        BasicAuthenticator auth = BasicAuthenticator.getInstance();
        answer(auth, "http://site.example/w", "Wrong realm", "bad", "pw");
        assertNull(auth.requestCredentials(new Handler(), "http://site.example/w", "site.example", "Wrong realm"));
        // The first answer and these two challenges all reuse the pair, which was never marked as
        // used.
        assertNull(auth.requestCredentials(new Handler(), "http://site.example/w", "site.example", "Wrong realm"));
        // The fourth challenge in a row means the stored password is refused: ask again.
        assertNotNull(auth.requestCredentials(new Handler(), "http://site.example/w", "site.example", "Wrong realm"));

        answer(auth, "http://site.example/g", "Good realm", "good", "pw2");
        // Marking the url as used keeps the pair from being dropped, so all four challenges below
        // are answered from store.
        auth.markCredentialsUsed(new URL("http://site.example/g"));
        for (int i = 0; i < 4; i++) {
            assertNull(auth.requestCredentials(new Handler(), "http://site.example/g", "site.example", "Good realm"));
        }
    }
}
