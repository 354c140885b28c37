/*
 * Writes and reads a SignInResponse as numbered fields inside an object header: field 1 is the
 * version code, field 2 the ConnectionResult and field 3 the ResolveAccountResponse. Reading walks
 * the fields until the end position given by the header, picks each field by the low 16 bits of
 * its field word, and skips unknown numbers. The order of the fields doesn't matter when reading,
 * because each one is matched by its number.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.signin.internal.SignInResponse;

public final class SignInResponseCreator implements Parcelable.Creator {
    public static void write(SignInResponse response, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1,response.versionCode);
        ParcelWriter.writeParcelable(parcel, 2, response.connectionResult, flags);
        ParcelWriter.writeParcelable(parcel, 3, response.resolveAccountResponse, flags);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int length = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ConnectionResult result = null;
        ResolveAccountResponse accountResp = null;
        while (parcel.dataPosition() < length) {
            int field = parcel.readInt();
            // Only the low 16 bits select the field, so the word 0x00100003 is field 3.
            switch (0xffff & field) {
                case 1:
                    version = ParcelReader.readInt(parcel, field);
                    break;
                case 2:
                    result = ParcelReader.createParcelable(parcel, field, ConnectionResult.CREATOR);
                    break;
                case 3:
                    accountResp = ParcelReader.createParcelable(parcel, field, ResolveAccountResponse.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }
        // Stopping past the end means a field read beyond its declared size, so the parcel is
        // rejected.
        if (parcel.dataPosition() != length) {
            throw new ParcelReader.ParseException("Overread allowed size end=" + length, parcel);
        }
        // Fields absent from the parcel leave version 0 and null parts.
        return new SignInResponse(version, result, accountResp);
    }

    @Override
    public Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
