/*
 * Supplies the body of a dialog that shows a localized HTML license document. It passes its title
 * and OK button text to DialogPanel. fillContent locates the document in a platform bundle for the
 * current message locale and shows it in a scroll pane without a border. focusPrimary moves
 * keyboard focus to the OK button. The lookup names, content type, constraints and log text come
 * from an eight-entry table built in the static initializer.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.LocalizedResourceLocator;
import com.sonyericsson.cs.ma3.updateservice.dialog.HtmlTextPane;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;

import net.miginfocom.swing.MigLayout;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

class LicenseDialogPanel
extends DialogPanel {
    /**
     * Set at the end of the static initializer, together with STRINGS.
     */
    private static final Logger LOG;
    private static final String[] STRINGS;

    public LicenseDialogPanel() {
        super(USMessages.LicenseDialog_Title, USMessages.Button_Ok);
    }

    @Override
    protected void fillContent(JComponent content) {
        content.setLayout(new MigLayout(STRINGS[5]));

        JTextPane licenseLabel = new HtmlTextPane(null, Colors.white);
        licenseLabel.setName(STRINGS[7]);
        Bundle bundle = Platform.getBundle(STRINGS[2]);
        Locale locale = USMessages.getLocale();
        LocalizedResourceLocator locator = new LocalizedResourceLocator(bundle, locale);
        URL resource = locator.findResource(STRINGS[3], STRINGS[1]);
        licenseLabel.setContentType(STRINGS[4]);

        // JEditorPane.setPage throws IOException for a null or unreadable URL. A missing resource
        // therefore ends here as well: it is logged with error code EC_B6_01E, and the dialog
        // still opens with an empty pane.
        try {
            licenseLabel.setPage(resource);
        } catch (IOException e) {
            LOG.error(ErrorCode.EC_B6_01E, STRINGS[6], e);
        }

        // 20 and 31 are the ScrollPaneConstants values for a vertical scrollbar shown as needed
        // and a horizontal scrollbar never shown. Long lines therefore wrap instead of scrolling
        // sideways.
        JScrollPane scroll = new JScrollPane(licenseLabel, 20, 31);
        // A new viewport replaces the one the scroll pane created, and the text pane is set again
        // as its view.
        JViewport viewport = new JViewport();
        viewport.setView(licenseLabel);
        scroll.setViewport(viewport);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        content.add(scroll, STRINGS[0]);
    }

    @Override
    public void focusPrimary() {
        this.primaryButton.requestFocusInWindow();
    }

    // Builds the string table by XOR-decoding each entry with a five-value key.
    static {
        // Eight slots. Steps -1 through 6 fill indices 0 through 7 in order.
        String[] strings = new String[8];
        int index = 0;
        String encoded = "";
        int step = -1;
        // Works as the loop in FinishedPanel does, with its own key values. Step 6 stores index 7,
        // then assigns STRINGS and LOG and leaves the loop.
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean scanning = length != 1;
            while (true) {
                if (!scanning) {
                    int at = pos;
                    while (true) {
                        char c = chars[at];
                        int key;
                        // The key depends on the position modulo 5. For example, position 6 uses
                        // the case 1 value.
                        switch (pos % 5) {
                            case 0:
                                key = 68;
                                break;
                            case 1:
                                key = 24;
                                break;
                            case 2:
                                key = 10;
                                break;
                            case 3:
                                key = 21;
                                break;
                            default:
                                key = 96;
                                break;
                        }
                        chars[at] = (char) (c ^ key);
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        at = length;
                    }
                    scanning = true;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (current) {
                        case 0:
                            strings[index] = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            strings[index] = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            strings[index] = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            strings[index] = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            strings[index] = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            strings[index] = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            strings[index] = decoded;
                            STRINGS = strings;
                            LOG = LoggerFactory.getLogger();
                            break decode;
                        default:
                            strings[index] = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                scanning = false;
            }
        }
    }
}
