/*
 * Replaces the connect page's list of steps with one numbered badge and one text pane per
 * instruction, on the panel and in the page's row list alike. AddErrorsTask shares showItems and
 * passes a different badge colour.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.updateservice.dialog.CircleBadge;
import com.sonyericsson.cs.ma3.updateservice.dialog.HtmlTextPane;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;

import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Shows the given steps in the connect page's list, numbered, in place of the ones shown. */
class AddResultsTask implements Runnable {

    private final ConnectPage page;
    private final List<Instruction> items;

    AddResultsTask(final ConnectPage page, final List<Instruction> items) {
        this.page = page;
        this.items = items;
    }

    @Override
    public void run() {
        showItems(page, items, Colors.ink);
    }

    /**
     * Both containers are emptied first, so a second call never adds to old rows, and an empty
     * list leaves an empty panel. Three instructions give badges 1, 2 and 3 and six rows, each
     * badge before its text.
     */
    static void showItems(final ConnectPage page, final List<Instruction> items, final Color badgeColor) {
        final JPanel list = ConnectPage.getListPanel(page);
        final List<JComponent> rows = ConnectPage.getItemList(page);
        list.removeAll();
        rows.clear();
        int number = 1;
        for (final Instruction item : items) {
            final CircleBadge badge = new CircleBadge(Integer.toString(number++), badgeColor);
            final JComponent text = new HtmlTextPane(item.getText());
            list.add(badge);
            list.add(text);
            rows.add(badge);
            rows.add(text);
        }
        // Needed after removeAll and add, or the old layout stays on screen.
        list.revalidate();
        list.repaint();
    }
}
