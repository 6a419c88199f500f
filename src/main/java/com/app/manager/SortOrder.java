/*
 * Sort choices in the order of the sort menu rows, which SortOrderClickListener maps by position.
 */
package com.app.manager;

public enum SortOrder {
    SortByNameAsc,
    SortByFileSizeDsc,
    SortByPackageNameAsc,
    SortByLastUpdateTimeDsc,
    SortByRAMSize
}
