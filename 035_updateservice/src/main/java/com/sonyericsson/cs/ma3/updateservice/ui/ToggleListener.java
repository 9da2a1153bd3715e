/*
 * Passes each toggle of an item selectable on to the welcome panel's start state, as true on
 * selection and false on deselection.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleListener implements ItemListener
{
    ToggleListener( WelcomePanel panel )
    {
        this.panel = panel;
    }


    @Override
    public void itemStateChanged( final ItemEvent e )
    {
        WelcomePanel.invokeUpdateStartState( panel, e.getStateChange() == ItemEvent.SELECTED );
    }


    final WelcomePanel panel;
}
