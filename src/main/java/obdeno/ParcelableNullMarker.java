/*
 * A Parcelable subtype that carries a shared sentinel string constant.
 */
package obdeno;

import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

public interface ParcelableNullMarker extends Parcelable {
    @RecentlyNonNull
    String NULL = "SAFE_PARCELABLE_NULL_STRING";

}
