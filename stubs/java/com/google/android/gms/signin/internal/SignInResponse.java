// Stand-in for Google Play services' com.google.android.gms.signin.internal.SignInResponse (not served as a jar).
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

import unnamed.SignInResponseCreator;

/**
 * A sign-in response: a version, the connection result and the account resolution. Parcelled by
 * SignInResponseCreator.
 */
public final class SignInResponse implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SignInResponseCreator();

    /** Version. */
    public final int versionCode;
    /** Connection result, or null. */
    public final ConnectionResult connectionResult;
    /** Account resolution, or null. */
    public final ResolveAccountResponse resolveAccountResponse;

    public SignInResponse(int versionCode, ConnectionResult connectionResult, ResolveAccountResponse resolveAccountResponse) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SignInResponseCreator.write(this, parcel, flags);
    }
}
