package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A pop-up that asks for a user name and a password (the proxy's).
 */
public class CredentialsPanel extends InputDialogPanel {

    private final JTextField userNameField = new JTextField(20);
    private final JPasswordField passwordField = new JPasswordField(20);

    /**
     * @param title the pop-up's title
     * @param okText the text of the button that accepts
     * @param cancelText the text of the button that cancels
     */
    public CredentialsPanel(final String title, final String okText, final String cancelText) {
        super(title, okText, cancelText);
    }

    @Override
    protected void fillContent(final JComponent content) {
        content.setLayout(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(4, 4, 4, 4);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridy = 0;
        content.add(new JLabel(USMessages.ProxyLogin_LoginUsernameLabel), constraints);
        content.add(userNameField, constraints);
        constraints.gridy = 1;
        content.add(new JLabel(USMessages.ProxyLogin_LoginPasswordLabel), constraints);
        content.add(passwordField, constraints);
        addFocusable(userNameField, passwordField);
        confirmOnEnter(userNameField, passwordField);
    }

    /** Puts the cursor in the user name field once the pop-up is shown. */
    public void build() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                userNameField.requestFocusInWindow();
            }
        });
    }

    public String getUserName() {
        return userNameField.getText();
    }

    public char[] getPassword() {
        return passwordField.getPassword();
    }
}
