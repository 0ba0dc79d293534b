// Replacement of TableView's ISortableModel (com.evrencoskun.library:tableview, not served here): a table item
// with an id and the content it shows.
package com.evrencoskun.tableview.sort;

public interface ISortableModel {
    String getId();

    Object getContent();
}
