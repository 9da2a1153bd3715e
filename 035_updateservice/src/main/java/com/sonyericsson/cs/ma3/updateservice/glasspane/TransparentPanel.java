/*
 * JPanel that is made non-opaque at construction, so whatever lies behind it shows through.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import javax.swing.JPanel;

/* package */ final class TransparentPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /* package */ TransparentPanel() {
        setOpaque(false);
    }

}
