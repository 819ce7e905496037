/*
 * Rebuilds a zzcl object from a Parcel in the safe-parcel layout, where each field carries its own
 * header with an id and a size. createFromParcel reads the object header to learn where the object
 * ends, then reads fields in whatever order they appear until that position, and passes the
 * collected values to the zzcl constructor. newArray lets Android allocate typed arrays of the
 * same type.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.measurement.zzcl;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MeasurementParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(@NonNull Parcel parcel) {
        // A field absent from the parcel keeps its default here: null, 0 or false.
        Bundle bundle = null;
        String stringField4 = null;
        String stringField5 = null;
        String stringField6 = null;
        String stringField8 = null;
        // validateObjectHeader gives the end offset of this object, and the loop stops there, so
        // data after it is left for the caller.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean flagField3 = false;
        long longField1 = 0;
        long longField2 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    longField1 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    longField2 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    flagField3 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    stringField6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 8:
                    stringField8 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Ids other than 1 to 8 are skipped using the size in their header, so parcels
                    // that carry extra fields still read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at end, failing otherwise.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow ids 1 to 6, then the bundle from id 7, then id 8.
        return new zzcl(longField1, longField2, flagField3, stringField4, stringField5, stringField6, bundle, stringField8);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzcl[size];
    }
}
