/*
 * Draws each table cell that holds a product as a ProductCard wrapped in a transparent panel, and
 * draws an empty label for a cell whose value is null. A new card and panel are built on every
 * call, so nothing is shared between cells or between repaints.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a product as a product card.
 */
public class ProductCellRenderer implements TableCellRenderer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableCellRenderer#
	 * getTableCellRendererComponent(
	 * javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		if (value == null) {
			return new JLabel();
		} else {
			// Any non-null value must be a Product, or this cast throws ClassCastException.
			final Product product = (Product) value;
			final ProductCard card = new ProductCard(product, isSelected, hasFocus);
			final JPanel panel = new JPanel();
			panel.setOpaque(false);
			panel.add(card);
			return panel;
		}
	}
}
