// Stand-in for Google Play services' Api (the obfuscated client classes are not served as a jar).
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * An API that a client can be built with.
 *
 * @param <O> type of the API's options
 */
public final class Api<O> {
    final String name;

    public Api(String name) {
        this.name = name;
    }

    /**
     * The scopes that using this API implies: none for the APIs here.
     */
    public List<String> a() {
        return Collections.emptyList();
    }
}
