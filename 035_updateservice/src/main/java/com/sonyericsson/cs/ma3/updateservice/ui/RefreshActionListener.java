/*
 * Handles the action on the confirm page. It reads the page's selected choice and logs a usage
 * event whose detail is a prefix, chosen by update type, followed by the choice's content id. It
 * then continues the install. A content-refresh update on a phone goes through confirmInstall;
 * every other case goes through proceedInstall, so exactly one of the two runs per action.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.update.UpdateType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final ConfirmInstallPage page;

    /**
     * Three entries filled by the static initializer: the usage event name, the prefix for other
     * updates and the prefix for content refreshes.
     */
    private static final String[] strings;

    // Decodes the encoded string table.
    static {
        // Uses the same slot order as ProductTable's table, with its own five XOR keys picked by
        // character position modulo 5. The first pass fills slot 0, state 0 fills slot 1, and
        // state 1 fills slot 2 before the array is published.
        String[] table = new String[3];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int done;
            if (length == 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 96;
                                break;
                            case 1:
                                key = 8;
                                break;
                            case 2:
                                key = 119;
                                break;
                            case 3:
                                key = 111;
                                break;
                            default:
                                key = 127;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    done = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = table;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            strings = table;
                            break decode;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                done = 0;
            }
        }
    }

    RefreshActionListener(final ConfirmInstallPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // The page must already hold a selected choice; a null choice throws NullPointerException
        // here and again at the content id lookup.
        final boolean isRefresh =
                ConfirmInstallPage.getSelectedChoice(page).getUpdateType() ==
                UpdateType.UPDATE_CONTENT_REFRESH;
        // Example: a refresh choice with content id 42 logs strings[2] followed by 42, and any
        // other update type logs strings[1] followed by 42.
        final String trackingServerPrefix = isRefresh ?
                strings[2] :
                strings[1];

        final long contentId = ConfirmInstallPage.getSelectedChoice(page).getScriptDomainKey().getId();

        ConfirmInstallPage.getHostContext(page).logEvent(strings[0],
                trackingServerPrefix + contentId);

        // Only a refresh on a phone takes the confirm path and returns early. A refresh on any
        // other device falls through to proceedInstall, just like a normal update.
        if (isRefresh) {
            if (ConfirmInstallPage.isPhone(page)) {
                ConfirmInstallPage.confirmInstall(page);
                return;
            }
        }

        ConfirmInstallPage.proceedInstall(page);
    }
}
