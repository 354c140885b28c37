package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes objects as a list of fields. Each field starts with a header int whose low 16 bits are
 * the field id. The high 16 bits hold the field's length, or 0xFFFF when the length follows as
 * the next int (as for objects, whose length is known only once written). ParcelReader reads this
 * format.
 */
public final class ParcelWriter {

    /**
     * Starts an object with the given header id. Returns the position where its data begins, which
     * finishObjectHeader needs once the fields are written.
     */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Fills in the length of the object or field whose data began at start.
     */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    /**
     * A null value writes no field, so the reader keeps its default.
     */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            value.writeToParcel(parcel, flags);
            finishObjectHeader(parcel, start);
        }
    }
}
