package imaging;

import android.graphics.Bitmap;

/**
 * Blurs on the CPU: three passes of a box blur across and down, close to a gaussian.
 */
public class BlurUtils {

    /**
     * Returns a new bitmap; the source is left as it is. A radius below 1 gives a plain copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            blurRows(pixels, transposed, width, height, radius);
            blurRows(transposed, pixels, height, width, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each row of in (width x height) over 2 * radius + 1 pixels, the edge pixels
     * repeated, and writes the rows as columns of out (height x width).
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int sub = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
