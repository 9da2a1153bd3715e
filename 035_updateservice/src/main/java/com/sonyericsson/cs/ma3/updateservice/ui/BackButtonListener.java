/*
 * Forwards a back button click to the callback of the given FinishedPanel as a ListItem.Back
 * event, ignoring the details of the ActionEvent.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Implements panel-specific back button behavior. */
class BackButtonListener implements ActionListener
{
    final FinishedPanel wizard;


    BackButtonListener( FinishedPanel wizard )
    {
        this.wizard = wizard;
    }


    @Override
    public void actionPerformed( ActionEvent e )
    {
        FinishedPanel.getCallback( wizard ).onEvent( ListItem.Back );
    }
}
