package binderproxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play-services parcel helpers: a parcelable is written behind a presence flag.
 */
public final class ParcelCodec {
    public static final int flag = 0;

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, flag);
    }
}
