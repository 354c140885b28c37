/*
 * Checks which Set-Cookie values KurogoCookieManager keeps. A cookie for a parent domain is stored
 * when the request host ends in that domain at a dot. A leading dot on the domain is accepted. A
 * host that merely ends in the same letters is refused.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KurogoCookieManagerTest {

    /**
     * Builds a header map with one Set-Cookie list holding every value, in the shape
     * CookieManager.put receives.
     */
    private static Map<String, List<String>> setCookie(String... values) {
        Map<String, List<String>> h = new HashMap<>();
        h.put("Set-Cookie", Arrays.asList(values));
        return h;
    }

    @Test
    public void onlyCookiesForADomainAtALabelBoundaryAreStored() throws Exception {
        CookieStore store = new CookieManager().getCookieStore();
        // ACCEPT_NONE keeps CookieManager.put itself from storing anything, so only the filter adds.
        KurogoCookieManager manager = new KurogoCookieManager(store, CookiePolicy.ACCEPT_NONE);
        // Of this batch, only s1 (parent domain) and s4 are expected. noDomain and the nameless
        // =bad are not stored.
        manager.put(new URI("http://a.example.com/"),
                setCookie("s1=1; Domain=example.com", "noDomain=2", "=bad", "s4=4; Domain="));
        // myexample.com ends in "example.com" but not after a dot, so s3 is refused.
        manager.put(new URI("http://myexample.com/"), setCookie("s3=3; Domain=example.com"));
        manager.put(new URI("http://www.example.com/"), setCookie("s5=5; Domain=.example.com"));

        // A TreeSet sorts the names, so the check does not depend on the store's order.
        TreeSet<String> names = new TreeSet<>();
        for (HttpCookie c : store.getCookies()) {
            names.add(c.getName());
        }
        assertEquals(new TreeSet<>(Arrays.asList("s1", "s4", "s5")), names);
    }
}
