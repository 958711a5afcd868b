package app.board;

/**
 * Full-screen callback handed to a loaded interstitial; it keeps the load callback that made it.
 */
public class DismissHandler {
    public Object loadCallback;

    public DismissHandler(Object loadCallback) {
        this.loadCallback = loadCallback;
    }
}
