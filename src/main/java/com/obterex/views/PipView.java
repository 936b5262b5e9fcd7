package com.obterex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obterex.pipphotoeditor.R;

import java.io.IOException;
import java.io.InputStream;

import app.textsticker.FragmentHelper;
import common.OnReadyListener;

import pip.PipItem;

/**
 * The square editor's layers with the picture inside the window of a PIP frame: the blurred photo
 * (or another background) behind, the sharp zoomable photo in the window, the frame over it, then
 * the border and the sticker layer.
 */
public class PipView extends InstaSizeView {
    private ImageView frameView;
    private View pictureView;

    public PipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pictureView = findViewById(R.id.img_pic);
        this.frameView = new ImageView(context);
        this.frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Over the picture, under the border and the stickers.
        addView(this.frameView, indexOfChild(findViewById(R.id.rel_topView)), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the item's frame and moves the picture into its window once the view has a size.
     */
    public void setPipItem(final PipItem pipItem) {
        try {
            InputStream in = getContext().getAssets().open("images/pip/" + pipItem.fileName);
            this.frameView.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        runWhenReady(new OnReadyListener() {
            @Override
            public void onReady() {
                int width = getWidth();
                int height = getHeight();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * pipItem.window.width()), (int) (height * pipItem.window.height()));
                params.leftMargin = (int) (width * pipItem.window.left);
                params.topMargin = (int) (height * pipItem.window.top);
                PipView.this.pictureView.setLayoutParams(params);
            }
        });
    }

    /**
     * Draws the layers as laid out, scaled to dimen x dimen over white. Each layer is drawn in its
     * final state, so a background still fading in is saved as it ends.
     */
    @Override
    public Bitmap renderBitmap(int dimen) {
        Bitmap bitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        float scale = ((float) dimen) / getWidth();
        canvas.scale(scale, scale);
        // Stickers hide their frame and handles while their layer's drawing cache is on.
        FragmentHelper.stickerLayer.setDrawingCacheEnabled(true);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        }
        FragmentHelper.stickerLayer.setDrawingCacheEnabled(false);
        return bitmap;
    }
}
