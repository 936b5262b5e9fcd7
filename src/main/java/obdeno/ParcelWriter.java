/*
 * Writes typed fields into an Android Parcel in a tagged layout: each field starts with a header
 * int holding its id in the low 16 bits and its byte size in the high 16 bits. Fixed-size values
 * use that short header. Variable-size payloads use a long header whose size is patched in after
 * the payload is written: startHeader writes a placeholder, and finishHeader moves back to fill it
 * and then restores the write position. An object is wrapped by calling beginObjectHeader, writing
 * its fields, and then passing the returned position to finishObjectHeader.
 */
package obdeno;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

public class ParcelWriter {

    private static int startHeader(Parcel parcel, int id) {
        // OR-ing 0xffff0000 sets the high 16 bits to all ones, which marks a long header whose
        // size follows. Any bits of id above 16 are lost, so ids must fit in 16 bits.
        parcel.writeInt(id | 0xffff0000);
        parcel.writeInt(0);       // size placeholder
        return parcel.dataPosition();
    }

    /**
     * Example: a header written at position 100 puts the size placeholder at 104, so payloadStart
     * is 108. If the payload ends at 120, the value 12 is written at 104 and writing resumes at
     * 120.
     */
    private static void finishHeader(Parcel parcel, int payloadStart) {
        int dataPosition = parcel.dataPosition();
        // payloadStart - 4 is the size placeholder written by startHeader, so payloadStart must be
        // that method's return value.
        parcel.setDataPosition(payloadStart - 4);      //move back the position overwriting size
        parcel.writeInt(dataPosition - payloadStart);  // payload size
        parcel.setDataPosition(dataPosition);
    }



    /**
     * Short form for fixed-size fields. For example, id 3 with size 4 gives 0x00040003. The id
     * must fit in 16 bits, or its upper bits merge into the size; the sizes used here are only 0,
     * 4 and 8.
     */
    private static void writeHeader(Parcel parcel, int id, int size) {
        parcel.writeInt(id | (size << 16));
    }



    /**
     * Opens the outer object header with a fixed id and returns the payload start, which the
     * caller must pass back to finishObjectHeader after writing every field.
     */
    public static int beginObjectHeader(@RecentlyNonNull Parcel parcel) {
        return startHeader(parcel, 20293);
    }

    public static void finishObjectHeader(@RecentlyNonNull Parcel parcel, int payloadStart) {
        finishHeader(parcel, payloadStart);
    }

    /**
     * A boolean takes a full 4-byte int holding 1 for true and 0 for false.
     */
    public static void writeBoolean(@RecentlyNonNull Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }


    public static void writeBooleanObject(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Boolean value, boolean writeNull) {
        // A null value with writeNull true writes a zero-size header, so the field is present but empty.
        // With writeNull false the field is left out entirely. The other nullable writers follow the same
        // rule.
        if (value == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * Bundles, arrays, strings, binders and parcelables have no fixed size, so they use the long
     * header and are measured after the Parcel has written them.
     */
    public static void writeBundle(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Bundle bundle, boolean writeNull) {
        if (bundle == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, id);
        parcel.writeBundle(bundle);
        finishHeader(parcel, startHeader);
    }

    public static void writeByteArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull byte[] bArr, boolean writeNull) {
        if (bArr == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, id);
        parcel.writeByteArray(bArr);
        finishHeader(parcel, startHeader);
    }


    public static void writeDoubleObject(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Double value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, id, 8);
        parcel.writeDouble(value);
    }

    public static void writeFloat(@RecentlyNonNull Parcel parcel, int id, float value) {
        writeHeader(parcel, id, 4);
        parcel.writeFloat(value);
    }

    public static void writeFloatObject(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Float value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, id, 4);
        parcel.writeFloat(value);
    }

    public static void writeIBinder(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull IBinder iBinder, boolean writeNull) {
        if (iBinder == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, id);
        parcel.writeStrongBinder(iBinder);
        finishHeader(parcel, startHeader);
    }

    public static void writeInt(@RecentlyNonNull Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeIntArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull int[] iArr, boolean writeNull) {
        if (iArr == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, id);
        parcel.writeIntArray(iArr);
        finishHeader(parcel, startHeader);
    }


    /**
     * The payload is the element count followed by one int per element. A null element fails when
     * it is unboxed.
     */
    public static void writeIntList(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull List<Integer> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            parcel.writeInt(list.get(i2));
        }
        finishHeader(parcel, startHeader);
    }

    public static void writeLong(@RecentlyNonNull Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeLongObject(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Long value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeParcelable(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        finishHeader(parcel, startHeader);
    }

    public static void writeString(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull String str, boolean writeNull) {
        if (str == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, id);
        parcel.writeString(str);
        finishHeader(parcel, startHeader);
    }

    public static void writeStringArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull String[] strArr, boolean writeNull) {
        if (strArr == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, id);
        parcel.writeStringArray(strArr);
        finishHeader(parcel, startHeader);
    }

    public static void writeStringList(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull List<String> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, id);
        parcel.writeStringList(list);
        finishHeader(parcel, startHeader);
    }


    /**
     * Writes one array slot as its byte length followed by the element's data. The 1 is only a
     * placeholder: once the element is written, its measured length replaces it.
     */
    private static <T extends Parcelable> void writeParcelableSlot(Parcel parcel, T element, int flags){
        int dataPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int dataPosition2 = parcel.dataPosition();
        element.writeToParcel(parcel, flags);
        int dataPosition3 = parcel.dataPosition();
        parcel.setDataPosition(dataPosition);
        // Example: a placeholder at 40 gives a payload start of 44. If the element ends at 60, 16
        // is written at 40 and writing resumes at 60.
        parcel.writeInt(dataPosition3 - dataPosition2);
        parcel.setDataPosition(dataPosition3);
    }

    /**
     * The payload is the array length followed by one slot per element, each slot measured by
     * writeParcelableSlot; flags pass unchanged to every element's writeToParcel.
     */
    public static <T extends Parcelable> void writeParcelableArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull T[] tArr, int flags, boolean writeNull) {
        if (tArr == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, id);
        int length = tArr.length;
        parcel.writeInt(length);
        for (int i3 = 0; i3 < length; i3++){
            T t = tArr[i3];
            // A null element is written as a lone 0 with no data after it.
            if (t == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableSlot(parcel, t, flags);
            }
        }
        finishHeader(parcel, startHeader);
    }
}
