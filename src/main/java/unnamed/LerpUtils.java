package unnamed;

/**
 * Linear interpolation between two values by a fraction, where 0 gives the start and 1 the end.
 */
public final class LerpUtils {

    public static int lerp(int start, int end, float fraction) {
        return (int) (start + (end - start) * fraction);
    }

    public static float lerp(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }
}
