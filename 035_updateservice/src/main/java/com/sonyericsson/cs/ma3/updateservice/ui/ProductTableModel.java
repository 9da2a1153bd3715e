/*
 * Presents a flat product list to a JTable as a grid six cells wide, filling each row left to
 * right before starting the next. Cells past the end of the list return null, and findCell maps a
 * product back to its row and column.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Lays out the products row by row in a fixed number of columns.
 */
class ProductTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    private static final int COLUMNS = 6;

    private List<Product> products;


    ProductTableModel( final List<Product> products )
    {
        super();
        this.products = products;
    }


    @Override
    public int getColumnCount()
    {
        return COLUMNS;
    }


    @Override
    public int getRowCount()
    {
        // Rounds up so a partial last row still shows: 14 products give ceil(14 / 6.0) = 3 rows,
        // and an empty list gives 0.
        return (int) Math.ceil( products.size() / (double) COLUMNS );
    }


    void setProducts( final List<Product> products )
    {
        this.products = products;
        // The list is stored as given, not copied, and the event makes listening tables query
        // every cell again.
        fireTableDataChanged();
    }


    @Override
    public Object getValueAt( final int rowIndex, final int columnIndex )
    {
        // Cell (row, column) holds list index row * 6 + column; with 14 products, cell (2, 1) is
        // index 13 and cell (2, 2) is empty.
        return (rowIndex * COLUMNS) + columnIndex < products.size()
            ? products.get( (rowIndex * COLUMNS) + columnIndex )
            : null;
    }


    @Override
    public Class<?> getColumnClass( final int columnIndex )
    {
        return Product.class;
    }


    CellPosition findCell( final Product product )
    {
        for( int row = 0, rows = getRowCount(); row < rows; row++ )
        {
            for( int column = 0, columns = getColumnCount(); column < columns; column++ )
            {
                final Object value = getValueAt( row, column );
                if( value instanceof Product )
                {
                    if( ((Product) value).equals( product ) )
                    {
                        return new CellPosition( row, column, null );
                    }
                }
                else
                {
                    return null;
                }
            }
        }

        return null;
    }
}
