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
    public final int a;
    /** Connection result, or null. */
    public final ConnectionResult b;
    /** Account resolution, or null. */
    public final ResolveAccountResponse c;

    public SignInResponse(int version, ConnectionResult result, ResolveAccountResponse response) {
        this.a = version;
        this.b = result;
        this.c = response;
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
