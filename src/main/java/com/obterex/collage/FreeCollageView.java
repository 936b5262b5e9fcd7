/*
 * Places photos freely for layout indices 256 to 319. setGridNumber turns the CELLS row for the
 * index into one PhotoCell per photo, and the overrides below give each photo's count, bounds,
 * rotation and mask from that list. Positions scale with the view's width and height, while sizes
 * scale with its shorter side. The frame width grows with the longer side. The cells list is the
 * only state, and every setGridNumber call replaces it.
 */
package com.obterex.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.obterex.pipphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layouts from 256: the photos placed freely, each a PhotoCell (centre, size, rotation, shape)
 * from the table below, in a white frame as wide as the line thickness.
 */
public class FreeCollageView extends BaseCollageView {
    /**
     * One row per index from 256: the shape (0 square, 1 circle), then per photo its centre x and
     * y as parts of the width and height, its size as a part of the shorter side, and its rotation
     * in degrees. Each row holds as many photos as the row of EditorState.categoryIds it sits in
     * asks; 265 and 266 sit in none.
     */
    private static final float[][] CELLS = {
            {0, 0.2f, 0.5f, 0.36f, 0,  0.5f, 0.5f, 0.36f, 0,  0.8f, 0.5f, 0.36f, 0}, // 256
            {0, 0.3f, 0.3f, 0.46f, 0,  0.7f, 0.3f, 0.46f, 0,  0.5f, 0.72f, 0.46f, 0}, // 257
            {0, 0.25f, 0.25f, 0.42f, 0,  0.5f, 0.5f, 0.42f, 0,  0.75f, 0.75f, 0.42f, 0}, // 258
            {0, 0.36f, 0.5f, 0.64f, 0,  0.8f, 0.28f, 0.34f, 0,  0.8f, 0.72f, 0.34f, 0}, // 259
            {0, 0.28f, 0.28f, 0.44f, 0,  0.72f, 0.28f, 0.44f, 0,  0.28f, 0.72f, 0.44f, 0,  0.72f, 0.72f, 0.44f, 0}, // 260
            {0, 0.5f, 0.2f, 0.36f, 0,  0.2f, 0.5f, 0.36f, 0,  0.8f, 0.5f, 0.36f, 0,  0.5f, 0.8f, 0.36f, 0}, // 261
            {0, 0.5f, 0.2f, 0.36f, 0,  0.5f, 0.5f, 0.36f, 0,  0.5f, 0.8f, 0.36f, 0}, // 262
            {0, 0.3f, 0.7f, 0.46f, 0,  0.7f, 0.7f, 0.46f, 0,  0.5f, 0.28f, 0.46f, 0}, // 263
            {0, 0.2f, 0.5f, 0.36f, 6,  0.5f, 0.5f, 0.36f, -6,  0.8f, 0.5f, 0.36f, 6}, // 264
            null, // 265
            null, // 266
            {0, 0.28f, 0.5f, 0.46f, 0,  0.72f, 0.5f, 0.46f, 0}, // 267
            {0, 0.33f, 0.33f, 0.54f, 0,  0.67f, 0.67f, 0.54f, 0}, // 268
            {0, 0.5f, 0.28f, 0.46f, 0,  0.5f, 0.72f, 0.46f, 0}, // 269
            {0, 0.67f, 0.33f, 0.54f, 0,  0.33f, 0.67f, 0.54f, 0}, // 270
            {0, 0.4f, 0.4f, 0.62f, 0,  0.84f, 0.2f, 0.28f, 0,  0.84f, 0.5f, 0.28f, 0,  0.84f, 0.8f, 0.28f, 0}, // 271
            {0, 0.28f, 0.28f, 0.44f, 6,  0.72f, 0.28f, 0.44f, -6,  0.28f, 0.72f, 0.44f, 6,  0.72f, 0.72f, 0.44f, -6}, // 272
            {0, 0.26f, 0.26f, 0.4f, 0,  0.74f, 0.26f, 0.4f, 0,  0.5f, 0.5f, 0.4f, 0,  0.26f, 0.74f, 0.4f, 0,  0.74f, 0.74f, 0.4f, 0}, // 273
            {0, 0.2f, 0.3f, 0.34f, 0,  0.5f, 0.3f, 0.34f, 0,  0.8f, 0.3f, 0.34f, 0,  0.33f, 0.72f, 0.4f, 0,  0.67f, 0.72f, 0.4f, 0}, // 274
            {0, 0.3f, 0.3f, 0.46f, 6,  0.7f, 0.3f, 0.46f, -6,  0.5f, 0.72f, 0.46f, 6}, // 275
            {0, 0.25f, 0.25f, 0.42f, 6,  0.5f, 0.5f, 0.42f, -6,  0.75f, 0.75f, 0.42f, 6}, // 276
            {0, 0.5f, 0.5f, 0.5f, 0,  0.16f, 0.16f, 0.28f, 0,  0.84f, 0.16f, 0.28f, 0,  0.16f, 0.84f, 0.28f, 0,  0.84f, 0.84f, 0.28f, 0}, // 277
            {0, 0.26f, 0.26f, 0.4f, 6,  0.74f, 0.26f, 0.4f, -6,  0.5f, 0.5f, 0.4f, 6,  0.26f, 0.74f, 0.4f, -6,  0.74f, 0.74f, 0.4f, 6}, // 278
            {0, 0.2f, 0.3f, 0.34f, 6,  0.5f, 0.3f, 0.34f, -6,  0.8f, 0.3f, 0.34f, 6,  0.33f, 0.72f, 0.4f, -6,  0.67f, 0.72f, 0.4f, 6}, // 279
            {0, 0.5f, 0.2f, 0.36f, 6,  0.2f, 0.5f, 0.36f, -6,  0.8f, 0.5f, 0.36f, 6,  0.5f, 0.8f, 0.36f, -6}, // 280
            {0, 0.4f, 0.4f, 0.62f, 6,  0.84f, 0.2f, 0.28f, -6,  0.84f, 0.5f, 0.28f, 6,  0.84f, 0.8f, 0.28f, -6}, // 281
            {0, 0.36f, 0.5f, 0.64f, 6,  0.8f, 0.28f, 0.34f, -6,  0.8f, 0.72f, 0.34f, 6}, // 282
            {1, 0.28f, 0.28f, 0.44f, -8,  0.72f, 0.28f, 0.44f, 8,  0.28f, 0.72f, 0.44f, -8,  0.72f, 0.72f, 0.44f, 8}, // 283
            {0, 0.28f, 0.5f, 0.46f, 6,  0.72f, 0.5f, 0.46f, -6}, // 284
            {0, 0.33f, 0.33f, 0.54f, 6,  0.67f, 0.67f, 0.54f, -6}, // 285
            {0, 0.5f, 0.2f, 0.36f, 6,  0.5f, 0.5f, 0.36f, -6,  0.5f, 0.8f, 0.36f, 6}, // 286
            {0, 0.3f, 0.7f, 0.46f, 6,  0.7f, 0.7f, 0.46f, -6,  0.5f, 0.28f, 0.46f, 6}, // 287
            {1, 0.2f, 0.5f, 0.36f, -8,  0.5f, 0.5f, 0.36f, 8,  0.8f, 0.5f, 0.36f, -8}, // 288
            {1, 0.3f, 0.3f, 0.46f, -8,  0.7f, 0.3f, 0.46f, 8,  0.5f, 0.72f, 0.46f, -8}, // 289
            {1, 0.25f, 0.25f, 0.42f, -8,  0.5f, 0.5f, 0.42f, 8,  0.75f, 0.75f, 0.42f, -8}, // 290
            {1, 0.36f, 0.5f, 0.64f, -8,  0.8f, 0.28f, 0.34f, 8,  0.8f, 0.72f, 0.34f, -8}, // 291
            {1, 0.5f, 0.2f, 0.36f, -8,  0.5f, 0.5f, 0.36f, 8,  0.5f, 0.8f, 0.36f, -8}, // 292
            {1, 0.3f, 0.7f, 0.46f, -8,  0.7f, 0.7f, 0.46f, 8,  0.5f, 0.28f, 0.46f, -8}, // 293
            {0, 0.2f, 0.5f, 0.36f, 10,  0.5f, 0.5f, 0.36f, -10,  0.8f, 0.5f, 0.36f, 10}, // 294
            {0, 0.3f, 0.3f, 0.46f, 10,  0.7f, 0.3f, 0.46f, -10,  0.5f, 0.72f, 0.46f, 10}, // 295
            {0, 0.25f, 0.25f, 0.42f, 10,  0.5f, 0.5f, 0.42f, -10,  0.75f, 0.75f, 0.42f, 10}, // 296
            {0, 0.36f, 0.5f, 0.64f, 10,  0.8f, 0.28f, 0.34f, -10,  0.8f, 0.72f, 0.34f, 10}, // 297
            {0, 0.5f, 0.2f, 0.36f, 10,  0.5f, 0.5f, 0.36f, -10,  0.5f, 0.8f, 0.36f, 10}, // 298
            {0, 0.3f, 0.7f, 0.46f, 10,  0.7f, 0.7f, 0.46f, -10,  0.5f, 0.28f, 0.46f, 10}, // 299
            {1, 0.5f, 0.2f, 0.36f, -8,  0.2f, 0.5f, 0.36f, 8,  0.8f, 0.5f, 0.36f, -8,  0.5f, 0.8f, 0.36f, 8}, // 300
            {1, 0.4f, 0.4f, 0.62f, -8,  0.84f, 0.2f, 0.28f, 8,  0.84f, 0.5f, 0.28f, -8,  0.84f, 0.8f, 0.28f, 8}, // 301
            {0, 0.28f, 0.28f, 0.44f, 10,  0.72f, 0.28f, 0.44f, -10,  0.28f, 0.72f, 0.44f, 10,  0.72f, 0.72f, 0.44f, -10}, // 302
            {0, 0.5f, 0.5f, 0.5f, 6,  0.16f, 0.16f, 0.28f, -6,  0.84f, 0.16f, 0.28f, 6,  0.16f, 0.84f, 0.28f, -6,  0.84f, 0.84f, 0.28f, 6}, // 303
            {0, 0.5f, 0.5f, 0.86f, 0}, // 304
            {0, 0.5f, 0.28f, 0.46f, 6,  0.5f, 0.72f, 0.46f, -6}, // 305
            {0, 0.5f, 0.5f, 0.76f, 0}, // 306
            {0, 0.67f, 0.33f, 0.54f, 6,  0.33f, 0.67f, 0.54f, -6}, // 307
            {1, 0.26f, 0.26f, 0.4f, -8,  0.74f, 0.26f, 0.4f, 8,  0.5f, 0.5f, 0.4f, -8,  0.26f, 0.74f, 0.4f, 8,  0.74f, 0.74f, 0.4f, -8}, // 308
            {1, 0.2f, 0.3f, 0.34f, -8,  0.5f, 0.3f, 0.34f, 8,  0.8f, 0.3f, 0.34f, -8,  0.33f, 0.72f, 0.4f, 8,  0.67f, 0.72f, 0.4f, -8}, // 309
            {1, 0.5f, 0.5f, 0.5f, -8,  0.16f, 0.16f, 0.28f, 8,  0.84f, 0.16f, 0.28f, -8,  0.16f, 0.84f, 0.28f, 8,  0.84f, 0.84f, 0.28f, -8}, // 310
            {1, 0.28f, 0.5f, 0.46f, -8,  0.72f, 0.5f, 0.46f, 8}, // 311
            {0, 0.5f, 0.2f, 0.36f, 10,  0.2f, 0.5f, 0.36f, -10,  0.8f, 0.5f, 0.36f, 10,  0.5f, 0.8f, 0.36f, -10}, // 312
            {0, 0.4f, 0.4f, 0.62f, 10,  0.84f, 0.2f, 0.28f, -10,  0.84f, 0.5f, 0.28f, 10,  0.84f, 0.8f, 0.28f, -10}, // 313
            {0, 0.5f, 0.5f, 0.86f, 6}, // 314
            {0, 0.5f, 0.5f, 0.76f, 6}, // 315
            {1, 0.5f, 0.5f, 0.86f, -8}, // 316
            {1, 0.5f, 0.5f, 0.76f, -8}, // 317
            {0, 0.5f, 0.5f, 0.86f, 10}, // 318
            {0, 0.5f, 0.5f, 0.76f, 10}, // 319
    };
    /**
     * Starts empty, so getImageListSize reports 0 until setGridNumber has run.
     */
    private List<PhotoCell> cells = new ArrayList<PhotoCell>();

    public FreeCollageView(Context context) {
        super(context);
    }

    /**
     * The index must lie in 256 to 319, the 64 rows of CELLS; any other value makes CELLS[index -
     * 256] throw ArrayIndexOutOfBoundsException. Rows 265 and 266 are null and leave the layout
     * with no photos.
     */
    @Override
    public void setGridNumber(int index) {
        // A new list on each call, so photos of the previous layout never carry over, even when
        // the new row is null.
        cells = new ArrayList<PhotoCell>();
        float[] row = CELLS[index - 256];
        if (row != null) {
            // Only a leading 1 picks the circle; 0 or any other value gives the square.
            int shape = row[0] == 1 ? R.drawable.collage_cell_circle : R.drawable.collage_cell_square;
            // Each photo takes four floats after the shape: centre x, centre y, size, rotation.
            // For a three-photo row of 13 floats, i runs 1, 5, 9 and stops at 13; a trailing group
            // shorter than four is skipped.
            for (int i = 1; i + 3 < row.length; i += 4) {
                // The size is passed twice, once per side, and the int cast keeps the rotation in
                // whole degrees, which the table's values such as 6 or -8 already are.
                cells.add(new PhotoCell(shape, row[i], row[i + 1], row[i + 2], row[i + 2], (int) row[i + 3]));
            }
        }
        // Runs only after cells is rebuilt, so anything the base class reads through
        // getImageListSize or cellBounds during this call already sees the new layout.
        super.setGridNumber(index);
    }

    @Override
    public int getImageListSize() {
        return cells.size();
    }

    /**
     * Turns the stored fractions into view units: the centre scales with each axis and the half
     * sizes with the shorter side. Take a 1000 x 800 view and the first photo of row 256 (centre
     * 0.2, 0.5, size 0.36 on both sides). The shorter side is 800, the half size is 0.36 * 800 / 2
     * = 144 and the centre is (200, 400). That gives the rect 56, 256, 344, 544.
     */
    @Override
    RectF cellBounds(int index, float width, float height) {
        PhotoCell cell = cells.get(index);
        float side = Math.min(width, height);
        float w = cell.scaleX * side / 2f;
        float h = cell.scaleY * side / 2f;
        return new RectF(cell.centerX * width - w, cell.centerY * height - h, cell.centerX * width + w, cell.centerY * height + h);
    }

    /**
     * Returns the table's whole-degree rotation as a float; tilted rows alternate signs from photo
     * to photo, e.g. 6, -6, 6 in row 264.
     */
    @Override
    float cellRotation(int index) {
        return cells.get(index).rotation;
    }

    /**
     * Index counts photos from 0 in row order and must be below getImageListSize.
     */
    @Override
    Bitmap cellMask(int index) {
        return cells.get(index).bitmap;
    }

    /**
     * The frame follows the longer side and no cell: with lineThickness 0.01 on a 1000 x 800 view
     * it is 0.01 * 1000 = 10.
     */
    @Override
    float cellFrame(float width, float height) {
        return lineThickness * Math.max(width, height);
    }
}
