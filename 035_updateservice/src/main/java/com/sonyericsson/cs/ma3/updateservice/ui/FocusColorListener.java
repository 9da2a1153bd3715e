/*
 * Colors a LanguageButton teal whenever it gains focus. When it loses focus it goes back to ink,
 * unless its page still reports it as the selected button, so the selected one keeps its
 * highlight.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Manages the foreground color in response to focus state. */
class FocusColorListener implements FocusListener
{
    FocusColorListener( LanguageButton button )
    {
        this.button = button;
    }


    @Override
    public void focusLost( FocusEvent e )
    {
        if( LanguageButton.getPage( button ).getSelectedButton() != button )
        {
            button.setForeground( Colors.ink );
        }
    }


    @Override
    public void focusGained( FocusEvent e )
    {
        button.setForeground( Colors.teal );
    }


    final LanguageButton button;
}
