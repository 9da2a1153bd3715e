/*
 * Shows products as one card per cell in a grid with no header, where the user can select one cell
 * at a time. The constructor configures the table, registers one SelectionChangeListener on both
 * the row and the column selection models, and adds a selection listener and a focus listener to
 * the ProductSelectionHandler. selectProduct finds a product's cell, resetting the handler's form
 * factor when it differs, and queues a scroll to that cell. The listener classes share the
 * selectionPending flag and the handler through the static accessors.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * A table that shows products. The user will choose one product from these
 * presentations.
 */
public class ProductTable extends JTable {
    private static final long serialVersionUID = 1L;

    /**
     * This is the model given to the constructor; getTableModel keeps returning it even if
     * setModel later gives the table another model.
     */
    private final TableModel tableModel;
    private final ProductSelectionHandler selectionHandler;
    /**
     * Starts false and is read and written from outside this class only through isSelectionPending
     * and setSelectionPending.
     */
    private boolean selectionPending = false;

    /**
     * Three entries filled by the static initializer: the component name and the two keys used to
     * register the handler listeners.
     */
    private static final String[] strings;

    // Decodes the encoded string table.
    static {
        // Each pass of the outer loop turns one encoded string into an interned String by XORing
        // every character with one of five keys, picked by the character's position modulo 5. The
        // state fixes the slot order: the first pass (state -1) fills slot 0, state 0 fills slot
        // 1, and state 1 fills slot 2 and then publishes the array to strings.
        String[] table = new String[3];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int done;
            if (length == 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 37;
                                break;
                            case 1:
                                key = 40;
                                break;
                            case 2:
                                key = 111;
                                break;
                            case 3:
                                key = 84;
                                break;
                            default:
                                key = 10;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    done = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = table;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            strings = table;
                            break decode;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                done = 0;
            }
        }
    }

    /**
     * Creates a product table.
     *
     * @param tableModel the model for the product table.
     * @param selectionHandler product selection handler.
     */
    public ProductTable(final TableModel tableModel,
            final ProductSelectionHandler selectionHandler) {
        super(tableModel);
        this.tableModel = tableModel;
        this.selectionHandler = selectionHandler;

        super.setName(strings[0]);
        super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With single selection mode and cell selection on, at most one cell can be selected at a
        // time, rather than a whole row or column.
        super.setCellSelectionEnabled(true);
        super.setRowHeight(160);
        // JTable uses this renderer for every column whose model column class is Product.
        super.setDefaultRenderer(Product.class, new ProductCellRenderer());
        super.setTableHeader(null);
        super.setOpaque(true);
        super.setColumnSelectionAllowed(true);
        super.setRowSelectionAllowed(true);

        // The same listener goes on both models because moving to another cell in the same row
        // changes only the column selection, and moving within a column changes only the row
        // selection.
        SelectionChangeListener selectionChangeListener = new SelectionChangeListener(this);
        getColumnModel().getSelectionModel().addListSelectionListener(selectionChangeListener);
        getSelectionModel().addListSelectionListener(selectionChangeListener);

        selectionHandler.addListener(strings[2],
                new ProductSelectionListener(this));
        selectionHandler.addListener(strings[1],
                new ProductFocusListener(this));
    }

    /**
     * This method will scroll the table until the specified product is shown
     * in the table. If the product is not in the model, the form factor is
     * reset first.
     *
     * @param product product to be shown
     */
    public void selectProduct(final Product product) {
        // The model must be a ProductTableModel, or this cast throws ClassCastException; a null
        // result means the product has no cell.
        CellPosition position = ((ProductTableModel)getModel()).findCell(product);
        if (position == null) {
            // The reset happens only when the product's form factor differs from the handler's.
            // When they match, the lookup is simply repeated. If the product is still missing
            // after the second lookup, the method returns without scrolling.
            if (!product.getFormFactor().equals(selectionHandler.getFormFactor())) {
                selectionHandler.resetFormFactor();
            }
            position = ((ProductTableModel)getModel()).findCell(product);
            if (position == null) {
                return;
            }
        }
        final int row = position.getRow();
        final int column = position.getColumn();
        // invokeLater runs the scroll on the event dispatch thread after the events already queued
        // there.
        SwingUtilities.invokeLater(new ScrollToCellRunnable(this, row, column));
    }

    public TableModel getTableModel() {
        return this.tableModel;
    }

    /**
     * @return the product in the selected cell, or null when no cell or no
     *         product is selected
     */
    Product getSelectedProduct() {
        // JTable reports -1 for the row or column when nothing is selected. A selected cell whose
        // value is not a Product, null included, also gives null.
        final int row = getSelectedRow();
        final int column = getSelectedColumn();
        if (row == -1 || column == -1) {
            return null;
        }
        final Object value = getValueAt(row, column);
        return value instanceof Product ? (Product) value : null;
    }

    // Accessors used by the table's listener classes.

    static boolean isSelectionPending(final ProductTable table) {
        return table.selectionPending;
    }

    static ProductSelectionHandler getSelectionHandler(final ProductTable table) {
        return table.selectionHandler;
    }

    static void setSelectionPending(final ProductTable table, final boolean pending) {
        table.selectionPending = pending;
    }
}
