/*
 * Base checked exception whose errorCode stays 0 unless a subclass sets it.
 */
package unnamed;

public abstract class KurogoException extends Exception {
    public KurogoException(String message) {
        super(message);
    }

    public int errorCode = 0;
}
