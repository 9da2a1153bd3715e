package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.adapter.info.AdapterInfo;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.TextDialogPanel;

/** The pop-up the finished page shows about the product the update was run for. */
class RequestTask extends TextDialogPanel {

    RequestTask(final AdapterInfo adapterInfo) {
        super(USMessages.PlayNow_ThankYou, USMessages.PlayNow_FindOutInfo, USMessages.Button_Ok, null);
    }
}
