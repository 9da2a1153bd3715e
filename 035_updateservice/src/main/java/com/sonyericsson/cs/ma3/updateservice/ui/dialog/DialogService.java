package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.util.concurrent.Future;

/**
 * Shows pop-ups over the window.
 */
public interface DialogService {

    /**
     * Shows the pop-up; the future gives how the user closed it.
     *
     * @param panel the pop-up
     * @return the user's answer, once given
     */
    Future<LoadStatus> show(DialogPanel panel);
}
