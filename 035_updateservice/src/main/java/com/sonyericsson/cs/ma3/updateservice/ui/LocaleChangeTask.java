/*
 * Waits on a Future for a LoadStatus and, if loading succeeded, switches the welcome panel to the
 * locale chosen on the LanguagePage. The run method blocks in future.get, so it belongs on a
 * background thread, and the panel work it triggers goes through WelcomePanel.invokeRunOnEdt.
 * Success, failure and errors each leave a trace in the panel's tracker.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;

import java.util.Locale;
import java.util.concurrent.Future;

/** Applies the selected locale once the Future has completed with a successful status. */
class LocaleChangeTask implements Runnable
{
    LocaleChangeTask( LanguageActionListener owner, Future future, LanguagePage settings )
    {
        this.owner = owner;
        this.future = future;
        this.settings = settings;
    }


    @Override
    public void run()
    {
        try
        {
            // The cast assumes the Future yields a LoadStatus; any other result throws
            // ClassCastException, which is caught below along with interruption and execution
            // failures.
            LoadStatus result = (LoadStatus) future.get();
            if( result == LoadStatus.Ok )
            {
                Locale selectedLocale = settings.selectedLocale();
                // No selection, or the locale already in use, ends the task without logging or
                // reapplying anything.
                if( selectedLocale == null || selectedLocale.equals( USMessages.getLocale() ) )
                {
                    return;
                }

                // The English display name keeps the logged value independent of the current UI
                // language, for example Swedish (Sweden) for sv_SE.
                final String localeName = selectedLocale.getDisplayName( Locale.ENGLISH );
                WelcomePanel.getTracker( owner.getPanel() ).logEvent( strings[3], localeName );
                WelcomePanel.getController( owner.getPanel() ).applyLocale( selectedLocale );
                // Ordered after applyLocale, so whatever the panel does next follows the locale
                // switch.
                WelcomePanel.invokeRunOnEdt( owner.getPanel() );
            }
            else
            {
                WelcomePanel.getTracker( owner.getPanel() ).logEvent( strings[1] );
            }
        }
        catch( Exception error )
        {
            WelcomePanel.getTracker( owner.getPanel() ).reportError( strings[2], error );
            WelcomePanel.getLogger().error( ErrorCode.EC_B6_00E,
                strings[0] + error.getMessage(), error );
        }
    }


    private final Future future;

    private final LanguagePage settings;
    final LanguageActionListener owner;

    private static final String[] strings = {
        decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode( final String encoded )
    {
        final char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            chars[i] ^= (i % 5 == 0 ? 11
                : i % 5 == 1 ? 51
                : i % 5 == 2 ? 92
                : i % 5 == 3 ? 120
                : 71);
        }
        return new String( chars ).intern();
    }
}
