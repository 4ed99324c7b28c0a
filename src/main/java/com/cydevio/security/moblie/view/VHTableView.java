/*
 * Lays a header row over a ListView of rows, where each row's first cell sits outside a
 * HorizontalScrollView and the other cells sit inside it. setAdapter() measures the header cells
 * to fix the column widths, and RowAdapter builds or rebinds rows at those widths through the
 * source's createView and releaseView. Every scroller is kept in one list. A scroll in any of them
 * writes its offset to the shared scrollX and moves all the others, and new and recycled rows
 * start at that offset.
 */
package com.cydevio.security.moblie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydevio.security.moblie.adapter.ListItemSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Table that scrolls both ways with a fixed header row and a fixed first column. The source gives
 * the columns (getViewTypeCount), the header cells (getView), the rows (getCount) and the cells
 * (createView(row, column, ...)). Columns take the width of their header cell; all rows scroll
 * sideways together with the header.
 */
public class VHTableView extends LinearLayout {

    private final ListView listView;
    private final LinearLayout headerRow;
    /**
     * The header's scroller plus the scroller of every row built since the last setAdapter(); all
     * are moved together.
     */
    private final List<HorizontalScrollView> scrollers = new ArrayList<>();
    private ListItemSource source;
    /**
     * Pixel width of each column, taken from its header cell; its length is the column count every
     * row is built with.
     */
    private int[] widths = new int[0];
    private int scrollX;
    private OnTableScrollListener scrollListener;

    public VHTableView(Context context) {
        this(context, null);
    }

    public VHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerRow = new LinearLayout(context);
        addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Passes on only the ListView's vertical position; sideways scrolling is not reported.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.getScroll(firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setOnScrollListener(OnTableScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setAdapter(ListItemSource source) {
        this.source = source;
        headerRow.removeAllViews();
        scrollers.clear();
        if (source == null) {
            listView.setAdapter(null);
            return;
        }
        // One column per view type; here getView(col, ...) gives the header cell of that column,
        // not a row.
        int columns = source.getViewTypeCount();
        widths = new int[columns];
        // The scroller is added to the header row first, so putting column 0 at index 0 places it
        // before the scroller and keeps it out of the sideways scroll; column n goes to index n -
        // 1 of the scrolling cells.
        LinearLayout cells = rowCells(headerRow);
        for (int col = 0; col < columns; col++) {
            View header = source.getView(col, headerRow);
            // Measured without limits, so the width is the header cell's natural width, and rows
            // reuse it. Example: headers 80, 120 and 60 px wide give widths {80, 120, 60}.
            header.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            widths[col] = header.getMeasuredWidth();
            (col == 0 ? headerRow : cells).addView(header, col == 0 ? 0 : col - 1,
                    new LayoutParams(widths[col], LayoutParams.MATCH_PARENT));
        }
        listView.setAdapter(new RowAdapter());
    }

    /** Adds the sideways scrolling part of a row and returns the layout its cells go in. */
    private LinearLayout rowCells(LinearLayout row) {
        final HorizontalScrollView scroller = new HorizontalScrollView(getContext()) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Scrolling the others calls this again on each with l equal to scrollX, so the
                // check ends the sync there instead of echoing it back.
                if (l != scrollX) {
                    scrollX = l;
                    for (HorizontalScrollView other : scrollers) {
                        if (other != this) {
                            other.scrollTo(l, 0);
                        }
                    }
                }
            }
        };
        scroller.setHorizontalScrollBarEnabled(false);
        LinearLayout cells = new LinearLayout(getContext());
        scroller.addView(cells);
        row.addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollers.add(scroller);
        // HorizontalScrollView clamps scrollTo to its child's width, which is 0 before layout, so
        // an immediate call would end at 0; the shared offset is applied in a posted call instead.
        scroller.post(new Runnable() {
            @Override
            public void run() {
                scroller.scrollTo(scrollX, 0);
            }
        });
        return cells;
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return source.getCount();
        }

        @Override
        public Object getItem(int position) {
            return source.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            // The fresh path adds column 0 before calling rowCells(), so a recycled row has that
            // cell at child 0 and the scroller at child 1.
            LinearLayout rowView = (LinearLayout) convertView;
            boolean fresh = rowView == null;
            LinearLayout cells = null;
            if (fresh) {
                rowView = new LinearLayout(getContext());
            } else {
                // A recycled scroller is already laid out, so it takes the shared offset at once.
                cells = (LinearLayout) ((HorizontalScrollView) rowView.getChildAt(1)).getChildAt(0);
                ((HorizontalScrollView) rowView.getChildAt(1)).scrollTo(scrollX, 0);
            }
            for (int col = 0; col < widths.length; col++) {
                if (fresh) {
                    View cell = source.createView(row, col, null, rowView);
                    if (col == 0) {
                        rowView.addView(cell, new LayoutParams(widths[0], LayoutParams.WRAP_CONTENT));
                        cells = rowCells(rowView);
                    } else {
                        cells.addView(cell, new LayoutParams(widths[col], LayoutParams.WRAP_CONTENT));
                    }
                } else {
                    // The cell stays in place and must be refilled by the source: createView's
                    // return value is ignored here, and releaseView gets the row now being bound.
                    View old = col == 0 ? rowView.getChildAt(0) : cells.getChildAt(col - 1);
                    source.releaseView(row, old);
                    source.createView(row, col, old, rowView);
                }
            }
            return rowView;
        }
    }

    public interface OnTableScrollListener {
        void getScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
