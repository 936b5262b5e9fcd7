/*
 * Lazily loads a background image from the app's assets folder, either as a BitmapDrawable that
 * may repeat as a tile or as a plain Bitmap. setContext and the asset setters must be called
 * before either create method. Every failure turns into a null result instead of an exception.
 */
package background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

import model.BgValue;

public class ImageAssetBackground implements BgValue {
    private String name = "";
    private int tileMode = 0;
    private String drawableAsset;
    private String bitmapAsset = "";
    private Context context;

    @Override
    public String getName() {
        return name;
    }

    public BitmapDrawable createDrawable() {
        BitmapDrawable res = null;
        // The path is "images/" plus the stored asset path. The stream closes on every exit path,
        // and an exception while opening or decoding is swallowed, so the method returns null.
        try (InputStream bitmapIS = context.getAssets().open("images/"+ drawableAsset)) {
            res = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(bitmapIS));
            res.setDither(true);
            // Tile mode 0 returns the image unrepeated and 1 repeats it on both axes. Any other
            // value falls through to the final return and gives null even if decoding worked.
            if (this.tileMode == 0) {
                return res;
            } else if (this.tileMode == 1) {
                res.setTileModeX(Shader.TileMode.REPEAT);
                res.setTileModeY(Shader.TileMode.REPEAT);
                return res;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public Bitmap createBitmap() {
        Bitmap res;
        // Returns the raw decoded bitmap with no tiling. BitmapFactory may itself return null for
        // data it cannot decode.
        try (InputStream bitmapIS = context.getAssets().open("images/" + bitmapAsset)) {
            res = BitmapFactory.decodeStream(bitmapIS);
            return res;
        } catch (Exception e) {
        }
        return null;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBitmapAsset(String bitmapAsset) {
        this.bitmapAsset = bitmapAsset;
    }

    public void setDrawableAsset(String drawableAsset) {
        this.drawableAsset = drawableAsset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTileMode(int tileMode) {
        this.tileMode = tileMode;
    }
}
