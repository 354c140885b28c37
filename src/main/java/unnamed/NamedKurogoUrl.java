package unnamed;

public final class NamedKurogoUrl extends KgoUrl {

    public String url2;

    public NamedKurogoUrl(String url) {
        super(url);
        // Keeps the constructor argument exactly as given.
        url2 = url;
    }
}
