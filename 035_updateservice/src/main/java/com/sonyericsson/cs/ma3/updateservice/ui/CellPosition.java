package com.sonyericsson.cs.ma3.updateservice.ui;

/**
 * Row and column of a table cell.
 */
class CellPosition {
    private final int row;
    private final int column;

    /**
     * Creates a cell position.
     *
     * @param row row
     * @param column column
     */
    private CellPosition(final int row, final int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Returns row for this position
     *
     * @return row
     */
    int getRow() {
        return row;
    }

    /**
     * Returns column for this position
     *
     * @return column
     */
    int getColumn() {
        return column;
    }

    // Package-visible constructor; the last argument is ignored.
    CellPosition(final int row, final int column, final CellPosition ignored) {
        this(row, column);
    }
}
