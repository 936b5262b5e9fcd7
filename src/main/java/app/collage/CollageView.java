package app.collage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The collage of the open GridActivity: a square grid below index 256, free placement above.
 */
public interface CollageView {
    int getImageListSize();

    void setImageAt(Bitmap bitmap, int index);

    View getView();

    void setLayoutParams(ViewGroup.LayoutParams params);

    void addView(View view);

    void removeView(View view);

    void setGridNumber(int index);

    void setCornerRadius(float radius);

    void setSquareBackground(Drawable drawable);

    void setBackgroundTopColor(int color);

    void setCustomBorderId(int borderId);

    void setSelectedCell(boolean selected, int index);

    void resize(int width, int height);

    void setLineThickness(float thickness);

    void setShadowSize(float size);

    /**
     * The collage as saved, size pixels wide at the view's aspect ratio.
     */
    Bitmap renderBitmap(int size);
}
