package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class LanguageChangeListener implements PropertyChangeListener {

	LanguageChangeListener(ProductListView iListView) {
		this.owner = iListView;
	}

	final ProductListView owner;

	@SuppressWarnings("unchecked")
	@Override
	public void propertyChange(PropertyChangeEvent iEvent) {
		// Ignore the initial setting, where there is no previous value

		if (iEvent.getOldValue() != null) {

			// Restore the selected product
			Product selected = owner.getSelectedProduct();

			// Update the cached products
			owner.products = owner.catalog.getProductsByRtlDate();

			// Update the table model
			ProductTableModel model = (ProductTableModel) owner.productTable.getTableModel();
			owner.productTable.clearSelection();
			model.setProducts(owner.products);
			if (selected != null) {
				owner.selectionHandler.selectProduct(selected);
			}
		}
	}
}
