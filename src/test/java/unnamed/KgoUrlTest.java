package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KgoUrlTest {
    private String base;
    /**
     * Holds the app url after trimTrailing with "/"; the expected values append paths that begin
     * with "/" to it.
     */
    private String app;

    @Before
    public void setUp() {
        base = Site.current().baseUrl;
        app = ContentDecoder.trimTrailing(Site.current().appUrl, "/");
        // The site is static and shared by every KgoUrl, so it is set again here so that a test
        // which changes it does not leak into the next one.
        KgoUrl.setSite(base);
    }

    @Test
    public void typeComesFromSiteSchemeAndParams() {
        // A path, or an absolute url under base, is web. Another host is external unless a
        // _kgourl_type param names the type. Text with no scheme and no leading slash is unknown.
        assertEquals("web", new KgoUrl("/news/").type);
        assertEquals("web", new KgoUrl(base + "/news/").type);
        assertEquals("external", new KgoUrl("https://other.example/news/").type);
        assertEquals("web", new KgoUrl("https://other.example/p?_kgourl_type=web").type);
        assertEquals("unknown", new KgoUrl("just-text").type);

        // A tel url is kept as given and reports dialable; a web path does not.
        KgoUrl tel = new KgoUrl("tel:5551234");
        assertEquals("phone", tel.type);
        assertEquals("tel:5551234", tel.url);
        assertTrue(tel.isDialable());
        assertEquals("email", new KgoUrl("mailto:a@b.example").type);
        assertEquals("sms", new KgoUrl("sms:5551234").type);
        assertFalse(new KgoUrl("/news/").isDialable());

        KgoUrl sw = new KgoUrl("kgo://app/switch");
        assertEquals("app", sw.type);
        assertEquals(base + "/switch?_kgourl_type=app", sw.url);
        assertTrue(sw.isSiteSwitch());
        assertFalse(new KgoUrl("/news/").isSiteSwitch());

        KgoUrl target = new KgoUrl(base + "/x?_kgourl_type=external&_kgourl_url=http%3A%2F%2Fex.example%2Fp%3Fa%3D1");
        assertEquals("external", target.type);
        assertEquals("http://ex.example/p?a=1", target.url);
    }

    @Test
    public void canonicalUrlIgnoresKurogoParamsAndFragment() {
        // _kgourl_siteswitch is taken out of the url but sets isSiteSwitch. b=2 stays, and
        // _kgourl_type=web goes in before the #top fragment.
        KgoUrl u = new KgoUrl("/news/index?b=2&_kgourl_siteswitch=1#top");
        assertEquals(app + "/news/index?b=2&_kgourl_type=web#top", u.url);
        assertTrue(u.isSiteSwitch());
        // Both sides reduce to app + "/news/index?b=2&_kgourl_type=web" once the fragment is
        // ignored. A different param value or a null side gives false.
        assertTrue(KgoUrl.sameUrl("/news/index?b=2&_kgourl_siteswitch=1#top", app + "/news/index?b=2&_kgourl_type=web"));
        assertFalse(KgoUrl.sameUrl("/news/index?b=2", "/news/index?b=3"));
        assertFalse(KgoUrl.sameUrl(null, "/news/index"));

        // Raw parts are encoded once; parts already encoded stay as they are. The port is kept.
        assertEquals("http://localhost:8080/p?q=a%20b&r=%2F", new KgoUrl("http://localhost:8080/p?q=a b&r=%2F").url);

        // A non-web type given as a param leaves the url but stays in params.
        KgoUrl share = new KgoUrl("https://other.example/p?_kgourl_type=share&x=1");
        assertEquals("share", share.type);
        assertEquals("https://other.example/p?x=1", share.url);
        // toUrlWithParams appends the kept params after the url.
        assertEquals("https://other.example/p?x=1&_kgourl_type=share", share.toUrlWithParams());
    }

    @Test
    public void navigationParentTravelsInParams() {
        // The parent is read from its param and stripped from url.
        KgoUrl u = new KgoUrl("/mod/page?_kgourl_navigationparent=current");
        assertEquals("current", u.getNavigationParent());
        assertTrue(u.isChildOf("current"));
        assertFalse(u.isChildOf("site"));
        assertEquals(app + "/mod/page?_kgourl_type=web", u.url);

        u.setNavigationParent("module");
        String full = u.toUrlWithParams();
        // The new parent is appended after the explicit web type.
        assertEquals(app + "/mod/page?_kgourl_type=web&_kgourl_navigationparent=module", full);
        KgoUrl back = new KgoUrl(full);
        assertEquals("module", back.getNavigationParent());
        // Parsing the full string again restores the same parent and url.
        assertEquals(u.url, back.url);
        // An explicit web type already in the url is not added a second time.
        assertEquals(full, back.toUrlWithParams());
    }

    @Test
    public void forUrlSharesInstancesAndDropsSiteRelativeOnesOnSwitch() {
        // Null and empty input give null, not an instance.
        assertNull(KgoUrl.forUrl(null));
        assertNull(KgoUrl.forUrl(""));
        KgoUrl ext = KgoUrl.forUrl("https://other.example/q");
        // assertSame shows forUrl hands back the cached instance for an equal string.
        assertSame(ext, KgoUrl.forUrl("https://other.example/q"));
        assertEquals(base + "/x?_kgourl_type=site", KgoUrl.forUrl("kgo://site/x").url);
        try {
            // After the site changes, the site-relative entry resolves against the new site, while
            // the external instance survives the change.
            KgoUrl.setSite("https://second.example");
            assertEquals("https://second.example/x?_kgourl_type=site", KgoUrl.forUrl("kgo://site/x").url);
            assertSame(ext, KgoUrl.forUrl("https://other.example/q"));
        } finally {
            KgoUrl.setSite(base);
        }
    }

    @Test
    public void onlyMaxAgeWithoutCorsIsCacheable() {
        // Cacheable needs a positive max-age and no Access-Control-Allow-Origin header. Here
        // maxAge is read out of "public, max-age=60" as 60.
        KgoUrl u = new KgoUrl("/cached");
        Map<String, List<String>> h = new HashMap<>();
        h.put("Cache-Control", Arrays.asList("public, max-age=60"));
        assertTrue(u.isCacheable(h));
        assertEquals(60, u.maxAge);
        h.put("Access-Control-Allow-Origin", Arrays.asList("*"));
        assertFalse(u.isCacheable(h));
        h.remove("Access-Control-Allow-Origin");
        h.put("Cache-Control", Arrays.asList("max-age=0"));
        // A fresh instance checks max-age=0 on its own.
        assertFalse(new KgoUrl("/cached").isCacheable(h));
    }
}
