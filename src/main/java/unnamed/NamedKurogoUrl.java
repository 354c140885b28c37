/*
 * A KgoUrl that also keeps the exact string it was built from.
 */
package unnamed;

public final class NamedKurogoUrl extends KgoUrl {

    public String givenUrl;

    public NamedKurogoUrl(String url) {
        super(url);
        givenUrl = url;
    }
}
