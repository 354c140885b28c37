// Stand-in for Google Play services' availability helper (its client classes are not served as a jar).
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Explains a failed connection to the user.
 */
public final class PlayServicesHelper {
    private static final PlayServicesHelper instance = new PlayServicesHelper();

    private PlayServicesHelper() {
    }

    public static PlayServicesHelper getInstance() {
        return instance;
    }

    /**
     * A dialog that names the failure of the given status code.
     */
    public static Dialog getErrorDialog(Activity activity, int errorCode) {
        int message;
        switch (errorCode) {
            case 1:
                message = R.string.google_play_services_missing;
                break;
            case 2:
                message = R.string.google_play_services_update_required;
                break;
            case 3:
                message = R.string.google_play_services_disabled;
                break;
            default:
                message = R.string.common_google_play_services_unknown_issue;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
