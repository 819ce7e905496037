/*
 * Checks MeasurementParcelCreator against two SafeParcel-format parcels. The first is written by
 * zzcl itself and decoded back field by field. The second is built by hand with an extra field id,
 * which the creator must skip while every field left unwritten keeps its default.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.measurement.zzcl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementParcelCreatorTest {

    @Test
    public void decodesEveryFieldOfAWrittenParcel() {
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        Parcel parcel = Parcel.obtain();
        new zzcl(1L, 2L, true, "four", "five", "six", bundle, "eight").writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the start of what writeToParcel wrote;
        // otherwise reading starts past the data.
        parcel.setDataPosition(0);

        zzcl read = (zzcl) new MeasurementParcelCreator().createFromParcel(parcel);

        assertEquals(1L, read.zza);
        assertEquals(2L, read.zzb);
        assertTrue(read.zzc);
        assertEquals("four", read.zzd);
        assertEquals("five", read.zze);
        assertEquals("six", read.zzf);
        assertEquals("v", read.zzg.getString("k"));
        assertEquals("eight", read.zzh);
    }

    @Test
    public void skipsAnUnknownFieldAndKeepsDefaults() {
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 42 is written ahead of field 4, so reading field 4 depends on the creator stepping
        // over the field it does not know.
        SafeParcelWriter.writeInt(parcel, 42, 7);
        SafeParcelWriter.writeString(parcel, 4, "four", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);

        zzcl read = (zzcl) new MeasurementParcelCreator().createFromParcel(parcel);

        assertEquals("four", read.zzd);
        // Fields never written keep their defaults: zero for the long and null for the Bundle.
        assertEquals(0L, read.zza);
        assertNull(read.zzg);
    }
}
