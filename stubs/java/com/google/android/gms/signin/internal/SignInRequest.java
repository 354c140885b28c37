// Stand-in for Google Play services' com.google.android.gms.signin.internal.SignInRequest (not served as a jar).
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;

import unnamed.SignInRequestCreator;

/**
 * A sign-in request: a version and the account to resolve. Parcelled by SignInRequestCreator.
 */
public final class SignInRequest implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SignInRequestCreator();

    /** Version. */
    public final int versionCode;
    /** The account to resolve, or null. */
    public final ResolveAccountRequest resolveAccountRequest;

    public SignInRequest(int versionCode, ResolveAccountRequest resolveAccountRequest) {
        this.versionCode = versionCode;
        this.resolveAccountRequest = resolveAccountRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SignInRequestCreator.write(this, parcel, flags);
    }
}
