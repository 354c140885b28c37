/*
 * Base API request that registers itself as its own listener and parser, so a subclass implements
 * the response callbacks and value parsing itself.
 */
package unnamed;

public abstract class KurogoRequest extends ApiRequest implements ApiRequest.RequestListener, ResponseParser.ValueParser {
    public KurogoRequest(String url) {
        super(url);
        this.listener = this;
        this.parser = this;
    }

    public KurogoRequest(Site site, String command) {
        super(site, "kurogo", command);
        this.listener = this;
        this.parser = this;
    }
}
