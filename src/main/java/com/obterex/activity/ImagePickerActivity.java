/*
 * Picks photos from device albums in one of three ways: a set of up to maxCount photos for a new
 * collage, a single replacement for one collage cell, or one photo handed straight to the Insta or
 * Pip editor. onCreate reads the mode and an optional replace index from the intent. setupLists
 * then loads the albums through ImageBucketLoader, and its callback loads the photos of the
 * remembered album, or the first one, into the grid. Grid taps and gallery results both go through
 * onPhotoPicked, which checks that the image can be opened before it adds it to the selected strip
 * or starts an editor. In collage mode, Next writes the chosen uris and thumbnails into
 * EditorState and then starts GridActivity or returns the replaced index.
 */
package com.obterex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import app.ads.EditorState;
import app.ads.ImageUtils;
import app.ads.UiUtils;
import app.imageedit.ImageBucketLoader;
import com.obterex.pipphotoeditor.R;
import com.obterex.widget.HorizontalListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import model.PhotoItem;

public class ImagePickerActivity extends BaseAdActivity{
    /**
     * Static so the static holder classes can size thumbnails; it is set in onCreate to screen
     * width / 4.1, e.g. 1080 / 4.1 gives 263 pixels.
     */
    private static int thumbSize;
    /**
     * The album choice is static, so it carries over to the next picker launch; id 0 means no
     * album is remembered, and the index drives the album row highlight.
     */
    private static long selectedAlbumId = 0;
    private static int selectedAlbumIndex = 0;
    /**
     * replaceIndex -1 means no cell is being replaced; a valid index lowers maxCount to 1.
     */
    private int maxCount = 10, replaceIndex = -1, pickMode = 0;
    private ListView albumList;
    private GridView photoGrid;
    private TextView countText, maxText;
    private HorizontalListView selectedStrip;
    private ImageAdapter albumAdapter, photoAdapter, selectedAdapter;

    private void bindViews() {
        albumList = (ListView) findViewById(R.id.lv_ip_album);
        photoGrid = (GridView) findViewById(R.id.gv_ip_photo);
        countText = (TextView) findViewById(R.id.tv_ip_count);
        maxText = (TextView) findViewById(R.id.tv_ip_max);
        selectedStrip = (HorizontalListView) findViewById(R.id.hlv_ip);

        // The album column is one thumbnail plus 10 pixels wide and fills the height.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(thumbSize + 10, RelativeLayout.LayoutParams.MATCH_PARENT);
        albumList.setLayoutParams(p);

        ImageButton back = (ImageButton) findViewById(R.id.ib_ip_back);
        ImageButton clear = (ImageButton) findViewById(R.id.ib_ip_clear);

        UiUtils.setIconTintPrimary(back, R.drawable.ic_cross);
        UiUtils.setIconTintPrimary(clear, R.drawable.ic_clear_all);

    }

    /**
     * The gallery result comes back under request code 100; any failure to start the picker is
     * swallowed and the screen stays unchanged.
     */
    public void openGallery() {
        try {
            Intent i;
            i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            startActivityForResult(i, 100);
        } catch (Exception exp) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resolves the returned uri to a file through ImageUtils and feeds its file uri through
        // the same path as a grid tap; a null uri or file is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                File file = ImageUtils.getInstance().getFile(this, data.getData());
                if (file != null) {
                    PhotoItem item = new PhotoItem();
                    item.setUri(Uri.fromFile(file).toString());
                    onPhotoPicked(item);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(android.R.anim.fade_in, R.anim.start_bottom_out);
        super.onBackPressed();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ib_ip_back) {
            onBackPressed();
        } else if (v.getId() == R.id.ib_ip_gallery) {
            openGallery();
        } else if (v.getId() == R.id.ib_ip_clear) {
            // Clear empties the selected strip and resets the counter to 0.
            selectedAdapter.replaceItems(new ArrayList<PhotoItem>());
            updateCount();
        } else if (v.getId() == R.id.btn_ip_next && pickMode == UiUtils.modeCollage) {
            List<PhotoItem> items = selectedAdapter.getItems();
            if (items.size() <= 0) {
                Toast.makeText(getActivity(), "Please select at least a photo", Toast.LENGTH_LONG).show();
            } else if (maxCount > 1) {


                // Selected items fill slots 0, 1, 2... of imageUris, thumbBitmaps and
                // selectedFlags in strip order, and each thumbnail is decoded with the total
                // selection count. GridActivity then starts under request code 121.
                int i = 0;
                for (PhotoItem item : items) {
                    EditorState.imageUris[i] = Uri.parse(item.getUri());
                    EditorState.thumbBitmaps[i] = ImageUtils.getInstance().decodeThumbnail(getApplicationContext(), EditorState.imageUris[i], items.size());
                    EditorState.selectedFlags[i] = false;
                    i++;
                }
                Intent gridIntent = new Intent(this, GridActivity.class);
                startActivityForResult(gridIntent, 121);
            } else if (replaceIndex >= 0) {
                // Replacement uses only the first strip item: it decodes it with countImages, sets
                // it straight into the shared collage view, and returns the index in the
                // "replaceIndex" extra with RESULT_OK.
                EditorState.imageUris[replaceIndex] = Uri.parse(items.get(0).getUri());
                EditorState.collageView.setImageAt(ImageUtils.getInstance().decodeThumbnail(getApplicationContext(), EditorState.imageUris[replaceIndex], EditorState.countImages()), replaceIndex);
                EditorState.selectedFlags[replaceIndex] = false;

                Intent data = new Intent();
                data.putExtra("replaceIndex", replaceIndex);

                setResult(RESULT_OK, data);
                onBackPressed();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in from the bottom; onBackPressed plays the matching slide-out.
        overridePendingTransition(R.anim.start_bottom_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_imagepicker);
        showBannerAd(this);
        pickMode = getIntent().getIntExtra(UiUtils.extraTypeKey, 0);
        thumbSize = (int) (UiUtils.screenWidth / 4.1f);
        bindViews();
        // Outside collage mode the selection area is hidden and the replace index is never read,
        // so maxCount stays 10.
        if (pickMode != UiUtils.modeCollage) {
            findViewById(R.id.show_im).setVisibility(View.GONE);
        } else {
            if (getIntent().hasExtra(UiUtils.extraIndexKey))
                replaceIndex = getIntent().getIntExtra(UiUtils.extraIndexKey, -1);
        }
        if (replaceIndex >= 0)
            maxCount = 1;
        setupLists();
    }

    private void setupLists() {
        countText.setText(String.valueOf(0));
        maxText.setText(getString(R.string.max_to_d_photos));

        // Albums load through a callback. The remembered album is reloaded only if its id is still
        // among the loaded items; otherwise the highlight resets to row 0 and the first album
        // loads. A null or empty result loads nothing.
        ImageBucketLoader.loadAll(this, new ImageBucketLoader.Callback() {
            @Override
            public void onLoaded(List<PhotoItem> items) {
                if (items != null && !items.isEmpty()) {
                    albumAdapter = new ImageAdapter(ImagePickerActivity.this, items, 0);
                    albumList.setAdapter(albumAdapter);

                    boolean idFound = false;
                    if (selectedAlbumId != 0) {
                        for (PhotoItem it : items) {
                            if (it.getId() == selectedAlbumId) {
                                loadPhotos(selectedAlbumId);
                                idFound = true;
                                break;
                            }
                        }
                    }
                    if (!idFound) {
                        selectedAlbumIndex = 0;
                        loadPhotos(items.get(0).getId());
                    }
                }

            }
        });

        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the row for highlighting, loads the album whose PhotoItem id serves as
                // bucket id, and redraws the list to move the highlight.
                selectedAlbumIndex = position;
                loadPhotos(albumAdapter.getItemId(position));
                albumAdapter.notifyDataSetChanged();
            }
        });
        if (pickMode == UiUtils.modeCollage) {
            // The strip exists only in collage mode; when replacing, it starts with the current
            // uri of that cell.
            selectedAdapter = new ImageAdapter(ImagePickerActivity.this, new ArrayList<PhotoItem>(), 2);
            if (replaceIndex >= 0) {
                String name = EditorState.imageUris[replaceIndex].toString();
                PhotoItem item = new PhotoItem();
                item.setUri(name);
                selectedAdapter.addItem(item);
            }
            selectedStrip.setAdapter(selectedAdapter);
        }
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoPicked(photoAdapter.getItem(position));
            }
        });
    }

    /**
     * Records the bucket id before loading, so a later setupLists can restore it. An empty result
     * clears the grid, and the photo adapter is created once and then refilled.
     */
    private void loadPhotos(long bucketId) {
        selectedAlbumId = bucketId;
        ImageBucketLoader.loadBucket(this, bucketId, new ImageBucketLoader.Callback() {

            @Override
            public void onLoaded(List<PhotoItem> items) {
                if (items == null || items.isEmpty()) {
                    if (photoAdapter != null) {
                        photoAdapter.replaceItems(new ArrayList<PhotoItem>());
                    }
                    return;
                }
                if (photoAdapter == null) {
                    photoAdapter = new ImageAdapter(ImagePickerActivity.this, items, 1);
                } else {
                    photoAdapter.replaceItems(items);
                }
                photoGrid.setAdapter(photoAdapter);

            }

        });
    }

    private void onPhotoPicked(PhotoItem item) {
        // make sure the picked image can still be opened
        boolean canOpen = true;
        try {
            InputStream stream = getContentResolver().openInputStream(Uri.parse(item.getUri()));
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            canOpen = false;
        }

        if (!canOpen) {
            Toast.makeText(getApplicationContext(), "Image not exist!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Outside collage mode a pick goes straight to the matching editor, with request code 122 or
        // 124.
        if (pickMode != UiUtils.modeCollage) {
            Uri uri = Uri.parse(item.getUri());
            if (pickMode == UiUtils.modeInsta) {
                Intent intent = new Intent(this, InstaActivity.class);
                intent.setData(uri);
                startActivityForResult(intent, 122);
            } else if (pickMode == UiUtils.modePip) {
                Intent intent = new Intent(this, PipActivity.class);
                intent.setData(uri);
                startActivityForResult(intent, 124);
            }
        } else if (replaceIndex >= 0) {
            // When replacing, the strip always holds exactly the last picked photo.
            selectedAdapter.setSingleItem(item);
        } else if (selectedAdapter.getCount() < maxCount) {
            selectedAdapter.addItem(item);
            updateCount();
        }
    }

    private void updateCount() {
        countText.setText(String.valueOf(selectedAdapter.getCount()));
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Backs three lists selected by mode, each with its own row layout and holder: albums (0) with
     * title and highlight, photos (1), and the selected strip (2) with a delete button.
     */
    private static class ImageAdapter extends BaseAdapter {
        ImagePickerActivity activity;
        private LayoutInflater inflater;
        private List<PhotoItem> items;
        //0=albums,1=photos,2=selected photos strip
        private int mode;

        ImageAdapter(ImagePickerActivity activity, List<PhotoItem> items, int mode) {
            this.activity = activity;
            this.items = items;
            this.mode = mode;
            this.inflater = activity.getLayoutInflater();
        }

        public void addItem(PhotoItem item) {
            items.add(item);
            notifyDataSetChanged();
        }

        /**
         * Clears and refills the adapter's own list in place, so the list passed to the
         * constructor is changed too.
         */
        public void replaceItems(List<PhotoItem> newList) {
            items.clear();
            items.addAll(newList);
            notifyDataSetChanged();
        }

        public List<PhotoItem> getItems() {
            return items;
        }

        @Override
        public PhotoItem getItem(int position) {
            return items.get(position);
        }

        public void setSingleItem(PhotoItem item) {
            items.clear();
            addItem(item);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * In album mode this id is the bucket id that loadPhotos receives.
         */
        @Override
        public long getItemId(int position) {
            return items.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            PhotoHolder holder;
            // Rows are recycled through the holder stored in the view tag; all holders extend
            // PhotoHolder, so the cast works in every mode.
            if (convertView == null) {
                if (mode == 0) {
                    view = inflater.inflate(R.layout.adapter_item_album, parent, false);
                    holder = new AlbumHolder(view);
                } else if (mode == 2) {
                    view = inflater.inflate(R.layout.adapter_item_scroll, parent, false);
                    holder = new DeleteHolder(view);
                } else {
                    view = inflater.inflate(R.layout.adapter_item_photo, parent, false);
                    holder = new PhotoHolder(view);
                }
                view.setTag(holder);
            } else {
                holder = (PhotoHolder) view.getTag();
            }
            if (mode == 0) {
                // The selected album row gets #283037, and the others get the same colour with
                // alpha 00, which is transparent.
                if (selectedAlbumIndex == position) {
                    view.setBackgroundColor(Color.parseColor("#283037"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#00283037"));
                }
                ((AlbumHolder) holder).titleView.setText(items.get(position).getTitle());
            } else if (mode == 2) {
                ((DeleteHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        items.remove(position);
                        notifyDataSetChanged();
                        activity.updateCount();
                    }
                });
            }
            // Every mode loads the item's uri into the thumbnail view with Glide.
            Glide.with(activity)
                    .load(Uri.parse(items.get(position).getUri()))
                    .into((ImageView) holder.imageView);
            return view;
        }

        /**
         * Sizes the thumbnail to a thumbSize square with LinearLayout parameters; DeleteHolder
         * replaces them with FrameLayout parameters for the strip's row layout.
         */
        private static class PhotoHolder {
            final View imageView;

            PhotoHolder(View view) {
                imageView = view.findViewById(R.id.im_row_album);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }
        }

        private static class AlbumHolder extends PhotoHolder {
            final TextView titleView;

            AlbumHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.tv_row_album);
            }
        }

        private static class DeleteHolder extends PhotoHolder {
            final ImageButton deleteButton;

            DeleteHolder(View view) {
                super(view);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(thumbSize, thumbSize));
                deleteButton = (ImageButton) view.findViewById(R.id.im_row_delete);
                UiUtils.setIconTintPrimary(deleteButton, R.drawable.ic_clear);
            }
        }
    }
}
