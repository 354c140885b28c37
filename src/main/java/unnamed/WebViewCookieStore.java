/*
 * Backs the java.net CookieStore interface with Android's WebView CookieManager, so cookies
 * written and read through this store are the ones the WebView uses. add turns an HttpCookie into
 * a Set-Cookie style string for CookieManager.setCookie, and get parses the Cookie header string
 * CookieManager returns for a URL. getCookies and getURIs know only the current site's base URL,
 * and remove changes nothing.
 */
package unnamed;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public final class WebViewCookieStore implements CookieStore {
    public final CookieManager cookieManager;

    public WebViewCookieStore() {
        this.cookieManager = CookieManager.getInstance();
        // The last constructed store is kept statically, and get reads cookies through it.
        instance = this;
    }

    private static WebViewCookieStore instance;

    /**
     * For "a=1; b=\"x\"; flag" the result is a=1 (version 0) and b=x (version 1), each with path
     * "/"; the part without "=" is skipped.
     */
    private static List<HttpCookie> parseCookies(String raw) {
        StringTokenizer tokenizer = new StringTokenizer(raw, ";");
        List<HttpCookie> cookies = new ArrayList<>();
        while(true) {
            if(!tokenizer.hasMoreTokens()) {
                return cookies;
            }

            String part = tokenizer.nextToken();
            int pos = part.indexOf('=');
            if(pos == -1) {
                continue;
            }

            String name = part.substring(0, pos).trim();
            String value = part.substring(pos + 1).trim();

            boolean quoted;
            // A fully quoted value is unwrapped and marked version 1, so add() can tell it apart
            // later; a lone quote is kept as it is.
            if(value.length() > 1 && value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"') {
                value = value.substring(1, value.length() - 1);
                quoted = true;
            }else {
                quoted = false;
            }

            HttpCookie cookie = new HttpCookie(name, value);
            cookie.setVersion((quoted ? 1 : 0));
            // The web view has matched the url already; a cookie without a path is not sent.
            cookie.setPath("/");
            cookies.add(cookie);
        }
    }

    @Override
    public final void add(URI uri, HttpCookie cookie) {
        String url = uri.toString();
        String host = uri.getHost();

        StringBuilder builder = new StringBuilder();
        builder.append(cookie.getName()).append("=");

        // An empty value is written as name= for version 0 and as name="" for version 1, matching
        // how parseCookies marks quoted values.
        if(cookie.getValue().length() == 0) {
            if(cookie.getVersion() == 1) {
                builder.append("\"\"");
            }
        }else {
            builder.append(cookie.getValue());
        }

        // A domain equal to the URI's host is left out, so the cookie stays tied to that host.
        if(cookie.getDomain() != null && !cookie.getDomain().equals(host)) {
            builder.append("; Domain=").append(cookie.getDomain());
        }

        if(cookie.getPath() != null) {
            builder.append("; Path=").append(cookie.getPath());
        }

        if(cookie.getPortlist() != null) {
            builder.append("; Port=").append(cookie.getPortlist());
        }

        // An expired cookie gets an Expires date in 1970, so the manager drops it; a negative max
        // age adds no Expires, leaving a session cookie.
        if(cookie.hasExpired()) {
            builder.append("; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        }else if(cookie.getMaxAge() > 0) {
            // getMaxAge returns a long, so the millisecond product is computed in long and does
            // not overflow int.
            Date expires = new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            builder.append("; Expires=").append(HttpHeaders.formatDate(expires));
        }

        if(cookie.getSecure()) {
            builder.append("; Secure");
        }

        String raw = builder.toString();
        this.cookieManager.setCookie(url, raw);
    }

    @Override
    public final boolean remove(URI uri, HttpCookie cookie) {
        // Always reports false and leaves the manager unchanged.
        return false;
    }

    @Override
    public final List<HttpCookie> get(URI uri) {
        // A null URI throws, as the CookieStore interface requires.
        if(uri == null) {
            throw new NullPointerException();
        }

        String url = uri.toString();
        String data = instance.cookieManager.getCookie(url);

        List<HttpCookie> cookies;

        if(data != null) {
            cookies = parseCookies(data);
        }else {
            cookies = new ArrayList<>();
        }

        return cookies;
    }

    @Override
    public final List<HttpCookie> getCookies() {
        List<HttpCookie> cookies = null;
        // Only cookies for Site.current().baseUrl are listed; a base URL that is not a valid URI
        // yields null.
        String homeUrl = Site.current().baseUrl;
        try{
            cookies = get(new URI(homeUrl));
        }catch (URISyntaxException ignored) {
        }
        return cookies;
    }

    @Override
    public final List<URI> getURIs() {
        ArrayList<URI> list = new ArrayList<>();
        try{
            list.add(new URI(Site.current().baseUrl));
        }catch(URISyntaxException ignored) {
        }
        return list;
    }

    @Override
    public final boolean removeAll() {
        // From Lollipop on, the asynchronous removeAllCookies is used with no callback; older
        // releases use removeAllCookie. Either way sync() follows and true is returned.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.cookieManager.removeAllCookies(null);
        }else {
            this.cookieManager.removeAllCookie();
        }
        CookieSyncManager.getInstance().sync();
        return true;
    }
}
