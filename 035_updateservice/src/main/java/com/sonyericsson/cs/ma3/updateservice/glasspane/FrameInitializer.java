/*
 * Builds the application window when run: it picks an installed look and feel by name, puts a few
 * UIManager colors, then creates the update panel, the main window and the glass pane installer.
 * Each of these is stored in the owner through UpdateViewImpl's static setters. Later steps read
 * back what earlier ones stored, so the panel must be set before the window is built from its root
 * panel, and the window before the icon and glass pane are set. The panel gets a BusyToggle
 * pointing back at this initializer, so its busy changes reach the window created here.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.UIManager;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.internal.AppInfo;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;

class FrameInitializer implements Runnable {

    private static final String[] strings = { "", "", "", "", "", "", "" };

    private final UpdateViewImpl owner;
    private final AppInfo appInfo;
    private final String title;
    private final Image icon;

    FrameInitializer(UpdateViewImpl owner, AppInfo appInfo, String title, Image icon) {
        this.owner = owner;
        this.appInfo = appInfo;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public void run() {
        boolean debug = UpdateViewImpl.debugEnabled;
        // Only a look and feel whose name matches the first entry is used, and the colors are put
        // before setLookAndFeel is called. Success ends the loop. A failure is logged and also
        // ends the loop, except in debug mode, where later matching entries are tried.
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            if (strings[0].equals(info.getName())) {
                UIManager.put(strings[6], Colors.steelGray);
                UIManager.put(strings[1], Colors.teal);
                UIManager.put(strings[4], Colors.teal);
                UIManager.put(strings[3], Colors.teal);
                UIManager.put(strings[2], Colors.teal);
                try {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                } catch (Exception e) {
                    UpdateViewImpl.getLogger().logError(ErrorCode.EC_B6_012,
                            new StringBuilder(strings[5]).append(e.getMessage()).toString(), e);
                    if (!debug) {
                        break;
                    }
                }
            }
        }

        UpdateViewImpl.setupInputMap(owner);
        UpdateViewImpl.setPanel(owner, new UpdatePanel(new BusyToggle(this), appInfo, title));
        JPanel mainPanel = UpdateViewImpl.getPanel(owner).getRootPanel();
        UpdateViewImpl.setFrame(owner, new MainWindow(appInfo.toString(), mainPanel));
        UpdateViewImpl.getFrame(owner).setIconImage(icon);
        UpdateViewImpl.setGlassPane(owner, new GlassPaneInstaller(UpdateViewImpl.getFrame(owner)));
        UpdateViewImpl.getFrame(owner).validate();
    }

    /**
     * Static accessor that BusyToggle uses to reach the owner of the initializer it was given.
     */
    static UpdateViewImpl getOwner(FrameInitializer initializer) {
        return initializer.owner;
    }
}
