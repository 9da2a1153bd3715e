package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * This action listener is for the product selection combo.
 * When a new market name is selected, the matching product is looked up
 * in the catalog and passed to the selection handler.
 *
 */
class ProductComboListener implements ActionListener {

    final ProductComboBox combo;

    ProductComboListener(ProductComboBox combo) {
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        if(cb.getSelectedIndex() == 0){
        	return;
        }
        MarketName selected = (MarketName) cb.getSelectedItem();
        Product product = ProductComboBox.getCatalog(combo).findProductByMarket(selected);
        if (!selected.equals(ProductComboBox.getSelectedModel(combo))) {
        	if(!product.getFormFactor().equals(ProductComboBox.getCallbacks(combo).getFormFactor())){
        		ProductComboBox.getCallbacks(combo).resetFormFactor();
        	}
            ProductComboBox.setSelectedModel(combo, selected);
            cb.setSelectedItem(selected);
            ProductComboBox.getCallbacks(combo).selectProduct(product);
        }
    }

}
