/*
 * Drives a tween by polling elapsed uptime every 10 ms on a shared main-looper handler, turning it
 * into an eased progress that getStep and getProgress map onto an int range and a float range.
 * Ranges, duration, interpolator and listeners should be set before start. A run that reaches its
 * duration calls the internal listener and then the public one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class TweenAnimator extends Tween.Engine {
    private final int[] intValues;
    private final float[] floatValues;
    private long startTime;
    private int duration;
    private Interpolator interpolator;
    private Tween.Engine.Listener listener;
    private Tween.Engine.InternalListener internalListener;
    private float progress;
    private boolean running;

    /**
     * Static, so all animators share one main-thread handler; each posts its own runnable, so
     * cancel removes only its own frames.
     */
    private static final Handler frameHandler = new Handler(Looper.getMainLooper());

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public final void run() {
            if (running) {
                double elapsed = SystemClock.uptimeMillis() - startTime;
                // Elapsed fraction, e.g. 100 ms into a 200 ms tween gives 0.5 before
                // interpolation. It is clamped to 1, so a late frame ends on the end value.
                progress = (float) Math.min(elapsed / duration, 1.0);
                if (interpolator != null) {
                    progress = interpolator.getInterpolation(progress);
                }
                if (SystemClock.uptimeMillis() >= (startTime + duration)) {
                    running = false;
                    if (internalListener != null) {
                        internalListener.onComplete();
                    }
                    if (listener != null) {
                        listener.onEnd();
                    }
                }
            }

            if (running) {
                // 1000L / 100L schedules the next frame 10 ms later, about 100 frames per second.
                frameHandler.postDelayed(frameRunnable, 1000L / 100L);
            }
        }
    };

    TweenAnimator() {
        this.intValues = new int[2];
        this.floatValues = new float[2];
        // The duration stays 200 ms until setDuration changes it.
        duration = 200;
    }

    @Override
    public final void setPivot(float start, float end) {
        floatValues[0] = start;
        floatValues[1] = end;
    }

    @Override
    public final void start() {
        // A second start while running is ignored and does not restart the clock. Progress is not
        // reset here, so until the first frame lands 10 ms later the getters still report the
        // previous run's values.
        if (!running) {
            if (interpolator == null) {
                // With no interpolator set, ease-in-out is used and kept for later runs.
                interpolator = new AccelerateDecelerateInterpolator();
            }

            startTime = SystemClock.uptimeMillis();
            running = true;
            if (listener != null) {
                listener.onStart();
            }
            frameHandler.postDelayed(frameRunnable, 1000L / 100L);
        }
    }

    @Override
    public final void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public final void setRange(int start, int end) {
        intValues[0] = start;
        intValues[1] = end;
    }

    @Override
    public final void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public final void setListener(Tween.Engine.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void setInternalListener(Tween.Engine.InternalListener internalListener) {
        this.internalListener = internalListener;
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final int getStep() {
        // For example, range 0..100 at eased progress 0.5 gives a step of about 50 via
        // LerpUtils.lerp.
        return LerpUtils.lerp(intValues[0], intValues[1], progress);
    }

    @Override
    public final float getProgress() {
        return LerpUtils.lerp(floatValues[0], floatValues[1], progress);
    }

    @Override
    public final float getValue() {
        // Returns the eased progress itself, from 0 to 1 with the default interpolator, without
        // mapping onto either range.
        return progress;
    }

    @Override
    public final void cancel() {
        // Cancel fires onEnd but not the internal onComplete, so the internal listener hears only
        // natural completion. Calling it when not running still fires onEnd.
        running = false;
        frameHandler.removeCallbacks(frameRunnable);

        if (listener != null) {
            listener.onEnd();
        }
    }
}
