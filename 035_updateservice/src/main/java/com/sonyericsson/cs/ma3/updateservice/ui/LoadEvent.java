package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.adapter.info.AdapterInfo;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.TextDialogPanel;

/** The pop-up that follows the finished page's first one, once that is closed. */
class LoadEvent extends TextDialogPanel {

    LoadEvent(final AdapterInfo adapterInfo) {
        super(USMessages.PlayNow_LastChanceWrite, USMessages.PlayNow_DidYouWrite, USMessages.Button_Ok, null);
    }
}
