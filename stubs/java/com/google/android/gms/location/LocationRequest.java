// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (not served as a jar).
package com.google.android.gms.location;

/**
 * How often and how precisely location updates are wanted.
 */
public final class LocationRequest {
    /** Priority: 100 high accuracy, 102 balanced power and accuracy. */
    public int priority = 102;
    /** Interval in milliseconds. */
    public long interval = 3600000L;
    /** Fastest interval in milliseconds. */
    public long fastestInterval = (long) (3600000L / 6.0);
    /** Whether the fastest interval was set explicitly. */
    public boolean explicitFastestInterval = false;
    /** Smallest displacement in meters. */
    public float smallestDisplacement = 0.0F;

    /**
     * Checks an interval: it must not be negative.
     */
    public static void checkInterval(long millis) {
        if (millis < 0L) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }
}
