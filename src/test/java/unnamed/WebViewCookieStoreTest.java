/*
 * Checks that WebViewCookieStore reads and writes cookies through the platform CookieManager
 * rather than its own storage. Cookies added through the store appear in CookieManager, and
 * cookies set on CookieManager come back from the store as HttpCookie objects. The tests also
 * cover quoting, removal, and filtering by host, scheme and expiry.
 */
package unnamed;

import static org.junit.Assert.*;

import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewCookieStoreTest {
    /**
     * A plain http URL, so secure cookies are not returned for it.
     */
    private static final String PAGE = "http://site.example/page";

    @Test
    public void cookiesRoundTripThroughTheWebViewStore() throws Exception {
        WebViewCookieStore store = new WebViewCookieStore();
        store.add(new URI(PAGE), new HttpCookie("sid", "abc"));
        // add writes straight into CookieManager, which the test reads back in its own header
        // form.
        assertEquals("sid=abc", CookieManager.getInstance().getCookie(PAGE));

        CookieManager.getInstance().setCookie(PAGE, "q=\"x y\"");
        List<HttpCookie> got = store.get(new URI(PAGE));
        assertEquals(2, got.size());
        // The order of the returned list is not fixed, so each cookie is picked out by name.
        HttpCookie sid = got.get(0).getName().equals("sid") ? got.get(0) : got.get(1);
        HttpCookie q = got.get(0).getName().equals("q") ? got.get(0) : got.get(1);
        assertEquals("abc", sid.getValue());
        assertEquals(0, sid.getVersion());
        assertEquals("x y", q.getValue());
        // A quoted value loses its quotes and is marked version 1, while the plain "sid" stays
        // version 0.
        assertEquals(1, q.getVersion());
        assertTrue(store.get(new URI("http://elsewhere.example/")).isEmpty());

        assertTrue(store.removeAll());
        assertTrue(store.get(new URI(PAGE)).isEmpty());

        CookieManager.getInstance().setCookie(PAGE, "mark=\"");
        // A lone quote has nothing to unquote and is kept as the value.
        assertEquals("\"", store.get(new URI(PAGE)).get(0).getValue());
    }

    @Test
    public void secureAndExpiredCookiesAreMarked() throws Exception {
        WebViewCookieStore store = new WebViewCookieStore();
        HttpCookie secure = new HttpCookie("sec", "1");
        secure.setSecure(true);
        store.add(new URI(PAGE), secure);
        HttpCookie old = new HttpCookie("old", "1");
        old.setMaxAge(0);
        store.add(new URI(PAGE), old);
        // Neither cookie comes back over http: the secure one needs https, and one with max age 0
        // is not stored at all.
        assertTrue(store.get(new URI(PAGE)).isEmpty());
        assertEquals("sec", store.get(new URI("https://site.example/page")).get(0).getName());
    }
}
