// Stand-in for Google Play services' location listener (its client classes are not served as a jar).
package unnamed;

import android.location.Location;

public interface LocationUpdateListener {
    void onLocationChanged(Location location);
}
