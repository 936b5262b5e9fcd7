/*
 * One Glide-backed loader for the whole process. init must run before getInstance, which returns
 * null until then. displayImage rewrites the "asset:" prefix into the android_asset file URL and
 * parses every other string as a URI unchanged.
 */
package imaging;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows images from "asset:<path>" and file/content URIs in image views, through Glide.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new ImageLoader(context.getApplicationContext());
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) {
        if (uri.startsWith("asset:")) {
            uri = "file:///android_asset/" + uri.substring("asset:".length());
        }
        Glide.with(imageView).load(Uri.parse(uri)).into(imageView);
    }

    public void clearCache() {
        Glide.get(context).clearMemory();
    }
}
