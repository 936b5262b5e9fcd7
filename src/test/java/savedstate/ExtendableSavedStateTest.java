/*
 * Writes an ExtendableSavedState that holds two named Bundles into a Parcel, reads it back, and
 * checks both Bundles' values and the super state.
 */
package savedstate;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {
    @Test
    public void statesSurviveParcelRoundTrip() {
        // EMPTY_STATE as the super state lets the round trip be checked against that same constant
        // at the end.
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putInt("page", 2);
        Bundle second = new Bundle();
        second.putString("text", "hello");
        state.states.put("pager", first);
        state.states.put("editor", second);

        Parcel parcel = Parcel.obtain();
        // writeParcelable writes the class name ahead of the content, which is why the read below
        // needs a class loader that can find ExtendableSavedState.
        parcel.writeParcelable(state, 0);
        // Rewinds to 0 so the read starts at the first written byte.
        parcel.setDataPosition(0);
        ExtendableSavedState restored = parcel.readParcelable(getClass().getClassLoader());
        parcel.recycle();

        assertEquals(2, restored.states.size());
        assertEquals(2, restored.states.get("pager").getInt("page"));
        assertEquals("hello", restored.states.get("editor").getString("text"));
        // The super state that comes back equals the EMPTY_STATE constant passed in at the start.
        assertEquals(AbsSavedState.EMPTY_STATE, restored.getSuperState());
    }
}
