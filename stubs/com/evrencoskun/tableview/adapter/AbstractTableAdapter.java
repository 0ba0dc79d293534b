// Replacement of TableView's AbstractTableAdapter (com.evrencoskun.library:tableview, not served here): keeps the
// column headers, row headers and rows of cells, makes their views through the subclass, and changes rows and
// cells in place.
package com.evrencoskun.tableview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {
    private final List<CH> columnHeaderItems = new ArrayList<>();
    private final List<RH> rowHeaderItems = new ArrayList<>();
    private final List<List<C>> cellItems = new ArrayList<>();
    private TableView tableView;

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, C cellItemModel, int columnPosition, int rowPosition);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, CH columnHeaderItemModel, int columnPosition);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, RH rowHeaderItemModel, int rowPosition);

    public abstract View onCreateCornerView(ViewGroup parent);

    public abstract int getCellItemViewType(int column);

    public abstract int getColumnHeaderItemViewType(int column);

    public abstract int getRowHeaderItemViewType(int row);

    private final RecyclerView.Adapter<AbstractViewHolder> rowHeaderAdapter = new RecyclerView.Adapter<AbstractViewHolder>() {
        @Override
        public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateRowHeaderViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(AbstractViewHolder holder, int row) {
            onBindRowHeaderViewHolder(holder, rowHeaderItems.get(row), row);
            ITableViewListener listener = tableView.getTableViewListener();
            holder.itemView.setOnClickListener(listener == null ? null : v -> listener.onRowHeaderClicked(holder, row));
        }

        @Override
        public int getItemViewType(int row) {
            return getRowHeaderItemViewType(row);
        }

        @Override
        public int getItemCount() {
            return rowHeaderItems.size();
        }
    };

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> cellAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout line = new LinearLayout(parent.getContext());
            line.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(line) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int row) {
            LinearLayout line = (LinearLayout) holder.itemView;
            // Each bind drops the row's cell views and makes a new holder for every cell through
            // onCreateCellViewHolder, unlike the library, which recycles cell holders in a
            // horizontal RecyclerView per row.
            line.removeAllViews();
            List<C> cells = cellItems.get(row);
            ITableViewListener listener = tableView.getTableViewListener();
            for (int column = 0; column < cells.size(); column++) {
                AbstractViewHolder cell = onCreateCellViewHolder(line, getCellItemViewType(column));
                line.addView(cell.itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                onBindCellViewHolder(cell, cells.get(column), column, row);
                int c = column;
                // Only clicks are wired here, with the listener read at bind time, unlike the
                // library, which also reports long presses to ITableViewListener.
                cell.itemView.setOnClickListener(listener == null ? null : v -> listener.onCellClicked(cell, c, row));
            }
        }

        @Override
        public int getItemCount() {
            return cellItems.size();
        }
    };

    public void setTableView(TableView tableView) {
        this.tableView = tableView;
    }

    public TableView getTableView() {
        return tableView;
    }

    public RecyclerView.Adapter<AbstractViewHolder> getRowHeaderRecyclerViewAdapter() {
        return rowHeaderAdapter;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getCellRecyclerViewAdapter() {
        return cellAdapter;
    }

    public void setAllItems(List<CH> columnHeaders, List<RH> rowHeaders, List<List<C>> cells) {
        columnHeaderItems.clear();
        columnHeaderItems.addAll(columnHeaders);
        rowHeaderItems.clear();
        rowHeaderItems.addAll(rowHeaders);
        cellItems.clear();
        for (List<C> line : cells) {
            cellItems.add(new ArrayList<>(line));
        }
        LinearLayout headerLayout = tableView.getColumnHeaderLayout();
        headerLayout.removeAllViews();
        ITableViewListener listener = tableView.getTableViewListener();
        for (int column = 0; column < columnHeaderItems.size(); column++) {
            AbstractViewHolder header = onCreateColumnHeaderViewHolder(headerLayout, getColumnHeaderItemViewType(column));
            headerLayout.addView(header.itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            onBindColumnHeaderViewHolder(header, columnHeaderItems.get(column), column);
            int c = column;
            header.itemView.setOnClickListener(listener == null ? null : v -> listener.onColumnHeaderClicked(header, c));
        }
        rowHeaderAdapter.notifyDataSetChanged();
        cellAdapter.notifyDataSetChanged();
    }

    public void addRowRange(int rowPositionStart, List<RH> rowHeaders, List<List<C>> cells) {
        rowHeaderItems.addAll(rowPositionStart, rowHeaders);
        List<List<C>> copies = new ArrayList<>();
        for (List<C> line : cells) {
            copies.add(new ArrayList<>(line));
        }
        cellItems.addAll(rowPositionStart, copies);
        rowHeaderAdapter.notifyItemRangeInserted(rowPositionStart, rowHeaders.size());
        cellAdapter.notifyItemRangeInserted(rowPositionStart, copies.size());
    }

    public void removeRowRange(int rowPositionStart, int itemCount) {
        rowHeaderItems.subList(rowPositionStart, rowPositionStart + itemCount).clear();
        cellItems.subList(rowPositionStart, rowPositionStart + itemCount).clear();
        rowHeaderAdapter.notifyItemRangeRemoved(rowPositionStart, itemCount);
        cellAdapter.notifyItemRangeRemoved(rowPositionStart, itemCount);
    }

    public C getCellItem(int columnPosition, int rowPosition) {
        if (rowPosition < 0 || rowPosition >= cellItems.size()) {
            return null;
        }
        List<C> line = cellItems.get(rowPosition);
        return columnPosition < 0 || columnPosition >= line.size() ? null : line.get(columnPosition);
    }

    public void changeCellItem(int columnPosition, int rowPosition, C cellModel) {
        cellItems.get(rowPosition).set(columnPosition, cellModel);
        cellAdapter.notifyItemChanged(rowPosition);
    }
}
