/*
 * A Tween holds an Engine and forwards the pivot, duration, range and interpolator setters to it,
 * while start, cancel and progress queries are called on the public delegate directly. setOnFinish
 * adapts the engine's internal completion signal into a FinishCallback that receives this Tween.
 * Engine.Listener and TweenListener declare the same two callbacks, and TweenListenerAdapter
 * connects them.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class Tween {
    /**
     * Package-private, so Tweens are created only within this package, around a given engine.
     */
    Tween(Engine delegate) {
        this.delegate = delegate;
    }

    public final Engine delegate;

    public final void setPivot(float start, float end) {
        this.delegate.setPivot(start, end);
    }

    public final void setDuration(int ms) {
        this.delegate.setDuration(ms);
    }

    public final void setRange(int start, int end) {
        this.delegate.setRange(start, end);
    }

    public final void setInterpolator(Interpolator interpolator) {
        this.delegate.setInterpolator(interpolator);
    }

    public final void setOnFinish(final FinishCallback callback) {
        this.delegate.setInternalListener(new Engine.InternalListener() {
            @Override
            public final void onComplete() {
                callback.onFinished(Tween.this);
            }
        });
    }

    public static abstract class Engine {
        /**
         * The package-private constructor limits Engine subclasses to this package.
         */
        Engine() {
        }

        abstract void setPivot(float start, float end);
        abstract void setDuration(int ms);
        abstract void setRange(int start, int end);
        abstract void setInterpolator(Interpolator interpolator);
        abstract void setInternalListener(InternalListener listener);

        public abstract void start();
        public abstract void setListener(Listener listener);
        public abstract boolean isRunning();
        public abstract int getStep();
        public abstract float getProgress();
        public abstract void cancel();
        public abstract float getValue();

        public interface Listener {
            void onStart();
            void onEnd();
        }

        interface InternalListener {
            void onComplete();
        }
    }

    interface TweenProvider {
        Tween getTween();
    }

    /**
     * Empty callbacks, so a subclass overrides only the one it needs.
     */
    public static class NoOpListener implements TweenListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {
        }
    }

    public interface TweenListener {
        void onStart();
        void onEnd();
    }

    public interface FinishCallback {
        void onFinished(Tween tween);
    }
}
