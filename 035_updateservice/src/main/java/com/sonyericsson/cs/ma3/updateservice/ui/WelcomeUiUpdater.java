/*
 * Refills the texts and fonts of the welcome panel's widgets from USMessages and FontCache, then
 * resets the panel's wizard and attaches it to the panel. Because it touches Swing components, it
 * should run on the event dispatch thread.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;

/** Updates the texts and fonts of the welcome panel. */
class WelcomeUiUpdater implements Runnable
{
    WelcomeUiUpdater( WelcomePanel panel )
    {
        this.panel = panel;
    }


    @Override
    public void run()
    {
        WelcomePanel.invokeShowWelcomeMessage( panel );
        // Only the header, instruction and license link get fonts here, bold 13 for the header and
        // plain 13 for the others; the buttons change text only.
        WelcomePanel.getHeaderLabel( panel ).setText( USMessages.Welcome_BeforeYouStart );
        WelcomePanel.getHeaderLabel( panel ).setFont( FontCache.getBoldFont( 13 ) );
        WelcomePanel.invokeShowUsbNotice( panel );
        WelcomePanel.getInstructionPane( panel ).setText( USMessages.Welcome_Instruction );
        WelcomePanel.getInstructionPane( panel ).setFont( FontCache.getPlainFont( 13 ) );
        WelcomePanel.getLanguageButton( panel ).setText( USMessages.Welcome_Language );
        WelcomePanel.getLicenseLinkPane( panel ).setText( USMessages.Welcome_LicenseAgreementLink );
        WelcomePanel.getLicenseLinkPane( panel ).setFont( FontCache.getPlainFont( 13 ) );
        WelcomePanel.getExitButton( panel ).setText( USMessages.Welcome_Exit );
        WelcomePanel.getStartButton( panel ).setText( USMessages.Welcome_Start );
        // The wizard is reset before it is attached, so the panel receives it in its initial
        // state.
        WelcomePanel.getWizard( panel ).reset();
        panel.attach( WelcomePanel.getWizard( panel ) );
    }


    final WelcomePanel panel;
}
