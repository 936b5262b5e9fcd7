/*
 * Decodes, orients and saves images for the app's picture editor. The decode methods share one
 * pattern: a bounds-only pass, a sample size from calculateInSampleSize, a second sampled pass,
 * then rotateBitmap driven by the EXIF orientation tag. EXIF is read from a real file path, which
 * getFileFromUri resolves from a file or content Uri, copying content to a cache file when the
 * provider rejects the query. saveBitmap writes through MediaStore on Android 11 or later and to a
 * public Pictures folder otherwise, with both paths built by getPipEditorDir. Instance methods are
 * reached through the eager singleton returned by getInstance.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    /**
     * Created when the class loads; the private constructor leaves this as the only instance.
     */
    static ImageUtils instance = new ImageUtils();

    private ImageUtils() {
    }

    /**
     * Doubles the divisor until both scaled sides fit the request, so the result is always a power
     * of two. Example: a 3000x4000 image with a 1000x1000 request tries 1 (4000 > 1000), then 2
     * (2000 > 1000), then 4 (750 and 1000 both fit), and returns 4. Sides already inside the
     * request give 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        while ((options.outHeight / inSampleSize) > reqHeight || (options.outWidth / inSampleSize) > reqWidth) {
            inSampleSize = inSampleSize << 1;
        }

        return inSampleSize;
    }

    /**
     * Catches Throwable, not just IOException, so cleanup in catch blocks can never replace the
     * exception or return value being handled.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // Ignore.
        }
    }

    public static String getPipEditorDir() {
        String path;


        Log.d("FFF", "LOG PATH => called");

        // On Android 11 or later this returns early with a path relative to shared storage, used
        // as a MediaStore RELATIVE_PATH. No directory is created and the second log line is
        // skipped.
        if (UiUtils.isAndroid11OrLater()) {
            return Environment.DIRECTORY_PICTURES + "/ExampleStudio/PIPEditor";
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/ExampleStudio/PIPEditor";
        }
        Log.d("FFF", "LOG PATH => " + path);
        File file = new File(path);

        // Only the older branch creates the absolute folder; saveBitmap's file path relies on it
        // existing.
        if (!file.exists()) {
            boolean created = file.mkdirs();
            Log.d("FFF", "LOG PATH => bool " + created);
        }

        return file.getAbsolutePath();
    }

    public static File getFileFromUri(Context context, ContentResolver contentResolver, Uri uri) {
        if (uri == null) {
            return null;
        }

        // A file Uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }

        if (!"content".equals(uri.getScheme())) {
            return null;
        }

        // DATA holds a filesystem path for most media providers. DISPLAY_NAME is queried as well
        // because one authority below reads that column instead.
        String[] projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor returnCursor = null;

        try {
            returnCursor = contentResolver.query(uri, projection, null, null, null);
            if (returnCursor != null && returnCursor.moveToFirst()) {
                int columnIndex;
                if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                    columnIndex = returnCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                } else {
                    columnIndex = returnCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                }

                // A missing column or an empty value falls through to the final null rather than
                // making a File from nothing.
                if (columnIndex != -1) {
                    String path = returnCursor.getString(columnIndex);
                    if (!TextUtils.isEmpty(path)) {
                        return new File(path);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // The provider rejected the query: copy the content into a cache file instead
            return copyUriToTempFile(context, contentResolver, uri);
        } catch (SecurityException e) {
            // A SecurityException never copies the content. The result is null whether or not the
            // cursor was opened, because both cases end at the return below, and the finally block
            // closes any cursor.
            if (returnCursor == null) {
                return null;
            }
        } finally {
            if (returnCursor != null) {
                returnCursor.close();
            }
        }

        return null;
    }

    /**
     * Copies the stream behind the Uri into a new cache file and returns that file. Any failure
     * closes both streams and returns null. Callers get either a complete copy or nothing.
     */
    private static File copyUriToTempFile(Context context, ContentResolver contentResolver, Uri uri) {
        if (uri == null) {
            return null;
        }

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(contentResolver.openFileDescriptor(uri, "r").getFileDescriptor());

            String tempPath = createTempImageFile(context);
            fileOutputStream = new FileOutputStream(tempPath);

            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1. Each write uses the count actually
            // read, so a short final chunk is not padded with stale buffer bytes.
            for (int read = fileInputStream.read(buffer); read != -1; read = fileInputStream.read(buffer)) {
                fileOutputStream.write(buffer, 0, read);
            }

            File file = new File(tempPath);
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
            return file;

        } catch (IOException e) {

            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);

            return null;

        } catch (Throwable e) {

            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);

            // Rethrows and catches at once only to print the trace; the method still returns null
            // for every error type.
            try {
                throw e;
            } catch (Throwable thrown) {
                thrown.printStackTrace();
                return null;
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String generateFileName() {
        // Resolution is one second, so two calls within the same second produce the same name.
        return "ExampleStudio_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    /**
     * Falls back from the internal cache to the external one, then to a ".temp" folder under the
     * app files directory if the cache folder cannot be created. The fallback uses
     * UiUtils.appContext, not the given context.
     */
    public static File getTempDir(Context context) {
        File dir = context.getCacheDir();
        if (dir == null) {
            dir = context.getExternalCacheDir();
        }

        File tempDir = new File(dir.getPath() + File.separator + ".temp");
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            tempDir = new File(UiUtils.appContext.getFilesDir() + File.separator + ".temp");
            tempDir.mkdirs();
        }

        return tempDir;
    }

    private static String createTempImageFile(Context context) throws IOException {
        // The suffix has no leading dot, so names end in "tmp" directly after the random part.
        return File.createTempFile("image", "tmp", context.getCacheDir()).getAbsolutePath();
    }

    @SuppressLint("SimpleDateFormat")
    public static File createTempJpgFile(Context context) {
        // Only builds the File object; the JPEG file itself is not created here, though getTempDir
        // may create its folder.
        return new File(getTempDir(context) + File.separator + "temp_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
    }

    public static ImageUtils getInstance() {
        return instance;
    }

    /**
     * Same two-pass decode as decodeBitmap but without a file-scheme shortcut. Any failure to
     * resolve a path for EXIF lands in the catch and yields the unrotated bitmap.
     */
    private Bitmap decodeSampledBitmap(Context context, Uri uri, int width, int height) {
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight without allocating pixels. The
            // stream is then consumed, so it is closed and reopened for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            input.close();

            input = context.getContentResolver().openInputStream(uri);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();

            try {
                ExifInterface exif = new ExifInterface(getFileFromUri(context, context.getContentResolver(), uri).getAbsolutePath());
                return rotateBitmap(bitmap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED), true);
            } catch (Exception e) {
                Log.e("Exif error", "");

                return bitmap;
            }
        } catch (IOException e) {
            return null;
        }
    }

    public File getFile(Context context, Uri uri) {
        return getFileFromUri(context, context.getContentResolver(), uri);
    }

    public Bitmap rotateBitmap(Bitmap sourceBitmap, int orientation, boolean recycle) {
        Matrix matrix = new Matrix();
        // Maps each EXIF orientation to a transform. Flips use a negative x scale applied after
        // the rotation, so vertical flip is 180 degrees then mirrored, and transpose and
        // transverse are ±90 degrees then mirrored. Normal, undefined and unknown values return
        // the source unchanged, with no copy and no recycle.
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1f);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180f);
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180f);
                matrix.postScale(-1f, 1f);
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90f);
                matrix.postScale(-1f, 1f);
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90f);
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90f);
                matrix.postScale(-1f, 1f);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90f);
                break;

            default:
                return sourceBitmap;
        }

        try {
            // The source is recycled only after the copy succeeds. On OutOfMemoryError null is
            // returned and the source is left intact.
            Bitmap oriented = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            if (recycle)
                sourceBitmap.recycle();
            return oriented;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap decodeThumbnail(Context context, Uri imageUri, int sizeDivide) {
        // The square bound is three screen heights divided by sizeDivide, and a zero divisor is
        // treated as 1. Example: screenHeight 2000 with sizeDivide 4 gives 1500.
        int size = (int) (UiUtils.screenHeight * 3.0F / (sizeDivide == 0 ? 1 : sizeDivide));
        return decodeSampledBitmap(context, imageUri, size, size);
    }

    public Bitmap decodeBitmap(Context context, Uri imageUri, int width, int height) {
        if (imageUri == null) {
            return null;
        }

        try {
            // File Uris go to decodeBitmapFromFile, which can read EXIF straight from the path
            // without resolving through a provider.
            if ("file".equals(imageUri.getScheme())) {
                return decodeBitmapFromFile(context, new File(imageUri.getPath()), width, height);
            }

            InputStream input = context.getContentResolver().openInputStream(imageUri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            input.close();

            input = context.getContentResolver().openInputStream(imageUri);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();

            try {
                // If getFileFromUri returns null, the resulting NullPointerException is caught
                // below and the bitmap comes back unrotated, not null.
                ExifInterface exif = new ExifInterface(getFileFromUri(context, context.getContentResolver(), imageUri).getAbsolutePath());
                return rotateBitmap(bitmap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED), true);

            } catch (Exception e) {
                Log.e("Exif error", "");
                e.printStackTrace();

                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap decodeBitmapFromFile(Context context, File imageFile, int width, int height) {
        Bitmap bitmap;

        try {
            // Opening a file Uri through the content resolver keeps the same stream handling as
            // the content path.
            InputStream input = context.getContentResolver().openInputStream(Uri.fromFile(imageFile));

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            input.close();

            input = context.getContentResolver().openInputStream(Uri.fromFile(imageFile));
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();

            try {
                // EXIF comes from the given path directly; any read failure returns the sampled
                // bitmap without rotation.
                ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                return rotateBitmap(bitmap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED), true);

            } catch (Exception e) {
                Log.e("Exif error", "");
                return bitmap;
            }

        } catch (IOException e) {
            return null;
        }
    }

    public Uri saveBitmap(Context context, final Bitmap bitmap, boolean isPng) {
        if (bitmap == null) {
            return null;
        }

        String fileName = generateFileName();
        // The extension follows the chosen compression format, so the name and the data agree.
        fileName = fileName + (isPng ? ".png" : ".jpg");

        if (UiUtils.isAndroid11OrLater()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            // On this branch getPipEditorDir returns the relative Pictures path, which MediaStore
            // places the new entry under.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, getPipEditorDir());

            ContentResolver resolver = context.getContentResolver();
            Uri uri = null;

            try {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // Throwing here routes a failed insert through the shared cleanup below, so every
                // failure returns null.
                if (uri == null) throw new IOException("Failed to create new MediaStore record.");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // try-with-resources closes the stream even when compress fails and an
                    // exception is thrown.
                    try (OutputStream os = resolver.openOutputStream(uri)) {
                        if (os == null) throw new IOException("Failed to open output stream.");
                        Bitmap.CompressFormat format = isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                        if (!bitmap.compress(format, 100, os)) throw new IOException("Failed to save bitmap.");
                    }
                }

                return uri;
            } catch (IOException e) {
                // Deletes the row created by insert so a failed write leaves no empty gallery
                // entry.
                if (uri != null) resolver.delete(uri, null, null);
                e.printStackTrace();
                return null;
            }

        } else {
            // On older versions getPipEditorDir returns an absolute public path and creates it, so
            // the file is written directly there.
            File localFile = new File(getPipEditorDir(), fileName);
            Log.d("FFF", "LOG PATH => localFile " + localFile);
            try {
                FileOutputStream fos = new FileOutputStream(localFile);
                bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                // The scan indexes the new file so galleries can see it. The Uri returned is a
                // plain file Uri, not the one the scan produces.
                MediaScannerConnection.scanFile(context, new String[]{localFile.getAbsolutePath()}, null, (path, uri) -> {
                    onScanCompleted(path, uri);
                });

                return Uri.fromFile(localFile);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private static void onScanCompleted(String path, Uri uri) {
    }
}
