package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that moves the product list view to the next wizard step.
 */
class NextActionListener implements ActionListener {

    final ProductListView owner;
    
    /**
     * Creates a new click listener connecting it with the outer class.
     * @param outer The parent of this inner class.
     */
    NextActionListener(ProductListView outer) {
        this.owner = outer;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        ProductListView.getCallback(owner).onEvent(ListItem.Next);
    }
}
