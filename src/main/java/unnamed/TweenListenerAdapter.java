/*
 * Bridges Engine.Listener to Tween.TweenListener, passing onStart and onEnd straight through, so
 * engine events reach code written against Tween's own listener type.
 */
package unnamed;

public final class TweenListenerAdapter implements Tween.Engine.Listener {
    final Tween.TweenListener listener;
    final Tween tween;

    public TweenListenerAdapter(Tween tween, Tween.TweenListener listener) {
        this.tween = tween;
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        this.listener.onStart();
    }

    @Override
    public final void onEnd() {
        this.listener.onEnd();
    }
}
