/*
 * Turns a property change on one Option into an exclusive selection in its OptionsPanel, like a
 * radio group.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Detects changes to the option's selection. */
class OptionChangeListener implements PropertyChangeListener
{
    OptionChangeListener( OptionsPanel options, Option option )
    {
        this.options = options;
        this.option = option;
    }


    @Override
    public void propertyChange( PropertyChangeEvent evt )
    {
        if( !option.isSelected() )
        {
            // Needs an existing selection in the panel, which is cleared first so that only one
            // option stays selected.
            options.getSelectedOption().setSelected( false );
            option.setSelected( true );
            options.setSelectedOption( option );

            options.firePropertyChange( option.getName(), false, true );
        }
    }


    final OptionsPanel options;
    private final Option option;
}
