// Stand-in for Google Play services' Api (its client classes are not served as a jar).
package unnamed;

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
}
