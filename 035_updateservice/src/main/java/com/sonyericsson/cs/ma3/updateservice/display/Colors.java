package com.sonyericsson.cs.ma3.updateservice.display;

import java.awt.Color;

/**
 * Color constants.
 */
public class Colors {

    /** The color white */
    public final static Color white;

    /** The color black */
    public final static Color black;

    /** The color very dark gray */
    public final static Color darkGray;

    /** The color very very very light gray */
    public final static Color paleGray;

    /** The color very very light gray */
    public final static Color lightGray;

    /** The color very light gray */
    public final static Color silverGray;

    /** The color light gray */
    public final static Color mistGray;

    /** The color light gray_plus */
    public final static Color smokeGray;

    /** The color pastel gray */
    public final static Color ashGray;

    /** The color pastel gray_plus */
    public final static Color fogGray;

    /** The color gray */
    public final static Color dimGray;

    /** The color gray_plus */
    public final static Color mediumGray;

    /** The color medium gray */
    public final static Color slateGray;

    /** The color medium gray_plus */
    public final static Color steelGray;

    /** The color dark gray */
    public final static Color graphite;

    /** The color dark gray_plus */
    public final static Color ink;

    /** The color very dark gray */
    public final static Color coal;

    /** The color green */
    public final static Color midnight;

    /** The color dark green */
    public final static Color teal;

    /** The color blue */
    public final static Color deepBlue;

    /** The transparent color */
    public final static Color transparent;

    /** The translucent white color */
    public final static Color translucentWhite;

    /** The faint white color */
    public final static Color faintWhite;

    /** Control flag consulted by the display helpers. */
    public static int flag = 0;
    
    static {
        white = Color.WHITE;

        black = Color.BLACK;

        darkGray = new Color(0x333333);
        
        paleGray = new Color(0xfdfdfd);  

        lightGray = new Color(0xf9f9f9);  

        silverGray = new Color(0xf7f7f7);

        mistGray = new Color(0xf2f2f2);

        smokeGray = new Color(0xf1f1f1);

        ashGray = new Color(0xe6e6e6);

        fogGray = new Color(0xe5e5e5);

        dimGray = new Color(0xcdcdcd);

        mediumGray = new Color(0xcccccc);

        slateGray = new Color(0xbababa);

        steelGray = new Color(0xb2b2b2);

        graphite = new Color(0x6f6f6f);

        ink = new Color(0x737373);

        coal = new Color(0x333333);

        midnight = new Color(0x6BB81E);

        teal = new Color(0x65BB10);

        deepBlue = new Color(0x004BB5);

        transparent = new Color(0,0,0,0);

        translucentWhite = new Color(255,255,255,100);

        faintWhite = new Color(255,255,255,80);
    }
    

    private Colors() {

    }


}
