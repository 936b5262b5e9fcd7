/*
 * Checks BackgroundCatalog on Robolectric's application context and resources. Each type constant
 * builds its own list: 31 solids, 30 gradients, and pattern lists of 19, 38, 42 and 43. An unknown
 * type such as 99 gives an empty list. findByName returns the entry with exactly that name, or
 * null when there is none.
 */
package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.obterex.pipphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundCatalogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachTypeBuildsItsOwnList() {
        assertEquals(31, new BackgroundCatalog(context, BackgroundCatalog.TYPE_SOLID).getBackgrounds().size());
        assertEquals(30, new BackgroundCatalog(context, BackgroundCatalog.TYPE_GRADIENT).getBackgrounds().size());
        assertEquals(19, new BackgroundCatalog(context, BackgroundCatalog.TYPE_PATTERN_A1).getBackgrounds().size());
        assertEquals(38, new BackgroundCatalog(context, BackgroundCatalog.TYPE_PATTERN_A2).getBackgrounds().size());
        assertEquals(42, new BackgroundCatalog(context, BackgroundCatalog.TYPE_PATTERN_A3).getBackgrounds().size());
        assertEquals(43, new BackgroundCatalog(context, BackgroundCatalog.TYPE_PATTERN_A4).getBackgrounds().size());
        assertTrue(new BackgroundCatalog(context, 99).getBackgrounds().isEmpty());
        assertTrue(new BackgroundCatalog(context, BackgroundCatalog.TYPE_GRADIENT).getBackgrounds().get(0)
                instanceof GradientBackground);
    }

    @Test
    public void findByNameMatchesTheGivenName() {
        BackgroundCatalog solids = new BackgroundCatalog(context, BackgroundCatalog.TYPE_SOLID);
        // bg_fresh0 resolves to plain white.
        assertEquals(Color.WHITE, ((SolidBackground) solids.findByName("bg_fresh0")).resolveColor());
        // The name numbers do not follow the colour resource numbers: bg_fresh27 takes
        // box_bg_fresh26's colour, and no entry is named bg_fresh26.
        assertEquals(ContextCompat.getColor(context, R.color.box_bg_fresh26),
                ((SolidBackground) solids.findByName("bg_fresh27")).resolveColor());
        assertNull(solids.findByName("bg_fresh26"));
        // A pattern entry reports the same name it was looked up by.
        assertEquals("a220", new BackgroundCatalog(context, BackgroundCatalog.TYPE_PATTERN_A2).findByName("a220").getName());
    }
}
