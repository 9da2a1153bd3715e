/*
 * Selects and scrolls to one product table cell while the table's selection-pending flag is
 * raised.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

/** Selects a cell of the product table and scrolls it into view. */
class ScrollToCellRunnable implements Runnable {

    private final ProductTable table;
    private final int row;
    private final int column;

    ScrollToCellRunnable(final ProductTable table, final int row, final int column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    @Override
    public void run() {
        // While the flag is set, SelectionChangeListener ignores the events this change causes, so
        // a selection made by code is not sent back to the page. The finally block clears the flag
        // even if the change throws.
        ProductTable.setSelectionPending(table, true);
        try {
            table.changeSelection(row, column, false, false);
            table.scrollRectToVisible(table.getCellRect(row, column, true));
        } finally {
            ProductTable.setSelectionPending(table, false);
        }
    }
}
