package com.sonyericsson.cs.ma3.updateservice.dialog;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * An undecorated frame with rounded corners and a custom painted title bar.
 */
public class BorderlessDialog extends JFrame {
    
    private static Logger logger = LoggerFactory.getLogger();
    private static final long serialVersionUID = 1L;
    private static final String strings = decode("");
    /** Visible border of the frame. */
    private final FrameBorder frameBorder;
    /** Dialog content panel. */
    private final JComponent contentPanel;
    /** User defined area for title bar. */
    private final Rectangle titleBarBounds;
    
    /** Handler that is asked to close the application. */
    private ApplicationCloser closeHandler;
    
    
    /**
     * Constructs a new borderless frame with the supplied title
     * 
     * @param frameTitle
     *            The desired title
     */
    public BorderlessDialog(final String frameTitle) {
        setLayout(new MigLayout(strings));
        setUndecorated(true);
        
        int frameWidth = this.getWidth();
        int frameHeight = this.getHeight();
        // Rounded window shape
        RoundRectangle2D rect = new RoundRectangle2D.Double(0,
            0,
            frameWidth,
            frameHeight,
            8,
            8);
        
        titleBarBounds = new Rectangle(0, 0, frameWidth, 25);
        AWTUtilities.setWindowShape(this, rect);
        
        // Setup the panel and frame border
        contentPanel = new JPanel(new BorderLayout());
        frameBorder = new FrameBorder(this, frameTitle, null);
        
        // Set the borders of the frame
        contentPanel.setBorder(frameBorder);
        
        // Add the contentPanel to the frame
        setBackground(Colors.white);
        setContentPane(contentPanel);
        
        // Allow dragging the undecorated window
        WindowDragListener dragListener = new WindowDragListener(this);
        addMouseMotionListener(dragListener);
        addMouseListener(dragListener);
        addComponentListener(new WindowShapeListener(this));
        setTitle(frameTitle);
        super.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(frameBorder.getWindowListener());
        addWindowFocusListener(new WindowFocusHandler(this));
    }
    
    
    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    
    @Override
    public void setDefaultCloseOperation(int operation) {
        // Ignored; the close operation is fixed in the constructor
    }
    
    
    /**
     * Defines up a close handler for this application. The application that implements the interface should
     * end it's execution in a controlled manner.
     * 
     * @param theCloseHandler
     */
    public void setCloseHandler(final ApplicationCloser theCloseHandler) {
        this.closeHandler = theCloseHandler;
    }
    
    
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        
        FrameBorder.setTitle(frameBorder, title);
        
    }
    
    
    /**
     * Sets the dialog to be active meaning the title bar and the frame borders are depicted in colours
     */
    public void setActive(boolean active) {
        FrameBorder.setHighlighted(frameBorder, active);
    }
    
    
    /** Returns the title bar area of the dialog. */
    static Rectangle getTitleBarBounds(BorderlessDialog dialog) {
        return dialog.titleBarBounds;
    }
    
    
    /** Returns the frame border of the dialog. */
    static FrameBorder getFrameBorder(BorderlessDialog dialog) {
        return dialog.frameBorder;
    }
    
    
    /** Returns the logger shared by the dialog classes. */
    static Logger getLogger() {
        return logger;
    }
    
    
    /** Returns the close handler of the dialog, or {@code null} if none is set. */
    static ApplicationCloser getCloseHandler(BorderlessDialog dialog) {
        return dialog.closeHandler;
    }
    
}
