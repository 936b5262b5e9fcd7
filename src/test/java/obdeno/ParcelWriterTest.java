/*
 * Checks the bytes ParcelWriter puts into a Parcel, reading them back as ints. It covers short
 * headers, back-patched long headers, and null values written either as an empty header or as
 * nothing at all.
 */
package obdeno;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {
    @Test
    public void shortHeaderHoldsIdAndSize() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter.writeInt(parcel, 3, 7);
        ParcelWriter.writeLong(parcel, 4, 9L);
        parcel.setDataPosition(0);
        // In a short header the id sits in the low 16 bits and the payload size in the high 16:
        // 0x00040003 is id 3 with 4 bytes, and 0x00080004 is id 4 with 8 bytes for the long.
        assertEquals(0x00040003, parcel.readInt());
        assertEquals(7, parcel.readInt());
        assertEquals(0x00080004, parcel.readInt());
        assertEquals(9L, parcel.readLong());
        parcel.recycle();
    }

    @Test
    public void longHeaderBackPatchesPayloadSize() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the position it started at; finishObjectHeader uses that
        // position to write the final size back into the header.
        int object = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeString(parcel, 5, "abc", false);
        ParcelWriter.finishObjectHeader(parcel, object);
        int end = parcel.dataPosition();

        parcel.setDataPosition(0);
        assertEquals(0xffff0000 | 20293, parcel.readInt());
        // The patched size leaves out the 8 header bytes, meaning the marker int and the size int
        // themselves.
        assertEquals(end - 8, parcel.readInt());
        // A string is written with a long header: all ones in the high 16 bits, id 5 in the low
        // bits, and the size in the next int.
        assertEquals(0xffff0005, parcel.readInt());
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        assertEquals("abc", parcel.readString());
        // The size read back matches the exact bytes readString consumed.
        assertEquals(size, parcel.dataPosition() - start);
        assertEquals(end, parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void nullWritesEmptyHeaderOrNothing() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter.writeString(parcel, 6, null, false);
        // With the last flag false, a null string writes nothing at all.
        assertEquals(0, parcel.dataPosition());
        ParcelWriter.writeString(parcel, 6, null, true);
        ParcelWriter.writeParcelableArray(parcel, 7, new Bundle[]{null}, 0, true);
        parcel.setDataPosition(0);
        // With the flag true, the null string writes a short header with id 6 and size 0, so the
        // int reads as plain 6.
        assertEquals(6, parcel.readInt());
        assertEquals(0xffff0007, parcel.readInt());
        // The one-element array with a null entry has 8 bytes of payload: the count 1 and a 0
        // standing for the null element.
        assertEquals(8, parcel.readInt());
        assertEquals(1, parcel.readInt());
        assertEquals(0, parcel.readInt());
        parcel.recycle();
    }
}
