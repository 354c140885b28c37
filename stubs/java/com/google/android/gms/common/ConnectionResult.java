// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not served as a jar).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of a client connection: a status code (0 for success), an optional resolution the
 * user can run, and an optional message.
 */
public final class ConnectionResult implements Parcelable {
    /** Status code. */
    public final int errorCode;
    /** Resolution to start, or null. */
    public final PendingIntent resolution;
    /** Error message, or null. */
    public final String errorMessage;

    public ConnectionResult(int errorCode, PendingIntent resolution, String errorMessage) {
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.errorMessage = errorMessage;
    }

    public boolean hasResolution() {
        return errorCode != 0 && resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(errorCode);
        PendingIntent.writePendingIntentOrNullToParcel(resolution, parcel);
        parcel.writeString(errorMessage);
    }

    public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
        @Override
        public ConnectionResult createFromParcel(Parcel parcel) {
            return new ConnectionResult(parcel.readInt(), PendingIntent.readPendingIntentOrNullFromParcel(parcel), parcel.readString());
        }

        @Override
        public ConnectionResult[] newArray(int size) {
            return new ConnectionResult[size];
        }
    };
}
