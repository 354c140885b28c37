/*
 * Writes and reads a SignInRequest as numbered fields inside an object header: field 1 is the
 * version code and field 2 the ResolveAccountRequest. Reading loops until the end position given
 * by the header, picks each field by the low 16 bits of its field word, and skips unknown fields
 * so that extra ones do no harm.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.signin.internal.SignInRequest;

public final class SignInRequestCreator implements Parcelable.Creator {
    public static void write(SignInRequest request, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1,request.versionCode);
        ParcelWriter.writeParcelable(parcel, 2, request.resolveAccountRequest, flags);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {

        int length = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ResolveAccountRequest request = null;
        while (parcel.dataPosition() < length) {
            int field = parcel.readInt();
            // Only the low 16 bits choose the field, so the word 0x00080002 is field 2.
            switch (0xffff & field) {
                case 1:
                    version = ParcelReader.readInt(parcel, field);
                    break;
                case 2:
                    request = ParcelReader.createParcelable(parcel, field, ResolveAccountRequest.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }
        // A position past the end means some field read beyond its declared size, so the parcel is
        // rejected.
        if (parcel.dataPosition() != length) {
            throw new ParcelReader.ParseException("Overread allowed size end=" + length, parcel);
        }
        // Absent fields leave version 0 and a null request.
        return new SignInRequest(version, request);
    }

    @Override
    public Object[] newArray(int size) {
        return new SignInRequest[size];
    }
}
