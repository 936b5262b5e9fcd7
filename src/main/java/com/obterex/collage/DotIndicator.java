/*
 * Draws page dots for a bound ViewPager and lets touches on the dots drive that pager.
 * setViewPager makes this view the pager's page-change listener; the scroll, state and selection
 * callbacks update currentPage, selectedPage, scrollState and positionOffset, redraw, and pass
 * each event on to an optional outer listener. onMeasure and onDraw size and place the dots from
 * the radius, with centres three radii apart, and swap the axes when orientation is 1. With snap
 * on, the filled dot jumps to the selected page; with snap off it slides with the scroll offset.
 * Taps on the outer thirds step one page, and drags beyond the touch slop become fake drags of the
 * pager.
 */
package com.obterex.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.obterex.pipphotoeditor.R;

public class DotIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Fills the inside of every dot; it is transparent by default, so onDraw skips it while its
     * alpha is 0.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outlines the unselected dots.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outlines only the dot at selectedPage.
     */
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paints the single solid dot that marks the current position, drawn over all outlines.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set once a move travels past touchSlop and cleared on up or cancel; while it is set, taps do
     * not change pages.
     */
    private boolean isDragging;
    private boolean snap;

    private boolean centered;
    /**
     * currentPage follows every scroll callback, while selectedPage moves only on selection or
     * restore and picks the highlighted outline.
     */
    private int currentPage;
    private int selectedPage;
    /**
     * 0 lays the dots out horizontally and 1 vertically; setOrientation rejects other values.
     */
    private int orientation;
    private float radius;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int scrollState;
    private float positionOffset;

    private float lastTouchX = -1;
    /**
     * lastTouchX is the x of the last applied drag step, and -1 in activePointerId means no
     * pointer is tracked.
     */
    private int activePointerId = -1;
    /**
     * Paging slop from the system configuration, scaled for density and set only outside edit
     * mode.
     */
    private int touchSlop;

    public DotIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DotIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // In the layout editor this block is skipped, so the paints keep their defaults and
        // radius, centered and snap stay 0 or false.
        if (!isInEditMode()) {
            Resources resources = getResources();
            int res = R.color.black;
            int selectedRes = R.color.selected_color;
            float strokeWidth = resources.getDimension(R.dimen.default_circle_indicator_stroke_width);
            float radius = resources.getDimension(R.dimen.default_circle_indicator_radius);
            // Defaults are centred dots, a horizontal layout and snapping, with colours taken from
            // the black and selected_color resources.
            centered = true;
            orientation = 0;
            pagePaint.setStyle(Style.FILL);
            pagePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStyle(Style.STROKE);
            strokePaint.setColor(resources.getColor(res));
            strokePaint.setStrokeWidth(strokeWidth);
            selectedPaint.setStyle(Style.STROKE);
            selectedPaint.setColor(resources.getColor(selectedRes));
            selectedPaint.setStrokeWidth(strokeWidth);
            fillPaint.setStyle(Style.FILL);
            fillPaint.setColor(resources.getColor(res));
            this.radius = radius;
            snap = true;
            touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        }

    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // The width is padding plus 3 radii per dot plus 1; 4 dots of radius 5 give 61 plus
        // padding. Without a pager the spec size is used as is.
        if (mode != MeasureSpec.EXACTLY && this.viewPager != null) {
            // setViewPager refused any pager without an adapter at binding time.
            int count = this.viewPager.getAdapter().getCount();
            int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * this.radius + count * this.radius + 1.0f);
            if (mode == MeasureSpec.AT_MOST) {
                // With AT_MOST the parent's limit wins, so a computed 61 under a limit of 40 gives
                // 40.
                return Math.min(width, size);
            }
            return width;
        }
        return size;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        // Height is padding plus one diameter plus 3, so radius 5 gives 13 plus padding.
        int height = (int) (getPaddingTop() + getPaddingBottom() + this.radius * 2.0f + 3.0f);
        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(height, size);
        }
        return height;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While scrolling only currentPage and the offset move; selectedPage changes in onPageSelected.
        this.currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (this.pageChangeListener != null) {
            // Every callback is forwarded, because setViewPager takes the pager's single listener
            // slot for this view.
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With snap off, a selection reported while the pager is not idle leaves both fields
        // alone, and the fill keeps following onPageScrolled.
        if (this.snap || this.scrollState == 0) {
            this.currentPage = position;
            this.selectedPage = position;
            invalidate();
        }
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
    }

    public int getFillColor() {
        return this.fillPaint.getColor();
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getPageColor() {
        return this.pagePaint.getColor();
    }

    public float getRadius() {
        return this.radius;
    }

    public int getStrokeColor() {
        return this.strokePaint.getColor();
    }

    public float getStrokeWidth() {
        return this.strokePaint.getStrokeWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.viewPager != null) {
            int count = this.viewPager.getAdapter().getCount();
            if (count != 0) {
                // If pages were removed and currentPage is out of range, it moves to the last page
                // and skips this frame; setCurrentItem invalidates, so the next draw uses the
                // clamped page.
                if (this.currentPage >= count) {
                    setCurrentItem(count - 1);
                    return;
                }
                int width;
                int paddingLeft;
                int paddingRight;
                int paddingTop;
                // For a vertical indicator the axes are swapped.
                if (this.orientation == 0) {
                    width = getWidth();
                    paddingLeft = getPaddingLeft();
                    paddingRight = getPaddingRight();
                    paddingTop = getPaddingTop();
                } else {
                    width = getHeight();
                    paddingLeft = getPaddingTop();
                    paddingRight = getPaddingBottom();
                    paddingTop = getPaddingLeft();
                }
                // Centres sit three radii apart: one diameter for the dot and one radius of gap.
                float spacing = this.radius * 3.0f;
                float crossOffset = paddingTop + this.radius;
                float startOffset = paddingLeft + this.radius;
                if (this.centered) {
                    // Example: width 200, no padding, radius 5 and 4 dots give spacing 15 and
                    // startOffset 5 + 100 - 30 = 75, so the centres fall at 75, 90, 105 and 120.
                    startOffset += (width - paddingLeft - paddingRight) / 2.0f - (count * spacing) / 2.0f;
                }
                float pageRadius = this.radius;
                if (this.strokePaint.getStrokeWidth() > 0.0f) {
                    // Keeps the inner fill inside the outline, so radius 5 with stroke 2 gives 4.
                    pageRadius -= this.strokePaint.getStrokeWidth() / 2.0f;
                }
                for (int i = 0; i < count; i++) {
                    float dotX = (i * spacing) + startOffset;
                    float dotY;
                    if (this.orientation == 0) {
                        dotY = crossOffset;
                    } else {
                        dotY = dotX;
                        dotX = crossOffset;
                    }
                    if (this.pagePaint.getAlpha() > 0) {
                        canvas.drawCircle(dotX, dotY, pageRadius, this.pagePaint);
                    }
                    // Outlines are drawn only when the stroke width is positive, because otherwise
                    // pageRadius still equals radius.
                    if (pageRadius != this.radius) {
                        if (i == this.selectedPage) {
                            canvas.drawCircle(dotX, dotY, this.radius, this.selectedPaint);
                        } else {
                            canvas.drawCircle(dotX, dotY, this.radius, this.strokePaint);
                        }
                    }
                }
                // Example with snap off: currentPage 1, positionOffset 0.5 and spacing 15 put the
                // fill 22.5 past startOffset, halfway between the second and third dots.
                float offset = (this.snap ? this.selectedPage : this.currentPage) * spacing;
                if (!this.snap) {
                    offset += this.positionOffset * spacing;
                }
                float centerX;
                float centerY;
                if (this.orientation == 0) {
                    centerX = startOffset + offset;
                    centerY = crossOffset;
                } else {
                    centerX = crossOffset;
                    centerY = startOffset + offset;
                }
                canvas.drawCircle(centerX, centerY, this.radius, this.fillPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a vertical layout the width spec is measured as the thin cross axis and the height
        // spec as the dot row.
        if (this.orientation == 0) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only currentPage is saved, so selectedPage is restored to the same page.
        this.currentPage = savedState.currentPage;
        this.selectedPage = this.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentPage = this.currentPage;
        return savedState;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (super.onTouchEvent(motionEvent)) {
            return true;
        } else {
            int action;
            if (this.viewPager == null || this.viewPager.getAdapter().getCount() == 0) {
                // Without a bound pager, or with no pages, touches are not consumed.
                return false;
            } else {
                action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Down records the first pointer and its x as the drag origin.
                        this.activePointerId = MotionEventCompat.getPointerId(motionEvent, 0);
                        this.lastTouchX = motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A tap on the left or right third moves one page back or forward.
                        if (!this.isDragging) {
                            int count = this.viewPager.getAdapter().getCount();
                            float width = getWidth();
                            float halfWidth = width / 2.0f;
                            float sixthWidth = width / 6.0f;
                            // Example: width 300 gives half 150 and sixth 50, so x below 100 steps
                            // back and x above 200 steps forward, while the middle third does
                            // nothing.
                            if (this.currentPage > 0 && motionEvent.getX() < halfWidth - sixthWidth) {
                                // A cancel still consumes the event but does not change the page.
                                if (action != MotionEvent.ACTION_CANCEL) {
                                    this.viewPager.setCurrentItem(this.currentPage - 1);
                                }
                                return true;
                            } else if (this.currentPage < count - 1 && motionEvent.getX() > halfWidth + sixthWidth) {
                                if (action != MotionEvent.ACTION_CANCEL) {
                                    this.viewPager.setCurrentItem(this.currentPage + 1);
                                }
                                return true;
                            }
                        }
                        // Reached after a drag or a tap in the middle third; any fake drag is
                        // ended so the pager can settle.
                        this.isDragging = false;
                        this.activePointerId = -1;
                        if (this.viewPager.isFakeDragging()) {
                            this.viewPager.endFakeDrag();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Reads the x of the tracked pointer, which can change after pointer down
                        // or up events.
                        float x = MotionEventCompat.getX(motionEvent, MotionEventCompat.findPointerIndex(motionEvent, this.activePointerId));
                        float deltaX = x - this.lastTouchX;
                        if (!this.isDragging) {
                            // lastTouchX stays at the down position until dragging starts, so the
                            // slop is compared against the total travel, not a single step.
                            if (Math.abs(deltaX) > this.touchSlop) {
                                this.isDragging = true;
                            }
                        }
                        if (this.isDragging) {
                            this.lastTouchX = x;
                            // The fake drag begins on the first dragging move, and if the pager
                            // refuses to begin, the step is dropped.
                            if (this.viewPager.isFakeDragging() || this.viewPager.beginFakeDrag()) {
                                this.viewPager.fakeDragBy(deltaX);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A new finger takes over tracking from its own current x.
                        action = MotionEventCompat.getActionIndex(motionEvent);
                        this.lastTouchX = MotionEventCompat.getX(motionEvent, action);
                        this.activePointerId = MotionEventCompat.getPointerId(motionEvent, action);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        action = MotionEventCompat.getActionIndex(motionEvent);
                        if (MotionEventCompat.getPointerId(motionEvent, action) == this.activePointerId) {
                            // If the tracked finger lifts, tracking moves to index 1 or 0,
                            // whichever is not lifting.
                            this.activePointerId = MotionEventCompat.getPointerId(motionEvent, action == 0 ? 1 : 0);
                        }
                        this.lastTouchX = MotionEventCompat.getX(motionEvent, MotionEventCompat.findPointerIndex(motionEvent, this.activePointerId));
                        break;
                }
                return true;
            }
        }
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    /**
     * Fails with IllegalStateException until setViewPager has run.
     */
    public void setCurrentItem(int item) {
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        this.viewPager.setCurrentItem(item);
        // Set directly as well, so the next draw uses the new page even before the pager's
        // callbacks arrive.
        this.currentPage = item;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOrientation(int orientation) {
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
            // Relayout is needed because onMeasure swaps the axes by orientation.
            requestLayout();
            return;
        }
        throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
    }

    public void setPageColor(int pageColor) {
        this.pagePaint.setColor(pageColor);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Binding the same pager again is a no-op; binding a different one first removes this view
        // as the old pager's listener.
        if (this.viewPager != viewPager) {
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener(null);
            }
            // A pager without an adapter is refused with IllegalStateException, since measuring
            // and drawing read its count.
            if (viewPager.getAdapter() != null) {
                this.viewPager = viewPager;
                // This replaces any listener already set this way on the pager, so other code
                // should listen through setOnPageChangeListener on this view.
                this.viewPager.setOnPageChangeListener(this);
                invalidate();
                return;
            }
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
    }

    /**
     * Carries currentPage through instance state, on top of the View's own saved state.
     */
    static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int currentPage;

        private SavedState(Parcel parcel) {
            super(parcel);
            // Reads fields in the order writeToParcel writes them: super state first, then
            // currentPage.
            this.currentPage = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.currentPage);
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }
    }
}
