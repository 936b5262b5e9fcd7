package obdeno;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

/**
 * Writes fields as tagged entries. Each entry starts with a header int holding the field id in the
 * low 16 bits. The high 16 bits hold either the payload size or 0xffff, which means the real size
 * follows as a separate int.
 */
public class ParcelWriter {

    private static int startHeader(Parcel parcel, int i) {
        // OR-ing 0xffff0000 sets the high 16 bits to all ones, which marks a long header whose
        // size follows. Any bits of i above 16 are lost, so ids must fit in 16 bits.
        parcel.writeInt(i | 0xffff0000);
        // This placeholder is overwritten by finishHeader once the payload length is known.
        parcel.writeInt(0);       // size placeholder
        // Returns the position where the payload starts. finishHeader must get exactly this value
        // back.
        return parcel.dataPosition();
    }

    private static void finishHeader(Parcel parcel, int i) {
        int dataPosition = parcel.dataPosition();
        // i - 4 is the size placeholder written by startHeader, so i must be that method's return
        // value.
        parcel.setDataPosition(i - 4);      //move back the position overwriting size
        // For example, a payload starting at 100 and ending at 112 stores a size of 12.
        parcel.writeInt(dataPosition - i);  // payload size
        // Restores the end position so later writes append after this entry instead of overwriting
        // it.
        parcel.setDataPosition(dataPosition);
    }



    private static void writeHeader(Parcel parcel, int i, int i2) {
        // Short header with the id in the low 16 bits and the size in the high 16. For example, id
        // 3 with size 4 gives 0x00040003. Size 0 marks a null value.
        parcel.writeInt(i | (i2 << 16));
    }



    public static int beginObjectHeader(@RecentlyNonNull Parcel parcel) {
        // The object header uses the long form with a fixed id. Pass the returned position to
        // finishObjectHeader after every field has been written.
        return startHeader(parcel, 20293);
    }

    public static void finishObjectHeader(@RecentlyNonNull Parcel parcel, int i) {
        finishHeader(parcel, i);
    }

    public static void writeBoolean(@RecentlyNonNull Parcel parcel, int i, boolean z) {
        writeHeader(parcel, i, 4);
        parcel.writeInt(z ? 1 : 0);
    }


    public static void writeBooleanObject(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull Boolean z, boolean z2) {
        // A null value with z true writes a zero-size header, so the field is present but empty.
        // With z false the field is left out entirely. The other nullable writers follow the same
        // rule.
        if (z == null) {
            if (z2) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, i, 4);
        parcel.writeInt(z.booleanValue() ? 1 : 0);
    }

    public static void writeBundle(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull Bundle bundle, boolean z) {
        if (bundle == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, i);
        parcel.writeBundle(bundle);
        finishHeader(parcel, startHeader);
    }

    public static void writeByteArray(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull byte[] bArr, boolean z) {
        if (bArr == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, i);
        parcel.writeByteArray(bArr);
        finishHeader(parcel, startHeader);
    }


    public static void writeDoubleObject(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull Double d, boolean z) {
        if (d == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, i, 8);
        parcel.writeDouble(d.doubleValue());
    }

    public static void writeFloat(@RecentlyNonNull Parcel parcel, int i, float f) {
        writeHeader(parcel, i, 4);
        parcel.writeFloat(f);
    }

    public static void writeFloatObject(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull Float f, boolean z) {
        if (f == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, i, 4);
        parcel.writeFloat(f.floatValue());
    }

    public static void writeIBinder(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull IBinder iBinder, boolean z) {
        if (iBinder == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, i);
        parcel.writeStrongBinder(iBinder);
        finishHeader(parcel, startHeader);
    }

    public static void writeInt(@RecentlyNonNull Parcel parcel, int i, int i2) {
        writeHeader(parcel, i, 4);
        parcel.writeInt(i2);
    }

    public static void writeIntArray(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull int[] iArr, boolean z) {
        if (iArr == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, i);
        parcel.writeIntArray(iArr);
        finishHeader(parcel, startHeader);
    }


    public static void writeIntList(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull List<Integer> list, boolean z) {
        if (list == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        // The payload is the count followed by each value. A null element throws when it is
        // unboxed.
        int startHeader = startHeader(parcel, i);
        int size = list.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            parcel.writeInt(list.get(i2).intValue());
        }
        finishHeader(parcel, startHeader);
    }

    public static void writeLong(@RecentlyNonNull Parcel parcel, int i, long j) {
        writeHeader(parcel, i, 8);
        parcel.writeLong(j);
    }

    public static void writeLongObject(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull Long l, boolean z) {
        if (l == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, i, 8);
        parcel.writeLong(l.longValue());
    }

    public static void writeParcelable(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull Parcelable t, int i2, boolean z) {
        if (t == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        // The size is back-patched, so the reader can skip this payload without knowing its
        // layout.
        int startHeader = startHeader(parcel, i);
        // i2 is the flags argument passed through to writeToParcel.
        t.writeToParcel(parcel, i2);
        finishHeader(parcel, startHeader);
    }

    public static void writeString(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull String str, boolean z) {
        if (str == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, i);
        parcel.writeString(str);
        finishHeader(parcel, startHeader);
    }

    public static void writeStringArray(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull String[] strArr, boolean z) {
        if (strArr == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, i);
        parcel.writeStringArray(strArr);
        finishHeader(parcel, startHeader);
    }

    public static void writeStringList(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull List<String> list, boolean z) {
        if (list == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, i);
        parcel.writeStringList(list);
        finishHeader(parcel, startHeader);
    }


    /**
     * Writes one array element prefixed by its byte length. The 1 is only a placeholder and is
     * overwritten with dataPosition3 - dataPosition2.
     */
    private static <T extends Parcelable> void writeParcelableSlot(Parcel parcel, T t, int i){
        int dataPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int dataPosition2 = parcel.dataPosition();
        t.writeToParcel(parcel, i);
        int dataPosition3 = parcel.dataPosition();
        parcel.setDataPosition(dataPosition);
        parcel.writeInt(dataPosition3 - dataPosition2);
        parcel.setDataPosition(dataPosition3);
    }

    public static <T extends Parcelable> void writeParcelableArray(@RecentlyNonNull Parcel parcel, int i, @RecentlyNonNull T[] tArr, int i2, boolean z) {
        if (tArr == null) {
            if (z) {
                writeHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int startHeader = startHeader(parcel, i);
        int length = tArr.length;
        // The element count comes first, so the reader knows how many slots follow.
        parcel.writeInt(length);
        for (int i3 = 0; i3 < length; i3++){
            T t = tArr[i3];
            if (t == null) {
                // A zero in place of the length marks a null element.
                parcel.writeInt(0);
            } else {
                writeParcelableSlot(parcel, t, i2);
            }
        }
        finishHeader(parcel, startHeader);
    }
}
