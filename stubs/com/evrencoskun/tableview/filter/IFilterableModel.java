// Replacement of TableView's IFilterableModel (com.evrencoskun.library:tableview, not served here): a table item
// with the keyword a filter matches.
package com.evrencoskun.tableview.filter;

public interface IFilterableModel {
    String getFilterableKeyword();
}
