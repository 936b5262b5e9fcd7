/*
 * Exercises the image picker against a content provider, registered under the "media" authority,
 * that answers queries from an in-memory SQLite table and serves each row's JPEG through a stream
 * registered for its external-content URI. setUp builds two albums: bucket 10 "Zoo" with ids 1 and
 * 2, and bucket 20 "Alps" with ids 3 to 13 plus the empty id 14. Each test starts the picker,
 * waits for its background load, then taps grid items or buttons and checks the selection strip,
 * the count text, the static EditorState arrays, toasts, and the activity started or the result
 * set. The type extra chooses collage, pip or square mode; an index extra makes the pick replace
 * one collage cell.
 */
package com.obterex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obterex.pipphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.ads.EditorState;
import app.ads.UiUtils;
import model.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /**
     * Test stand-in for the media provider: image rows in an in-memory table; their files, in the
     * cache, are registered as the streams of their URIs.
     */
    public static class MediaRows extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUp assigns a fresh
         * database before the provider is built.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPathSegments().size() > 3) {
                return db.query("images", projection, "_id=" + ContentUris.parseId(uri), null, null, null, null);
            }
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG, matching the files that row() writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not served: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Context context;

    private File photo(String name, int color) throws Exception {
        // 64 by 48, the same height that row() stores in the height column.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(context.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG at quality 90 is lossy, so the tests here compare URIs and counts, never pixel
            // colours.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private void row(long id, long bucket, String album, long size) throws Exception {
        ContentValues v = new ContentValues();
        // The columns mirror the media store's image columns declared by the table in setUp; _data
        // holds the real file path.
        v.put("_id", id);
        v.put("bucket_id", bucket);
        v.put("bucket_display_name", album);
        v.put("_display_name", "p" + id + ".jpg");
        v.put("mime_type", "image/jpeg");
        // A size of 0 marks an empty file, which the picker must leave out.
        v.put("_size", size);
        v.put("height", 48);
        File f = photo("p" + id, Color.rgb((int) id * 20, 80, 160));
        v.put("_data", f.getAbsolutePath());
        MediaRows.db.insert("images", null, v);
        // Opening the media store URI for this id reads the cache file; the supplier makes a new
        // stream on each open, so a photo can be read more than once.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), () -> {
                    try {
                        return new FileInputStream(f);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A null path gives an in-memory database, rebuilt before each test so no rows carry over.
        MediaRows.db = SQLiteDatabase.create(null);
        MediaRows.db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT,"
                + " _display_name TEXT, mime_type TEXT, _size INTEGER, height INTEGER, _data TEXT)");
        // Bucket 10 "Zoo" comes first by id, "Alps" first by name; one empty file is not listed.
        row(1, 10, "Zoo", 500);
        row(2, 10, "Zoo", 500);
        for (int id = 3; id <= 13; id++) {
            row(id, 20, "Alps", 500);
        }
        // The one empty file: it must not be listed, which leaves Alps with eleven photos.
        row(14, 20, "Alps", 0);
        // "media" is the media store's authority, so queries on MediaStore.Images URIs reach
        // MediaRows.
        Robolectric.buildContentProvider(MediaRows.class).create("media");
        EditorState.recycleBitmaps();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 20 ms, about six seconds: the sleep lets the loader's background
        // thread run, and the idle then delivers what it posted to the main thread.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within those rounds.
        assertTrue(done.getAsBoolean());
    }

    private ImagePickerActivity start(Intent intent) throws InterruptedException {
        final ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.gv_ip_photo);
        // Eleven grid items mean the first album, Alps, has loaded: ids 3 to 13, with the empty id
        // 14 left out.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 11);
        // Once set up, the picker's banner holder must have exactly one child view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.llAdaptiveBannerAd)).getChildCount());
        return activity;
    }

    private Intent pickIntent(int type) {
        return new Intent(context, ImagePickerActivity.class).putExtra(UiUtils.extraTypeKey, type);
    }

    private static void tap(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gv_ip_photo);
        // No child view is passed; the grid's click listener gets the position and an id of 0.
        grid.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup stripRow(Activity activity) {
        // The strip's first child is the row holding one view per selected photo.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hlv_ip)).getChildAt(0);
    }

    @Test
    public void albumsListedByNameAndFirstAlbumPhotosLoad() throws Exception {
        ImagePickerActivity activity = start(pickIntent(UiUtils.modeCollage));
        ListView albums = activity.findViewById(R.id.lv_ip_album);
        // Alps comes before Zoo although Zoo's bucket and photo ids are lower, so albums are
        // ordered by name.
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals("Alps", ((PhotoItem) albums.getAdapter().getItem(0)).getTitle());
        assertEquals("Zoo", ((PhotoItem) albums.getAdapter().getItem(1)).getTitle());
        GridView grid = activity.findViewById(R.id.gv_ip_photo);
        // Newest first, empty files left out.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 13).toString(),
                ((PhotoItem) grid.getAdapter().getItem(0)).getUri());

        // An album without a name, as the storage root's, is listed first.
        row(15, 30, null, 500);
        // A second picker is built so the albums load again with row 15 present.
        ListView more = Robolectric.buildActivity(ImagePickerActivity.class, pickIntent(UiUtils.modeCollage)).setup().get().findViewById(R.id.lv_ip_album);
        waitFor(() -> more.getAdapter() != null && more.getAdapter().getCount() == 3);
        // The nameless album heads the list, before Alps.
        assertNull(((PhotoItem) more.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void threePhotosThenNextFillEditorStateAndOpenCollage() throws Exception {
        ImagePickerActivity activity = start(pickIntent(UiUtils.modeCollage));
        for (int i = 0; i < 3; i++) {
            // Positions 0, 1 and 2 are ids 13, 12 and 11, newest first.
            tap(activity, i);
        }
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_ip_count)).getText().toString());
        assertEquals(3, stripRow(activity).getChildCount());
        activity.findViewById(R.id.btn_ip_next).performClick();

        // Next copies the picks into EditorState in tap order: slot 0 holds id 13 and slot 2 holds
        // id 11.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 13), EditorState.imageUris[0]);
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 11), EditorState.imageUris[2]);
        // Only three slots are filled, so slot 3 stays null.
        assertNull(EditorState.imageUris[3]);
        // The third pick also has its thumbnail decoded into EditorState.
        assertNotNull(EditorState.thumbBitmaps[2]);
        assertEquals(GridActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stripHoldsTenAndDeleteAndClearFollowCount() throws Exception {
        ImagePickerActivity activity = start(pickIntent(UiUtils.modeCollage));
        TextView count = activity.findViewById(R.id.tv_ip_count);
        // Eleven taps against a limit of ten: the eleventh is refused, so the count and the strip
        // stay at 10.
        for (int i = 0; i < 11; i++) {
            tap(activity, i);
        }
        assertEquals("10", count.getText().toString());
        assertEquals(10, stripRow(activity).getChildCount());

        // Each strip view has its own delete button; removing one lowers the count text and the
        // strip together.
        stripRow(activity).getChildAt(0).findViewById(R.id.im_row_delete).performClick();
        assertEquals("9", count.getText().toString());
        assertEquals(9, stripRow(activity).getChildCount());

        // Clear empties the whole selection at once.
        activity.findViewById(R.id.ib_ip_clear).performClick();
        assertEquals("0", count.getText().toString());
        assertEquals(0, stripRow(activity).getChildCount());
    }

    @Test
    public void nextWithNoneShowsToast() throws Exception {
        ImagePickerActivity activity = start(pickIntent(UiUtils.modeCollage));
        activity.findViewById(R.id.btn_ip_next).performClick();
        assertEquals("Please select at least a photo", ShadowToast.getTextOfLatestToast());
        // With no selection nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pipPickStartsPipEditorWithThatPhoto() throws Exception {
        ImagePickerActivity activity = start(pickIntent(UiUtils.modePip));
        // The show_im view is gone in pip mode.
        assertEquals(View.GONE, activity.findViewById(R.id.show_im).getVisibility());
        // In pip mode a single tap is enough: position 1, id 12, starts the pip editor at once
        // with that URI as its data.
        tap(activity, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 12), next.getData());
    }

    @Test
    public void galleryFileIsTakenAndMissingFileRefused() throws Exception {
        ImagePickerActivity activity = start(pickIntent(UiUtils.modeInsta));
        // The gallery button hands off to the system picker with ACTION_PICK.
        activity.findViewById(R.id.ib_ip_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri file = Uri.fromFile(photo("picked", Color.GREEN));
        // A file URI from the pick result goes unchanged to the square editor as its data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file, next.getData());

        // A file URI for a file that was never written.
        Uri missing = Uri.fromFile(new File(context.getCacheDir(), "gone.jpg"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(missing));
        assertEquals("Image not exist!", ShadowToast.getTextOfLatestToast());
        // The refused pick starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void replaceModeKeepsOnePhotoAndReturnsIndex() throws Exception {
        // The collage holds three photos when a cell asks the picker for a replacement.
        for (int i = 0; i < 3; i++) {
            // Slots 0 to 2 hold ids 1 to 3.
            EditorState.imageUris[i] = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1);
        }
        // A collage screen is set up on those three photos before the picker is asked for a
        // replacement.
        Robolectric.buildActivity(GridActivity.class).setup();
        // Index 1 names the cell being replaced.
        ImagePickerActivity activity = start(pickIntent(UiUtils.modeCollage).putExtra(UiUtils.extraIndexKey, 1));
        // The strip opens already holding one photo.
        assertEquals(1, stripRow(activity).getChildCount());
        tap(activity, 0);
        // The second tap takes the place of the first instead of adding to the strip.
        tap(activity, 1);
        assertEquals(1, stripRow(activity).getChildCount());
        activity.findViewById(R.id.btn_ip_next).performClick();

        // Slot 1 now holds id 12, the last photo tapped (position 1), and the result returns the
        // replaced index under "replaceIndex".
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 12), EditorState.imageUris[1]);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("replaceIndex", -1));
        assertTrue(activity.isFinishing());
    }
}
