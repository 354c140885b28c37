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
    public final int c;
    /** Resolution to start, or null. */
    public final PendingIntent d;
    /** Error message, or null. */
    public final String e;

    public ConnectionResult(int statusCode, PendingIntent resolution, String message) {
        this.c = statusCode;
        this.d = resolution;
        this.e = message;
    }

    public boolean hasResolution() {
        return c != 0 && d != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startIntentSenderForResult(d.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(c);
        PendingIntent.writePendingIntentOrNullToParcel(d, parcel);
        parcel.writeString(e);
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
