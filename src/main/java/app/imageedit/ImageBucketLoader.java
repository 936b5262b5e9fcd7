/*
 * Loads gallery images from MediaStore on an AsyncTask thread, either as one entry per bucket or
 * as the images of one bucket. Empty task parameters select the bucket listing, and otherwise the
 * first id selects a bucket. The static currentTask keeps at most one unfinished load: starting a
 * new one cancels the old one. Results reach the Callback in onPostExecute, on the main thread.
 */
package app.imageedit;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import model.PhotoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageBucketLoader extends AsyncTask<Long, Integer, List<PhotoItem>> {
    /**
     * The most recently started load, shared by every call to loadAll and loadBucket.
     */
    private static ImageBucketLoader currentTask;
    /**
     * Orders items by title, treating a null title as an empty string.
     */
    private static Comparator<PhotoItem> nameComparator = new Comparator<PhotoItem>() {
        @Override
        public int compare(PhotoItem item, PhotoItem otherItem) {
            // A bucket without a name, such as the storage root, sorts first.
            String title = item.getTitle() == null ? "" : item.getTitle();
            return title.compareTo(otherItem.getTitle() == null ? "" : otherItem.getTitle());
        }
    };
    private final Callback callback;
    private final Context context;

    public interface Callback {
        void onLoaded(List<PhotoItem> list);
    }

    private ImageBucketLoader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static void loadAll(Context context, Callback callback) {
        ImageBucketLoader imageBucketLoader = currentTask;
        // Cancels only a task that has not finished; a cancelled AsyncTask does not run
        // onPostExecute, so the old callback never fires.
        if (!(imageBucketLoader == null || imageBucketLoader.getStatus() == Status.FINISHED)) {
            currentTask.cancel(true);
            currentTask = null;
        }
        ImageBucketLoader imageBucketLoader2 = new ImageBucketLoader(context, callback);
        currentTask = imageBucketLoader2;
        // An empty parameter array makes doInBackground list buckets.
        imageBucketLoader2.execute(new Long[0]);
    }

    public static void loadBucket(Context context, long bucketId, Callback callback) {
        ImageBucketLoader imageBucketLoader = currentTask;
        if (!(imageBucketLoader == null || imageBucketLoader.getStatus() == Status.FINISHED)) {
            currentTask.cancel(true);
            currentTask = null;
        }
        ImageBucketLoader imageBucketLoader2 = new ImageBucketLoader(context, callback);
        currentTask = imageBucketLoader2;
        // The boxed id reaches doInBackground and selects queryImages.
        imageBucketLoader2.execute(bucketId);
    }

    @Override
    protected List<PhotoItem> doInBackground(Long... bucketIds) {
        if (bucketIds == null || bucketIds.length == 0) {
            return queryBuckets();
        }
        return queryImages(bucketIds[0]);
    }

    public ArrayList<PhotoItem> queryImages(long bucketId) {
        ArrayList<PhotoItem> arrayList = new ArrayList<>();
        try {
            // Binds the bucket id and a size of 0, so only files larger than zero bytes match.
            String[] selectionArgs = {bucketId + "", "0"};
            String[] projection = {"mime_type", "_display_name", "bucket_display_name", "_size", "_id", "bucket_id", "height"};
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Sorting on _id descending puts the newest inserted rows first.
            Cursor query = this.context.getContentResolver().query(uri, projection, "bucket_id= ? AND _size > ?", selectionArgs, "_id DESC ");
            if (query != null && query.getCount() > 0) {
                while (query.moveToNext()) {
                    PhotoItem item = new PhotoItem();
                    long imageId = query.getLong(query.getColumnIndex("_id"));
                    item.setTitle(query.getString(query.getColumnIndex("_display_name")));
                    // The item URI is the collection URI with the row id appended; for example id
                    // 42 ends in /42.
                    String path = ContentUris.withAppendedId(uri, imageId).toString();
                    // Logs each row at error level with its id, URI and height.
                    Log.e("PATHHHHH", imageId + " " + path + " " + query.getInt(query.getColumnIndex("height")));
                    item.setUri(path);
                    try {
                        if (!TextUtils.isEmpty(path)) {
                            arrayList.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            query.close();
            return arrayList;
        } catch (Exception e2) {
            e2.printStackTrace();
            return arrayList;
        }
    }

    public List<PhotoItem> queryBuckets() {
        ArrayList arrayList = new ArrayList();
        // Starts at -1, so the first row opens a new bucket unless its id is -1.
        long lastBucketId = -1;
        try {
            String[] projection = {"bucket_id", "bucket_display_name", "_id"};
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Ordering by bucket_id keeps all rows of one bucket next to each other, which the
            // change check below relies on.
            Cursor query = this.context.getContentResolver().query(uri, projection, null, null, "bucket_id");
            if (query != null && query.getCount() > 0) {
                while (query.moveToNext()) {
                    long bucketId = query.getLong(0);
                    // Rows are sorted by bucket, so one item per bucket
                    if (lastBucketId != bucketId) {
                        PhotoItem item = new PhotoItem();
                        item.setId(bucketId);
                        item.setTitle(query.getString(1));
                        // The bucket's cover URI is the first row met for that bucket.
                        item.setUri(ContentUris.withAppendedId(uri, query.getLong(2)).toString());
                        arrayList.size();
                        arrayList.add(item);
                        lastBucketId = bucketId;
                    }
                }
                arrayList.size();
            }
            if (query != null) {
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so a partly filled list is still sorted and returned.
        Collections.sort(arrayList, nameComparator);
        return arrayList;
    }

    @Override
    protected void onPostExecute(List<PhotoItem> list) {
        // Exceptions thrown by the callback are caught and printed, not passed on.
        super.onPostExecute(list);
        try {
            this.callback.onLoaded(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
