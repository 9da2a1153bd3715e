package com.sonyericsson.cs.ma3.updateservice.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** The form factor filter was reset: the model list shows no model. */
class ComboResetHandler implements PropertyChangeListener {

    private final ProductComboBox combo;

    ComboResetHandler(final ProductComboBox combo) {
        this.combo = combo;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        if (event.getNewValue() == null) {
            ProductComboBox.setSelectedModel(combo, null);
            combo.resetSelection();
        }
    }
}
