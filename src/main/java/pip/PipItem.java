package pip;

import android.graphics.RectF;

/**
 * A PIP frame: its image under assets/images/pip/ and the window the photo shows in.
 */
public class PipItem {
    public String fileName;
    /**
     * Left, top, right and bottom as fractions of the view's width and height.
     */
    public RectF window;

    public PipItem(String fileName, RectF window) {
        this.fileName = fileName;
        this.window = window;
    }
}
