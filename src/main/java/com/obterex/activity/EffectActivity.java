package com.obterex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import app.ads.UiUtils;

import com.obterex.panel.EffectPanel;
import com.obterex.pipphotoeditor.MyApplication;
import com.obterex.pipphotoeditor.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Filters, effects, overlays and textures on the picture an editor handed over through
 * MyApplication. Save hands the picture back the same way with RESULT_OK (and the INDEX extra it
 * was given); back returns RESULT_CANCELED.
 */
public class EffectActivity extends BaseAdActivity {
    private GPUImageView gpuImageView;
    private EffectPanel effectPanel;
    private Bitmap picture;
    /**
     * The view's GL thread draws only while its surface exists.
     */
    private boolean surfaceReady = false;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ib_edtr_back) {
                EffectActivity.this.cancel();
            } else if (view.getId() == R.id.ib_edtr_save) {
                EffectActivity.this.save();
            }
        }
    };

    /**
     * Draws the picture through the filter and makes that the picture. Without a GL surface (no
     * OpenGL) nothing would draw it, so the picture stays as it was and the view keeps the filter.
     */
    public void applyFilter(GPUImageFilter filter) {
        this.gpuImageView.setFilter(filter);
        if (this.surfaceReady) {
            this.picture = this.gpuImageView.getGPUImage().getBitmapWithFilterApplied(this.picture);
            this.gpuImageView.setImage(this.picture);
            this.gpuImageView.setFilter(new GPUImageFilter());
        }
    }

    private void save() {
        ((MyApplication) getApplication()).setBitmap(this.picture, true, true);
        Intent data = new Intent();
        if (getIntent().hasExtra(UiUtils.extraIndexKey)) {
            data.putExtra(UiUtils.extraIndexKey, getIntent().getIntExtra(UiUtils.extraIndexKey, -1));
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void cancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!this.effectPanel.handleBack()) {
            cancel();
        }
    }

    @Override
    protected Activity getActivity() {
        return EffectActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        showBannerAd(this);
        this.gpuImageView = (GPUImageView) findViewById(R.id.gpuimage_effect);
        this.gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        // The view's first child is its GL surface.
        ((SurfaceView) this.gpuImageView.getChildAt(0)).getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                EffectActivity.this.surfaceReady = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                EffectActivity.this.surfaceReady = false;
            }
        });
        this.picture = ((MyApplication) getApplication()).takeBitmap(true, true);
        this.gpuImageView.setImage(this.picture);
        this.effectPanel = (EffectPanel) findViewById(R.id.panel_effect);
        this.effectPanel.init(this, this.gpuImageView);
        ImageButton saveButton = (ImageButton) findViewById(R.id.ib_edtr_save);
        UiUtils.setIconTintPrimary(saveButton, R.drawable.ic_save);
        findViewById(R.id.ib_edtr_back).setOnClickListener(this.clickListener);
        saveButton.setOnClickListener(this.clickListener);
    }
}
