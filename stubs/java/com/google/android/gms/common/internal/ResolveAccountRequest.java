// Stand-in for Google Play services' com.google.android.gms.common.internal.ResolveAccountRequest (not served as a jar).
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to resolve the account that signs in.
 */
public final class ResolveAccountRequest implements Parcelable {
    /** The account to resolve, or null. */
    public final Account account;

    public ResolveAccountRequest(Account account) {
        this.account = account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(account, flags);
    }

    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new Parcelable.Creator<ResolveAccountRequest>() {
        @Override
        public ResolveAccountRequest createFromParcel(Parcel parcel) {
            return new ResolveAccountRequest((Account) parcel.readParcelable(Account.class.getClassLoader()));
        }

        @Override
        public ResolveAccountRequest[] newArray(int size) {
            return new ResolveAccountRequest[size];
        }
    };
}
