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
        panel.callShowWelcomeMessage();
        panel.getHeaderLabel().setText( USMessages.Welcome_BeforeYouStart );
        panel.getHeaderLabel().setFont( FontCache.getBoldFont( 13 ) );
        panel.callShowUsbNotice();
        panel.getInstructionPane().setText( USMessages.Welcome_Instruction );
        panel.getInstructionPane().setFont( FontCache.getPlainFont( 13 ) );
        panel.getLanguageButton().setText( USMessages.Welcome_Language );
        panel.getLicenseLinkPane().setText( USMessages.Welcome_LicenseAgreementLink );
        panel.getLicenseLinkPane().setFont( FontCache.getPlainFont( 13 ) );
        panel.getExitButton().setText( USMessages.Welcome_Exit );
        panel.getStartButton().setText( USMessages.Welcome_Start );
        panel.getWizard().refresh();
    }


    final WelcomePanel panel;
}
