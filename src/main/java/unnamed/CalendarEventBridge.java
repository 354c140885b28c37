/*
 * Turns bridge request parameters into a calendar insert intent, starts it through the requesting
 * activity and reports back when the calendar screen returns. execute builds and launches the
 * intent with request code 88. handleActivityResult later sends {"added": true} to statusCallback.
 * Both methods read the activity through activityRef and do nothing once it is gone.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.modolabs.kurogo.core.activity.ModuleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarEventBridge extends BridgeRequest {
    protected CalendarEventBridge(Uri uri, ModuleActivity requestingActivity) {
        super(uri, requestingActivity);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void execute() {
        ModuleActivity activity = activityRef.get();
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_INSERT);

            intent.setData(CalendarContract.Events.CONTENT_URI);

            if (getParam("start") != null) {
                // start and end are in seconds, and a non-numeric value throws
                // NumberFormatException from Integer.valueOf. A zero or negative value adds no
                // extra, which leaves the calendar app's default time.
                int start = Integer.valueOf(getParam("start"));
                if (start > 0) {
                    // Casting to long before multiplying keeps the millisecond value from
                    // overflowing int: 3600 becomes 3,600,000 ms, and int arithmetic would wrap
                    // for values above about 2,147,483 seconds.
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, ((long) start) * 1000);
                }
            }

            if (getParam("end") != null) {
                int end = Integer.valueOf(getParam("end"));
                if (end > 0) {
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, ((long) end) * 1000);
                }
            }

            if (getParam("location") != null) {
                intent.putExtra(Events.EVENT_LOCATION, getParam("location"));
            }

            if (getParam("title") != null) {
                intent.putExtra(Events.TITLE, getParam("title"));
            }

            String allDay = getParam("allday");
            if (allDay != null && (allDay.equals("true") || allDay.equals("1"))) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
            }

            // The description and url parameters are merged into one description text, with a
            // blank line between them when both are present: "Talk" and a link give "Talk\n\n"
            // followed by the link.
            StringBuilder summary = new StringBuilder(0);
            if (getParam("description") != null) {
                summary.append(getParam("description"));
            }

            if (getParam("url") != null) {
                if (summary.length() > 0) {
                    summary.append("\n\n");
                }
                summary.append(getParam("url"));
            }

            if (summary.length() > 0) {
                intent.putExtra(Events.DESCRIPTION, summary.toString());
            }

            activity.startActivityForBridge(intent, this, 88);
        }
    }

    @Override
    public void handleActivityResult(int resultCode, Intent data) {
        ModuleActivity activity = activityRef.get();
        if (activity != null) {
            // Only a non-null result intent counts as an added event, and resultCode is not
            // checked. When the intent is null nothing is sent, so the callback never fires in
            // that case.
            if (data != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("added", true);
                    activity.sendBridgeResult(statusCallback, jsonObject, null);

                } catch (JSONException e) {
                }

            }
        }
    }
}
