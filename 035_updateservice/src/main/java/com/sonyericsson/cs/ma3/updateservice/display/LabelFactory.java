package com.sonyericsson.cs.ma3.updateservice.display;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
    Creates label components applying some common attributes and formatting. 
 */
public class LabelFactory {

    private LabelFactory() {
        
    }
    
    /**
     * Creates a label of specified size and color.
     * 
     * @param text the content of the label
     * 
     * @param size the font size
     * 
     * @param color the new label color
     * 
     * @return the new label component
     */
    public static JLabel createLabel(String text, int size, Color color) {
        return createLabel(text, size, color, false);
    }

    /**
     * Creates a label of specified font style size and color.
     * 
     * @param text the content of the label
     * 
     * @param size the font size
     * 
     * @param color the new label color
     * 
     * @param bold true to create a bold label, otherwise normal
     * 
     * @return the new label component
     */
    public static JLabel createLabel(String text, int size, Color color, boolean bold) {
        JLabel label = new JLabel(text);

        Font font = null;
        if (bold) {
            font = FontCache.getBoldFont(size);
        	if (Colors.flag != 0)
        	{
                font = FontCache.getPlainFont(size);
            }
        } else {
            font = FontCache.getPlainFont(size);
        }
        label.setFont(font);
        label.setForeground(color);
        return label;
    }


}
