/*
 * Fills a dialog page with a read-only text pane whose content is loaded from a locale-specific
 * resource in a bundle, and hands clicked links to a HyperlinkHandler set up with the host
 * collector. The static block builds the string table and then the logger before any instance
 * exists. fillContent, an override of DialogPanel's hook, builds the pane and wraps it in a scroll
 * pane, and focusPrimary moves focus to the inherited primary button.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;
import com.sonyericsson.cs.ma3.updateservice.display.HyperlinkHandler;
import com.sonyericsson.cs.ma3.updateservice.display.LocalizedResourceLocator;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Dialog page showing the backup information as HTML content.
 */
class BackupInfoPage extends DialogPanel {

    /**
     * Stored by the constructor and used only in fillContent, where it configures the hyperlink
     * handler so link clicks in the page go through this host context.
     */
    private final UsageEventCollector host;

    private static final Logger log;

    private static final String[] strings;
    static {
        // Decodes the XOR-obfuscated string table.
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        // Each entry is XORed character by character with a key that repeats every five positions,
        // chosen by position % 5; an empty entry stays empty. Results are interned, and the table
        // is assigned before the logger.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 6;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        log = LoggerFactory.getLogger();
    }

    /**
     * Creates the page.
     * @param host The host context used for opening links.
     */
    BackupInfoPage(UsageEventCollector host) {
        // Passes the two message keys to DialogPanel; the host is only stored here, since the
        // content is built later in fillContent.
        super(USMessages.Backup_Why, 
                USMessages.Backup_HowToBackupClose);
        this.host = host;
    }

    @Override
    protected void fillContent(JComponent container) {
        container.setLayout(new MigLayout(strings[2]));
        JTextPane textBox = new JTextPane();
        textBox.setName(strings[5]);
        textBox.setForeground(Colors.ink);
        textBox.setBackground(Colors.white);
        // The pane stays non-editable because a Swing editor pane fires hyperlink events only when
        // it is not editable, so the link listener added below would never be called otherwise.
        textBox.setEditable(false);
        textBox.setFont(FontCache.getPlainFont(13));
        textBox.setBorder(BorderFactory.createEmptyBorder());

        textBox.setContentType(strings[4]);
        Bundle uiBundle = Platform.getBundle(strings[6]);
        Locale locale = USMessages.getLocale();
        // The resource is looked up in the UI bundle using the locale that USMessages reports, so
        // the page follows the same language as the dialog texts.
        LocalizedResourceLocator locator = new LocalizedResourceLocator(
                uiBundle, locale);
        URL url = locator.findResource(strings[1], strings[8]);
        // If loading fails, the error is logged with its error code and the pane is left without
        // content; the rest of the page is still built.
        try {
            textBox.setPage(url);
        } catch (IOException error) {
            log.error(ErrorCode.EC_B6_005, strings[7], error);
        }
        HyperlinkHandler hyperlinkHandler = new HyperlinkHandler();
        hyperlinkHandler.configure(host, strings[0]);
        textBox.addHyperlinkListener(hyperlinkHandler);
        
        JScrollPane boxScroll = new JScrollPane(textBox, 
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // A fresh non-opaque viewport replaces the scroll pane's default one. Setting the text
        // pane as its view moves it out of the first viewport, since a Swing component can have
        // only one parent.
        JViewport boxViewport = new JViewport();
        boxViewport.setView(textBox);
        boxViewport.setOpaque(false);
        boxScroll.setViewport(boxViewport);
        boxScroll.setBorder(BorderFactory.createEmptyBorder());
        container.add(boxScroll, strings[3]);
    }

    @Override
    public void focusPrimary() {
        // primaryButton is inherited from DialogPanel; this page gives it focus instead of any
        // control in the content.
        primaryButton.requestFocusInWindow();
    }
}
