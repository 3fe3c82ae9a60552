/*
 * Wraps the caller's adapter in HeaderAdapter, which puts a block of positions for each header in
 * front of the real items. Each header sits in a FullWidthLayout that measures it to the whole
 * grid width, and invisible FillerView cells fill the rest of its row. Because the block size
 * depends on the column count, onMeasure compares the real count with the adapter's and tells the
 * grid when they differ, which shifts every item position.
 */
package com.paytm.merchants.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items. Each header fills a whole row, so it takes
 * numColumns adapter positions (the header itself and invisible fillers): with 3 columns and one
 * header, the first item is at position 3. Headers must be added before setAdapter.
 */
public class HeaderGridView extends GridView {

    /**
     * Holds the FullWidthLayout wrappers, not the caller's views; HeaderAdapter takes header i
     * from here for the i-th row.
     */
    private final List<View> headers = new ArrayList<View>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        // The wrapper, not the header, becomes the grid cell, so the header is measured across all
        // columns.
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        headers.add(container);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or a null adapter the grid uses the adapter as given; clearing
        // headerAdapter also stops onMeasure from updating a wrapper that is no longer set.
        if (headers.isEmpty() || adapter == null) {
            headerAdapter = null;
            super.setAdapter(adapter);
            return;
        }
        // Before the grid has been measured the column count may not be above 0, so 3 is assumed;
        // onMeasure corrects it once the real count is known.
        headerAdapter = new HeaderAdapter(adapter, getNumColumns() > 0 ? getNumColumns() : 3);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only after super.onMeasure is the real column count known. If it changed, the header
        // block changes size: with one header, going from 3 to 4 columns moves the first item from
        // position 3 to position 4.
        if (headerAdapter != null && getNumColumns() > 0 && getNumColumns() != headerAdapter.numColumns) {
            headerAdapter.numColumns = getNumColumns();
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds a header and measures it across the full width of the grid, not one column.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Grid width minus its horizontal padding, measured EXACTLY: for a 1080 px grid with
            // 16 px padding on each side the header gets 1048 px, although the grid offers one
            // cell only a column's width.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Invisible cell next to a header, as tall as that header so the row keeps its height.
     */
    private static class FillerView extends View {

        View header;

        FillerView(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width comes from the column cell; the height is the header's last measured height,
            // so a row never ends up shorter or taller than its header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /**
     * Puts numColumns positions per header in front of the wrapped adapter's items.
     */
    private class HeaderAdapter implements ListAdapter {

        final ListAdapter adapter;
        final DataSetObservable observable = new DataSetObservable();
        int numColumns;

        HeaderAdapter(ListAdapter adapter, int numColumns) {
            this.adapter = adapter;
            this.numColumns = numColumns;
        }

        private int getHeaderCount() {
            // One block of numColumns positions per header: 2 headers with 3 columns take
            // positions 0 to 5.
            return headers.size() * numColumns;
        }

        void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        @Override
        public int getCount() {
            return getHeaderCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            if (position < getHeaderCount()) {
                return null;
            }
            return adapter.getItem(position - getHeaderCount());
        }

        @Override
        public long getItemId(int position) {
            if (position < getHeaderCount()) {
                // Header and filler positions have no id of their own.
                return -1;
            }
            return adapter.getItemId(position - getHeaderCount());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < getHeaderCount()) {
                // position / numColumns picks the header row and position % numColumns the column:
                // with 3 columns, position 4 is row 1, column 1, so it gets a filler.
                View header = headers.get(position / numColumns);
                if (position % numColumns == 0) {
                    // The same wrapper is returned every time and convertView is ignored, so a
                    // header always stays the same view object.
                    return header;
                }
                // A new filler is made on every call, since header positions are not recycled.
                return new FillerView(parent.getContext(), header);
            }
            return adapter.getView(position - getHeaderCount(), convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getHeaderCount()) {
                // Views of this type are not recycled, which is what lets getView return the
                // shared header views and new fillers.
                return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return adapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public int getViewTypeCount() {
            // The header type needs no slot here, because it is not one of the recycled types.
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header and filler positions are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < getHeaderCount()) {
                // Headers and fillers cannot be clicked or selected; item positions use the
                // wrapped adapter's rule after shifting.
                return false;
            }
            return adapter.isEnabled(position - getHeaderCount());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer is registered with both sources, so the grid hears both a change in the
            // wrapped adapter's data and the column-count change sent through
            // notifyDataSetChanged.
            observable.registerObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
