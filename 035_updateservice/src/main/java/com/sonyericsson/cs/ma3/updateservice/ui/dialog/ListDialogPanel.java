package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.dialog.MessageTextArea;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A pop-up that lets the user choose one of several options, shown as radio buttons.
 */
public class ListDialogPanel extends DialogPanel {

    private final String message;
    private final List<String> options;
    private final String initialValue;
    private final ButtonGroup group = new ButtonGroup();

    /**
     * @param title the pop-up's title
     * @param message the text above the options
     * @param options the options
     * @param initialValue the option chosen at first, or null
     */
    public ListDialogPanel(final String title, final String message, final List<String> options,
            final String initialValue) {
        super(title, USMessages.Button_Ok, USMessages.Button_Cancel);
        this.message = message;
        this.options = options;
        this.initialValue = initialValue;
    }

    @Override
    protected void fillContent(final JComponent content) {
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        final MessageTextArea text = new MessageTextArea(message);
        text.setBackground(Colors.transparent);
        content.add(text);
        final JPanel list = new JPanel(new GridLayout(0, 1));
        list.setOpaque(false);
        for (final String option : options) {
            final JRadioButton button = new JRadioButton(option);
            button.setOpaque(false);
            button.setActionCommand(option);
            button.setSelected(option.equals(initialValue));
            group.add(button);
            list.add(button);
            addFocusable(button);
        }
        content.add(list);
    }

    /**
     * @return the option chosen, or null when none is
     */
    public String getSelected() {
        return group.getSelection() == null ? null : group.getSelection().getActionCommand();
    }
}
