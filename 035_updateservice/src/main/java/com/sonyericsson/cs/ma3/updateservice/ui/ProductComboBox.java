/*
 * Lists a placeholder prompt and then every market name from the catalog, and connects the box to
 * a ProductSelectionHandler. Choices made in the box go to the handler through a
 * ProductComboListener. The handler in turn can reset or update the box through the two listeners
 * registered in the constructor. The static accessors give those listener classes access to the
 * box's catalog, handler and remembered selection.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ProductCatalog;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;

import java.util.List;

import javax.swing.JComboBox;

/**
 * A combo box with a drop-down list of the market names in the catalog.
 * Selecting one passes the matching product to the selection handler.
 *
 */
class ProductComboBox extends JComboBox {

    private static final long serialVersionUID = 1L;

    /** Model of the item currently selected in the combo. */
    private MarketName selectedModel;
    /** Catalog from which the products are selected. */
    private final ProductCatalog catalog;
    /** Receives the selected product. */
    private final ProductSelectionHandler callbacks;

    /**
     * Entry 1 becomes the component name; entries 0 and 2 are the keys under which the reset and
     * update handlers are registered with the selection handler.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode("")
    };

    /** Reverses the XOR encoding of the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ProductComboBox(ProductCatalog catalog, ProductSelectionHandler callbacks) {
        setFont(FontCache.getPlainFont(13));
        this.catalog = catalog;
        this.callbacks = callbacks;
        List<MarketName> markets = catalog.getMarketNames();
        
        // The placeholder always sits at index 0, so market names start at index 1; resetSelection
        // returns to this entry.
        addItem(USMessages.Product_Select_Model);
        for (MarketName market : markets) {
            addItem(market);
        }
        
        setName(strings[1]);
        // Registered after all items are added, so filling the list does not trigger the listener
        // during construction.
        addActionListener(new ProductComboListener(this));
        // Registering with the handler lets the selection handler drive this box back to the
        // placeholder or to a new selection.
        callbacks.addListener(strings[0], new ComboResetHandler(this));
        callbacks.addListener(strings[2], new ComboUpdateHandler(this));
    }

    void resetSelection() {
        // Selecting index 0 brings back the placeholder; it does not clear selectedModel.
        setSelectedIndex(0);
    }
    
    /**
     * Takes the box as an argument so the listener classes can read the remembered selection
     * without a direct field reference.
     */
    static MarketName getSelectedModel(ProductComboBox _this) {
        return _this.selectedModel;
    }
    
    /**
     * Called when a new market is chosen, so a repeated choice of the same market can be
     * recognised and ignored.
     */
    static void setSelectedModel(ProductComboBox _this, MarketName selectedModel) {
        _this.selectedModel = selectedModel;
    }
    
    static ProductCatalog getCatalog(ProductComboBox _this) {
        return _this.catalog;
    }
    
    static ProductSelectionHandler getCallbacks(ProductComboBox _this) {
        return _this.callbacks;
    }

}
