package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.dialog.AnimatedProgressBar;

/** Shows that the connected product is being checked: the status text and a running bar. */
class ShowInfoTask implements Runnable {

    private final ConnectPage page;

    ShowInfoTask(final ConnectPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        ConnectPage.getStatusLabel(page).setVisible(true);
        final AnimatedProgressBar bar = ConnectPage.getProgressView(page);
        bar.setIndeterminate(true);
        bar.setVisible(true);
        page.revalidate();
    }
}
