/*
 * Edits one picture placed inside a frame item, in a square work area as wide as the screen.
 * onCreate takes the image URI from the launching Intent, binds the views and starts loadImage.
 * loadImage decodes the picture on a worker thread and hands it to the panel and pipView on the UI
 * thread, together with a first frame. Saving exports pipView through CollageSaver. The back key
 * closes the text tool, then the sticker tool, then defers to the panel. A launch with no URI
 * closes the screen, sometimes after an interstitial.
 */
package com.obterex.activity;

import app.ads.ImageUtils;
import app.ads.UiUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.imageedit.CollageSaver;
import app.imageedit.ProgressHelper;
import app.textsticker.FragmentHelper;
import app.textsticker.TextStickerFragment;
import app.textsticker.TextStickerFragment2;

import com.obterex.panel.PIPPanel;
import com.obterex.pipphotoeditor.MyApplication;
import com.obterex.pipphotoeditor.R;
import com.obterex.views.PipView;

import java.util.Random;

import listeners.BackStateChangeListener;
import listeners.ExportCallback;

import pip.PipItem;
import pip.PipItemProvider;

public class PipActivity extends EditActivity {
    private PIPPanel panel;
    private ImageButton backButton;
    private ImageButton saveButton;
    private ImageButton menuButton;
    private PipView pipView;
    private FrameLayout workView;
    private Uri imageUri;
    /**
     * Background thread that decodes the picture; a later call to loadImage replaces this
     * reference.
     */
    private Thread worker;
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId()==R.id.ib_edtr_back){
                PipActivity.this.showExitDialog();
            }else if(view.getId()==R.id.ib_edtr_menu){
                PipActivity.this.showPopupMenu(PipActivity.this.findViewById(R.id.ib_edtr_menu_fake),1f);
            }else if(view.getId()==R.id.ib_edtr_save){
                PipActivity.this.saveImage(UiUtils.screenHeight,false);
            }
        }
    };
    /**
     * The decoded picture is written on the worker thread and read on the UI thread, where it is
     * shared with pipView and the panel.
     */
    private Bitmap  bitmap=null;

    private void loadImage(Uri uri){
        this.imageUri=uri;
        ProgressHelper.show(PipActivity.this);
        // The square has no margin, so a 1080 px wide screen gives a 1080 by 1080 work area.
        final int size=(int)(UiUtils.screenWidth);
        workView.setLayoutParams(new FrameLayout.LayoutParams(size,size));
        worker=new Thread(){
            @Override
            public void run() {
                try{
                    // The previous picture is freed before another is decoded, so two full-size
                    // bitmaps are not held at once.
                    if(bitmap!=null && !bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                    bitmap=null;
                    System.gc();
                    bitmap= ImageUtils.getInstance().decodeBitmap(PipActivity.this,imageUri,UiUtils.screenWidth,UiUtils.screenWidth);
                    PipActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Setup is skipped if the activity is finishing; a null bitmap means
                            // the decode gave nothing, and that is reported instead.
                            if(!PipActivity.this.isFinishing() && PipActivity.this.bitmap!=null){
                                PipActivity.this.panel.setupPanel(PipActivity.this,PipActivity.this.pipView);
                                PipActivity.this.pipView.setPictureImageBitmap(PipActivity.this.bitmap);
                                PipActivity.this.panel.setBitmap(PipActivity.this.bitmap);
                                // Starts with the first entry of PipItemProvider.getItems() as the
                                // frame, so that list must not be empty at this point.
                                PipActivity.this.pipView.setPipItem((PipItem) PipItemProvider.getItems().get(0));
                            }else if(PipActivity.this.bitmap==null){
                                Toast.makeText(PipActivity.this,"Error occured", Toast.LENGTH_LONG).show();
                            }
                            // Hidden in every case, so the screen does not stay blocked.
                            ProgressHelper.hide();
                        }
                    });
                }catch (Exception e){
                    // The stack trace is logged before the user sees the error toast.
                    e.printStackTrace();
                    // A decode that throws ends as one that gives null.
                    PipActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PipActivity.this,"Error occured", Toast.LENGTH_LONG).show();
                            ProgressHelper.hide();
                        }
                    });
                }
            }
        };
        worker.start();
    }

    @Override
    protected void saveImage(int size, final boolean exitAfterSave) {
        // The size comes from the caller, and the save button passes the screen height;
        // exitAfterSave chooses between closing the editor and opening SaveActivity with request
        // code 100.
        new CollageSaver(this.pipView).setSize(size).export(new ExportCallback() {

            @Override
            public void onSuccess(Uri imageUri) {
                if (exitAfterSave) {
                    PipActivity.this.closeEditor();
                } else {
                    startActivityForResult(new Intent(getActivity(), SaveActivity.class).setData(imageUri), 100);
                }
            }

            @Override
            public void onError() {
                Toast.makeText(getActivity(),"Error occured", Toast.LENGTH_LONG).show();
            }

            @Override
            public Activity getActivity() {
                return PipActivity.this;
            }
        });
    }

    @Override
    public void openStickerTool() {
        // The tag "sticker" is what onBackPressed looks up to remove this fragment again.
        getSupportFragmentManager().beginTransaction().add(R.id.rel_content, new TextStickerFragment(), "sticker").commit();
    }

    @Override
    public void openTextTool() {
        // The tag "text" lets onBackPressed find and close this tool before anything else.
        getSupportFragmentManager().beginTransaction().add(R.id.rel_content,new TextStickerFragment2(),"text").commit();
    }


    @Override
    protected Activity getActivity() {
        return PipActivity.this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==UiUtils.requestCodePick){
            if(resultCode== Activity.RESULT_OK){
                // The picked picture is taken from the application object rather than from data,
                // and it replaces the picture in pipView.
                pipView.updatePictureBitmap(((MyApplication) getApplication()).takeBitmap(true,true),true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment=getSupportFragmentManager().findFragmentByTag("text");
        if(fragment!=null){
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            // Re-enables the top bar, which the panel's back-state listener can disable while a
            // tool is open.
            UiUtils.setViewEnabledState(PipActivity.this.findViewById(R.id.top_bar_ac),true);
            FragmentHelper.clearState();
            panel.showList();
        }else{
            final Fragment stickerFragment=getSupportFragmentManager().findFragmentByTag("sticker");
            if(stickerFragment!=null){
                getSupportFragmentManager().beginTransaction().remove(stickerFragment).commit();
                UiUtils.setViewEnabledState(PipActivity.this.findViewById(R.id.top_bar_ac),true);
                FragmentHelper.clearState();

                panel.showList();
            }else{
                // Tool state is cleared even when no tool fragment is open.
                FragmentHelper.clearState();
                // If the panel reports that it did not consume the press, the default back
                // behaviour runs.
                if(!panel.handleBack()){
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pip);
        showBannerAd(this);
        // Views are bound before loadImage, because its UI-thread step uses panel and pipView.
        panel=(PIPPanel)findViewById(R.id.panel_edmenu);
        workView = (FrameLayout) findViewById(R.id.rel_ed_work_view);
        pipView=(PipView)findViewById(R.id.pipView);
        // The top bar's enabled state follows whatever back state the panel reports.
        panel.setIOnBackStateChangeListener(new BackStateChangeListener(){
            @Override
            public void onBackStateChanged(boolean state) {
                UiUtils.setViewEnabledState(PipActivity.this.findViewById(R.id.top_bar_ac),state);
            }
        });
        if(getIntent().getData()!=null){
            loadImage(getIntent().getData());
            // Buttons are wired after loadImage returns, but the decode runs on its own thread, so
            // they can be tapped before the picture arrives.
            this.backButton = (ImageButton) findViewById(R.id.ib_edtr_back);
            this.saveButton = (ImageButton) findViewById(R.id.ib_edtr_save);
            this.menuButton = (ImageButton) findViewById(R.id.ib_edtr_menu);
            UiUtils.setIconTintPrimary(saveButton, R.drawable.ic_save);
            this.backButton.setOnClickListener(clickListener);
            this.saveButton.setOnClickListener(clickListener);
            this.menuButton.setOnClickListener(clickListener);
        }else{
            // With no image to edit, an interstitial is shown about one time in three: nextInt(3)
            // gives 0, 1 or 2 with equal chance, and only 0 shows it, before the screen closes.
            if (new Random().nextInt(3) == 0) {
                showInterstitial(this);
            }
            finish();
        }
    }
}
