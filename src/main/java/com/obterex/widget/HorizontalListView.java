/*
 * Lays out every view of a ListAdapter side by side in one horizontal LinearLayout inside a
 * HorizontalScrollView, so the whole row scrolls sideways. setAdapter swaps the data observer from
 * the old adapter to the new one, and every change or invalidation of the data empties the row and
 * asks the adapter for all its views again.
 */
package com.obterex.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal row of an adapter's views that scrolls sideways. The row is rebuilt whenever the
 * adapter reports a change of its data.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    /**
     * One instance for the view's lifetime, so the very object registered on an adapter can be
     * unregistered from it later.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView offers the adapter no old view to reuse on a rebuild.
            row.addView(adapter.getView(i, null, row));
        }
    }
}
