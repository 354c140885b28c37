package unnamed;

/**
 * Subclasses act as their own response listener and value parser.
 */
public abstract class KurogoRequest extends ApiRequest implements ApiRequest.RequestListener, ResponseParser.ValueParser {
    public KurogoRequest(String command) {
        super(command);
        this.listener = this;
        this.parser = this;
    }

    public KurogoRequest(Site context, String command) {
        super(context, "kurogo", command);
        this.listener = this;
        this.parser = this;
    }
}
