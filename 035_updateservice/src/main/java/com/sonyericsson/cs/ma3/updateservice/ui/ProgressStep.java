/*
 * Lays out the install page as one column: download heading, bar and size line, then install
 * heading and bar, then a warning not to disconnect. Two progress handlers wrap the bars. Callers
 * get them through the getters to report download and installation progress. When the download
 * ends they call onSynchronized, which changes the download heading. The product's phone flag
 * picks the phone or the generic wording for the install heading and the warning.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.generic.progress.ProgressHandler;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.dialog.AnimatedProgressBar;
import com.sonyericsson.cs.ma3.updateservice.dialog.LabelProgressReporter;
import com.sonyericsson.cs.ma3.updateservice.dialog.ProgressReporter;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

import java.awt.GridLayout;

import javax.swing.JLabel;

/**
 * The install page: the download of the update (synchronisation) and its installation on the
 * product (execution), each with its progress bar.
 */
public class ProgressStep extends BasePanel {

    private static final long serialVersionUID = 1L;

    /**
     * Read once from the product in the constructor and used only there, to choose the texts.
     */
    private final boolean isPhone;
    private final JLabel downloadLabel;
    private final ProgressHandler syncProgress;
    private final ProgressHandler executeProgress;

    ProgressStep(final Product product) {
        // A GridLayout with zero rows and one column adds a new row for each component, with an
        // 8-pixel vertical gap between rows.
        super(new GridLayout(0, 1, 0, 8));
        this.isPhone = product.isPhone();

        downloadLabel = LabelFactory.createLabel(USMessages.Install_Downloading, 13, Colors.ink, true);
        final AnimatedProgressBar downloadBar = new AnimatedProgressBar();
        final JLabel sizeLabel = LabelFactory.createLabel("", 12, Colors.slateGray);
        add(downloadLabel);
        add(downloadBar);
        add(sizeLabel);
        // Only the download's reporter gets the size label; the installation's reporter gets just
        // its bar.
        syncProgress = new LabelProgressReporter(downloadBar, sizeLabel, null);

        final JLabel installLabel = LabelFactory.createLabel(isPhone ? USMessages.Install_InstallingSoftwarePhone
                : USMessages.Install_InstallingSoftwareProduct, 13, Colors.ink, true);
        final AnimatedProgressBar installBar = new AnimatedProgressBar();
        add(installLabel);
        add(installBar);
        executeProgress = new ProgressReporter(installBar);

        add(LabelFactory.createLabel(isPhone ? USMessages.Install_DoNotDisconnectPhone
                : USMessages.Install_DoNotDisconnectProduct, 13, Colors.ink));
    }

    @Override
    public void attach(final ScreenView view) {
        // setItems is then called with no items, as on the start-up page, which has no buttons.
        view.showDialog(null, USMessages.Install_DownloadAndInstall, USMessages.Install_PleaseBePatient,
                ListItem.Install);
        view.setItems();
    }

    @Override
    public String getTitle() {
        return USMessages.Install_Installing;
    }

    /** @return the progress of the download (synchronisation) */
    public ProgressHandler getSyncProgress() {
        return syncProgress;
    }

    /** @return the progress of the installation (execution) */
    public ProgressHandler getExecuteProgress() {
        return executeProgress;
    }

    /** The download is done: the page says so. */
    public void onSynchronized() {
        // Only the download heading changes; the install heading keeps its text.
        downloadLabel.setText(USMessages.Install_DownloadCompleted);
    }
}
