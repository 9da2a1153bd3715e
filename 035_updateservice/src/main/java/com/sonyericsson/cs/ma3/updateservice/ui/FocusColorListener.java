package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Manages the foreground color in response to focus state. */
class FocusColorListener implements FocusListener
{
    FocusColorListener( LanguageButton field )
    {
        this.field = field;
    }


    @Override
    public void focusLost( FocusEvent e )
    {
        if( LanguageButton.getPage( field ).getSelectedButton() != field )
        {
            field.setForeground( Colors.ink );
        }
    }


    @Override
    public void focusGained( FocusEvent e )
    {
        field.setForeground( Colors.teal );
    }


    final LanguageButton field;
}
