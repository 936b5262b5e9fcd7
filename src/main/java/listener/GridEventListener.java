/*
 * Receives a new grid size, and a cell click with its index and a Point.
 */
package listener;

import android.graphics.Point;

public interface GridEventListener {
    void onGridSizeChanged(int size);

    void onGridCellClick(int index, Point viewCenter);
}
