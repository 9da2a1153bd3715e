/*
 * Opens a BackupInfoPage, built from the confirm page's host context, through that page's dialog
 * service whenever a link in the watched text is activated; hover enter and exit events are
 * ignored.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class InstructionLinkListener implements HyperlinkListener {
    final ConfirmInstallPage page;

    InstructionLinkListener(final ConfirmInstallPage page) {
        this.page = page;
    }

    @Override
    public void hyperlinkUpdate(final HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            ConfirmInstallPage.getDialogService(page).show(
                    new BackupInfoPage(ConfirmInstallPage.getHostContext(page)));
        }
    }
}
