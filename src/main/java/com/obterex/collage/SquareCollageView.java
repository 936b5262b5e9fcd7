/*
 * Lays out grid collages: setGridNumber loads the preset cells with the column and row layouts for
 * the index, and cellBounds fits one cell to the view before turning its edge offsets into a
 * rectangle.
 */
package com.obterex.collage;

import android.content.Context;
import android.graphics.RectF;

import java.util.List;

/**
 * Layouts below 256: the cells of a GridCell preset, bounded by the preset's columns
 * (LayoutCell.layoutsFor) and rows (LayoutCell.fallbackLayoutsFor), the line thickness apart.
 */
public class SquareCollageView extends BaseCollageView {
    private List<GridCell> cells;
    private List<LayoutCell> columns;
    private List<LayoutCell> rows;

    public SquareCollageView(Context context) {
        super(context);
    }

    @Override
    public void setGridNumber(int index) {
        cells = GridCell.presetCells(index);
        columns = LayoutCell.layoutsFor(index);
        rows = LayoutCell.fallbackLayoutsFor(index);
        super.setGridNumber(index);
    }

    @Override
    public int getImageListSize() {
        // 0 before the first setGridNumber, while cells is still null.
        return cells == null ? 0 : cells.size();
    }

    @Override
    RectF cellBounds(int index, float width, float height) {
        GridCell cell = cells.get(index);
        // Null when the cell cannot be fitted at this size; the pixel offsets below are read only
        // after this call.
        if (!cell.fitsInBounds(width, height, lineThickness, columns, rows)) {
            return null;
        }
        // Right and bottom are distances from the far edges, so they are subtracted from width and
        // height.
        return new RectF(cell.pixelLeft, cell.pixelTop, width - cell.pixelRight, height - cell.pixelBottom);
    }
}
