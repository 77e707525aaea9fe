/*
 * Rebuilds a MeasurementRecord from a parcel by walking field headers until the end position
 * returned by beginHeader. The low 16 bits of each header pick the field, the reader consumes that
 * field's value, and unknown ids are skipped. Because of this, fields may arrive in any order or
 * be absent.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import app.safeparcel.ParcelReader;

public final class ParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int beginHeader = ParcelReader.beginHeader(parcel);
        // Fields missing from the parcel keep these defaults of 0, false or null.
        long j = 0;
        long j2 = 0;
        boolean z = false;
        String str = null;
        String str2 = null;
        String str3 = null;
        Bundle bundle = null;
        while (parcel.dataPosition() < beginHeader) {
            int readInt = parcel.readInt();
            // Masking keeps the low 16 bits as the field id, so a header of 0x00120005 gives 5 and
            // fills str2.
            switch (65535 & readInt) {
                case 1:
                    j = ParcelReader.readLong(parcel, readInt);
                    break;
                case 2:
                    j2 = ParcelReader.readLong(parcel, readInt);
                    break;
                case 3:
                    z = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case 4:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                case 5:
                    str2 = ParcelReader.readString(parcel, readInt);
                    break;
                case 6:
                    str3 = ParcelReader.readString(parcel, readInt);
                    break;
                case 7:
                    bundle = ParcelReader.readBundle(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipUnknown(parcel, readInt);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, beginHeader);
        // The argument order follows the field ids 1 to 7.
        return new MeasurementRecord(j, j2, z, str, str2, str3, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns an array of length i whose elements are all null.
        return new MeasurementRecord[i];
    }
}
