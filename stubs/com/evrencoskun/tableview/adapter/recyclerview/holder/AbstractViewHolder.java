// Replacement of TableView's AbstractViewHolder (com.evrencoskun.library:tableview, not served here): the view
// holder of a table's corner, headers and cells.
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {
    public AbstractViewHolder(View itemView) {
        super(itemView);
    }
}
