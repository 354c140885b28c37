// Stand-in for Google Play services' location listener (the obfuscated client classes are not served as a jar).
package unnamed;

import android.location.Location;

public interface LocationUpdateListener {
    void onLocationChanged(Location location);
}
