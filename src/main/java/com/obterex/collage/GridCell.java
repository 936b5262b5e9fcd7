/*
 * Describes one collage cell by the divider indices that bound it, and turns those indices into
 * pixel insets. presetCells builds the fixed list of cells for a preset number from 0 to 64,
 * naming column and row dividers by their position. fitsInBounds then resolves each position
 * against the caller's column and row lists, whose ratio gives the divider's place as a fraction
 * of the side, and adds a gap scaled by lineThickness. pixelLeft and pixelTop are measured from
 * the left and top border, while pixelRight and pixelBottom are measured inward from the right and
 * bottom border, so the cell's size is the side minus both insets. The pixel fields are filled in
 * fitsInBounds, so they only hold edges after it has run with lists that match the indices.
 */
package com.obterex.collage;

import java.util.ArrayList;
import java.util.List;

//Describes one cell of a collage layout by the dividers it is bounded by.
//Note: the user doesn't set pixelLeft, pixelTop, pixelRight, pixelBottom. We set it ourselves.
public class GridCell {
    /**
     * Index into the column list for the left edge, or a negative border or inset code. The
     * presets reuse the same number as the right edge of a neighbouring cell, which is how two
     * cells share a divider.
     */
    public int left;
    public int top;
    /**
     * Index into the column list for the right edge, or a negative code. A divider's ratio is
     * turned into a distance counted from the right border, not from the left.
     */
    public int right;
    public int bottom;

    /**
     * While this stays 0, every fitsInBounds call works the edges out again from the lists passed
     * to that call.
     */
    private int computed = 0; //the pixel edges are computed while this is 0
    /**
     * Distance from the left border to the cell's left side, in the same units as the width given
     * to fitsInBounds.
     */
    public float pixelLeft; //Absolute real pixel distance. left edge
    public float pixelTop; //top edge
    /**
     * Unlike pixelLeft, this is measured inward from the right border. A cell touching the right
     * border gets only miniSpace here, and its width is width minus pixelLeft minus pixelRight.
     */
    public float pixelRight; //right edge
    /**
     * Also measured inward, from the bottom border, so the cell's height is height minus pixelTop
     * minus pixelBottom.
     */
    public float pixelBottom; //bottom edge


    //Each edge is given as a divider index:
    //when it is 0 or larger, it's the index into the columns (left, right) or rows (top, bottom);
    //when it is -1, the edge lies on the outer border;
    //when it is below -1, the edge is inset by 5% of the size per step.
    public GridCell(int l, int t, int r, int b)
    {
        left = l;
        top = t;
        right = r;
        bottom = b;
        // Marks the pixel edges as not yet computed, so the first fitsInBounds call fills them.
        computed = 0;
    }

    /**
     * Returns a new list of cells for the given preset, or null for any number outside 0 to 64;
     * the list order fixes each cell's index. A preset needs as many column entries as its largest
     * column index plus one, and the same for rows. For example, preset 61 uses column 4 and row
     * 3, so it needs 5 columns and 4 rows, or fitsInBounds throws.
     */
    public static List<GridCell> presetCells(int preset)
    {
        // Built anew on each call with new cells, so one caller's changes to the cells do not
        // reach another caller's list.
        List<GridCell> o = new ArrayList<GridCell>();
        if (preset == 64)
        {
            // Three bands. Four cells lie between the top border and row 0, split by columns 0, 1
            // and 2. Two cells lie between rows 0 and 1, split by column 1 again, so that divider
            // lines up with the one above. One full-width cell lies below row 1.
            o.add(new GridCell(-1, -1, 0, 0)); //index = 0
            o.add(new GridCell(0, -1, 1, 0));
            o.add(new GridCell(1, -1, 2, 0));
            o.add(new GridCell(2, -1, -1, 0));
            o.add(new GridCell(-1, 0, 1, 1));
            o.add(new GridCell(1, 0, -1, 1));
            o.add(new GridCell(-1, 1, -1, -1));
        }
        else if (preset == 63)
        {
            o.add(new GridCell(-1, -1, 0, 0)); //index = 0
            o.add(new GridCell(0, -1, 1, 0));
            o.add(new GridCell(1, -1, -1, 0));
            // Here the middle band uses columns 2 and 3 instead of reusing 0 or 1, so its dividers
            // move apart from the top band's and the column list needs four entries.
            o.add(new GridCell(-1, 0, 2, 1));
            o.add(new GridCell(2, 0, 3, 1));
            o.add(new GridCell(3, 0, -1, 1));
            o.add(new GridCell(-1, 1, -1, -1));
        }
        else if (preset == 62)
        {
            o.add(new GridCell(-1, -1, 0, 0)); //index = 0
            o.add(new GridCell(0, -1, 1, 0));
            o.add(new GridCell(1, -1, -1, 0));
            o.add(new GridCell(-1, 0, 2, 1));
            o.add(new GridCell(2, 0, 3, 1));
            o.add(new GridCell(3, 0, -1, 1));
            // Preset 62 adds a third band split by columns 4 and 5, so it needs six columns and
            // two rows.
            o.add(new GridCell(-1, 1, 4, -1));
            o.add(new GridCell(4, 1, 5, -1));
            o.add(new GridCell(5, 1, -1, -1));
        }
        else if (preset == 61)
        {
            // Left of column 4 are four bands bounded by rows 0, 1 and 2, each split by its own
            // column from 0 to 3. Right of column 4 is a strip split only by row 3.
            o.add(new GridCell(-1, -1, 0, 0)); // 0
            o.add(new GridCell(0,  -1, 4, 0));
            o.add(new GridCell(-1, 0,  1, 1));
            o.add(new GridCell(1,  0,  4, 1));
            o.add(new GridCell(-1, 1,  2, 2));
            o.add(new GridCell(2,  1,  4, 2));
            o.add(new GridCell(-1, 2,  3,-1));
            o.add(new GridCell(3,  2,  4,-1));
            o.add(new GridCell(4, -1, -1, 3));
            o.add(new GridCell(4,  3, -1,-1));
        }
        else if (preset == 60)
        {
            // Left of column 0 are two cells split by row 0. Right of it are four bands bounded by
            // rows 1, 2 and 3, each with its own divider among columns 1 to 4.
            o.add(new GridCell(-1, -1, 0, 0)); // 0
            o.add(new GridCell(-1, 0, 0, -1));
            o.add(new GridCell(0, -1, 1, 1));
            o.add(new GridCell(1, -1, -1, 1));
            o.add(new GridCell(0, 1, 2, 2));
            o.add(new GridCell(2, 1, -1, 2));
            o.add(new GridCell(0, 2, 3, 3));
            o.add(new GridCell(3, 2, -1, 3));
            o.add(new GridCell(0, 3, 4, -1));
            o.add(new GridCell(4, 3, -1, -1));
        }
        else if (preset == 59)
        {
            // Above row 4 are four columns bounded by columns 0, 1 and 2, each split at its own
            // row from 0 to 3. Below row 4 are two cells split by column 3.
            o.add(new GridCell(-1, -1, 0, 0)); // 0
            o.add(new GridCell(-1, 0, 0, 4));
            o.add(new GridCell(0, -1, 1, 1));
            o.add(new GridCell(0, 1, 1, 4));
            o.add(new GridCell(1, -1, 2, 2));
            o.add(new GridCell(1, 2, 2, 4));
            o.add(new GridCell(2, -1, -1, 3));
            o.add(new GridCell(2, 3, -1, 4));
            o.add(new GridCell(-1, 4, 3, -1));
            o.add(new GridCell(3, 4, -1, -1));
        }
        else if (preset == 58)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, -1, 0));
           o.add(new GridCell(-1, 0, 1, 1));
           o.add(new GridCell(-1, 1,  1, -1));
           o.add(new GridCell(1, 0, 2, 2));
           o.add(new GridCell(1, 2,  2, -1));
           o.add(new GridCell(2, 0, 3, 3));
           o.add(new GridCell(2, 3, 3, -1));
           o.add(new GridCell(3, 0, -1,4));
           o.add(new GridCell(3, 4, -1, -1));
       }
       else if (preset == 57)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, -1, 0));
           o.add(new GridCell(-1, 0, 1, 1));
           o.add(new GridCell(1, 0, -1, 1));
           o.add(new GridCell(-1, 1, 2, 2));
           o.add(new GridCell(2, 1, -1, 2));
           o.add(new GridCell(-1, 2, 3, -1));
           o.add(new GridCell(3, 2, -1, -1));
       }
       else if (preset == 56)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, -1));
           o.add(new GridCell(0, -1, 1, 1));
           o.add(new GridCell(0, 1, 1, -1));
           o.add(new GridCell(1, -1, 2, 2));
           o.add(new GridCell(1, 2, 2, -1));
           o.add(new GridCell(2, -1, -1, 3));
           o.add(new GridCell(2, 3, -1, -1));
       }
       else if (preset == 55)
       {
           // A single band of five cells between the top and bottom borders, split by columns 0 to
           // 3. The row list is never read for this preset.
           o.add(new GridCell(-1, -1, 0, -1)); // 0
           o.add(new GridCell(0, -1, 1, -1));
           o.add(new GridCell(1, -1, 2, -1));
           o.add(new GridCell(2, -1, 3, -1));
           o.add(new GridCell(3, -1, -1, -1));
       }
       else if (preset == 54)
       {
           // The same split turned on its side: five full-width cells split by rows 0 to 3, and
           // the column list is never read.
           o.add(new GridCell(-1, -1, -1, 0)); // 0
           o.add(new GridCell(-1, 0, -1, 1)); // 1
           o.add(new GridCell(-1, 1, -1, 2)); // 2
           o.add(new GridCell(-1, 2, -1, 3)); // 3
           o.add(new GridCell(-1, 3, -1, -1)); // 4
       }
       else if (preset == 53)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(-1, 1, 0, -1)); // 2
           o.add(new GridCell(0, -1, 1, 2)); // 3
           o.add(new GridCell(1, -1, -1, 2)); // 4
           o.add(new GridCell(0, 2, -1, -1)); // 5
       }
       else if (preset == 52)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, 1, 0)); // 1
           o.add(new GridCell(-1, 0, 1, -1)); // 2
           o.add(new GridCell(1, -1, -1, 1)); // 3
           o.add(new GridCell(1, 1, -1, 2)); // 4
           o.add(new GridCell(1, 2, -1, -1)); // 5
       }
        else if (preset == 51)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(0, -1, -1, 1)); // 2
           o.add(new GridCell(-1, 1, 1, -1)); // 3
           o.add(new GridCell(1, 1, 2, -1)); // 4
           o.add(new GridCell(2, 1, -1, -1)); // 5
       }
        else if (preset == 50)
       {
           // Cell 0 runs from the top border down to row 1, while cells 1 and 2 to its right split
           // at row 0. This shows that a cell spans several rows by naming a farther row.
           o.add(new GridCell(-1, -1, 0, 1)); // 0
           o.add(new GridCell(0, -1, -1, 0)); // 1
           o.add(new GridCell(0, 0, -1, 1)); // 2
           o.add(new GridCell(-1, 1, 1, -1)); // 3
           o.add(new GridCell(1, 1, 2, -1)); // 4
           o.add(new GridCell(2, 1, -1, -1)); // 5
       }
       else if (preset == 49)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, 1, 0)); // 1
           o.add(new GridCell(1, -1, -1, 0)); // 2
           o.add(new GridCell(-1, 0, 2, 1)); // 3
           o.add(new GridCell(2, 0, -1, 1)); // 4
           o.add(new GridCell(-1, 1, -1, -1)); // 5
       }
       else if (preset == 48)
       {
           o.add(new GridCell(-1, -1, -1, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(0, 0, -1, 1)); // 2
           o.add(new GridCell(-1, 1, 1, -1)); // 3
           o.add(new GridCell(1, 1, 2, -1)); // 4
           o.add(new GridCell(2, 1, -1, -1)); // 5
       }
       else if (preset == 47)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(-1, 1, 0, -1)); // 2
           o.add(new GridCell(0, -1, 1, 2)); // 3
           o.add(new GridCell(0, 2, 1, -1)); // 4
           o.add(new GridCell(1, -1, -1, -1)); // 5
       }
       else if (preset == 46)
       {
           o.add(new GridCell(-1, -1, 0, -1)); // 0
           o.add(new GridCell(0, -1, 1, 0)); // 1
           o.add(new GridCell(0, 0, 1, -1)); // 2
           o.add(new GridCell(1, -1, -1, 1)); // 3
           o.add(new GridCell(1, 1, -1, 2)); // 4
           o.add(new GridCell(1, 2, -1, -1)); // 5
       }
       else if (preset == 45)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, -1, 0)); // 1
           o.add(new GridCell(-1, 0, 1, 1)); // 2
           o.add(new GridCell(1, 0, -1, 1)); // 3
           o.add(new GridCell(-1, 1, 2, -1)); // 4
           o.add(new GridCell(2, 1, -1, -1)); // 5
       }
       else if (preset == 44)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, -1)); // 1
           o.add(new GridCell(0, -1, 1, 1)); // 2
           o.add(new GridCell(0, 1, 1, -1)); // 3
           o.add(new GridCell(1, -1, -1, 2)); // 4
           o.add(new GridCell(1, 2, -1, -1)); // 5
       }
       else if (preset == 43)
       {
           o.add(new GridCell(-1, -1, -1, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(0, 0, 1, 1)); // 2
           o.add(new GridCell(1, 0, -1, 1)); // 3
           o.add(new GridCell(-1, 1, -1, -1)); // 4
       }
       else if (preset == 42)
       {
           o.add(new GridCell(-1, -1, 0, -1)); // 0
           o.add(new GridCell(0, -1, 1, 0)); // 1
           o.add(new GridCell(0, 0, 1, 1)); // 2
           o.add(new GridCell(0, 1, 1, -1)); // 3
           o.add(new GridCell(1, -1, -1, -1)); // 4
       }
       else if (preset == 41)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, 1, 0)); // 1
           o.add(new GridCell(1, -1, 2, 0)); // 2
           o.add(new GridCell(2, -1, -1, 0)); // 3
           o.add(new GridCell(-1, 0, -1, -1)); // 4
       }
       else if (preset == 40)
       {
           o.add(new GridCell(-1, -1, -1, 0)); // 0
           o.add(new GridCell(-1, 0, 0, -1)); // 1
           o.add(new GridCell(0, 0, 1, -1)); // 2
           o.add(new GridCell(1, 0, 2, -1)); // 3
           o.add(new GridCell(2, 0, -1, -1)); // 4
       }
       else if (preset == 39)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(-1, 1, 0, 2)); // 2
           o.add(new GridCell(-1, 2, 0, -1)); // 3
           o.add(new GridCell(0, -1, -1, -1)); // 4
       }
       else if (preset == 38)
       {
           o.add(new GridCell(-1, -1, 0, -1)); // 0
           o.add(new GridCell(0, -1, -1, 0)); // 1
           o.add(new GridCell(0, 0, -1, 1)); // 2
           o.add(new GridCell(0, 1, -1, 2)); // 3
           o.add(new GridCell(0, 2, -1, -1)); // 4
       }
       else if (preset == 37)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, 1, 0)); // 1
           o.add(new GridCell(1, -1, -1, 0)); // 2
           o.add(new GridCell(-1, 0, -1, 1)); // 3
           o.add(new GridCell(-1, 1, -1, -1)); // 4
       }
       else if (preset == 36)
       {
           o.add(new GridCell(-1, -1, -1, 0)); // 0
           o.add(new GridCell(-1, 0, -1, 1)); // 1
           o.add(new GridCell(-1, 1, 0, -1)); // 2
           o.add(new GridCell(0, 1, 1, -1)); // 3
           o.add(new GridCell(1, 1, -1, -1)); // 4
       }
       else if (preset == 35)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(-1, 1, 0, -1)); // 2
           o.add(new GridCell(0, -1, 1, -1)); // 3
           o.add(new GridCell(1, -1, -1, -1)); // 4
       }
       else if (preset == 34)
       {
           o.add(new GridCell(-1, -1, 0, -1)); // 0
           o.add(new GridCell(0, -1, 1, -1)); // 1
           o.add(new GridCell(1, -1, -1, 0)); // 2
           o.add(new GridCell(1, 0, -1, 1)); // 3
           o.add(new GridCell(1, 1, -1, -1)); // 4
       }
       else if (preset == 33)
       {
           // Both left and right are -4, so each side is inset by miniSpace plus 20% of the width.
           // On a 1000 by 800 frame with miniSpace 10 that is 210 per side, leaving a column 580
           // wide that row 0 splits. No column entry is read.
           o.add(new GridCell(-4, -1, -4, 0)); // 0
           o.add(new GridCell(-4, 0, -4, -1)); // 1
       }
       else if (preset == 32)
       {
           // Preset 33 turned a quarter. Top and bottom are inset by miniSpace plus 20% of the
           // height, 10 + 160 on an 800 high frame, and column 0 splits the cells.
           o.add(new GridCell(-1, -4, 0, -4)); // 0
           o.add(new GridCell(0, -4, -1, -4)); // 1
       }
       else if (preset == 31)
       {
           // Staggers three bands. The top cell stops 15% plus miniSpace short of the right border
           // (-3). The middle one is inset 10% plus miniSpace on both sides (-2). The bottom one
           // starts 15% plus miniSpace in from the left.
           o.add(new GridCell(-1, -1, -3, 0)); // 0
           o.add(new GridCell(-2, 0, -2, 1)); // 1
           o.add(new GridCell(-3, 1, -1, -1)); // 2
       }
       else if (preset == 30)
       {
           // The same staggering applied to columns, with the -3 and -2 insets on the top and
           // bottom edges instead.
           o.add(new GridCell(-1, -1, 0, -3)); // 0
           o.add(new GridCell(0, -2, 1, -2)); // 1
           o.add(new GridCell(1, -3, -1, -1)); // 2
       }
       else if (preset == 29)
       {
           // Three cells stacked by rows 0 and 1, each inset 20% plus miniSpace from both side
           // borders, so only the row list is read.
           o.add(new GridCell(-4, -1, -4, 0)); // 0
           o.add(new GridCell(-4, 0, -4, 1)); // 1
           o.add(new GridCell(-4, 1, -4, -1)); // 2
       }
       else if (preset == 28)
       {
           o.add(new GridCell(-1, -4, 0, -4)); // 0
           o.add(new GridCell(0, -4, 1, -4)); // 1
           o.add(new GridCell(1, -4, -1, -4)); // 2
       }
       else if (preset == 27)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, -1, 0)); // 1
           o.add(new GridCell(-1, 0, 1, 1)); // 2
           o.add(new GridCell(1, 0, -1, 1)); // 3
           o.add(new GridCell(-1, 1, -1, -1)); // 4
       }
       else if (preset == 26)
       {
           o.add(new GridCell(-1, -1, -1, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(0, 0, -1, 1)); // 2
           o.add(new GridCell(-1, 1, 1, -1)); // 3
           o.add(new GridCell(1, 1, -1, -1)); // 4
       }
       else if (preset == 25)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, -1)); // 1
           o.add(new GridCell(0, -1, 1, 1)); // 2
           o.add(new GridCell(0, 1, 1, -1)); // 3
           o.add(new GridCell(1, -1, -1, -1)); // 4
       }
       else if (preset == 24)
       {
           o.add(new GridCell(-1, -1, 0, -1)); // 0
           o.add(new GridCell(0, -1, 1, 0)); // 1
           o.add(new GridCell(0, 0, 1, -1)); // 2
           o.add(new GridCell(1, -1, -1, 1)); // 3
           o.add(new GridCell(1, 1, -1, -1)); // 4
       }
       else if (preset == 23)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, 1, 0)); // 1
           o.add(new GridCell(1, -1, -1, 0)); // 2
           o.add(new GridCell(-1, 0, 2, -1)); // 3
           o.add(new GridCell(2, 0, -1, -1)); // 4
       }
       else if (preset ==  22)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, -1, 0)); // 1
           o.add(new GridCell(-1, 0, 1, -1)); // 2
           o.add(new GridCell(1, 0, 2, -1)); // 3
           o.add(new GridCell(2, 0, -1, -1)); // 4
       }
       else if (preset == 21)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(-1, 1, 0, -1)); // 2
           o.add(new GridCell(0, -1, -1, 2)); // 3
           o.add(new GridCell(0, 2, -1, -1)); // 4
       }
       else if (preset == 20)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, -1)); // 1
           o.add(new GridCell(0, -1, -1, 1)); // 2
           o.add(new GridCell(0, 1, -1, 2)); // 3
           o.add(new GridCell(0, 2, -1, -1)); // 4
       }
       else if (preset == 19)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, 1, 0)); // 1
           o.add(new GridCell(1, -1, -1, 0)); // 2
           o.add(new GridCell(-1, 0, -1, -1)); // 3
       }
       else if (preset == 18)
       {
           o.add(new GridCell(-1, -1, -1, 0)); // 0
           o.add(new GridCell(-1, 0, 0, -1)); // 1
           o.add(new GridCell(0, 0, 1, -1)); // 2
           o.add(new GridCell(1, 0, -1, -1)); // 3
       }
       else if (preset == 17)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(-1, 1, 0, -1)); // 2
           o.add(new GridCell(0, -1, -1, -1)); // 3
       }
       else if (preset == 16)
       {
           o.add(new GridCell(-1, -1, 0, -1)); // 0
           o.add(new GridCell(0, -1, -1, 0)); // 1
           o.add(new GridCell(0, 0, -1, 1)); // 2
           o.add(new GridCell(0, 1, -1, -1)); // 3
       }
       else if (preset == 15)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, -1, 0)); // 1
           o.add(new GridCell(-1, 0, -1, 1)); // 2
           o.add(new GridCell(-1, 1, 1, -1)); // 3
           o.add(new GridCell(1, 1, -1, -1)); // 4
       }
       else if (preset == 14)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(-1, 0, 0, -1)); // 1
           o.add(new GridCell(0, -1, 1, -1)); // 2
           o.add(new GridCell(1, -1, -1, 1)); // 3
           o.add(new GridCell(1, 1, -1, -1)); // 4
       }
       else if (preset == 13)
       {
           o.add(new GridCell(-1, -1, -1, 0)); // 0
           o.add(new GridCell(-1, 0, 0, 1)); // 1
           o.add(new GridCell(0, 0, -1, 1)); // 2
           o.add(new GridCell(-1, 1, -1, -1)); // 3
       }
       else if (preset == 12)
       {
           o.add(new GridCell(-1, -1, 0, -1)); // 0
           o.add(new GridCell(0, -1, 1, 0)); // 1
           o.add(new GridCell(0, 0, 1, -1)); // 2
           o.add(new GridCell(1, -1, -1, -1)); // 3
       }
       else if (preset == 11)
       {
           o.add(new GridCell(-1, -1, 0, 0)); // 0
           o.add(new GridCell(0, -1, -1, 0)); // 1
           o.add(new GridCell(-1, 0, 1, -1)); // 2
           o.add(new GridCell(1, 0, -1, -1)); // 3
       }
       else if (preset == 10)
       {
           o.add(new GridCell(-1, -1, -1, 0)); // 0
           o.add(new GridCell(-1, 0, -1, 1)); // 1
           o.add(new GridCell(-1, 1, -1, 2)); // 2
           o.add(new GridCell(-1, 2, -1, -1)); // 3
       }
       else if (preset == 9)
       {
           o.add(new GridCell(-1, -1, 0, -1)); // 0
           o.add(new GridCell(0, -1, 1, -1)); // 1
           o.add(new GridCell(1, -1, 2, -1)); // 2
           o.add(new GridCell(2, -1, -1, -1)); // 3
       }
       else if (preset == 8)
       {
           o.add(new GridCell(-1, -1, -1, 0));
           o.add(new GridCell(-1, 0, -1, 1));
           o.add(new GridCell(-1, 1, -1, -1));
       }
       else if (preset == 7)
       {
           o.add(new GridCell(-1, -1, 0, -1));
           o.add(new GridCell(0, -1, 1, -1));
           o.add(new GridCell(1, -1, -1, -1));
       }
       else if (preset == 6)
       {
           o.add(new GridCell(-1, -1, 0, 0));
           o.add(new GridCell(0, -1, -1, 0));
           o.add(new GridCell(-1, 0, -1, -1));
       }
       else if (preset == 5)
       {
           o.add(new GridCell(-1, -1, -1, 0));
           o.add(new GridCell(-1, 0, 0, -1));
           o.add(new GridCell(0, 0, -1, -1));
       }
       else if (preset == 4)
       {
           o.add(new GridCell(-1, -1,  0, -1));
           o.add(new GridCell(0,  -1, -1,  0));
           o.add(new GridCell(0,   0, -1, -1));
       }
       else if (preset == 3)
       {
           o.add(new GridCell(-1, -1, 0, 0));
           o.add(new GridCell(-1,  0, 0, -1));
           o.add(new GridCell(0,  -1, -1, -1));
       }
       else if (preset == 2)
       {
           o.add(new GridCell(-1, -1, -1, 0));
           o.add(new GridCell(-1,  0, -1, -1));
       }
       else if (preset == 1)
       {
           o.add(new GridCell(-1, -1,  0, -1));
           o.add(new GridCell( 0, -1, -1, -1));
       }
       else if (preset == 0)
       {
           // A single cell filling the frame inside the border gap. It names no divider, so
           // fitsInBounds never reads either list and both may be null.
           o.add(new GridCell(-1, -1, -1, -1));
       }
       else {
           // Any number without a branch, negative or above 64, gives null rather than an empty
           // list, so callers must check the result before using it.
           o = null;
       }
       return o;
    }

    /**
     * Prints only the four divider indices, not the pixel edges, so the text is the same before
     * and after fitsInBounds.
     */
    @Override
    public String toString()
    {
        return "left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom;
    }


    //Computes the pixel edges of the cell and tells whether it still has a non-negative size.
    public Boolean fitsInBounds(float width, float height, float lineThickness,
                                final List<LayoutCell> columns, final List<LayoutCell> rows)
    {
        // miniSpace scales with the larger side: a lineThickness of 0.01 on 1000x800 gives 10.
        // Outer borders get the full miniSpace and each side of a divider gets half, so the gap
        // between two neighbours equals the gap at the border.
        final float miniSpace = lineThickness * Math.max(width, height);
        // Each edge is resolved on its own. A non-negative index reads the ratio from the matching
        // list, and -1 puts the edge at the border gap. A code below -1 adds 5% of the side for
        // each unit of its size, so -2 adds 10% and -4 adds 20%.
        if (computed == 0)
        {

            // The nested elses pair as written: the first belongs to the size check and the second
            // to top >= 0, so adding braces must keep that pairing. For top = -2 on a height of
            // 800 with miniSpace 10, pixelTop is 10 + 80 = 90.
            if (top >= 0)
                if ((rows != null) && (top < rows.size()))
                    pixelTop = height * rows.get(top).ratio + miniSpace / 2.f;
                else
                {
                    // This is a throw statement, not an assert, so it fires whether or not
                    // assertions are enabled. A null row list, or an index at or past its size,
                    // ends the call with an error.
                    throw new AssertionError();
                }
            else if (top == -1)
                pixelTop = miniSpace;
            else
                pixelTop = miniSpace - height * 0.05f * top;

            // pixelBottom is counted up from the bottom border. A row divider at ratio 0.25 on a
            // height of 800 with miniSpace 10 gives the cell above it 5 + 800 × 0.75 = 605, so
            // that cell ends at 195. The cell below gets pixelTop 5 + 200 = 205, leaving a gap of
            // 10.
            if (bottom < 0)
                if (bottom == -1)
                    pixelBottom = miniSpace;
                else
                    pixelBottom = miniSpace - height * 0.05f * bottom; //minus because bottom is negative
            else
                if ((rows != null) && (bottom < rows.size()))
                    pixelBottom = miniSpace / 2.f + height * (1.f - rows.get( bottom).ratio);
                else
                {
                    // Same check as for the top edge: bottom must be below the size of the row
                    // list, and the list must be present.
                    throw new AssertionError();
                }

            // Column dividers work like row dividers. With a column 0 ratio of 0.5, a width of
            // 1000 and miniSpace 10, a cell to the right of the divider starts at 500 + 5 = 505.
            if (left >= 0)
                if ((columns != null) && (left < columns.size()))
                    pixelLeft = miniSpace / 2.f + width * columns.get( left).ratio;
                else
                {
                    // Thrown for a null column list or for a left index at or past its size.
                    throw new AssertionError();
                }
            else if (left == -1)
                pixelLeft = miniSpace;
            else
                pixelLeft = miniSpace - width * 0.05f * left;

            // A cell ending at that same divider gets pixelRight 5 + 1000 × 0.5 = 505, so it ends
            // at 495, 10 short of its neighbour. Its width is 1000 − 10 − 505 = 485.
            if (right < 0)
                if (right == -1)
                    pixelRight = miniSpace;
                else
                    pixelRight = miniSpace - 0.05f * width * right; //minus because right is negative
            else
                if ((columns != null) && (right < columns.size()))
                    pixelRight = miniSpace / 2.f + width * (1.f - columns.get( right).ratio);
                else
                {
                    // A list may be null only when no edge on its axis holds a non-negative index.
                    // In preset 33, for example, no column entry is ever read.
                    throw new AssertionError();
                }

        }


        //If everythings computes correctly, we should be here:
        if ((width - pixelLeft - pixelRight < 0 ) || (height - pixelTop - pixelBottom < 0) )
        {
            // A negative width or height means the insets overlap. For example, a lineThickness of
            // 0.5 on 1000 by 800 makes miniSpace 500 and leaves a border-only cell 800 − 1000 =
            // −200 high. A size of exactly 0 still passes.
            return Boolean.FALSE;
        }

        // Only the size is judged here. The four edges stay in the public fields for the caller to
        // place the cell.
        return Boolean.TRUE;
    }
}
