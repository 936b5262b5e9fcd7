package pip;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The PIP frames offered. Each window lies inside its frame's ring, which covers the window's
 * corners outside the clear part.
 */
public class PipItemProvider {

    public static List<PipItem> getItems() {
        List<PipItem> items = new ArrayList<>();
        items.add(new PipItem("pip_1.png", new RectF(0.18f, 0.18f, 0.82f, 0.82f)));
        items.add(new PipItem("pip_2.png", new RectF(0.22f, 0.22f, 0.78f, 0.78f)));
        items.add(new PipItem("pip_3.png", new RectF(0.26f, 0.1f, 0.74f, 0.9f)));
        items.add(new PipItem("pip_4.png", new RectF(0.1f, 0.26f, 0.9f, 0.74f)));
        return items;
    }
}
