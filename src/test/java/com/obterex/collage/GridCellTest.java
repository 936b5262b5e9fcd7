/*
 * Checks GridCell pixel bounds against column dividers and insets, and checks the preset-cell
 * range. It also checks that LayoutCell.layoutsFor and LayoutCell.fallbackLayoutsFor split their
 * cell counts between them: for each count tested, one table answers and the other returns null.
 */
package com.obterex.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class GridCellTest {
    @Test
    public void pixelBoundsFollowDividersAndInsets() {
        // One column divider at ratio 0.5; the -1 arguments are passed as they stand.
        List<LayoutCell> columns = Collections.singletonList(new LayoutCell(-1, -1, 0.5f));
        List<GridCell> halves = GridCell.presetCells(1);
        // 1000x800 with shadow radius 0.01: miniSpace 10 at the border, 5 on each side of a divider.
        assertTrue(halves.get(0).fitsInBounds(1000, 800, 0.01f, columns, null));
        assertEquals(10f, halves.get(0).pixelLeft, 0.001f);
        assertEquals(505f, halves.get(0).pixelRight, 0.001f);
        assertEquals(10f, halves.get(0).pixelBottom, 0.001f);
        assertTrue(halves.get(1).fitsInBounds(1000, 800, 0.01f, columns, null));
        // The right half starts at 505, the same value as the left half's pixelRight, so both
        // cells meet at the shared divider.
        assertEquals(505f, halves.get(1).pixelLeft, 0.001f);

        // Preset 33 is measured against an inset list rather than a column list. With a 0.5 inset
        // it ends up 210 px in from both sides.
        GridCell inset = GridCell.presetCells(33).get(0);
        assertTrue(inset.fitsInBounds(1000, 800, 0.01f, null, Collections.singletonList(new LayoutCell(-1, -1, 0.5f))));
        assertEquals(210f, inset.pixelLeft, 0.001f);
        assertEquals(210f, inset.pixelRight, 0.001f);

        // Negative -10 indexes return false rather than fitting.
        assertFalse(new GridCell(-10, -1, -10, -1).fitsInBounds(1000, 800, 0.01f, null, null));
        // The index mix 0,-1,-1,-1 is expected to throw AssertionError instead of returning a
        // result.
        assertThrows(AssertionError.class, () -> new GridCell(0, -1, -1, -1).fitsInBounds(1000, 800, 0.01f, null, null));
    }

    @Test
    public void unknownPresetIsNull() {
        // Valid presets run from 0 to 64 inclusive; 65 and -1 just outside give null.
        assertNotNull(GridCell.presetCells(0));
        assertNotNull(GridCell.presetCells(64));
        assertNull(GridCell.presetCells(65));
        assertNull(GridCell.presetCells(-1));
    }

    @Test
    public void layoutTablesLeaveTheirNullCountsToEachOther() {
        // For each of these counts the main table gives null and only the fallback table has
        // layouts.
        for (int count : new int[]{2, 8, 10, 29, 31, 33, 54}) {
            assertNull(LayoutCell.layoutsFor(count));
            assertFalse(LayoutCell.fallbackLayoutsFor(count).isEmpty());
        }
        // For each of these counts the reverse holds: the main table answers and the fallback
        // gives null.
        for (int count : new int[]{1, 7, 9, 28, 30, 32, 55}) {
            assertFalse(LayoutCell.layoutsFor(count).isEmpty());
            assertNull(LayoutCell.fallbackLayoutsFor(count));
        }
        assertNull(LayoutCell.layoutsFor(0));
        assertNull(LayoutCell.fallbackLayoutsFor(65));
        // Count 8 falls through to the quarter splits after its thirds.
        assertEquals(5, LayoutCell.fallbackLayoutsFor(8).size());
        // The fifth fallback entry for count 8 is the 0.75 quarter split, compared with zero
        // tolerance.
        assertEquals(0.75f, LayoutCell.fallbackLayoutsFor(8).get(4).ratio, 0f);
    }
}
