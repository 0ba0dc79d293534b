// Replacement of TableView (com.evrencoskun.library:tableview, not served here): a table with a corner, a row of
// column headers, a column of row headers and the cells, all made by an AbstractTableAdapter. Rows scroll
// together vertically; columns share the width left of the row headers.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.listener.ITableViewListener;

public class TableView extends LinearLayout {
    private final FrameLayout corner;
    private final LinearLayout columnHeaderLayout;
    private final RecyclerView rowHeaderRecyclerView;
    private final RecyclerView cellRecyclerView;
    private final LinearLayoutManager rowHeaderLayoutManager;
    private ITableViewListener tableViewListener;
    private int rowHeaderWidth;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rowHeaderWidth = (int) (56 * getResources().getDisplayMetrics().density);
        LinearLayout top = new LinearLayout(context);
        corner = new FrameLayout(context);
        top.addView(corner, new LayoutParams(rowHeaderWidth, LayoutParams.WRAP_CONTENT));
        columnHeaderLayout = new LinearLayout(context);
        // Column headers and cells split this width in equal weights, so columns never scroll
        // sideways, unlike the library, where columns keep their own widths and scroll
        // horizontally in step.
        top.addView(columnHeaderLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(context);
        rowHeaderRecyclerView = new RecyclerView(context);
        rowHeaderLayoutManager = new LinearLayoutManager(context);
        rowHeaderRecyclerView.setLayoutManager(rowHeaderLayoutManager);
        rowHeaderRecyclerView.setNestedScrollingEnabled(false);
        body.addView(rowHeaderRecyclerView, new LayoutParams(rowHeaderWidth, LayoutParams.WRAP_CONTENT));
        cellRecyclerView = new RecyclerView(context);
        cellRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        cellRecyclerView.setNestedScrollingEnabled(false);
        body.addView(cellRecyclerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        adapter.setTableView(this);
        rowHeaderRecyclerView.setAdapter(adapter.getRowHeaderRecyclerViewAdapter());
        cellRecyclerView.setAdapter(adapter.getCellRecyclerViewAdapter());
        corner.removeAllViews();
        corner.addView(adapter.onCreateCornerView(corner));
    }

    public LinearLayout getColumnHeaderLayout() {
        return columnHeaderLayout;
    }

    public LinearLayoutManager getRowHeaderLayoutManager() {
        return rowHeaderLayoutManager;
    }

    public ITableViewListener getTableViewListener() {
        return tableViewListener;
    }

    public void setTableViewListener(ITableViewListener listener) {
        tableViewListener = listener;
    }

    public int getRowHeaderWidth() {
        return rowHeaderWidth;
    }

    public void setRowHeaderWidth(int width) {
        rowHeaderWidth = width;
        corner.getLayoutParams().width = width;
        rowHeaderRecyclerView.getLayoutParams().width = width;
        requestLayout();
    }
}
