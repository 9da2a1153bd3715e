/*
 * Reacts to hyperlink events by opening the activated link's URL in the system browser through
 * java.awt.Desktop. An optional UsageEventCollector and link id, set through configure, receive a
 * usage event for each activation and any failure while opening the link. Until configure supplies
 * a collector, both are skipped and failures reach only the logger. Entered, exited and other
 * non-activation events are ignored.
 */
package com.sonyericsson.cs.ma3.updateservice.display;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens activated hyperlinks in the default browser.
 */
public class HyperlinkHandler implements HyperlinkListener
{
    /**
     * Can be called again to replace the collector and id; passing null as the collector turns
     * reporting off.
     */
    public void configure(
        final UsageEventCollector listener,
        final String linkId )
    {
        this.listener = listener;
        this.linkId = linkId;
    }


    @Override
    public void hyperlinkUpdate( final HyperlinkEvent event )
    {
        if( event.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
        {
            // get the URL
            final URL url = event.getURL();

            // report, if requested
            if( this.listener != null )
            {
                // String.valueOf turns a null URL into the text "null" instead of throwing, so the
                // event is still logged.
                this.listener.logEvent( this.linkId, String.valueOf( url ) );
            }

            // open the link in the default browser
            try
            {
                // toURI throws URISyntaxException for URLs that are not valid URIs, which the
                // first catch handles.
                final URI uri = url.toURI();
                final Desktop desktop = Desktop.getDesktop();

                // When the platform has no browse action, the failure is only logged and the
                // collector is not told.
                if( desktop.isSupported( Desktop.Action.BROWSE ) )
                {
                    desktop.browse( uri );
                }
                else
                {
                    log.error( ErrorCode.EC_B6_02D, strings[1] );
                }
            }
            catch( final URISyntaxException exc )
            {
                log.error( ErrorCode.EC_B6_02E, strings[2], exc );
                reportError( exc );
            }
            catch( final IOException exc )
            {
                log.error( ErrorCode.EC_B6_02F, strings[2], exc );
                reportError( exc );
            }
            catch( final Exception exc )
            {
                // Catches the remaining exceptions, such as the UnsupportedOperationException or
                // HeadlessException that Desktop.getDesktop throws where no desktop is available.
                log.error( ErrorCode.EC_B6_006, strings[3] + exc.getMessage(), exc );
                reportError( exc );
            }
        }
    }


    private void reportError( final Exception exc )
    {
        if( this.listener != null )
        {
            this.listener.reportError( strings[0], exc );
        }
    }


    /**
     * Both stay null until configure runs, and hyperlinkUpdate checks the collector before each
     * use.
     */
    private UsageEventCollector listener;
    private String linkId;

    private static final String[] strings = {
        decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

    private static final Logger log = LoggerFactory.getLogger();

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode( final String encoded )
    {
        final char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            chars[i] ^= (i % 5 == 0 ? 126
                : i % 5 == 1 ? 78
                : i % 5 == 2 ? 114
                : i % 5 == 3 ? 110
                : 107);
        }
        return new String( chars ).intern();
    }
}
