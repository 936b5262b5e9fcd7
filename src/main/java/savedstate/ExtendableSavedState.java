/*
 * Saved view state that carries, beside the parent state, a map from string keys to Bundles.
 * writeToParcel writes the parent state, then the entry count, the key array and the Bundle array,
 * and the private Parcel constructor reads them back in that same order. Keys and values travel as
 * two parallel arrays matched by index.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader loader) {
            return new ExtendableSavedState(parcel, loader);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel) {
            // With no class loader given, null is passed on to the parent and to the Parcel
            // constructor.
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<>();
    }

    private ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        //read
        int size = source.readInt();
        // Both arrays are sized from the count read just before, so their lengths match the arrays
        // writeToParcel wrote.
        String[] keys = new String[size];
        source.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        source.readTypedArray(values, Bundle.CREATOR);
        //load
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], values[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // write
        int size = this.states.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        // keyAt and valueAt with the same index return the two halves of one entry, so position i
        // of each array belongs to the same pair when they are read back.
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.keyAt(i);
            values[i] = this.states.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + states + "}";

    }
}
