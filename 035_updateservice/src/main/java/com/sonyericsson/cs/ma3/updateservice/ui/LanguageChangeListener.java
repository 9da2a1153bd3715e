package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.common.product.ProductId;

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
			ProductId selectedId = owner.selectionSource.getSelectedId();
			if (selectedId != null) {
				owner.selectionTracker.restoreSelection(selectedId);
			}

			// Update the cached products
			owner.products = owner.productCache.get(selectedId);
			if (owner.products == null) {
				owner.products = owner.productSource.getProducts();
			}

			// Update the table model
			ProductTableModel model = (ProductTableModel) owner.productTable.getProductModel();
			owner.detailsView.clear();
			owner.productTable.clearSelection();
			model.setProducts(owner.products);
		}
	}
}
