/*
 * Opens the license agreement when a link in the welcome panel is activated. A usage event is
 * logged with the panel's tracker, and a new LicenseDialogPanel is handed to the panel's dialog
 * service; other hyperlink events do nothing.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class LicenseLinkListener implements HyperlinkListener
{
    LicenseLinkListener( WelcomePanel panel )
    {
        this.panel = panel;
    }


    @Override
    public void hyperlinkUpdate( HyperlinkEvent event )
    {
        if( event.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
        {
            // A fresh panel is built for each activation, so no dialog state carries over between
            // openings.
            LicenseDialogPanel licensePanel = new LicenseDialogPanel();
            WelcomePanel.getTracker( panel ).logEvent( text );
            WelcomePanel.getDialogService( panel ).show( licensePanel );
        }
    }


    final WelcomePanel panel;

    private static final String text = decode( "" );

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode( final String encoded )
    {
        final char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            chars[i] ^= (i % 5 == 0 ? 21
                : i % 5 == 1 ? 32
                : i % 5 == 2 ? 32
                : i % 5 == 3 ? 93
                : 43);
        }
        return new String( chars ).intern();
    }
}
