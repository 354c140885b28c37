// Stand-in for Google Play services' com.google.android.gms.common.internal.ResolveAccountResponse (not served as a jar).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

/**
 * The answer to a ResolveAccountRequest: the result of resolving the account.
 */
public final class ResolveAccountResponse implements Parcelable {
    /** The result of the resolution, or null. */
    public final ConnectionResult result;

    public ResolveAccountResponse(ConnectionResult result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(result, flags);
    }

    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new Parcelable.Creator<ResolveAccountResponse>() {
        @Override
        public ResolveAccountResponse createFromParcel(Parcel parcel) {
            return new ResolveAccountResponse((ConnectionResult) parcel.readParcelable(ConnectionResult.class.getClassLoader()));
        }

        @Override
        public ResolveAccountResponse[] newArray(int size) {
            return new ResolveAccountResponse[size];
        }
    };
}
