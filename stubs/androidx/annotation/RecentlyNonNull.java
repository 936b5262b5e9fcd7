// Stand-in for androidx.annotation.RecentlyNonNull, a nullness marker that no Maven artifact
// serves; AdLoader, ListHolder and obdeno.ParcelWriter / ParcelableNullMarker use it. It carries no behaviour.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
