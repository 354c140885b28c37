/*
 * A cookie manager that first stores each Set-Cookie cookie whose Domain attribute matches the
 * response host, then runs the standard handling. Cookies without a Domain attribute are skipped
 * by the extra step, but super.put still receives all the headers.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class KurogoCookieManager extends CookieManager {

    public KurogoCookieManager(CookieStore store, CookiePolicy policy) {
        super(store, policy);
    }

    /**
     * Only the header key spelled exactly "Set-Cookie" is read; other spellings reach only
     * super.put.
     */
    @Override
    public final void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        List<String> cookies = responseHeaders.get("Set-Cookie");
        if (cookies != null) {
            String uriHost = uri.getHost();
            CookieStore store = this.getCookieStore();
            
            Iterator<String> i = cookies.iterator();
            String setCookie;
            List<HttpCookie> cookieList;
            
            // each Set-Cookie header is parsed on its own and stored for its domain
            while(i.hasNext()) {
                setCookie = i.next();
                try {
                    // A header that fails to parse is logged and skipped, and the remaining
                    // headers are still processed.
                    cookieList = HttpCookie.parse(setCookie);
                    for (HttpCookie cookie : cookieList) {
                        boolean bind = false;
                        String domain = cookie.getDomain();
                        // getDomain returns null when the cookie names no Domain, and such cookies
                        // are not stored here.
                        if (domain == null) {
                            continue;
                        }
                        // An empty domain is stored without any host check.
                        if (domain.isEmpty()) {
                            bind = true;
                        } else {
                            // The host must end with the domain at a label boundary. For example,
                            // "a.example.com" matches "example.com" and ".example.com", but
                            // "myexample.com" does not.
                            if (uriHost.endsWith(domain) && 
                                    uriHost.length() > domain.length() && 
                                    (domain.charAt(0) == '.' || uriHost.charAt(uriHost.length() - domain.length() - 1) == '.')) {
                               bind = true;
                            }
                        }
                        if (bind) {
                            store.add(uri, cookie);
                        }
                    }
                }
                catch (IllegalArgumentException ignore) {
                    Log.e("KurogoCookieStore", "Exception trying to parse cookie string");
                }
                
            }
        }
        super.put(uri, responseHeaders);
    }
}
